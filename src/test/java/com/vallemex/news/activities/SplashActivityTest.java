package com.vallemex.news.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.vallemex.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsPleaseWait() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        TextView status = activity.findViewById(R.id.tv_please_wait);
        assertEquals("Please Wait...", status.getText().toString());
    }
}
