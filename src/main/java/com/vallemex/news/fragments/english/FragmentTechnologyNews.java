/*
 * Shows a vertical list of English technology news fetched from one feed URL, in the shared common
 * layout with a waiting panel, spinner, no-internet image and retry button. onViewCreated binds
 * the views, then loads immediately when a connection is detected or shows the offline panel
 * otherwise. The retry button and pull-to-refresh both reload through refreshNewsFeed, whose
 * callback either installs a new adapter or restores the offline panel.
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

public class FragmentTechnologyNews extends Fragment {
    private RecyclerView recyclerViewEngTechNews;
    private LinearLayout layoutWaiting;
    private AVLoadingIndicatorView indicatorView;
    private TextView textViewWaitingMessage;
    /**
     * Helper and adapter are replaced on each refresh; the callback reads the parsingData field,
     * so it uses whichever helper the latest refresh stored.
     */
    private GettingAndParsingData parsingData;
    private CommonRecyclerViewAdapter newsAdapter;
    private Button buttonTryAgain;
    private ImageView imageViewNoInternet;
    private SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container on its own.
        return inflater.inflate(R.layout.layout_common, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Connectivity is tested only here; retry and swipe call refreshNewsFeed without another
        // check.
        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        recyclerViewEngTechNews = view.findViewById(R.id.recycler_view_common);
        layoutWaiting = view.findViewById(R.id.layout_waiting);
        indicatorView = view.findViewById(R.id.avi_loader);
        textViewWaitingMessage = view.findViewById(R.id.tv_waiting_message);
        imageViewNoInternet = view.findViewById(R.id.image_view_no_internet);
        buttonTryAgain = view.findViewById(R.id.button_try_again);
        // All views are bound before the branch below, since both paths change their visibility.
        refreshLayout = view.findViewById(R.id.layout_common);
        if (connectionDetector.isConnected()) {
            refreshNewsFeed();
        } else {
            // Offline state: waiting panel, no-internet image and retry button shown, list hidden,
            // spinner stopped.
            layoutWaiting.setVisibility(View.VISIBLE);
            recyclerViewEngTechNews.setVisibility(View.GONE);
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
     * Enters the loading state and starts a new load with a fresh vertical layout manager; both
     * callbacks turn off the swipe-refresh spinner.
     */
    private void refreshNewsFeed() {
        layoutWaiting.setVisibility(View.VISIBLE);
        recyclerViewEngTechNews.setVisibility(View.GONE);
        imageViewNoInternet.setVisibility(View.GONE);
        buttonTryAgain.setVisibility(View.GONE);
        startAnim();
        // This URL selects the technology feed; the fetch below uses the same
        // getParsedNationalNews call as the other feeds.
        parsingData = new GettingAndParsingData(getActivity(), Constants.URL_LIST_ENG_TECH_NEWS);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewEngTechNews.setLayoutManager(linearLayoutManager);
        parsingData.getParsedNationalNews(new GettingDataReadyNotification() {
            @Override
            public void onDataReady(ArrayList<ContentModel> allNews) {
                layoutWaiting.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                recyclerViewEngTechNews.setVisibility(View.VISIBLE);
                // Every successful load creates a new adapter over allNews rather than updating
                // the previous one.
                newsAdapter = new CommonRecyclerViewAdapter(getActivity(), allNews, getActivity(), recyclerViewEngTechNews, "English");
                recyclerViewEngTechNews.setAdapter(newsAdapter);
                // loadMoreData runs after setAdapter, so the helper receives the adapter currently
                // attached to the list.
                parsingData.loadMoreData(newsAdapter);
            }

            @Override
            public void onDataError(VolleyError volleyError) {
                Log.d("NEWS-LOGS", "onDataError: ");
                // The error state equals the offline state, so the retry button can start a new
                // load from either.
                layoutWaiting.setVisibility(View.VISIBLE);
                recyclerViewEngTechNews.setVisibility(View.GONE);
                stopAnim();
                refreshLayout.setRefreshing(false);
                imageViewNoInternet.setVisibility(View.VISIBLE);
                buttonTryAgain.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * startAnim and stopAnim change the spinner and waiting message together, keeping them in
     * step.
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
