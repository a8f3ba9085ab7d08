/*
 * Shows a vertical list of English national news items fetched from one feed URL, swapping a
 * waiting panel, spinner, no-internet image and retry button in and out around each load. When its
 * view is created it also schedules a recurring background notification job and requests the
 * Firebase instance token. onViewCreated binds the views, then either starts refreshNewsFeed at
 * once or shows the offline panel. The retry button and pull-to-refresh both call refreshNewsFeed
 * again, whose callback either installs a new adapter or puts the offline panel back.
 */
package com.vallemex.news.fragments.english;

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
import com.vallemex.news.interfaces.GettingDataReadyNotification;
import com.vallemex.news.services.ScheduledNotificationJob;
import com.vallemex.news.utilities.ConnectionDetector;
import com.vallemex.news.utilities.Constants;
import com.vallemex.news.utilities.GettingAndParsingData;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class FragmentNationalNewsEng extends Fragment {
    private RecyclerView recyclerViewNationalNews;
    private LinearLayout layoutWaiting;
    private AVLoadingIndicatorView indicatorView;
    private TextView textViewWaitingMessage;
    /**
     * parsingData and newsAdapter are replaced on every refresh; the data callback reads the
     * parsingData field, so it uses the helper stored by the most recent refresh.
     */
    private GettingAndParsingData parsingData;
    private CommonRecyclerViewAdapter newsAdapter;
    private Button buttonTryAgain;
    private ImageView imageViewNoInternet;
    private SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here as well would give the view a parent too early.
        return inflater.inflate(R.layout.layout_common, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Connectivity is checked only once, here; later retries and swipes call refreshNewsFeed
        // without checking it again.
        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());

        FirebaseJobDispatcher firebaseJobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getActivity()));
        // mustSchedule throws if the dispatcher cannot schedule the job instead of returning a
        // result code, and with setReplaceCurrent(false) running this on each view creation leaves
        // an already scheduled job with the same tag untouched.
        firebaseJobDispatcher.mustSchedule(createJob(firebaseJobDispatcher));

        // All lookups must finish before the connectivity branch below, because both
        // refreshNewsFeed and the offline branch change these views.
        recyclerViewNationalNews = view.findViewById(R.id.recycler_view_common);
        layoutWaiting = view.findViewById(R.id.layout_waiting);
        indicatorView = view.findViewById(R.id.avi_loader);
        textViewWaitingMessage = view.findViewById(R.id.tv_waiting_message);
        imageViewNoInternet = view.findViewById(R.id.image_view_no_internet);
        buttonTryAgain = view.findViewById(R.id.button_try_again);
        refreshLayout = view.findViewById(R.id.layout_common);

        // Requesting the token starts registration; the token itself is not logged
        String token = FirebaseInstanceId.getInstance().getToken();
        // getToken can still return null while registration is in progress, so only whether a
        // token exists is logged.
        Log.d("NEWS-LOGS", "onViewCreated: token available = " + (token != null));
        if (connectionDetector.isConnected()) {
            refreshNewsFeed();
        } else {
            // Offline state: waiting panel shown with the no-internet image and retry button, list
            // hidden and spinner stopped.
            layoutWaiting.setVisibility(View.VISIBLE);
            recyclerViewNationalNews.setVisibility(View.GONE);
            imageViewNoInternet.setVisibility(View.VISIBLE);
            buttonTryAgain.setVisibility(View.VISIBLE);
            stopAnim();
        }
        buttonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Builds a repeating job for ScheduledNotificationJob under the tag NotificationJob that
     * survives reboots, runs only when some network is available and retries with linear backoff.
     * The trigger window is in seconds, 3*60*60 = 10800 to 4*60*60 = 14400, so each run falls due
     * between three and four hours after the last.
     */
    private Job createJob(FirebaseJobDispatcher firebaseJobDispatcher) {
        return firebaseJobDispatcher.newJobBuilder()
                .setLifetime(Lifetime.FOREVER)
                .setService(ScheduledNotificationJob.class)
                .setTag("NotificationJob")
                .setReplaceCurrent(false)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(3 * 60 * 60, 4 * 60 * 60))
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
    }

    /**
     * Puts the screen into its loading state, then starts a fresh load with a new helper for the
     * national feed URL and a new vertical layout manager; both callbacks end the swipe-refresh
     * spinner.
     */
    private void refreshNewsFeed() {
        layoutWaiting.setVisibility(View.VISIBLE);
        recyclerViewNationalNews.setVisibility(View.GONE);
        imageViewNoInternet.setVisibility(View.GONE);
        buttonTryAgain.setVisibility(View.GONE);
        startAnim();
        parsingData = new GettingAndParsingData(getActivity(), Constants.URL_LIST_ENG_NATIONAL_NEWS);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewNationalNews.setLayoutManager(linearLayoutManager);
        parsingData.getParsedNationalNews(new GettingDataReadyNotification() {
            @Override
            public void onDataReady(ArrayList<ContentModel> allNews) {
                layoutWaiting.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                recyclerViewNationalNews.setVisibility(View.VISIBLE);
                // Each successful load builds a new adapter over allNews rather than updating the
                // previous one.
                newsAdapter = new CommonRecyclerViewAdapter(getActivity(), allNews, getActivity(), recyclerViewNationalNews, "English");
                recyclerViewNationalNews.setAdapter(newsAdapter);
                // loadMoreData receives the adapter only after it is attached to the list, so the
                // helper gets the adapter now on screen.
                parsingData.loadMoreData(newsAdapter);
            }

            @Override
            public void onDataError(VolleyError volleyError) {
                Log.d("NEWS-LOGS", "onDataError: ");
                // The error state matches the offline state from onViewCreated, so the retry
                // button can start over from either.
                layoutWaiting.setVisibility(View.VISIBLE);
                recyclerViewNationalNews.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                stopAnim();
                imageViewNoInternet.setVisibility(View.VISIBLE);
                buttonTryAgain.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * startAnim and stopAnim keep the spinner and waiting message in step, both shown or both
     * hidden.
     */
    private void startAnim() {
        indicatorView.smoothToShow();
        textViewWaitingMessage.setVisibility(View.VISIBLE);
    }

    private void stopAnim() {
        indicatorView.smoothToHide();
        textViewWaitingMessage.setVisibility(View.GONE);
    }
}
