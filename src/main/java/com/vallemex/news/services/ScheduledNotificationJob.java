package com.vallemex.news.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.vallemex.news.R;
import com.vallemex.news.activities.WebActivity;
import com.vallemex.news.interfaces.JsonObjectVolleyCallback;
import com.vallemex.news.utilities.PrefManager;
import com.vallemex.news.utilities.SimpleVolleyCall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recurring job: fetches the saved feed of the chosen language and posts a notification of its
 * first article, which opens the article in WebActivity.
 */
public class ScheduledNotificationJob extends JobService {

    private static final String CHANNEL_ID = "news";

    @Override
    public boolean onStartJob(final JobParameters job) {
        PrefManager prefManager = new PrefManager(this);
        String language = prefManager.getChoseLanguage().equals("Hindi") ? "hindi" : "eng";
        final String source = prefManager.getStringValue("notification_" + language + "_source");
        SimpleVolleyCall.gettingData(this, prefManager.getStringValue("notification_" + language + "_url"), new JsonObjectVolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    JSONObject article = response.getJSONArray("articles").getJSONObject(0);
                    showNotification(source, article.getString("title"), article.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jobFinished(job, false);
            }

            @Override
            public void onError(VolleyError error) {
                jobFinished(job, true);
            }
        });
        // The request is still running.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return true;
    }

    private void showNotification(String source, String title, String url) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "News", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("is_from_notification", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_national)
                .setContentTitle(source)
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(1, builder.build());
    }
}
