/*
 * Shows the page named by the "url" intent extra in a JavaScript-enabled WebView, with a banner ad
 * and a repeating interstitial cycle. A one-second timer, run on the UI thread, shows a break
 * notice at tick 28. At tick 30 it hides the notice, shows the current interstitial, loads a new
 * one and restarts the count. Back navigation opens SplashActivity when the page came from a
 * notification, and onDestroy cancels the timer.
 */
package com.vallemex.news.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.vallemex.news.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class WebActivity extends AppCompatActivity {

    /**
     * The timer is created in startTimerForAd and cancelled in onDestroy.
     */
    private Timer timer;
    // The number of the coming tick within the 30, so the first tick is 1.
    private int count = 1;
    /**
     * loadInterstitialAd replaces this with a new instance at startup and after each interstitial
     * is shown.
     */
    private InterstitialAd interstitialAd;
    /**
     * One request is shared by the banner and every interstitial load, so it must be built before
     * loadInterstitialAd first runs.
     */
    private AdRequest adRequest;
    private LinearLayout layoutBreakTime;
    private String url;
    /**
     * This is false when the intent lacks the extra, so back simply closes the screen.
     */
    private boolean isBackFromNotification;
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        layoutBreakTime = findViewById(R.id.layout_break);

        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        AdView mAdView = findViewById(R.id.ad);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The order matters here, because adRequest is built before this call uses it.
        loadInterstitialAd();
        startTimerForAd();

        WebView webView = findViewById(R.id.web_view_notification);
        try {
            // url stays null if the extra is absent.
            url = getIntent().getStringExtra("url");
            isBackFromNotification = getIntent().getBooleanExtra("is_from_notification", false);
        } catch (Exception e){
            e.printStackTrace();
        }

        WebSettings webSettings = webView.getSettings();
        // Setting a plain WebViewClient keeps followed links inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }

    @Override
    public void onBackPressed() {
        if (isBackFromNotification){
            // Coming from a notification, back goes to SplashActivity, which fetches the URL
            // catalogue again.
            startActivity(new Intent(WebActivity.this, SplashActivity.class));
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }

    private void loadInterstitialAd(){
        // Each call creates a new instance, and the listener is attached after the load has been
        // requested.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                showInterstitialAd();
            }
        });
    }

    // Ticks every second: shows the break notice, then the interstitial on the 30th tick.
    private void startTimerForAd(){

        timer = new Timer();
        // The first tick comes after 1000 ms and later ticks every 1000 ms. TimerTask runs off the
        // main thread, so view and ad calls are posted through runOnUiThread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Timber.d("TESTINGG "+count);
                        // In a cycle of 1 to 30, only 28 hits this branch. Tick 28 shows the
                        // notice, tick 29 does nothing, and tick 30 takes the next branch.
                        if (count % 28 == 0){
                            layoutBreakTime.setVisibility(View.VISIBLE);
                        }

                        if (count % 30 == 0){
                            layoutBreakTime.setVisibility(View.INVISIBLE);
                            interstitialAd.show();
                            loadInterstitialAd();
                            // Resetting to 0 lets the increment below make it 1, so the next
                            // 30-tick cycle starts right away.
                            count = 0;
                        }
                        count = count + 1;
                    }
                });
            }
        }, 1000, 1000);
    }

    private void showInterstitialAd(){
        interstitialAd.isLoaded();
    }

    @Override
    protected void onDestroy() {
        // This stops further ticks from being scheduled once the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
