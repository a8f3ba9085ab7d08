/*
 * Tests the home page's news fragments against StubServer. Top and latest tabs store news sources
 * in Realm and page through them. Section tabs load one feed row of a list at a time as the list
 * reaches its end. The personal tab is built from saved topics. The suite also checks the offline
 * and failure panels with Try Again, and cards that open or share their article. Before each test
 * the Realm FilterTopic and Source rows are cleared, so every test starts as a first run.
 */
package com.vallemex.news.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.vallemex.news.R;
import com.vallemex.news.StubServer;
import com.vallemex.news.activities.MainActivity;
import com.vallemex.news.activities.SplashActivity;
import com.vallemex.news.activities.WebActivity;
import com.vallemex.news.database.FilterTopic;
import com.vallemex.news.database.Source;
import com.vallemex.news.utilities.Constants;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Realm realm = Realm.getDefaultInstance();

    @Before
    public void firstRun() throws Exception {
        // With no Source rows, the top news tab must fetch and store the sources again, which the
        // source_status check then confirms.
        realm.where(FilterTopic.class).findAll().deleteAllFromRealm();
        realm.where(Source.class).findAll().deleteAllFromRealm();
        StubServer.loadNewsIndex();
    }

    /**
     * Selects the position so its page is created. The fragment returned by getItem must already
     * have a view; otherwise getView() is null and the lookup throws.
     */
    private static <T extends View> T page(MainActivity main, int position, int viewId) {
        ViewPager pager = main.findViewById(R.id.view_pager_home);
        pager.setCurrentItem(position);
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(viewId);
    }

    @Test
    public void topNewsStoresTheSourcesThenPagesThroughThem() throws Exception {
        MainActivity main = StubServer.startMain("English");
        final RecyclerView list = page(main, 0, R.id.recycler_view_top_news);
        StubServer.waitUntil(() -> list.getAdapter() != null);
        // The source_status flag in app_shared_preference must be set once sources are stored.
        // latestNewsPagesThroughTheLatestSources waits on the same flag.
        assertTrue(main.getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE).getBoolean("source_status", false));
        Source three = realm.where(Source.class).equalTo("id", "city-herald").findAll().get(0);
        Source two = realm.where(Source.class).equalTo("id", "daily-courier").findAll().get(0);
        Source one = realm.where(Source.class).equalTo("id", "morning-post").findAll().get(0);
        // Each stored Source records whether it offers top, latest and popular news. The three ids
        // cover three, two and one of these.
        assertEquals("true true true", three.isTopAvailable() + " " + three.isLatestAvailable() + " " + three.isPopularAvailable());
        assertEquals("true true false", two.isTopAvailable() + " " + two.isLatestAvailable() + " " + two.isPopularAvailable());
        assertEquals("true false false", one.isTopAvailable() + " " + one.isLatestAvailable() + " " + one.isPopularAvailable());
        List<String> titles = StubServer.cardTexts(list, R.id.text_view_title);
        // The first page shows 4 cards from one source. Scrolling to the end appends the next
        // source's cards for 8 in all, and the last card comes from City Herald.
        assertEquals(4, titles.size());
        assertTrue(titles.get(0), titles.get(0).startsWith("The Hindu: "));

        StubServer.scrollToEnd(list);
        StubServer.waitUntil(() -> StubServer.cardTexts(list, R.id.text_view_title).size() == 8);
        titles = StubServer.cardTexts(list, R.id.text_view_title);
        assertTrue(titles.get(7), titles.get(7).startsWith("City Herald: "));
    }

    @Test
    public void offlineTopNewsOffersTryAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept, so it can be restored after the network is switched
        // off.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        MainActivity main = StubServer.startMain("English");
        View top = page(main, 0, R.id.layout_top_news);
        assertEquals(View.VISIBLE, top.findViewById(R.id.image_view_no_internet).getVisibility());
        assertEquals(View.VISIBLE, top.findViewById(R.id.button_try_again).getVisibility());

        // With the network back, Try Again must load the list and hide the waiting layout.
        network.setActiveNetworkInfo(connected);
        top.findViewById(R.id.button_try_again).performClick();
        final RecyclerView list = top.findViewById(R.id.recycler_view_top_news);
        StubServer.waitUntil(() -> list.getAdapter() != null);
        assertEquals(View.GONE, top.findViewById(R.id.layout_waiting).getVisibility());
    }

    @Test
    public void failedSourcesOfferTryAgain() throws Exception {
        // With StubServer pointed at an empty temporary folder, loading fails and Try Again
        // appears. Switching back to StubServer.DATA lets the retry succeed.
        StubServer.use(folder.getRoot());
        MainActivity main = StubServer.startMain("English");
        final View tryAgain = page(main, 0, R.id.button_try_again);
        StubServer.waitUntil(() -> tryAgain.getVisibility() == View.VISIBLE);

        StubServer.use(StubServer.DATA);
        tryAgain.performClick();
        final RecyclerView list = page(main, 0, R.id.recycler_view_top_news);
        StubServer.waitUntil(() -> list.getAdapter() != null);
    }

    @Test
    public void latestNewsPagesThroughTheLatestSources() throws Exception {
        // The first MainActivity stores the sources. The latest tab is read from a second
        // MainActivity, which starts with source_status already set.
        final MainActivity firstRun = StubServer.startMain("English");
        StubServer.waitUntil(() -> firstRun.getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE).getBoolean("source_status", false));
        final RecyclerView list = page(StubServer.startMain("English"), 1, R.id.recycler_view_latest_news);
        StubServer.waitUntil(() -> list.getAdapter() != null);
        assertTrue(StubServer.cardTexts(list, R.id.text_view_title).get(0).startsWith("The Times of India: "));
        StubServer.scrollToEnd(list);
        // the next source may follow at once, when the end of the list is still in view
        StubServer.waitUntil(() -> StubServer.cardTexts(list, R.id.text_view_title).size() >= 8);
        assertTrue(StubServer.cardTexts(list, R.id.text_view_title).get(7).startsWith("City Herald: "));
    }

    @Test
    public void sectionsShowTheirFirstFeedThenTheNextToTheLast() throws Exception {
        // English sections sit on pages 2 to 6, after Top and Latest, in the order of these lists.
        // Hindi has neither, so its national section is page 0 with its own list id, and the
        // others follow from page 1.
        MainActivity english = StubServer.startMain("English");
        String[][][] englishLists = {Constants.URL_LIST_ENG_NATIONAL_NEWS, Constants.URL_LIST_ENG_SPORT_NEWS, Constants.URL_LIST_ENG_BOLLYWOOD_NEWS,
                Constants.URL_LIST_ENG_TECH_NEWS, Constants.URL_LIST_ENG_BOLLYWOOD_MOVIE_REVIEWS};
        for (int i = 0; i < englishLists.length; i++) {
            checkSection(page(english, 2 + i, R.id.recycler_view_common), englishLists[i], "Details");
        }
        MainActivity hindi = StubServer.startMain("Hindi");
        checkSection(page(hindi, 0, R.id.recycler_view_national_news), Constants.URL_LIST_NATIONAL_NEWS, "विस्तार में पढ़ें...");
        String[][][] hindiLists = {Constants.URL_LIST_SPORT_NEWS, Constants.URL_LIST_BOLLYWOOD_NEWS, Constants.URL_LIST_MOVIE_REVIEW, Constants.URL_LIST_TECH_NEWS};
        for (int i = 0; i < hindiLists.length; i++) {
            checkSection(page(hindi, 1 + i, R.id.recycler_view_common), hindiLists[i], "विस्तार में पढ़ें...");
        }
    }

    /** The sample feeds hold 3 articles in a section's first row and 4 in its second, the last. */
    private static void checkSection(final RecyclerView list, String[][] rows, String details) throws Exception {
        // The first row is 3 cards from the first feed, headed by rows[0][1]. The details button
        // text depends on the language.
        StubServer.waitUntil(() -> StubServer.cardTexts(list, R.id.tv_news_source_name).size() == 3);
        assertEquals(rows[0][1], StubServer.cardTexts(list, R.id.tv_news_source_name).get(0));
        assertEquals(details, StubServer.cardTexts(list, R.id.button_details).get(0));
        StubServer.scrollToEnd(list);
        // Waiting for no null source names makes sure all 4 new cards are bound. The last card,
        // index 6, must carry rows[1][1].
        StubServer.waitUntil(() -> StubServer.cardTexts(list, R.id.tv_news_source_name).size() == 7
                && !StubServer.cardTexts(list, R.id.tv_news_source_name).contains(null));
        assertEquals(rows[1][1], StubServer.cardTexts(list, R.id.tv_news_source_name).get(6));
        // The second row is the last, so scrolling again must add nothing and the count stays at
        // 7.
        StubServer.scrollToEnd(list);
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void failedFeedShowsTheRetryPanel() throws Exception {
        StubServer.use(folder.getRoot());
        // Page 2 is the first English section. A failed feed there must show the no-internet image
        // and Try Again.
        View national = page(StubServer.startMain("English"), 2, R.id.layout_common);
        StubServer.waitUntil(() -> national.findViewById(R.id.button_try_again).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, national.findViewById(R.id.image_view_no_internet).getVisibility());
    }

    @Test
    public void savedTopicsPickTheirListsFirstFeeds() throws Exception {
        // Saved international and sports topics make the personal tab show the national list's
        // first feed, then, after scrolling, the sports list's first feed, in both languages.
        StubServer.saveTopic(R.string.international, 1);
        StubServer.saveTopic(R.string.sports, 2);
        checkPersonalFeed(page(StubServer.startMain("English"), 0, R.id.recycler_view_common), Constants.URL_LIST_ENG_NATIONAL_NEWS, Constants.URL_LIST_ENG_SPORT_NEWS);
        checkPersonalFeed(page(StubServer.startMain("Hindi"), 0, R.id.recycler_view_common), Constants.URL_LIST_NATIONAL_NEWS, Constants.URL_LIST_SPORT_NEWS);
    }

    private static void checkPersonalFeed(final RecyclerView list, String[][] first, String[][] second) throws Exception {
        // The tab shows 3 cards from the first topic's feed, then 6 once the second topic's feed
        // is appended. Index 5 is the second feed's last card.
        StubServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(first[0][1], StubServer.cardTexts(list, R.id.tv_news_source_name).get(0));
        StubServer.scrollToEnd(list);
        StubServer.waitUntil(() -> StubServer.cardTexts(list, R.id.tv_news_source_name).size() == 6
                && !StubServer.cardTexts(list, R.id.tv_news_source_name).contains(null));
        assertEquals(second[0][1], StubServer.cardTexts(list, R.id.tv_news_source_name).get(5));
    }

    /** The first card on a section page, once it is laid out. */
    private static View firstCard(MainActivity main, int position) throws Exception {
        final RecyclerView list = page(main, position, R.id.recycler_view_common);
        // The list fills asynchronously, so the test waits for the holder at position 0.
        StubServer.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void cardsOpenTheirArticle() throws Exception {
        MainActivity main = StubServer.startMain("English");
        View card = firstCard(main, 2);
        String url = "http://newsfeed.example/articles/en-national-1-1.html";
        Intent read = null;
        // Title, main text, image and Details must each start WebActivity with the same article
        // URL. Each getNextStartedActivity call consumes one intent, so every click is checked on
        // its own.
        for (int id : new int[]{R.id.text_view_title, R.id.text_view_main_content, R.id.image_view_home_main, R.id.button_details}) {
            card.findViewById(id).performClick();
            read = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), read.getComponent().getClassName());
            assertEquals(url, read.getStringExtra("url"));
        }
        // The last click's intent opens WebActivity, whose web view must load that URL. Back from
        // an in-app article starts nothing, unlike the notification case below.
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, read).setup();
        WebActivity web = page.get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view_notification)).getLastLoadedUrl());
        web.onBackPressed();
        assertEquals(null, shadowOf(web).getNextStartedActivity());
        page.destroy();

        // Page 5 is the English tech section. Its first card must show the error toast and start
        // no activity.
        firstCard(main, 5).findViewById(R.id.text_view_title).performClick();
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backFromANotificationsArticleOpensTheApp() {
        // With is_from_notification set, back must start SplashActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://newsfeed.example/articles/en-national-1-1.html").putExtra("is_from_notification", true);
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, intent).setup();
        page.get().onBackPressed();
        assertEquals(SplashActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        page.destroy();
    }

    @Test
    public void shareSendsTheTitleAndTheStoreLink() throws Exception {
        MainActivity main = StubServer.startMain("English");
        View card = firstCard(main, 2);
        // Share must start a chooser that wraps an ACTION_SEND intent. Its subject is the card
        // title, and its text puts the title and the store link on separate lines.
        card.findViewById(R.id.image_view_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String title = ((TextView) card.findViewById(R.id.text_view_title)).getText().toString();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("\n" + title + "\n \n Link -https://play.google.com/store/apps/details?id=com.vallemex.news", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
