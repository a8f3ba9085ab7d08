// Stand-in for Google's ads SDK (ad services are not rebuilt here): never called, as no ad loads.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
