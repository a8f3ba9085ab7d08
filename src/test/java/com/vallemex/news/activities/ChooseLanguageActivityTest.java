/*
 * Checks that the language screen passes its choice on to the home page. Each test builds a fresh
 * ChooseLanguageActivity, clicks the Hindi radio button or leaves the choice untouched, presses
 * Next, and then inspects the started intent and the saved preferences.
 */
package com.vallemex.news.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallemex.news.R;
import com.vallemex.news.utilities.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageActivityTest {

    /**
     * Shared checks for both tests: MainActivity must be started, its choose_language extra must
     * equal the value PrefManager stored, and the chosen flag must be set. Each test then only
     * compares the returned extra with the expected language.
     */
    private Intent chooseAndGoOn(boolean hindi) {
        ChooseLanguageActivity activity = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        if (hindi) {
            activity.findViewById(R.id.radio_hindi).performClick();
        }
        activity.findViewById(R.id.button_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        PrefManager prefManager = new PrefManager(activity);
        assertEquals(next.getStringExtra("choose_language"), prefManager.getChoseLanguage());
        assertTrue(prefManager.isLanguageChose());
        return next;
    }

    @Test
    public void hindiIsStoredAndHandedToMain() {
        assertEquals("Hindi", chooseAndGoOn(true).getStringExtra("choose_language"));
    }

    @Test
    public void untouchedChoiceIsEnglish() {
        // No radio button is clicked here, so English must be the screen's preselected choice.
        assertEquals("English", chooseAndGoOn(false).getStringExtra("choose_language"));
    }
}
