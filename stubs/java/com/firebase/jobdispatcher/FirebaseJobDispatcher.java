// Stand-in for Firebase JobDispatcher (not served here): keeps scheduled jobs by tag, a job with
// setReplaceCurrent(false) leaving the one already kept. The device scheduler runs nothing by
// itself.
package com.firebase.jobdispatcher;

import java.util.HashMap;
import java.util.Map;

public class FirebaseJobDispatcher {

    private static final Map<String, Job> scheduledJobs = new HashMap<>();

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        synchronized (scheduledJobs) {
            if (job.replaceCurrent || !scheduledJobs.containsKey(job.tag)) {
                scheduledJobs.put(job.tag, job);
            }
        }
    }
}
