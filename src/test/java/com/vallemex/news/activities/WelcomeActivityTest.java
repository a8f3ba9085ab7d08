/*
 * Checks where WelcomeActivity sends the user. On a first run, Next pages through the slides and
 * then opens the language choice. When PrefManager already holds a chosen language, it goes
 * straight to MainActivity with that language as an extra.
 */
package com.vallemex.news.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallemex.news.R;
import com.vallemex.news.utilities.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstRunPagesThroughTheSlidesToTheLanguageChoice() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.findViewById(R.id.button_next).performClick();
        // The first Next only moves to the next slide and starts nothing. The second Next must
        // open ChooseLanguageActivity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.button_next).performClick();
        assertEquals(ChooseLanguageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenLanguageGoesStraightToMain() {
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        // Both the language and the chosen flag are saved before the activity is built, because
        // the redirect is checked right after setup.
        prefManager.setChoseLanguage("Hindi");
        prefManager.setIsLanguageChose();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Hindi", next.getStringExtra("choose_language"));
    }
}
