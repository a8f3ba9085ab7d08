/*
 * Lists items fetched from the Constants.URL_LIST_MOVIE_REVIEW sources in the shared layout_common
 * screen. onViewCreated binds the views and fetches straight away when ConnectionDetector reports
 * a connection; otherwise it shows the no-internet image and the retry button. The retry tap and
 * swipe-to-refresh both go through refreshNewsFeed. That method shows the waiting panel, creates a
 * new GettingAndParsingData and layout manager, and hands over a callback. On success the callback
 * attaches a new adapter; on failure it returns to the retry state.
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

public class FragmentMovieReview extends Fragment {
    private RecyclerView recyclerViewMovieReview;
    private CommonRecyclerViewAdapter newsAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Reassigned by each refresh. The success callback reads the field rather than a local, so it
     * always uses the latest instance.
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
     * The ConnectionDetector is created first, but the views are bound before its result is used,
     * since both branches change their visibility.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());

        recyclerViewMovieReview = view.findViewById(R.id.recycler_view_common);
        layoutWaiting = view.findViewById(R.id.layout_waiting);
        indicatorView = view.findViewById(R.id.avi_loader);
        textViewWaitingMessage = view.findViewById(R.id.tv_waiting_message);
        imageViewNoInternet = view.findViewById(R.id.image_view_no_internet);
        buttonTryAgain = view.findViewById(R.id.button_try_again);
        refreshLayout = view.findViewById(R.id.layout_common);

        if (connectionDetector.isConnected()) {
            refreshNewsFeed();
        } else {
            // When offline at start nothing is fetched. Only a retry tap or a pull starts a
            // request, and stopAnim keeps the loader and its message hidden.
            layoutWaiting.setVisibility(View.VISIBLE);
            recyclerViewMovieReview.setVisibility(View.GONE);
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
     * Every call first resets all status views to the loading state, so retries after an error or
     * a pull after success look the same.
     */
    private void refreshNewsFeed() {
        layoutWaiting.setVisibility(View.VISIBLE);
        recyclerViewMovieReview.setVisibility(View.GONE);
        imageViewNoInternet.setVisibility(View.GONE);
        buttonTryAgain.setVisibility(View.GONE);

        startAnim();

        parsingData = new GettingAndParsingData(getActivity(), Constants.URL_LIST_MOVIE_REVIEW);
        // A new vertical layout manager replaces the previous one on each refresh.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewMovieReview.setLayoutManager(layoutManager);

        parsingData.getParsedNationalNews(new GettingDataReadyNotification() {
            @Override
            public void onDataReady(ArrayList<ContentModel> dataArrayList) {
                layoutWaiting.setVisibility(View.GONE);
                recyclerViewMovieReview.setVisibility(View.VISIBLE);
                // Ends the swipe spinner for every successful fetch, even one started by the retry
                // button or the first load.
                refreshLayout.setRefreshing(false);

                // A new adapter is built per successful fetch with the "Hindi" language tag, and
                // loadMoreData gets it only after it is attached.
                newsAdapter = new CommonRecyclerViewAdapter(getActivity(), dataArrayList, getActivity(),recyclerViewMovieReview,"Hindi");
                recyclerViewMovieReview.setAdapter(newsAdapter);
                parsingData.loadMoreData(newsAdapter);
            }

            @Override
            public void onDataError(VolleyError error) {
                // The error is not examined, so every failure produces the same retry screen.
                Log.d("NEWS-LOGS", "onDataError: ");
                layoutWaiting.setVisibility(View.VISIBLE);
                recyclerViewMovieReview.setVisibility(View.GONE);
                stopAnim();
                refreshLayout.setRefreshing(false);
                imageViewNoInternet.setVisibility(View.VISIBLE);
                buttonTryAgain.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Paired with stopAnim, which the offline and failure paths call; success hides the whole
     * waiting panel instead.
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
