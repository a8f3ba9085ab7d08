/*
 * Shows a list of movie reviews read from a fixed URL constant. The first load, a retry and
 * pull-to-refresh all go through refreshNewsFeed. It shows the waiting layout, creates a new
 * GettingAndParsingData for the URL and a new layout manager, then asks the parser for items. On
 * data it builds a new CommonRecyclerViewAdapter and hands that adapter back to the same parser
 * for further loading; on error it shows the no-internet image and retry button. startAnim and
 * stopAnim show or hide the indicator together with its message.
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
import com.vallemex.news.utilities.ConnectionDetector;
import com.vallemex.news.utilities.Constants;
import com.vallemex.news.utilities.GettingAndParsingData;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class FragmentMovieReviewEng extends Fragment {

    private RecyclerView recyclerViewEngBollywoodReview;
    private CommonRecyclerViewAdapter newsAdapter;
    private GettingAndParsingData parsingData;
    private LinearLayout layoutWaiting;
    private AVLoadingIndicatorView indicatorView;
    private ImageView imageViewNoInternet;
    private TextView textViewWaitingMessage;
    private Button buttonTryAgain;
    private SwipeRefreshLayout refreshLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_common, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Connectivity is checked only here, once per view. Later retries and refreshes send the
        // request without checking.
        final ConnectionDetector detector = new ConnectionDetector(getActivity());

        recyclerViewEngBollywoodReview = view.findViewById(R.id.recycler_view_common);
        layoutWaiting = view.findViewById(R.id.layout_waiting);
        indicatorView = view.findViewById(R.id.avi_loader);
        textViewWaitingMessage = view.findViewById(R.id.tv_waiting_message);
        imageViewNoInternet = view.findViewById(R.id.image_view_no_internet);
        buttonTryAgain = view.findViewById(R.id.button_try_again);

        refreshLayout = view.findViewById(R.id.layout_common);

        // When offline, no request is made; the waiting layout shows the no-internet image and
        // retry button, with the indicator hidden.
        if (detector.isConnected()) {
            refreshNewsFeed();
        } else {
            layoutWaiting.setVisibility(View.VISIBLE);
            recyclerViewEngBollywoodReview.setVisibility(View.GONE);

            imageViewNoInternet.setVisibility(View.VISIBLE);
            buttonTryAgain.setVisibility(View.VISIBLE);
            stopAnim();
        }
        // Both listeners are set after the first request starts, and both rerun the whole
        // refreshNewsFeed load.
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
     * Each call replaces the parser, the layout manager and, once data arrives, the adapter. The
     * list is hidden until the new data is shown.
     */
    private void refreshNewsFeed() {
        layoutWaiting.setVisibility(View.VISIBLE);
        recyclerViewEngBollywoodReview.setVisibility(View.GONE);

        imageViewNoInternet.setVisibility(View.GONE);
        buttonTryAgain.setVisibility(View.GONE);

        startAnim();
        parsingData = new GettingAndParsingData(getActivity(), Constants.URL_LIST_ENG_BOLLYWOOD_MOVIE_REVIEWS);
        LinearLayoutManager linearLayoutManagerEng = new LinearLayoutManager(getActivity());
        linearLayoutManagerEng.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewEngBollywoodReview.setLayoutManager(linearLayoutManagerEng);
        parsingData.getParsedNationalNews(new GettingDataReadyNotification() {
            @Override
            public void onDataReady(ArrayList<ContentModel> contentModelArrayList) {
                layoutWaiting.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                recyclerViewEngBollywoodReview.setVisibility(View.VISIBLE);
                // The adapter is built on the list the parser delivered, and "English" is passed
                // as its last argument.
                newsAdapter = new CommonRecyclerViewAdapter(getActivity(), contentModelArrayList, getActivity(), recyclerViewEngBollywoodReview, "English");
                recyclerViewEngBollywoodReview.setAdapter(newsAdapter);
                // Further loading is handed to the parser that produced this page, tied to the
                // adapter just created.
                parsingData.loadMoreData(newsAdapter);
            }

            @Override
            public void onDataError(VolleyError error) {
                Log.d("NEWS-LOGS", "onDataError: ");
                layoutWaiting.setVisibility(View.VISIBLE);
                recyclerViewEngBollywoodReview.setVisibility(View.GONE);
                stopAnim();
                refreshLayout.setRefreshing(false);

                imageViewNoInternet.setVisibility(View.VISIBLE);
                buttonTryAgain.setVisibility(View.VISIBLE);
            }
        });
    }


    private void startAnim() {
        indicatorView.smoothToShow();
        textViewWaitingMessage.setVisibility(View.VISIBLE);
    }

    private void stopAnim() {
        indicatorView.smoothToHide();
        textViewWaitingMessage.setVisibility(View.GONE);
    }

}
