// Stand-in for Firebase Instance ID's service (not served here): with no token server, nothing
// refreshes a token, so onTokenRefresh is only called by hand.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
