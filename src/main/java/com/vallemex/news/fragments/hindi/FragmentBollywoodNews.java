/*
 * Shows a vertical list of items fetched from the Constants.URL_LIST_BOLLYWOOD_NEWS sources inside
 * the shared layout_common screen. onViewCreated binds the views and starts a fetch only when
 * ConnectionDetector reports a connection. Otherwise it shows the no-internet image and the retry
 * button. The retry button and swipe-to-refresh both call refreshNewsFeed. That method puts the
 * screen into its loading state, builds a new GettingAndParsingData and a new layout manager, and
 * waits for a callback: onDataReady swaps the waiting panel for the list with a new adapter, while
 * onDataError brings back the retry state.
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
import com.vallemex.news.interfaces.GettingDataReadyNotification;
import com.vallemex.news.utilities.ConnectionDetector;
import com.vallemex.news.utilities.Constants;
import com.vallemex.news.utilities.GettingAndParsingData;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class FragmentBollywoodNews extends Fragment {
    private RecyclerView recyclerViewBollywoodNews;
    private CommonRecyclerViewAdapter newsAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Replaced on every refresh. The ready callback reads this field when it runs, not a captured
     * local, so it uses the instance made by the most recent refresh.
     */
    private GettingAndParsingData parsingData;

    private Button buttonTryAgain;
    private ImageView imageViewNoInternet;
    private LinearLayout layoutWaiting;
    private TextView textViewWaitingMessage;
    private AVLoadingIndicatorView indicatorView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_common,container,false);
    }

    /**
     * The views must be bound before the connectivity check, because both branches change their
     * visibility.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerViewBollywoodNews = view.findViewById(R.id.recycler_view_common);
        layoutWaiting = view.findViewById(R.id.layout_waiting);
        indicatorView = view.findViewById(R.id.avi_loader);
        textViewWaitingMessage = view.findViewById(R.id.tv_waiting_message);
        imageViewNoInternet = view.findViewById(R.id.image_view_no_internet);
        buttonTryAgain = view.findViewById(R.id.button_try_again);
        refreshLayout = view.findViewById(R.id.layout_common);

        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        if (connectionDetector.isConnected()) {
            refreshNewsFeed();
        } else {
            // When starting offline, no request is made until the user taps retry or pulls to
            // refresh. stopAnim hides the loader and its message, so only the no-internet image
            // and the button stand out.
            layoutWaiting.setVisibility(View.VISIBLE);
            recyclerViewBollywoodNews.setVisibility(View.GONE);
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
     * Each call resets every status view to the loading state before it starts a new request, so a
     * retry after an error starts from a consistent screen.
     */
    private void refreshNewsFeed() {
        layoutWaiting.setVisibility(View.VISIBLE);
        recyclerViewBollywoodNews.setVisibility(View.GONE);
        imageViewNoInternet.setVisibility(View.GONE);
        buttonTryAgain.setVisibility(View.GONE);

        startAnim();

        parsingData = new GettingAndParsingData(getActivity(), Constants.URL_LIST_BOLLYWOOD_NEWS);
        // A new vertical layout manager is set on every refresh and replaces the previous one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewBollywoodNews.setLayoutManager(layoutManager);

        parsingData.getParsedNationalNews(new GettingDataReadyNotification() {
            @Override
            public void onDataReady(ArrayList<ContentModel> dataArrayList) {
                layoutWaiting.setVisibility(View.GONE);
                recyclerViewBollywoodNews.setVisibility(View.VISIBLE);
                // Clears the swipe spinner whether this fetch began with a pull, a retry tap or
                // the first load.
                refreshLayout.setRefreshing(false);

                // A new adapter is built for each successful fetch rather than updating the old
                // one. It gets the activity twice, the RecyclerView itself and the language tag
                // "Hindi".
                newsAdapter = new CommonRecyclerViewAdapter(getActivity(), dataArrayList, getActivity(),recyclerViewBollywoodNews,"Hindi");
                recyclerViewBollywoodNews.setAdapter(newsAdapter);
                // loadMoreData receives the adapter only after it is attached to the list.
                parsingData.loadMoreData(newsAdapter);
            }

            @Override
            public void onDataError(VolleyError error) {
                // The VolleyError is not inspected, so every failure leads to the same retry
                // screen.
                Log.d("NEWS-LOGS", "onDataError: ");
                layoutWaiting.setVisibility(View.VISIBLE);
                recyclerViewBollywoodNews.setVisibility(View.GONE);
                stopAnim();
                refreshLayout.setRefreshing(false);
                imageViewNoInternet.setVisibility(View.VISIBLE);
                buttonTryAgain.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Paired with stopAnim; the offline and failure paths call stopAnim, while the success path
     * hides the whole waiting panel instead.
     */
    private void startAnim(){
        indicatorView.smoothToShow();
        textViewWaitingMessage.setVisibility(View.VISIBLE);
    }
    private void stopAnim(){
        indicatorView.smoothToHide();
        textViewWaitingMessage.setVisibility(View.GONE);
    }
}
