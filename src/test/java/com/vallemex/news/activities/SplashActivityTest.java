/*
 * Tests how the splash screen loads the news index. On success it must fill the feed tables in
 * Constants and the notification preferences, then open WelcomeActivity. On failure it must show
 * an error text and a Try Again button, which restarts the load. StubServer.use chooses the folder
 * whose files answer the requests.
 */
package com.vallemex.news.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.vallemex.news.R;
import com.vallemex.news.StubServer;
import com.vallemex.news.utilities.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsTheIndexThenOpensWelcome() throws Exception {
        StubServer.use(StubServer.DATA);
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        // The status text is read right after creation, so it must be the initial wait message.
        assertEquals("Please Wait...", ((TextView) activity.findViewById(R.id.tv_please_wait)).getText().toString());

        // A one-element array lets the lambda hand back the started intent, because a lambda may
        // only capture effectively final locals.
        final Intent[] next = new Intent[1];
        StubServer.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WelcomeActivity.class.getName(), next[0].getComponent().getClassName());
        // Each row of these static tables holds a feed URL at index 0 and a source name at index
        // 1.
        assertEquals("News Track", Constants.URL_LIST_ENG_NATIONAL_NEWS[1][1]);
        assertEquals("http://newsfeed.example/feeds/hi/moviereviews-2.json", Constants.URL_LIST_MOVIE_REVIEW[1][0]);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The first English and Hindi national feeds and their source names end up in default
        // shared preferences under the notification_* keys.
        assertEquals("http://newsfeed.example/feeds/en/national-1.json", preferences.getString("notification_eng_url", null));
        assertEquals("India Daily", preferences.getString("notification_eng_source", null));
        assertEquals("http://newsfeed.example/feeds/hi/national-1.json", preferences.getString("notification_hindi_url", null));
        assertEquals("भारत समाचार", preferences.getString("notification_hindi_source", null));
    }

    @Test
    public void failedIndexOffersTryAgainUntilTheServerAnswers() throws Exception {
        File data = folder.getRoot();
        File index = new File(data, "newsfeed.example/androidapi/instantnews/index.php");
        // An index that reports success 0 must lead to the error text and a visible Try Again
        // button.
        StubServer.write(index, "{\"success\": 0}");
        StubServer.use(data);
        final SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final TextView status = activity.findViewById(R.id.tv_please_wait);
        StubServer.waitUntil(() -> status.getText().toString().equals("Something Went Wrong."));
        View tryAgain = activity.findViewById(R.id.bt_try_again);
        assertEquals(View.VISIBLE, tryAgain.getVisibility());

        // A body with only success 1 must still end in the error state after a retry.
        StubServer.write(index, "{\"success\": 1}");
        tryAgain.performClick();
        StubServer.waitUntil(() -> status.getText().toString().equals("Something Went Wrong."));
        assertEquals(View.VISIBLE, tryAgain.getVisibility());

        // Copying the full index from StubServer.DATA over the file lets the third attempt
        // succeed. The click resets the status to the wait message at once, and WelcomeActivity
        // follows later.
        Files.copy(new File(StubServer.DATA, "newsfeed.example/androidapi/instantnews/index.php").toPath(), index.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        tryAgain.performClick();
        assertEquals("Please Wait...", status.getText().toString());
        final Intent[] next = new Intent[1];
        StubServer.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WelcomeActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
