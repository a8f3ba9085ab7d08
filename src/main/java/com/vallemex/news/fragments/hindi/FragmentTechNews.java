/*
 * Shows a vertical list of tech news from Constants.URL_LIST_TECH_NEWS in the shared layout_common
 * layout. onViewCreated binds the views, then fetches immediately if ConnectionDetector reports a
 * connection, or otherwise shows the no-internet state. Both the retry button and swipe-to-refresh
 * call refreshNewsFeed. refreshNewsFeed sets a waiting state, and the asynchronous callback from
 * GettingAndParsingData replaces it with either the list or the error state.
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

public class FragmentTechNews extends Fragment {

    private RecyclerView recyclerViewTechNews;
    private LinearLayout layoutWaiting;
    private TextView textViewWaitingMessage;
    private AVLoadingIndicatorView indicatorView;
    private CommonRecyclerViewAdapter recyclerViewAdapter;
    private SwipeRefreshLayout refreshLayout;
    private ImageView imageViewNoInternet;
    private Button buttonTryAgain;
    /**
     * Recreated on every refresh; the success callback reads it at the moment the data arrives.
     */
    private GettingAndParsingData parsingData;

    public FragmentTechNews() {
        // Empty Constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_common, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerViewTechNews = view.findViewById(R.id.recycler_view_common);
        layoutWaiting = view.findViewById(R.id.layout_waiting);
        indicatorView = view.findViewById(R.id.avi_loader);
        textViewWaitingMessage = view.findViewById(R.id.tv_waiting_message);
        imageViewNoInternet = view.findViewById(R.id.image_view_no_internet);
        buttonTryAgain = view.findViewById(R.id.button_try_again);
        // The swipe container is found by the layout's own id. It is dereferenced below without a
        // null check, so the layout must contain a view with this id.
        refreshLayout = view.findViewById(R.id.layout_common);
        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        // Without a connection no request is made. The waiting container shows the no-internet
        // image and retry button, and stopAnim hides the loader and its message.
        if (connectionDetector.isConnected()){
            refreshNewsFeed();
        }else {
            layoutWaiting.setVisibility(View.VISIBLE);
            recyclerViewTechNews.setVisibility(View.GONE);
            imageViewNoInternet.setVisibility(View.VISIBLE);
            buttonTryAgain.setVisibility(View.VISIBLE);
            stopAnim();
        }

        // Retry skips the connectivity check; if the request fails, onDataError shows the error
        // state again.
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
     * Hides the list and error views, shows the loader, then requests the tech feed. The outcome
     * comes back later through one of the callbacks, each of which stops the swipe-refresh
     * spinner. A fresh layout manager is attached on every call.
     */
    private void refreshNewsFeed() {
        layoutWaiting.setVisibility(View.VISIBLE);
        recyclerViewTechNews.setVisibility(View.GONE);
        imageViewNoInternet.setVisibility(View.GONE);
        buttonTryAgain.setVisibility(View.GONE);
        // start waiting animation
        startAnim();
        // The URL passed here is the only thing that selects the tech feed.
        parsingData = new GettingAndParsingData(getActivity(), Constants.URL_LIST_TECH_NEWS);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewTechNews.setLayoutManager(linearLayoutManager);
        parsingData.getParsedNationalNews(new GettingDataReadyNotification() {
            @Override
            public void onDataReady(ArrayList<ContentModel> content_list) {
                layoutWaiting.setVisibility(View.GONE);
                recyclerViewTechNews.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                recyclerViewAdapter = new CommonRecyclerViewAdapter(getActivity(), content_list, getActivity(), recyclerViewTechNews, "Hindi");
                recyclerViewTechNews.setAdapter(recyclerViewAdapter);
                // Committing to Load More
                parsingData.loadMoreData(recyclerViewAdapter);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("NEWS-LOGS", "onDataError: ");
                layoutWaiting.setVisibility(View.VISIBLE);
                recyclerViewTechNews.setVisibility(View.GONE);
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
