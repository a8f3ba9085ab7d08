/*
 * Lets the user turn news sources on or off, backed by FilterTopic rows in Realm. onCreate reads
 * every stored row into three parallel lists (name, position, status) and hands them to
 * FilterSourceAdapter. The adapter reports each toggle through onSourceSelected, which saves or
 * deletes the matching row in a background transaction and sets isSourceChanged. Leaving with the
 * toolbar arrow or the back key returns that flag to the caller. An interstitial ad is loaded on
 * creation and shown once it arrives, and an analytics event is logged. The Realm instance opened
 * in onCreate is closed in onDestroy.
 */
package com.vallemex.news.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.vallemex.news.R;
import com.vallemex.news.adapters.FilterSourceAdapter;
import com.vallemex.news.database.FilterTopic;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class FilterSourceActivity extends AppCompatActivity implements FilterSourceAdapter.SelectedSource {

    private Toolbar toolbarCustom;
    private RecyclerView recyclerViewFilterSource;
    private Realm realm;
    private FilterTopic topicGlobal;

    /**
     * Set to true on any toggle, even one later undone, and never reset while the activity lives.
     */
    private boolean isSourceChanged = false;

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_source);

        initializeViews();
        initializingToolbar();

        // Tied to this thread until onDestroy closes it; async transactions get their own
        // background instance.
        realm = Realm.getDefaultInstance();

        MobileAds.initialize(this.getApplicationContext(),
                getString(R.string.app_id));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);
        // The ad is shown as soon as it finishes loading, whatever the user is doing on the
        // screen.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitialAd();
            }
        });

        Bundle params = new Bundle();
        params.putString("Choose_source","Choose_source");
        FirebaseAnalytics.getInstance(this).logEvent("Choose_source",params);

        // Parallel lists: index i in each list comes from row i of sourceList, which is how the
        // adapter pairs name, position and status.
        ArrayList<Boolean> sourcesStatus = new ArrayList<>();
        ArrayList<String> sourcesName = new ArrayList<>();
        ArrayList<Integer> sourcesPosition = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewFilterSource.setLayoutManager(layoutManager);
        // With no stored rows this yields empty lists and an empty list view.
        RealmResults<FilterTopic> sourceList = realm.where(FilterTopic.class).findAll();

        // If a row throws partway, the rows read before it are kept and the adapter is still built
        // from what was collected.
        try {
            for (int i = 0; i < sourceList.size(); i++) {
                Log.d("NEWS-LOGS", "onCreate: SourceName:- " + sourceList.get(i).getSourceName() + " SourcePosition:- " + sourceList.get(i).getSourcePosition() + " SourceStatus:- " + sourceList.get(i).isSourceStatus());
                sourcesStatus.add(sourceList.get(i).isSourceStatus());
                sourcesName.add(sourceList.get(i).getSourceName());
                sourcesPosition.add(sourceList.get(i).getSourcePosition());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        recyclerViewFilterSource.setAdapter(new FilterSourceAdapter(this,sourcesName,sourcesPosition,sourcesStatus));
    }

    /**
     * Guards against calling show before the ad has finished loading.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void initializingToolbar() {
        setSupportActionBar(toolbarCustom);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Choose Source");
        }
        toolbarCustom.setTitleTextColor(Color.WHITE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Routing the arrow through onBackPressed means it sets the same result as the system back
        // key.
        toolbarCustom.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initializeViews() {
        toolbarCustom = findViewById(R.id.toolbar_custom);
        recyclerViewFilterSource = findViewById(R.id.recycler_view_filter_source);
    }

    @Override
    public void onSourceSelected(final String name, final int position, final boolean status) {
        // A fresh object on every call; the async write below keeps its own reference to it, so a
        // later call can't swap the row it saves.
        topicGlobal = new FilterTopic();
        Log.d("NEWS-LOGS", "onSourceSelected: " + "Name:- " + name + "  position:- " + position + "  status:- " + status );

        isSourceChanged = true;
        // True writes the row with copyToRealmOrUpdate, which inserts it or replaces the row with
        // the same primary key; false deletes instead.
        if (status) {
            topicGlobal.setSourceName(name);
            topicGlobal.setSourcePosition(position);
            topicGlobal.setSourceStatus(true);
            final FilterTopic topic = topicGlobal;
            // The row is written off the UI thread and the callback returns at once; success or
            // failure is only logged.
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm bgRealm) {
                            bgRealm.copyToRealmOrUpdate(topic);
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            Log.d("NEWS-LOGS", "onSuccess: Filter Source Successfully saved!");
                        }
                    },
                    new Realm.Transaction.OnError() {
                        @Override
                        public void onError(@NonNull Throwable error) {
                            Log.e("NEWS-LOGS", "onError: ", error.getCause());
                        }
                    }
            );
        } else {
            // Removes every row whose sourceName equals name, so duplicates by name all go; no
            // match is a no-op.
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm bgRealm) {
                            RealmResults<FilterTopic> sourceToDelete = bgRealm.where(FilterTopic.class)
                                    .equalTo("sourceName",name)
                                    .findAll();
                            sourceToDelete.deleteAllFromRealm();
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            Log.d("NEWS-LOGS", "onSuccess: ");
                        }
                    },
                    new Realm.Transaction.OnError() {
                        @Override
                        public void onError(@NonNull Throwable error) {
                            Log.e("NEWS-LOGS", "onError: ", error.getCause());
                        }
                    }
            );
        }
    }

    @Override
    public void onBackPressed() {
        // The caller reads IS_SOURCE_CHANGED to decide whether its data needs reloading, e.g.
        // false when no source was toggled.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("IS_SOURCE_CHANGED", isSourceChanged);
        // setResult has to run before super.onBackPressed finishes the activity, or the result
        // would not reach the caller.
        setResult(RESULT_OK,returnIntent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Closes the instance opened in onCreate; the async transactions above use their own
        // instances.
        realm.close();
        super.onDestroy();
    }
}
