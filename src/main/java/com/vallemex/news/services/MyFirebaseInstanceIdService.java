package com.vallemex.news.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Push registration: reads the new token when it is refreshed.
 */
public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // Logs only whether a token exists, never the token itself.
        Log.d("NEWS-LOGS", "onTokenRefresh: token available = " + (token != null));
    }
}
