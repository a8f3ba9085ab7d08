/*
 * Shows a pull-to-refresh list of English Bollywood news fetched from
 * Constants.URL_LIST_ENG_BOLLYWOOD_NEWS. onViewCreated binds the shared layout_common views and
 * either starts a load at once or, with no connection, shows the offline state. The retry button
 * and the swipe gesture both lead to refreshNewsFeed. That method shows the waiting panel and
 * builds a new GettingAndParsingData. Its callback then either fills the list with a fresh adapter
 * and hands that adapter on for paging, or switches back to the offline state.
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

public class FragmentBollywoodEngNews extends Fragment {

    /**
     * A new adapter is built on every successful load and installed with setAdapter, replacing the
     * one shown before.
     */
    private CommonRecyclerViewAdapter newsAdapter;
    /**
     * Reassigned on each refresh; the onDataReady callback reads this field, not a local, when it
     * calls loadMoreData.
     */
    private GettingAndParsingData parsingData;
    private RecyclerView recyclerViewEngBollywoodNews;
    private LinearLayout layoutWaiting;
    private AVLoadingIndicatorView indicatorView;
    private TextView textViewWaitingMessage;
    private ImageView imageViewNoInternet;
    private Button buttonTryAgain;
    private SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to the container, as a Fragment's view must be; every id
        // looked up in onViewCreated comes from this shared layout.
        return inflater.inflate(R.layout.layout_common,container,false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());

        recyclerViewEngBollywoodNews = view.findViewById(R.id.recycler_view_common);
        layoutWaiting = view.findViewById(R.id.layout_waiting);
        indicatorView = view.findViewById(R.id.avi_loader);
        textViewWaitingMessage = view.findViewById(R.id.tv_waiting_message);
        imageViewNoInternet = view.findViewById(R.id.image_view_no_internet);
        buttonTryAgain = view.findViewById(R.id.button_try_again);
        refreshLayout = view.findViewById(R.id.layout_common);

        // Connectivity is checked only here; later retries and swipes go straight to
        // refreshNewsFeed and rely on onDataError when the network is down.
        if (connectionDetector.isConnected()) {

            refreshNewsFeed();

        } else {
            layoutWaiting.setVisibility(View.VISIBLE);
            recyclerViewEngBollywoodNews.setVisibility(View.GONE);
            imageViewNoInternet.setVisibility(View.VISIBLE);
            buttonTryAgain.setVisibility(View.VISIBLE);
            // Hides the spinner and waiting message so that only the no-internet image and the
            // retry button show inside the waiting panel.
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
     * Resets the screen to the loading state, then starts an asynchronous fetch whose callback
     * decides between the list and the offline state.
     */
    private void refreshNewsFeed() {

        layoutWaiting.setVisibility(View.VISIBLE);
        recyclerViewEngBollywoodNews.setVisibility(View.GONE);
        imageViewNoInternet.setVisibility(View.GONE);
        buttonTryAgain.setVisibility(View.GONE);
        startAnim();
        parsingData = new GettingAndParsingData(getActivity(), Constants.URL_LIST_ENG_BOLLYWOOD_NEWS);

        // A vertical LinearLayoutManager is installed before the fetch so the RecyclerView can lay
        // out the adapter that is set later in onDataReady.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewEngBollywoodNews.setLayoutManager(linearLayoutManager);

        parsingData.getParsedNationalNews(new GettingDataReadyNotification() {
            @Override
            public void onDataReady(ArrayList<ContentModel> arrayList) {

                layoutWaiting.setVisibility(View.GONE);
                // Stops the swipe spinner when the load came from a pull gesture; when it did not,
                // the spinner is already off and this changes nothing.
                refreshLayout.setRefreshing(false);
                recyclerViewEngBollywoodNews.setVisibility(View.VISIBLE);
                newsAdapter = new CommonRecyclerViewAdapter(getActivity(),arrayList,getActivity(), recyclerViewEngBollywoodNews, "English");
                recyclerViewEngBollywoodNews.setAdapter(newsAdapter);
                // Paging is wired to the new adapter only after it is set, so later loads target
                // the adapter now on screen.
                parsingData.loadMoreData(newsAdapter);

            }

            @Override
            public void onDataError(VolleyError volleyError) {

                Log.d("NEWS-LOGS", "onDataError: ");
                // Restores the same offline layout as onViewCreated and also clears the swipe
                // spinner, so the pull gesture can start another refresh.
                layoutWaiting.setVisibility(View.VISIBLE);
                recyclerViewEngBollywoodNews.setVisibility(View.GONE);
                stopAnim();
                refreshLayout.setRefreshing(false);
                imageViewNoInternet.setVisibility(View.VISIBLE);
                buttonTryAgain.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * startAnim and stopAnim switch the loader and its message together; callers show or hide the
     * enclosing waiting panel separately.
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
