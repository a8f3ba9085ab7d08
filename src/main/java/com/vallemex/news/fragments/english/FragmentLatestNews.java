/*
 * Shows a scrolling list of news articles. The first request fills a RecyclerView, and each
 * load-more event from the adapter then fetches one further page for the next stored Source whose
 * isLatestAvailable flag is true. onViewCreated binds the views, opens a Realm query for those
 * sources and starts the first load only when the device is connected; the try-again button and
 * pull-to-refresh restart that load. gettingNewsArticles builds a fresh list and adapter, resets
 * the static page counter and registers the load-more listener. That listener appends a null
 * placeholder, waits three seconds, then parses the reply into the same list. The Realm opened in
 * onViewCreated is closed in onDestroyView.
 */
package com.vallemex.news.fragments.english;

import android.os.Bundle;
import android.os.Handler;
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

import com.android.volley.VolleyError;
import com.vallemex.news.R;
import com.vallemex.news.adapters.LatestNewsAdapter;
import com.vallemex.news.database.ContentModel;
import com.vallemex.news.database.Source;
import com.vallemex.news.interfaces.JsonObjectVolleyCallback;
import com.vallemex.news.interfaces.OnLoadMoreListener;
import com.vallemex.news.utilities.ConnectionDetector;
import com.vallemex.news.utilities.SimpleVolleyCall;
import com.wang.avi.AVLoadingIndicatorView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every callback below uses view fields that are bound in onViewCreated, so none of them may run
 * before the view exists.
 */
public class FragmentLatestNews extends Fragment {
    private RecyclerView recyclerViewLatestNews;
    private LatestNewsAdapter latestNewsAdapter;
    private LinearLayout layoutWaiting;
    private ProgressBar barTopNews;
    private AVLoadingIndicatorView indicatorView;
    private ImageView imageViewNoInternet;
    private TextView textViewWaitingMessage;
    private ConnectionDetector detector;
    private ArrayList<ContentModel> arrayListContentModel;
    /**
     * arrayListNew is the list the adapter shows. Load-more pages and their null placeholder rows
     * are appended to it, and each successful first load replaces it with a new list object.
     */
    private ArrayList<ContentModel> arrayListNew;
    private SwipeRefreshLayout refreshLayoutLatestNews;
    /**
     * url is rewritten on each load-more step and read later by the delayed request, so that
     * request uses whatever value the field holds when the delay ends.
     */
    private String url;
    private Button buttonTryAgain;
    private Realm realm;
    /**
     * Query of Source rows with isLatestAvailable true. Its size caps how many extra pages load,
     * and its order picks the source for each page.
     */
    private RealmResults<Source> results;
    /**
     * Static, so the value is shared by every instance of this fragment. It indexes results for
     * the next extra page and is set to 0 after each successful first load.
     */
    private static int LATEST_NEWS_COUNT;

    private static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private boolean isReceiverShouldWork = false;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("NEWS-LOGS", "onCreateView: LatestFragment");
        return inflater.inflate(R.layout.layout_latest_news, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d("NEWS-LOGS", "onCreate: LatestFragment");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.d("NEWS-LOGS", "onViewCreated: LatestFragment");
        super.onViewCreated(view, savedInstanceState);

        recyclerViewLatestNews = view.findViewById(R.id.recycler_view_latest_news);
        layoutWaiting = view.findViewById(R.id.layout_waiting);
        indicatorView = view.findViewById(R.id.avi_loader);
        textViewWaitingMessage = view.findViewById(R.id.tv_waiting_message);
        imageViewNoInternet = view.findViewById(R.id.image_view_no_internet);
        barTopNews = view.findViewById(R.id.progress_bar_top_news);
        buttonTryAgain = view.findViewById(R.id.button_try_again);
        refreshLayoutLatestNews = view.findViewById(R.id.layout_latest_news);

        // The Realm stays open until onDestroyView closes it, and results is read from it on every
        // load-more.
        realm = Realm.getDefaultInstance();
        results = realm.where(Source.class).equalTo("isLatestAvailable", true).findAll();

        detector = new ConnectionDetector(getActivity());
        buttonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gettingNewsArticles();
            }
        });

        LinearLayoutManager linearLayoutManagerEng = new LinearLayoutManager(getActivity());
        linearLayoutManagerEng.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewLatestNews.setLayoutManager(linearLayoutManagerEng);
        refreshLayoutLatestNews.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updatingFragment();
            }
        });

        // Only a connected device starts the first request. Otherwise the waiting layout shows the
        // no-internet image and the retry button, with the indicator hidden.
        if (detector.isConnected()) {
            gettingNewsArticles();
        } else {
            layoutWaiting.setVisibility(View.VISIBLE);
            buttonTryAgain.setVisibility(View.VISIBLE);
            stopAnim();

            imageViewNoInternet.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Pull-to-refresh handler. When results has been set, it reruns the full first load, which
     * rebuilds the list and the adapter; otherwise it only shows the waiting state and stops the
     * refresh spinner.
     */
    public void updatingFragment() {
        Log.d("NEWS-LOGS", "updatingFragment: ");
        if (results != null) {
            gettingNewsArticles();
        } else {
            layoutWaiting.setVisibility(View.VISIBLE);
            startAnim();
            imageViewNoInternet.setVisibility(View.GONE);
            refreshLayoutLatestNews.setRefreshing(false);
        }

    }

    /**
     * On success the list and adapter are rebuilt from scratch, so any extra pages loaded earlier
     * are dropped. On failure the indicator stops and the no-internet image and retry button come
     * back.
     */
    private void gettingNewsArticles() {

        layoutWaiting.setVisibility(View.VISIBLE); // Show the waiting layout
        startAnim(); // Start loading indicator
        imageViewNoInternet.setVisibility(View.GONE); // Make no internet imageview as gone
        buttonTryAgain.setVisibility(View.GONE);

        String url = "https://newsapi.org/v1/articles?source=the-times-of-india&apiKey=YOUR_NEWS_API_KEY";

        SimpleVolleyCall.gettingData(getActivity(), url, new JsonObjectVolleyCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                recyclerViewLatestNews.setVisibility(View.VISIBLE);
                refreshLayoutLatestNews.setRefreshing(false);
                barTopNews.setVisibility(View.GONE);
                layoutWaiting.setVisibility(View.GONE);

                // A new list object is made here so that the pageList check in load-more can tell
                // a refresh has happened.
                arrayListContentModel = new ArrayList<>();
                arrayListNew = parsingData(arrayListContentModel, object);

                latestNewsAdapter = new LatestNewsAdapter(getActivity(), arrayListNew, getActivity(), recyclerViewLatestNews);
                recyclerViewLatestNews.setAdapter(latestNewsAdapter);
                // Resetting the counter makes the next load-more start again from the first
                // matching source.
                LATEST_NEWS_COUNT = 0;
                // Load-more is wired only if the device is still connected when the reply arrives;
                // otherwise the list stays at this first page until a refresh.
                if (detector.isConnected()) {
                    loadMoreArticle();
                }
            }

            @Override
            public void onError(VolleyError e) {
                barTopNews.setVisibility(View.GONE);
                refreshLayoutLatestNews.setRefreshing(false);

                imageViewNoInternet.setVisibility(View.VISIBLE);
                buttonTryAgain.setVisibility(View.VISIBLE);
                stopAnim();
            }
        });
    }

    /**
     * Appends one ContentModel per entry of the "articles" array to the given list and returns
     * that same list. Each item takes the response's top-level "source" value as its source name.
     * getString throws when a key is missing, so one bad article ends the loop: items parsed
     * before it stay and later ones are skipped. For example, if the third of ten articles has no
     * "author", two items are added.
     */
    private ArrayList<ContentModel> parsingData(ArrayList<ContentModel> contentModelArrayList, JSONObject object) {
        try {
            JSONArray jsonArray = object.getJSONArray("articles");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject article = jsonArray.getJSONObject(i);
                ContentModel contentModel = new ContentModel();
                contentModel.setAuthor(article.getString("author"));
                contentModel.setTitle(article.getString("title"));
                contentModel.setDescription(article.getString("description"));
                contentModel.setContentUrl(article.getString("url"));
                contentModel.setUrlToImage(article.getString("urlToImage"));
                contentModel.setPublishedAt(article.getString("publishedAt"));
                contentModel.setSourceName(object.getString("source"));
                contentModelArrayList.add(contentModel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentModelArrayList;
    }

    /**
     * Registers the adapter's load-more callback. The adapter decides when onLoadMore fires, and
     * setLoaded is called on it after each page is merged.
     */
    private void loadMoreArticle() {
        Log.d("NEWS-LOGS", "loadMoreArticle: ");
        latestNewsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                try {
                    // Indices 0 to size - 1 are requested. For example, with 5 matching sources at
                    // most 5 extra pages load. The outer catch only logs, so a failure here
                    // schedules nothing.
                    if (LATEST_NEWS_COUNT < results.size()) {
                        Log.d("NEWS-LOGS", "onLoadMore: InActivity");
                        // The null entry is the placeholder row shown while the page loads. It is
                        // removed again before the page's articles are appended.
                        arrayListNew.add(null);
                        latestNewsAdapter.notifyItemInserted(arrayListNew.size() - 1);
                        try {
                            String sourceId = results.get(LATEST_NEWS_COUNT).getId();
                            url = "https://newsapi.org/v1/articles?source=" + sourceId + "&sortBy=latest&apiKey=YOUR_NEWS_API_KEY";
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                        // Mask the API key before logging the URL
                        Log.d("NEWS-LOGS", "onLoadMore: LATEST_NEWS_COUNT:- " + LATEST_NEWS_COUNT + " Database URL:-"
                                + (url == null ? null : url.replaceAll("apiKey=[^&]*", "apiKey=***")));
                        // The counter advances before the request runs, so the next load-more
                        // targets the next source even if this one fails. For example, with the
                        // count at 2 this page uses results.get(2) and the next one uses index 3.
                        LATEST_NEWS_COUNT++;
                        // A refresh meanwhile replaces the list; the page then belongs to no list.
                        final ArrayList<ContentModel> pageList = arrayListNew;

                        // The request is posted to this thread's looper and runs about three
                        // seconds later. It reads the url field at that moment, not necessarily
                        // the value built above.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SimpleVolleyCall.gettingDataAgain(getActivity(), url, new JsonObjectVolleyCallback() {
                                    @Override
                                    public void onSuccess(JSONObject object) {
                                        // pageList differs from arrayListNew only after a later
                                        // first load has replaced the list. A reply meant for the
                                        // old list is then dropped instead of being merged into
                                        // the new one.
                                        if (pageList != arrayListNew) {
                                            return;
                                        }
                                        recyclerViewLatestNews.setVisibility(View.VISIBLE); // Show Latest news recycler view
                                        barTopNews.setVisibility(View.GONE); // Hide ProgressBar at Top.
                                        layoutWaiting.setVisibility(View.GONE); //Hide waiting layout

                                        // Removing the last element drops the placeholder.
                                        // notifyItemRemoved gets the new size, which equals the
                                        // index that row had.
                                        arrayListNew.remove(arrayListNew.size() - 1);
                                        latestNewsAdapter.notifyItemRemoved(arrayListNew.size());
                                        parsingData(arrayListNew, object);
                                        Log.d("NEWS-LOGS", "Handler : ");
                                        // A full data-set change covers the rows that parsingData
                                        // appended, since their count is not tracked here.
                                        latestNewsAdapter.notifyDataSetChanged();
                                        latestNewsAdapter.setLoaded();
                                    }

                                    @Override
                                    public void onError(VolleyError e) {
                                        barTopNews.setVisibility(View.GONE); // Hide ProgressBar at Top.
                                        refreshLayoutLatestNews.setRefreshing(false); // stop refreshing layout
                                        recyclerViewLatestNews.setVisibility(View.GONE); // Hide Recycller View
                                        layoutWaiting.setVisibility(View.VISIBLE); //Show the waiting layout

                                        stopAnim(); // stop AVI Loading indicator
                                        imageViewNoInternet.setVisibility(View.VISIBLE); // Show No Internet Imageview

                                        buttonTryAgain.setVisibility(View.VISIBLE); // Show Try again button
                                    }
                                });
                            }
                        }, 3000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    @Override
    public void onDestroyView() {
        // Closing the Realm here ends the query that load-more reads.
        realm.close();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("NEWS-LOGS", "onDestroy: LatestNews");
    }

    // Method for starting and ending animation
    private void startAnim() {
        indicatorView.smoothToShow();
        textViewWaitingMessage.setVisibility(View.VISIBLE);
    }

    private void stopAnim() {
        indicatorView.smoothToHide();
        textViewWaitingMessage.setVisibility(View.GONE);
    }

}
