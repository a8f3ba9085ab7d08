// Stand-in for Firebase JobDispatcher (not served here): what a JobService is started with.
package com.firebase.jobdispatcher;

public interface JobParameters {
    /** The class name of the JobService that runs the job. */
    String getService();
}
