/*
 * Robolectric tests that run the app's notification job and push-registration service against
 * canned news data loaded by StubServer. After StubServer.startMain opens the main screen, the
 * test reads the job tagged NotificationJob back out of the stub dispatcher and runs that job's
 * service by hand, because the stub dispatcher never runs jobs itself. The results are checked
 * through Robolectric shadows of the notification manager, of the notification's PendingIntent and
 * of the log.
 */
package com.vallemex.news.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.JobParameters;
import com.vallemex.news.StubServer;
import com.vallemex.news.activities.WebActivity;
import com.vallemex.news.utilities.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private Context context;
    private NotificationManager notifications;

    @Before
    public void loadIndex() throws Exception {
        StubServer.loadNewsIndex();
        context = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The job that the fragments scheduled, as the stand-in dispatcher keeps it. */
    private static JobParameters scheduledJob() throws Exception {
        // scheduledJobs is a private static map, so reflection reads it with a null target; the
        // lookup gives null if no job was kept under the tag NotificationJob.
        Field jobs = FirebaseJobDispatcher.class.getDeclaredField("scheduledJobs");
        jobs.setAccessible(true);
        return (JobParameters) ((Map<?, ?>) jobs.get(null)).get("NotificationJob");
    }

    /** Starts the job's service and runs the job, as the dispatcher would when its window comes. */
    private ScheduledNotificationJob runJob(JobParameters job) throws Exception {
        // The class to start comes from the job's own service name, so the test runs whatever
        // class was scheduled; asSubclass throws if that class is not a ScheduledNotificationJob.
        ScheduledNotificationJob service = (ScheduledNotificationJob) Robolectric
                .buildService(Class.forName(job.getService()).asSubclass(ScheduledNotificationJob.class)).create().get();
        // onStartJob must return true, meaning the work goes on after it returns; the wait then
        // ends once the service stops itself, which the stub JobService does in jobFinished.
        assertTrue(service.onStartJob(job));
        StubServer.waitUntil(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void scheduledJobNotifiesOfTheFirstArticleInTheChosenLanguage() throws Exception {
        StubServer.startMain("English");
        JobParameters job = scheduledJob();
        // The second start must not replace the kept job: the stub dispatcher keeps the first
        // object only when the new job was built with setReplaceCurrent(false).
        StubServer.startMain("Hindi");
        assertSame(job, scheduledJob());

        // Each row holds the chosen language, the expected notification title and text, and the
        // article URL that tapping the notification opens.
        String[][] expected = {{"English", "India Daily", "Parliament passes the budget", "http://newsfeed.example/articles/en-national-1-1.html"},
                {"Hindi", "भारत समाचार", "संसद में बजट पास", "http://newsfeed.example/articles/hi-national-1-1.html"}};
        for (String[] language : expected) {
            // Clears the previous round's notification so that the count below holds only this
            // run's.
            notifications.cancelAll();
            // Both rounds run the same job object, so the language must be read from PrefManager
            // when the job runs, not fixed when it is scheduled.
            new PrefManager(context).setChoseLanguage(language[0]);
            runJob(job);
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());
            Notification notification = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals(language[1], notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(language[2], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // getSavedIntent gives the Intent that the PendingIntent wraps, which is the one the
            // notification would launch.
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(language[3], open.getStringExtra("url"));
            assertTrue(open.getBooleanExtra("is_from_notification", false));
        }
    }

    @Test
    public void failedFetchPostsNothing() throws Exception {
        StubServer.startMain("English");
        // Points the English feed URL that the job reads at a feed that cannot be fetched; runJob
        // still needs the service to stop itself, and no notification may be posted.
        new PrefManager(context).saveStringValue("notification_eng_url", "http://newsfeed.example/feeds/en/missing.json");
        runJob(scheduledJob());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void topAndNationalNewsStartThePushRegistration() throws Exception {
        for (String language : new String[]{"English", "Hindi"}) {
            // startMain's result is what the shadow reads started services from; each language's
            // main screen must start the registration service.
            Intent started = shadowOf(StubServer.startMain(language)).getNextStartedService();
            assertEquals(MyFirebaseInstanceIdService.class.getName(), started.getComponent().getClassName());
        }
        // Nothing refreshes a token on its own, so onTokenRefresh is called here by hand; the stub
        // FirebaseInstanceId gives a null token, hence the expected log text.
        Robolectric.buildService(MyFirebaseInstanceIdService.class).create().get().onTokenRefresh();
        // Only the newest NEWS-LOGS entry is checked, so earlier entries logged during startMain
        // do not matter.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("NEWS-LOGS").get(ShadowLog.getLogsForTag("NEWS-LOGS").size() - 1);
        assertEquals("onTokenRefresh: token available = false", last.msg);
    }
}
