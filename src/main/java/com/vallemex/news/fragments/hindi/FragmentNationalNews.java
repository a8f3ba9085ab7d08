/*
 * Shows a vertical list of national news fetched from Constants.URL_LIST_NATIONAL_NEWS, and each
 * time its view is created it also schedules a recurring ScheduledNotificationJob and starts
 * MyFirebaseInstanceIdService. onViewCreated binds the view fields, then either loads at once when
 * ConnectionDetector reports a connection or shows the no-internet state. The retry button and
 * swipe-to-refresh both rerun refreshNewsFeed. refreshNewsFeed puts the screen into a waiting
 * state, and the asynchronous callback from GettingAndParsingData then switches it to either the
 * list or the error state. Every view field is assigned in onViewCreated, so refreshNewsFeed must
 * not run before it.
 */
package com.vallemex.news.fragments.hindi;

import android.content.Intent;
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
import com.vallemex.news.services.MyFirebaseInstanceIdService;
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
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class FragmentNationalNews extends Fragment {

    private RecyclerView recyclerViewNationalNews;
    /**
     * Rebuilt on each successful load rather than updated in place.
     */
    private CommonRecyclerViewAdapter newsAdapter;
    private LinearLayout layoutWaiting;
    private TextView textViewWaitingMessage;
    private AVLoadingIndicatorView indicatorView;
    private ImageView imageViewNoInternet;
    private Button buttonTryAgain;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Replaced on every refresh; the ready callback reads this field when it fires, not when the
     * request was started.
     */
    private GettingAndParsingData parsingData;


    public FragmentNationalNews() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_hindi_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        FirebaseJobDispatcher firebaseJobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getActivity()));
        // mustSchedule throws if scheduling fails instead of returning a status code. It runs on
        // every view creation, but createJob sets replaceCurrent to false, so a job already
        // scheduled under the same tag keeps its existing timing.
        firebaseJobDispatcher.mustSchedule(createJob(firebaseJobDispatcher));
        recyclerViewNationalNews = view.findViewById(R.id.recycler_view_national_news);
        layoutWaiting = view.findViewById(R.id.layout_waiting);
        indicatorView = view.findViewById(R.id.avi_loader);
        textViewWaitingMessage = view.findViewById(R.id.tv_waiting_message);
        imageViewNoInternet = view.findViewById(R.id.image_view_no_internet);
        buttonTryAgain = view.findViewById(R.id.button_try_again);
        refreshLayout = view.findViewById(R.id.layout_national_news);
        // Starting Firebase Instance Id Service
        this.getActivity().startService(new Intent(getActivity(), MyFirebaseInstanceIdService.class));
        // With no connection the fetch is skipped. The waiting container stays visible but holds
        // only the no-internet image and retry button, because stopAnim hides the loader and its
        // message.
        if (connectionDetector.isConnected()){
            refreshNewsFeed();
        }else {
            layoutWaiting.setVisibility(View.VISIBLE);
            recyclerViewNationalNews.setVisibility(View.GONE);
            imageViewNoInternet.setVisibility(View.VISIBLE);
            buttonTryAgain.setVisibility(View.VISIBLE);
            stopAnim();
        }
        // Retry does not recheck connectivity; if the request fails again, onDataError restores
        // the same error state.
        buttonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshNewsFeed();
            }
        });
        // findViewById returns null when the inflated layout has no view with this id, so the
        // swipe listener is attached only if the view exists.
        if (refreshLayout!=null){
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshNewsFeed();
                }
            });
        }
    }

    /**
     * The execution window is in seconds, so each run falls between 3 hours (10800 / 3600) and 4
     * hours (14400 / 3600) after the last. FOREVER keeps the job scheduled across device reboots,
     * ON_ANY_NETWORK holds it until some network is available, and failed runs are retried with
     * the linear default backoff.
     */
    private Job createJob(FirebaseJobDispatcher firebaseJobDispatcher) {
        return firebaseJobDispatcher.newJobBuilder().setLifetime(Lifetime.FOREVER)
                .setService(ScheduledNotificationJob.class)
                .setTag("NotificationJob")
                .setReplaceCurrent(false)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(10800, 14400))
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
    }


    /**
     * Hides both the list and the error views, shows the loader, then starts the request. The
     * result arrives later through one of the two callbacks, and both end the swipe-refresh
     * spinner. A new layout manager is set on every call.
     */
    public void refreshNewsFeed() {
        layoutWaiting.setVisibility(View.VISIBLE);
        recyclerViewNationalNews.setVisibility(View.GONE);
        imageViewNoInternet.setVisibility(View.GONE);
        buttonTryAgain.setVisibility(View.GONE);
        // start waiting animation
        startAnim();
        parsingData = new GettingAndParsingData(getActivity(), Constants.URL_LIST_NATIONAL_NEWS);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewNationalNews.setLayoutManager(linearLayoutManager);
        parsingData.getParsedNationalNews(new GettingDataReadyNotification() {
            @Override
            public void onDataReady(ArrayList<ContentModel> content_list) {
                layoutWaiting.setVisibility(View.GONE);
                recyclerViewNationalNews.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                newsAdapter = new CommonRecyclerViewAdapter(getActivity(), content_list, getActivity(), recyclerViewNationalNews, "Hindi");
                recyclerViewNationalNews.setAdapter(newsAdapter);
                // Committing to Load More
                parsingData.loadMoreData(newsAdapter);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("NEWS-LOGS", "onDataError: ");
                layoutWaiting.setVisibility(View.VISIBLE);
                recyclerViewNationalNews.setVisibility(View.GONE);
                // Stopping animation
                stopAnim();
                refreshLayout.setRefreshing(false);
                imageViewNoInternet.setVisibility(View.VISIBLE);
                buttonTryAgain.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * The indicator and its message are shown and hidden together, here and in stopAnim.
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
