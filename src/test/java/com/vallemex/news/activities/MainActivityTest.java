/*
 * Exercises the home page's tab strip: which section tabs each language gets, when a personal tab
 * goes ahead of them, and how the source chooser and the settings screen rebuild the pager. Before
 * each test the stored FilterTopic rows are deleted and the news index is loaded through
 * StubServer. Tests drive MainActivity through its options menu and read the tab titles with
 * StubServer.tabTitles.
 */
package com.vallemex.news.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.preference.ListPreference;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import com.vallemex.news.R;
import com.vallemex.news.StubServer;
import com.vallemex.news.database.FilterTopic;
import com.vallemex.news.fragments.SettingsFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These are the English section tabs in pager order. When a personal tab is present it sits at
     * index 0, ahead of these titles.
     */
    private static final List<String> ENGLISH = Arrays.asList("Top", "Latest", "National", "Sports", "Bollywood", "Technology", "Movie Review");
    private static final List<String> HINDI = Arrays.asList("राष्ट्रीय", "खेल", "बॉलीवुड", "फिल्म समीक्षा", "टेक्नोलॉजी");

    private final Realm realm = Realm.getDefaultInstance();

    @Before
    public void loadIndexWithoutTopics() throws Exception {
        // Only topics a test saves itself can produce a personal tab, so the first test can expect
        // exactly the seven section titles.
        realm.where(FilterTopic.class).findAll().deleteAllFromRealm();
        StubServer.loadNewsIndex();
    }

    @Test
    public void englishHomeHasOneTabPerSection() throws Exception {
        assertEquals(ENGLISH, StubServer.tabTitles(StubServer.startMain("English")));
    }

    @Test
    public void savedTopicPutsThePersonalTabFirst() throws Exception {
        // One saved topic is enough for the Hindi home page to add its personal tab in front of
        // the five Hindi sections.
        StubServer.saveTopic(R.string.sports, 2);
        List<String> titles = StubServer.tabTitles(StubServer.startMain("Hindi"));
        assertEquals("मेरी पसंद", titles.get(0));
        assertEquals(HINDI, titles.subList(1, titles.size()));
    }

    @Test
    public void chosenSourcesComeBackAsThePersonalTab() throws Exception {
        MainActivity main = StubServer.startMain("English");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_choose_source));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        final FilterSourceActivity chooser = Robolectric.buildActivity(FilterSourceActivity.class, request.intent).setup().get();
        final RecyclerView list = chooser.findViewById(R.id.recycler_view_filter_source);
        // The chooser's list fills asynchronously, so the test waits for row 2's view holder
        // before clicking any switch.
        StubServer.waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        // The sequence is row 0 on, row 2 on, then row 0 off. It must leave exactly one
        // FilterTopic, with the sports name and position 2.
        toggle(list, 0);
        toggle(list, 2);
        toggle(list, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RealmResults<FilterTopic> topics = realm.where(FilterTopic.class).findAll();
        assertEquals(1, topics.size());
        assertEquals(chooser.getString(R.string.sports), topics.get(0).getSourceName());
        assertEquals(2, topics.get(0).getSourcePosition());
        // the switched-on row's holder, recycled for a topic that is off
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        // Binding position 1 into this holder must show the switch unchecked and leave the stored
        // count at 1, so rebinding a recycled row must not save or delete a topic.
        list.getAdapter().bindViewHolder(holder, 1);
        assertFalse(((SwitchCompat) holder.itemView.findViewById(R.id.sc_filter_source)).isChecked());
        assertEquals(1, realm.where(FilterTopic.class).findAll().size());

        chooser.onBackPressed();
        // Delivers the chooser's result code and result intent to MainActivity under the original
        // request intent.
        shadowOf(main).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        StubServer.waitUntil(() -> StubServer.tabTitles(main).get(0).equals("For You"));
        // Indexes 1 to 7 are the seven English sections behind For You.
        assertEquals(ENGLISH, StubServer.tabTitles(main).subList(1, 8));
    }

    private static void toggle(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sc_filter_source).performClick();
    }

    @Test
    public void languageChosenInSettingsTurnsTheHomePageHindi() throws Exception {
        final MainActivity main = StubServer.startMain("English");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        // The settings screen is shown as a fragment in R.id.container, so the test waits for it
        // before reading the pref_language preference.
        StubServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        ListPreference language = (ListPreference) settings.findPreference("pref_language");
        assertEquals("English", language.getSummary());
        language.setValue("Hindi");
        assertEquals("Hindi", language.getSummary());

        main.onBackPressed();
        // Running the main looper's queued tasks lets the back press finish rebuilding the home
        // page before its titles are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HINDI, StubServer.tabTitles(main));
        // a fresh home page: no English page is left behind in the pager
        for (Fragment page : main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            // Each pager fragment's class name must have a .hindi. package segment. The name
            // doubles as the failure message, so a leftover page is named in the report.
            assertTrue(page.getClass().getName(), page.getClass().getName().contains(".hindi."));
        }
    }
}
