// Stand-in for Firebase JobDispatcher (not served here).
package com.firebase.jobdispatcher;

public final class Lifetime {
    public static final int FOREVER = 2;
}
