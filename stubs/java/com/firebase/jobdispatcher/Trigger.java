// Stand-in for Firebase JobDispatcher (not served here): when a job may run.
package com.firebase.jobdispatcher;

public final class Trigger {

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger();
    }
}
