/*
 * Builds a personalised English news feed from the topics stored as FilterTopic rows in Realm, and
 * schedules a recurring background job for notifications. onViewCreated opens the default Realm,
 * schedules the job, binds the shared layout_common views and starts a load when connected; the
 * retry button and swipe gesture also call refreshNewsFeed. refreshNewsFeed turns each stored
 * topic name into a URL and source-name pair through choosingURL and gettingSourceName. It passes
 * the resulting table to GettingAndParsingData, then shows either the list or the offline state.
 * The Realm instance lives from onViewCreated to onDestroyView, and every refresh queries it.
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
import java.util.Arrays;

public class FragmentForYou extends Fragment {

    private CommonRecyclerViewAdapter newsAdapter;
    private GettingAndParsingData parsingData;
    private RecyclerView recyclerViewForYou;
    private LinearLayout layoutWaiting;
    private AVLoadingIndicatorView indicatorView;
    private TextView textViewWaitingMessage;
    private ImageView imageViewNoInternet;
    private Button buttonTryAgain;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Opened in onViewCreated and closed in onDestroyView; refreshNewsFeed queries it, so a
     * refresh may only run while the view exists.
     */
    private Realm realm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_common,container,false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Opened before the first refreshNewsFeed call below, which reads FilterTopic rows from
        // it.
        realm = Realm.getDefaultInstance();

        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());

        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getActivity()));
        // mustSchedule throws if scheduling fails rather than returning a result code. It runs on
        // every view creation, but the job has a fixed tag and setReplaceCurrent(false), so a job
        // already scheduled under that tag is kept rather than replaced.
        dispatcher.mustSchedule(createJob(dispatcher));

        recyclerViewForYou = view.findViewById(R.id.recycler_view_common);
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
            recyclerViewForYou.setVisibility(View.GONE);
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
     * Describes the recurring notification job: it persists across device restarts through
     * Lifetime.FOREVER, runs ScheduledNotificationJob only when some network is available, and
     * retries with linear backoff after a failure.
     */
    private Job createJob(FirebaseJobDispatcher dispatcher) {

        // executionWindow takes seconds, so each run is due between 3 hours (10800 s) and 4 hours
        // (14400 s) later.
        return dispatcher.newJobBuilder()
                .setLifetime(Lifetime.FOREVER)
                .setService(ScheduledNotificationJob.class)
                .setTag("NotificationJob")
                .setReplaceCurrent(false)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(3*3600,4*3600))
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();

    }

    private void refreshNewsFeed() {

        layoutWaiting.setVisibility(View.VISIBLE);
        recyclerViewForYou.setVisibility(View.GONE);
        imageViewNoInternet.setVisibility(View.GONE);
        buttonTryAgain.setVisibility(View.GONE);
        startAnim();

        // Starts as a zero-row array so that a failure before the table is allocated still hands
        // GettingAndParsingData a valid, empty table.
        String urlList[][] = new String[0][];

        RealmResults<FilterTopic> results = realm.where(FilterTopic.class).findAll();
        try {
             // Each row has n+1 columns for n topics, but only column 0 (URL) and column 1 (source
             // name) are written. For 3 topics the table is 3 by 4, with columns 2 and 3 left
             // null; for 1 topic it is 1 by 2; with no topics it is 0 by 1 and empty.
             urlList = new String[results.size()][results.size()+1];

            for (int i = 0; i < results.size(); i++) {

                // Both lookups receive the topic name after removingHindiWords, and their keyword
                // chains run in the same order, so the URL and source name in a row match the same
                // branch.
                urlList[i][0] = choosingURL(OtherNonUIWork.removingHindiWords(results.get(i).getSourceName()));
                urlList[i][1] = gettingSourceName(OtherNonUIWork.removingHindiWords(results.get(i).getSourceName()));
                Log.d("NEWS-LOGS", "refreshNewsFeed: "+ Arrays.toString(urlList)+OtherNonUIWork.removingHindiWords(results.get(i).getSourceName())+results.get(i).getSourceName()+"  "+results.size());

            }

        } catch (Exception e) {

            // If any lookup throws, the stack trace is printed and loading continues with the
            // table as filled so far, its unfilled cells staying null.
            e.printStackTrace();

        }

        // The table uses the same [URL, source name] row layout that choosingURL and
        // gettingSourceName read from the Constants lists.
        parsingData = new GettingAndParsingData(getActivity(), urlList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewForYou.setLayoutManager(linearLayoutManager);

        parsingData.getParsedNationalNews(new GettingDataReadyNotification() {
            @Override
            public void onDataReady(ArrayList<ContentModel> arrayList) {

                layoutWaiting.setVisibility(View.GONE);
                recyclerViewForYou.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                newsAdapter = new CommonRecyclerViewAdapter(getActivity(),arrayList,getActivity(), recyclerViewForYou, "English");
                recyclerViewForYou.setAdapter(newsAdapter);
                // Paging is attached to the adapter just installed, so later loads target the list
                // now on screen.
                parsingData.loadMoreData(newsAdapter);

            }

            @Override
            public void onDataError(VolleyError volleyError) {

                Log.d("NEWS-LOGS", "onDataError: ");
                // Falls back to the same offline layout as onViewCreated and clears the swipe
                // spinner so the pull gesture can start another refresh.
                layoutWaiting.setVisibility(View.VISIBLE);
                recyclerViewForYou.setVisibility(View.GONE);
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

    /**
     * Returns the first URL of the Constants list whose keyword appears in the name, testing
     * national, sport, bollywood, movie and technology in that order. The test is case-sensitive
     * and order decides overlaps: a name containing both "bollywood" and "movie" gets the
     * Bollywood news URL. A name matching none yields null.
     */
    private String choosingURL(String name) {

        if (name.contains("national")) {

            return Constants.URL_LIST_ENG_NATIONAL_NEWS[0][0];

        } else if (name.contains("sport")) {

            return Constants.URL_LIST_ENG_SPORT_NEWS[0][0];

        } else if (name.contains("bollywood")) {

            return Constants.URL_LIST_ENG_BOLLYWOOD_NEWS[0][0];

        } else if (name.contains("movie")) {

            return Constants.URL_LIST_ENG_BOLLYWOOD_MOVIE_REVIEWS[0][0];

        } else if (name.contains("technology")) {

            return Constants.URL_LIST_ENG_TECH_NEWS[0][0];

        }

        return null;

    }

    /**
     * Mirrors choosingURL keyword for keyword but reads column 1 of each list; both chains must
     * keep the same order or a row's URL and source name would come from different lists.
     */
    private String gettingSourceName(String name) {

        if (name.contains("national")) {

            return Constants.URL_LIST_ENG_NATIONAL_NEWS[0][1];

        } else if (name.contains("sport")) {

            return Constants.URL_LIST_ENG_SPORT_NEWS[0][1];

        } else if (name.contains("bollywood")) {

            return Constants.URL_LIST_ENG_BOLLYWOOD_NEWS[0][1];

        } else if (name.contains("movie")) {

            return Constants.URL_LIST_ENG_BOLLYWOOD_MOVIE_REVIEWS[0][1];

        } else if (name.contains("technology")) {

            return Constants.URL_LIST_ENG_TECH_NEWS[0][1];

        }

        return null;

    }

    @Override
    public void onDestroyView() {
        // Releases the instance opened in onViewCreated along with the view, before calling super;
        // a new instance is opened if the view is created again.
        realm.close();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // This override and the next two only log under the FragmentMeriPasand label and then
        // defer to Fragment.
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
