/*
 * Builds a personal feed from the topics stored as FilterTopic rows in Realm and shows it in the
 * shared layout_common list. onViewCreated opens a Realm instance, schedules a recurring
 * background job through FirebaseJobDispatcher, binds the views, and fetches at once if a
 * connection is present. onDestroyView closes that Realm instance again. refreshNewsFeed turns
 * each stored topic into a two-cell row taken by keyword from the Constants lists and passes the
 * rows to GettingAndParsingData. Its callback then shows either the list or the retry screen.
 * Because refreshNewsFeed queries the Realm field, it may only run between onViewCreated and
 * onDestroyView.
 */
package com.vallemex.news.fragments.hindi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.vallemex.news.R;
import com.vallemex.news.adapters.CommonRecyclerViewAdapter;
import com.vallemex.news.database.ContentModel;
import com.vallemex.news.database.FilterTopic;
import com.vallemex.news.interfaces.GettingDataReadyNotification;
import com.vallemex.news.services.ScheduledNotificationJob;
import com.vallemex.news.utilities.ConnectionDetector;
import com.vallemex.news.utilities.Constants;
import com.vallemex.news.utilities.GettingAndParsingData;
import com.vallemex.news.utilities.OtherNonUIWork;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.wang.avi.AVLoadingIndicatorView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class FragmentMeriPasand extends Fragment {
    private RecyclerView recyclerViewMeriPasand;
    private CommonRecyclerViewAdapter newsAdapter;
    private SwipeRefreshLayout refreshLayout;

    private Button buttonTryAgain;
    private ImageView imageViewNoInternet;
    private LinearLayout layoutWaiting;
    private TextView textViewWaitingMessage;
    private AVLoadingIndicatorView indicatorView;

    /**
     * Opened per view in onViewCreated and closed in onDestroyView; refreshNewsFeed reads the
     * stored topics from it.
     */
    private Realm realm;
    private GettingAndParsingData parsingData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_common, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        realm = Realm.getDefaultInstance();
        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());

        // The job is built and scheduled every time the view is created. createJob sets
        // replace-current to false, so a job already scheduled under the same tag is kept and its
        // timer is not restarted. mustSchedule throws if the dispatcher refuses the job, which
        // would end onViewCreated before the views are bound.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getActivity()));
        dispatcher.mustSchedule(createJob(dispatcher));

        recyclerViewMeriPasand = view.findViewById(R.id.recycler_view_common);
        layoutWaiting = view.findViewById(R.id.layout_waiting);
        indicatorView = view.findViewById(R.id.avi_loader);
        textViewWaitingMessage = view.findViewById(R.id.tv_waiting_message);
        imageViewNoInternet = view.findViewById(R.id.image_view_no_internet);
        buttonTryAgain = view.findViewById(R.id.button_try_again);
        refreshLayout = view.findViewById(R.id.layout_common);

        if (connectionDetector.isConnected()) {
            refreshNewsFeed();
        } else {
            layoutWaiting.setVisibility(View.VISIBLE);
            recyclerViewMeriPasand.setVisibility(View.GONE);
            imageViewNoInternet.setVisibility(View.VISIBLE);
            buttonTryAgain.setVisibility(View.VISIBLE);
            stopAnim();
        }

        buttonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshNewsFeed();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNewsFeed();
            }
        });
    }

    /**
     * Lifetime.FOREVER keeps the job across device reboots. The recurring window of 10800 to 14400
     * seconds means each run falls 3 to 4 hours into its period, and only while some network is
     * available. Failed runs are retried with linear back-off.
     */
    private Job createJob(FirebaseJobDispatcher dispatcher) {
        return dispatcher.newJobBuilder()
                .setLifetime(Lifetime.FOREVER)
                .setService(ScheduledNotificationJob.class) // the JobService that will be called
                .setTag("NotificationJob")// uniquely identifies the job
                .setReplaceCurrent(false)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(10800,14400))
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
    }

    /**
     * Relies on the views and the Realm instance set up in onViewCreated.
     */
    public void refreshNewsFeed() {
        layoutWaiting.setVisibility(View.VISIBLE);
        recyclerViewMeriPasand.setVisibility(View.GONE);
        imageViewNoInternet.setVisibility(View.GONE);
        buttonTryAgain.setVisibility(View.GONE);

        startAnim();

        // All stored topics are read again on each refresh, so topics changed elsewhere take
        // effect on the next pull or retry.
        RealmResults<FilterTopic> realmResult = realm.where(FilterTopic.class).findAll();
        String[][] stringsArray = {};
        try {
            // Rows are sized n by n+1, but only columns 0 and 1 are written. For n = 3 each row
            // has 4 slots and the last two stay null. With no stored topics n = 0, so an empty
            // array reaches GettingAndParsingData.
            stringsArray = new String[realmResult.size()][realmResult.size() + 1];
            for (int i = 0; i < realmResult.size(); i++) {
                // Cell 0 takes column 0 of the first row of the matching Constants list and cell 1
                // takes its column 1, so each row has the same shape as those lists. A source name
                // that matches no keyword leaves both cells null.
                stringsArray[i][0] = choosingURL(OtherNonUIWork.removingHindiWords(realmResult.get(i).getSourceName()));
                stringsArray[i][1] = gettingSourceName(OtherNonUIWork.removingHindiWords(realmResult.get(i).getSourceName()));
            }
        } catch (Exception e) {
            // An exception only prints a trace. Rows not yet filled stay null, and the array is
            // still passed on below.
            e.printStackTrace();
        }
        parsingData = new GettingAndParsingData(getActivity(), stringsArray);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewMeriPasand.setLayoutManager(linearLayoutManager);

        parsingData.getParsedNationalNews(new GettingDataReadyNotification() {
            @Override
            public void onDataReady(final ArrayList<ContentModel> dataArrayList) {
                layoutWaiting.setVisibility(View.GONE);
                recyclerViewMeriPasand.setVisibility(View.VISIBLE);
                // Stops the swipe spinner no matter how this fetch was started.
                refreshLayout.setRefreshing(false);

                // A new adapter is built for each successful fetch, tagged "Hindi" like the other
                // lists; loadMoreData gets it only after it is attached.
                newsAdapter = new CommonRecyclerViewAdapter(getActivity(), dataArrayList, getActivity(), recyclerViewMeriPasand,"Hindi");
                recyclerViewMeriPasand.setAdapter(newsAdapter);
                parsingData.loadMoreData(newsAdapter);

            }

            @Override
            public void onDataError(VolleyError error) {
                // Any VolleyError, whatever its cause, leads to the same retry screen.
                Log.d("NEWS-LOGS", "onDataError: ");
                layoutWaiting.setVisibility(View.VISIBLE);
                recyclerViewMeriPasand.setVisibility(View.GONE);
                stopAnim();
                refreshLayout.setRefreshing(false);
                imageViewNoInternet.setVisibility(View.VISIBLE);
                buttonTryAgain.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the loader and its message; the offline and failure paths undo this with stopAnim.
     */
    private void startAnim() {
        indicatorView.smoothToShow();
        textViewWaitingMessage.setVisibility(View.VISIBLE);
    }

    private void stopAnim() {
        indicatorView.smoothToHide();
        textViewWaitingMessage.setVisibility(View.GONE);
    }

    /**
     * Keywords are checked in a fixed order and the first match wins, so a name containing both
     * "sport" and "national" maps to the national list. contains is case-sensitive, so "Sport"
     * matches nothing and null is returned.
     */
    private String choosingURL(String data) {
        if (data.contains("national")) {
            return Constants.URL_LIST_NATIONAL_NEWS[0][0];
        } else if (data.contains("sport")) {
            return Constants.URL_LIST_SPORT_NEWS[0][0];
        } else if (data.contains("bollywood")) {
            return Constants.URL_LIST_BOLLYWOOD_NEWS[0][0];
        } else if (data.contains("movie")) {
            return Constants.URL_LIST_MOVIE_REVIEW[0][0];
        } else if (data.contains("technology")) {
            return Constants.URL_LIST_TECH_NEWS[0][0];
        } else {
            return null;
        }
    }

    /**
     * Uses the same keyword order as choosingURL, so both cells of a row come from the same
     * Constants list.
     */
    private String gettingSourceName(String data) {
        if (data.contains("national")) {
            return Constants.URL_LIST_NATIONAL_NEWS[0][1];
        } else if (data.contains("sport")) {
            return Constants.URL_LIST_SPORT_NEWS[0][1];
        } else if (data.contains("bollywood")) {
            return Constants.URL_LIST_BOLLYWOOD_NEWS[0][1];
        } else if (data.contains("movie")) {
            return Constants.URL_LIST_MOVIE_REVIEW[0][1];
        } else if (data.contains("technology")) {
            return Constants.URL_LIST_TECH_NEWS[0][1];
        } else {
            return null;
        }
    }
    @Override
    public void onDestroyView() {
        // Closes the instance opened in onViewCreated. From here until the view is created again,
        // refreshNewsFeed must not run, because its query needs an open Realm.
        realm.close();
        super.onDestroyView();
    }
    /**
     * This and the next two lifecycle overrides only log to the NEWS-LOGS tag before calling
     * super.
     */
    @Override
    public void onDestroy() {
        Log.d("NEWS-LOGS", "onDestroy: FragmentMeriPasand");
        super.onDestroy();
    }
    @Override
    public void onResume() {
        Log.d("NEWS-LOGS", "onResume: FragmentMeriPasand");
        super.onResume();
    }
    @Override
    public void onPause() {
        Log.d("NEWS-LOGS", "onPause: FragmentMeriPasand");
        super.onPause();
    }
}
