// Stand-in for Firebase JobDispatcher (not served here): the driver of the device scheduler.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    public GooglePlayDriver(Context context) {
    }
}
