/*
 * Shows a scrolling list of top news articles: a first page comes from one fixed source, then more
 * pages are appended one cached news source at a time as the list is scrolled. When no source list
 * has been cached yet, or none of the cached sources allows top sorting, it first downloads the
 * English source list and writes each source to Realm in its own async transaction. Only after the
 * last write succeeds does it set a preference flag, notify the parent fragment and start loading
 * articles. Swipe refresh and the retry button both go through refreshingFragment, which picks
 * between the cached path and the download path. A static counter tracks which cached source comes
 * next, and the url field carries the address from the load-more listener to the delayed request.
 */
package com.vallemex.news.fragments.english;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vallemex.news.R;
import com.vallemex.news.adapters.TopNewsAdapter;
import com.vallemex.news.application.ApplicationController;
import com.vallemex.news.database.ContentModel;
import com.vallemex.news.database.Source;
import com.vallemex.news.fragments.FragmentHomePage;
import com.vallemex.news.interfaces.JsonObjectVolleyCallback;
import com.vallemex.news.interfaces.OnLoadMoreListener;
import com.vallemex.news.services.MyFirebaseInstanceIdService;
import com.vallemex.news.services.ScheduledNotificationJob;
import com.vallemex.news.utilities.ConnectionDetector;
import com.vallemex.news.utilities.SimpleVolleyCall;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by FragmentHomePage, because onViewCreated casts the parent fragment to that type
 * to get its UpdateLatestFragment callback; a parent of another type makes the cast throw.
 */
public class FragmentTopNews extends Fragment {

    private Realm realm;
    private LinearLayout layoutWaiting;
    private AVLoadingIndicatorView indicatorView;
    private TextView textViewWaitingMessage;
    private ConnectionDetector detector;
    private SwipeRefreshLayout refreshLayoutTopNews;
    private ImageView imageViewNoInternet;
    private ProgressBar barTopNews;
    private Button buttonTryAgain;
    private RecyclerView recyclerViewTopNews;
    private SharedPreferences preferences;
    /**
     * Cached sources whose isTopAvailable is true. refreshingFragment and the last source write
     * re-query it, and load-more reads it by the TOP_NEWS_COUNT index.
     */
    private RealmResults<Source> results;
    /**
     * Written by the load-more listener and read three seconds later by the delayed request, so
     * the request uses whatever value was stored last.
     */
    private String url;
    /**
     * False until the receiver's first broadcast, so that first delivery never takes the connected
     * branch; every onReceive sets it to true afterwards.
     */
    private boolean isReceiverShouldWork = false;
    /**
     * Static, so it is shared by all instances of this fragment and outlives view recreation;
     * gettingNewsArticles resets it to 0 after each first page.
     */
    private static int TOP_NEWS_COUNT;
    private ArrayList<ContentModel> arrayListContentModel;
    /**
     * Same object as arrayListContentModel, because parsingData returns the list it was given; the
     * adapter shows it and load-more appends to it.
     */
    private ArrayList<ContentModel> arrayListNew;
    private TopNewsAdapter topNewsAdapter;
    private FragmentTopNews.UpdateLatestFragment updateLatestFragment;
    /**
     * Socket timeout in milliseconds (20 seconds), used for the source list request.
     */
    private static final int MY_SOCKET_TIMEOUT = 20000;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_top_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerViewTopNews = view.findViewById(R.id.recycler_view_top_news);
        layoutWaiting = view.findViewById(R.id.layout_waiting);
        indicatorView = view.findViewById(R.id.avi_loader);
        textViewWaitingMessage = view.findViewById(R.id.tv_waiting_message);
        imageViewNoInternet = view.findViewById(R.id.image_view_no_internet);
        barTopNews = view.findViewById(R.id.progress_bar_top_news);
        buttonTryAgain = view.findViewById(R.id.button_try_again);
        refreshLayoutTopNews = view.findViewById(R.id.layout_top_news);
        // Starts the instance id service every time the view is created.
        getActivity().startService(new Intent(getActivity(), MyFirebaseInstanceIdService.class));
        updateLatestFragment = ((FragmentHomePage) getParentFragment());
        realm = Realm.getDefaultInstance();
        detector = new ConnectionDetector(getActivity());
        refreshLayoutTopNews.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshingFragment();
            }
        });
        FirebaseJobDispatcher firebaseJobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getActivity()));
        // The fixed tag together with setReplaceCurrent(false) keeps an already scheduled job
        // instead of rescheduling it on every view creation; mustSchedule throws if scheduling
        // fails.
        firebaseJobDispatcher.mustSchedule(createJob(firebaseJobDispatcher));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewTopNews.setLayoutManager(linearLayoutManager);
        // Holds the "source_status" flag, which is set only once the whole source list has been
        // written to Realm.
        preferences = getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
        buttonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshingFragment();
            }
        });
        // When offline at start, only the no-internet image and retry button are shown, and
        // nothing loads until retry or a swipe.
        if (detector.isConnected()) {
            refreshingFragment();
        } else {
            recyclerViewTopNews.setVisibility(View.GONE);
            layoutWaiting.setVisibility(View.VISIBLE);
            imageViewNoInternet.setVisibility(View.VISIBLE);
            buttonTryAgain.setVisibility(View.VISIBLE);
            stopAnim();
        }
    }

    /**
     * Appends one ContentModel per element of "articles" to the given list and returns that same
     * list, and every article gets the response's top-level "source" as its source name. A
     * JSONException ends the loop and keeps only the models added so far: with 10 articles where
     * the 4th lacks "title", 3 are added. If the response has no top-level "source", the first
     * article fails before its add, so none are added.
     */
    private ArrayList<ContentModel> parsingData(ArrayList<ContentModel> mArrayList, JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("articles");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                ContentModel model = new ContentModel();
                model.setAuthor(jsonObject1.getString("author"));
                model.setTitle(jsonObject1.getString("title"));
                model.setDescription(jsonObject1.getString("description"));
                model.setContentUrl(jsonObject1.getString("url"));
                model.setUrlToImage(jsonObject1.getString("urlToImage"));
                model.setPublishedAt(jsonObject1.getString("publishedAt"));
                model.setSourceName(response.getString("source"));
                mArrayList.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mArrayList;
    }

    /**
     * Builds a recurring ScheduledNotificationJob that runs somewhere in a window of 10800 to
     * 14400 seconds (3 to 4 hours) whenever any network is available; Lifetime.FOREVER keeps it
     * across device reboots.
     */
    private Job createJob(FirebaseJobDispatcher firebaseJobDispatcher) {

        return firebaseJobDispatcher.newJobBuilder()
                .setLifetime(Lifetime.FOREVER)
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
     * Downloads the English source list and stores each source in a separate async Realm
     * transaction. Of all the success callbacks, only the one for the last index continues to
     * article loading. If that last write fails, its error callback only logs, so the flag is
     * never set and articles are not loaded.
     */
    private void storingNewsSources() {
        Log.d("NEWS-LOGS", "storingNewsSources: 1");
        String url = "https://newsapi.org/v1/sources?language=en";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any status other than "ok" stores nothing and leaves the waiting screen
                    // showing.
                    if (jsonObject.getString("status").equals("ok")) {
                        final JSONArray jsonArray = jsonObject.getJSONArray("sources");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            final Source source = new Source();
                            try {
                                source.setId(jsonObject1.getString("id"));
                                source.setName(jsonObject1.getString("name"));
                                Log.d("NEWS-LOGS", "Source Name is :- " + jsonObject1.getString("name"));
                                source.setDescription(jsonObject1.getString("description"));
                                source.setUrl(jsonObject1.getString("url"));
                                source.setCategory(jsonObject1.getString("category"));
                                source.setLanguage(jsonObject1.getString("language"));
                                source.setCountry(jsonObject1.getString("country"));
                                // The number of entries in sortBysAvailable sets the flags: 3
                                // marks top, latest and popular; 2 marks top and latest; 1 marks
                                // top and clears latest. Any other count leaves the flags at their
                                // defaults.
                                if (jsonObject1.getJSONArray("sortBysAvailable").length() == 3) {
                                    source.setTopAvailable();
                                    source.setLatestAvailable(true);
                                    source.setPopularAvailable(true);
                                } else if (jsonObject1.getJSONArray("sortBysAvailable").length() == 2) {
                                    source.setTopAvailable();
                                    source.setLatestAvailable(true);
                                    source.setPopularAvailable(false);
                                } else if (jsonObject1.getJSONArray("sortBysAvailable").length() == 1) {
                                    source.setTopAvailable();
                                    source.setLatestAvailable(false);
                                    source.setLatestAvailable(false);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The transaction callback cannot read the loop variable i, so the
                            // index is copied into a final local.
                            final int count = i;
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    realm.copyToRealmOrUpdate(source);
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    Log.d("NEWS-LOGS", "onSuccess: Hurray Data is Inserted!");
                                    // Once the last source is stored, mark sources as cached and load articles
                                    if (count == jsonArray.length() - 1) {
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putBoolean("source_status", true);
                                        editor.apply();
                                        // Re-queried here so that load-more pages through the
                                        // sources just stored.
                                        results = realm.where(Source.class).equalTo("isTopAvailable", true).findAll();
                                        recyclerViewTopNews.setVisibility(View.VISIBLE);
                                        layoutWaiting.setVisibility(View.GONE);
                                        // Lets the parent fragment know the source cache is
                                        // complete.
                                        updateLatestFragment.startUpdate();
                                        gettingNewsArticles();
                                    }
                                }
                            }, new Realm.Transaction.OnError() {
                                @Override
                                public void onError(@NonNull Throwable error) {
                                    Log.d("NEWS-LOGS", "onError: " + error.getMessage());
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("NEWS-LOGS", "onErrorResponse: " + error.getMessage());
                layoutWaiting.setVisibility(View.VISIBLE);
                stopAnim();
                barTopNews.setVisibility(View.GONE);
                imageViewNoInternet.setVisibility(View.VISIBLE);
                buttonTryAgain.setVisibility(View.VISIBLE);
            }
        });
        // A 20-second timeout together with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the first page from a fixed source, then rebuilds the list and adapter from scratch,
     * resets paging and registers load-more, but only when connected at that moment.
     */
    private void gettingNewsArticles() {
        layoutWaiting.setVisibility(View.VISIBLE);
        startAnim();
        buttonTryAgain.setVisibility(View.GONE);
        imageViewNoInternet.setVisibility(View.GONE);
        SimpleVolleyCall.gettingData(getActivity(), "https://newsapi.org/v1/articles?source=the-hindu&apiKey=YOUR_API_KEY", new JsonObjectVolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                recyclerViewTopNews.setVisibility(View.VISIBLE);
                refreshLayoutTopNews.setRefreshing(false);
                barTopNews.setVisibility(View.GONE);
                layoutWaiting.setVisibility(View.GONE);
                // A fresh list on every first-page load drops all earlier pages, and the pageList
                // identity check in load-more depends on this new object.
                arrayListContentModel = new ArrayList<>();
                arrayListNew = parsingData(arrayListContentModel, response);
                topNewsAdapter = new TopNewsAdapter(getActivity(), arrayListNew, getActivity(), recyclerViewTopNews);
                recyclerViewTopNews.setAdapter(topNewsAdapter);
                // Paging restarts from the first cached source after each first page.
                TOP_NEWS_COUNT = 0;
                if (detector.isConnected()) {
                    loadMoreArticle();
                }
            }

            @Override
            public void onError(VolleyError error) {
                barTopNews.setVisibility(View.GONE);
                refreshLayoutTopNews.setRefreshing(false);
                imageViewNoInternet.setVisibility(View.VISIBLE);
                buttonTryAgain.setVisibility(View.VISIBLE);
                stopAnim();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("NEWS-LOGS", "onStop: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("NEWS-LOGS", "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("NEWS-LOGS", "onPause: ");
    }

    /**
     * Each time the adapter calls onLoadMore, the listener appends a null placeholder, builds a
     * top-sorted address for the source at TOP_NEWS_COUNT, advances the counter and fetches three
     * seconds later. Once the counter reaches results.size(), further calls do nothing.
     */
    private void loadMoreArticle() {
        Log.d("NEWS-LOGS", "loadMoreArticle: ");
        topNewsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages through the stored sources by index. With 5 sources, indices 0 to 4 are
                // loaded, one per request.
                if (TOP_NEWS_COUNT < results.size()) {
                    Log.d("NEWS-LOGS", "onLoadMore: InActivity");
                    // Placeholder item shows the loading row until the next source's articles arrive
                    arrayListNew.add(null);
                    topNewsAdapter.notifyItemInserted(arrayListNew.size() - 1);
                    try {
                        // If this lookup throws NullPointerException, url keeps its previous value
                        // and that address is fetched again.
                        Source source = results.get(FragmentTopNews.TOP_NEWS_COUNT);
                        String id = source.getId();
                        url = "https://newsapi.org/v1/articles?source=" + id + "&sortBy=top&apiKey=YOUR_API_KEY";
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    Log.d("NEWS-LOGS", "onLoadMore: TOP_NEWS_COUNT:- " + TOP_NEWS_COUNT + " Database URL:-" + url);
                    // Advanced before the request is sent, so the next scroll asks for the
                    // following source even while this one is still loading.
                    TOP_NEWS_COUNT++;
                    // A refresh meanwhile replaces the list; the page then belongs to no list.
                    final ArrayList<ContentModel> pageList = arrayListNew;
                    // The Handler posts to the looper of the thread that calls onLoadMore, and the
                    // request starts after 3000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SimpleVolleyCall.gettingDataAgain(getActivity(), url, new JsonObjectVolleyCallback() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    if (pageList != arrayListNew) {
                                        return;
                                    }
                                    recyclerViewTopNews.setVisibility(View.VISIBLE);
                                    barTopNews.setVisibility(View.GONE);
                                    layoutWaiting.setVisibility(View.GONE);
                                    // Drops the placeholder, which must still be the last item:
                                    // with 10 articles plus the null there are 11 items, index 10
                                    // is removed and notifyItemRemoved(10) is sent before the new
                                    // articles are appended.
                                    arrayListNew.remove(arrayListNew.size() - 1);
                                    topNewsAdapter.notifyItemRemoved(arrayListNew.size());
                                    parsingData(arrayListNew, response);
                                    Log.d("NEWS-LOGS", "Handler ArrayListNewSize: " + arrayListNew.size());
                                    topNewsAdapter.notifyDataSetChanged();
                                    // Marks the load as finished on the adapter once the new items
                                    // have been appended.
                                    topNewsAdapter.setLoaded();
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    Log.d("NEWS-LOGS", "onError: TopNewsError");
                                    barTopNews.setVisibility(View.GONE);
                                    refreshLayoutTopNews.setRefreshing(false);
                                    recyclerViewTopNews.setVisibility(View.GONE);
                                    layoutWaiting.setVisibility(View.VISIBLE);
                                    stopAnim();
                                    imageViewNoInternet.setVisibility(View.VISIBLE);
                                    buttonTryAgain.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }, 3000);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses cached sources only when the "source_status" flag is set and at least one source allows
     * top sorting; otherwise it shows the waiting screen and downloads the sources again.
     */
    private void refreshingFragment() {
        results = realm.where(Source.class).equalTo("isTopAvailable", true).findAll();
        if (preferences.getBoolean("source_status", false) && results.size() != 0) {
            Log.d("NEWS-LOGS", "onViewCreated: Data from database." + results.size());
            recyclerViewTopNews.setVisibility(View.VISIBLE);
            gettingNewsArticles();
        } else {
            url = "https://newsapi.org/v1/articles?source=the-hindu&apiKey=YOUR_API_KEY";
            Log.d("NEWS-LOGS", "onViewCreated: Data is form Service.");
            recyclerViewTopNews.setVisibility(View.GONE);
            imageViewNoInternet.setVisibility(View.GONE);
            buttonTryAgain.setVisibility(View.GONE);
            layoutWaiting.setVisibility(View.VISIBLE);
            // Stops the swipe spinner, since the download path shows its own waiting layout
            // instead.
            refreshLayoutTopNews.setRefreshing(false);
            startAnim();
            storingNewsSources();
        }
    }

    /**
     * Shows the loading indicator together with its waiting message.
     */
    private void startAnim() {
        indicatorView.smoothToShow();
        textViewWaitingMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading indicator and its waiting message.
     */
    private void stopAnim() {
        indicatorView.smoothToHide();
        textViewWaitingMessage.setVisibility(View.GONE);
    }

    private void showingInternetConnected() {

    }

    private void showingInternetNotConnected() {

    }

    /**
     * Reads the active network on each broadcast: no network calls the not-connected handler, and
     * a connected network calls the connected handler except on the first broadcast.
     */
    public class ListeningConnectivityChange extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } else {
                networkInfo = null;
            }
            if (networkInfo != null) {
                if (networkInfo.isConnected() && isReceiverShouldWork) {
                    showingInternetConnected();
                }
            } else {
                showingInternetNotConnected();
            }
            isReceiverShouldWork = true;
        }
    }

    /**
     * Implemented by the parent fragment; startUpdate is called once the source cache has been
     * fully written.
     */
    public interface UpdateLatestFragment {
        void startUpdate();
    }
}
