/*
 * Tests the weather screen opened from the home page menu. It covers current conditions and the
 * hourly and daily forecasts built from StubServer's answers, the hourly adapter's hour labels,
 * adding a place through the picker's result, refresh, and the toasts for a missing network and
 * failed requests. Before each test a WeatherActivity is built from the intent MainActivity starts
 * for R.id.action_weather.
 */
package com.vallemex.news.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallemex.news.R;
import com.vallemex.news.StubServer;
import com.vallemex.news.weather.ForecastHourlyRecyclerAdapter;
import com.vallemex.news.weather.data.Channel;
import com.vallemex.news.weather.service.WeatherService;
import com.vallemex.news.weather.service.WeatherServiceCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    private WeatherActivity weather;

    @Before
    public void openFromTheMenu() throws Exception {
        StubServer.loadNewsIndex();
        MainActivity main = StubServer.startMain("English");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_weather));
        weather = Robolectric.buildActivity(WeatherActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private String text(int id) {
        return ((TextView) weather.findViewById(id)).getText().toString();
    }

    /**
     * Collects the degree text of every hourly card. The tests treat 20 cards as a fully loaded
     * hourly forecast.
     */
    private List<String> hourlyDegrees() {
        return StubServer.cardTexts(weather.findViewById(R.id.recycler_view), R.id.tv_hourly_degree);
    }

    @Test
    public void showsThePlacesWeatherAndForecasts() throws Exception {
        // Current conditions and hourly cards fill in separately, so the wait needs both.
        StubServer.waitUntil(() -> text(R.id.text_view_temperature).length() > 0 && hourlyDegrees().size() == 20);
        assertEquals("Delhi", text(R.id.text_view_location));
        assertEquals(Arrays.asList("72°F", "Mostly Sunny", "11km/h", "16km", "50%", "1014.78", "75°", "48°", "7:05 am", "5:28 pm"),
                Arrays.asList(text(R.id.text_view_temperature), text(R.id.text_view_condition), text(R.id.text_view_windSpeed),
                        text(R.id.text_view_visibility), text(R.id.text_view_humidity), text(R.id.text_view_pressure),
                        text(R.id.text_view_mainHigh), text(R.id.text_view_mainLow), text(R.id.text_view_sunrise), text(R.id.text_view_sunset)));
        assertEquals("15°", hourlyDegrees().get(0));

        ListView days = weather.findViewById(R.id.list_view_forecast);
        List<String> forecast = new ArrayList<>();
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            // Day rows are built straight from the ListView's adapter, so every day is read even
            // when the list has not laid it out.
            View day = days.getAdapter().getView(i, null, days);
            forecast.add(((TextView) day.findViewById(R.id.text_view_day)).getText() + " " + ((TextView) day.findViewById(R.id.text_view_high)).getText()
                    + " " + ((TextView) day.findViewById(R.id.text_view_low)).getText());
        }
        assertEquals(Arrays.asList("Thursday 75° 48°", "Friday 73° 47°", "Saturday 70° 50°", "Sunday 66° 52°", "Monday 74° 49°", "Tuesday 69° 51°"), forecast);

        View background = weather.findViewById(R.id.linear_layout_parent);
        // The background is set asynchronously, so the test polls until it was created from
        // R.drawable.bc_fairday.
        StubServer.waitUntil(() -> shadowOf(background.getBackground()).getCreatedFromResId() == R.drawable.bc_fairday);
    }

    /** The first two hourly times of a forecast made at the given hour. */
    private List<String> hourlyTimesFrom(int hour) {
        // Today at the given hour in the default time zone, keeping the current minutes and
        // seconds.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        // The adapter reads its list by index: 21 icon names at 0, 21 ints at 2, the forecast time
        // in epoch seconds at 8, and a time zone ID at 9. Every other slot is null here.
        String[] icons = new String[21];
        Arrays.fill(icons, "clear-day");
        RecyclerView list = weather.findViewById(R.id.recycler_view);
        list.setAdapter(new ForecastHourlyRecyclerAdapter(new ArrayList<Object>(Arrays.asList(icons, null, new int[21],
                null, null, null, null, null, time.getTimeInMillis() / 1000, "Asia/Kolkata"))));
        return StubServer.cardTexts(list, R.id.tv_hourly_time).subList(0, 2);
    }

    @Test
    public void hourlyTimesStartAtTheNextHour() {
        // From 23:xx the labels run 00 AM then 1 AM. From 11:xx they run 12 PM then 13 PM, so the
        // hour stays on a 24-hour count with an AM or PM suffix.
        assertEquals(Arrays.asList("00 AM", "1 AM"), hourlyTimesFrom(23));
        assertEquals(Arrays.asList("12 PM", "13 PM"), hourlyTimesFrom(11));
    }

    /** Add Location, and the place picker's answer. */
    private void pickPlace(String name, String address, double latitude, double longitude) {
        weather.findViewById(R.id.button_addLocation).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(weather).getNextStartedActivityForResult();
        // The picker's result is built by hand with name, address, lat and lng extras, the last
        // two as doubles.
        Intent place = new Intent().putExtra("name", name).putExtra("address", address).putExtra("lat", latitude).putExtra("lng", longitude);
        shadowOf(weather).receiveResult(picker.intent, Activity.RESULT_OK, place);
    }

    @Test
    public void addedLocationIsShownSavedAndRefreshed() throws Exception {
        StubServer.waitUntil(() -> text(R.id.text_view_temperature).length() > 0 && hourlyDegrees().size() == 20);
        pickPlace("Gateway of India", "Mumbai", 19.076, 72.8777);
        // After the pick, both the current temperature and the first hourly degree must switch to
        // the added place's values.
        StubServer.waitUntil(() -> text(R.id.text_view_temperature).equals("86°F") && hourlyDegrees().get(0).equals("26°"));
        assertEquals("Gateway of India", text(R.id.text_view_location));

        ((TextView) weather.findViewById(R.id.text_view_temperature)).setText("");
        ((RecyclerView) weather.findViewById(R.id.recycler_view)).setAdapter(null);
        // The temperature text and the hourly adapter were just cleared, so the next wait passes
        // only after refresh reloads both. The expected values are the added place's, not the
        // first place's.
        weather.findViewById(R.id.button_refresh).performClick();
        StubServer.waitUntil(() -> text(R.id.text_view_temperature).equals("86°F") && hourlyDegrees().size() == 20);
        assertEquals("26°", hourlyDegrees().get(0));
        assertEquals("Gateway of India", text(R.id.text_view_location));
    }

    @Test
    public void refreshWithoutConnectionSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) weather.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the refresh click must show the no-internet toast at once,
        // without waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        weather.findViewById(R.id.button_refresh).performClick();
        assertEquals("Internet is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedForecastShowsAToastAndAnUnknownPlaceFails() throws Exception {
        StubServer.waitUntil(() -> text(R.id.text_view_temperature).length() > 0);
        // The toast count is taken first, so the wait can spot a new toast even if the latest text
        // was already shown before.
        int toasts = ShadowToast.shownToastCount();
        pickPlace("Atlantis", "Atlantis", 1.5, 2.5);
        StubServer.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        // The unknown place's request fails, and the toast shows the Volley error's class name.
        assertEquals("com.android.volley.ClientError", ShadowToast.getTextOfLatestToast());

        final Exception[] failure = new Exception[1];
        // Calls WeatherService directly with a place name. The failure callback stores its
        // exception in a one-element array, and the message must contain the name.
        new WeatherService(new WeatherServiceCallback() {
            @Override
            public void serviceSuccess(Channel channel) {
            }

            @Override
            public void serviceFailure(Exception exception) {
                failure[0] = exception;
            }
        }).refreshWeather("Atlantis");
        StubServer.waitUntil(() -> failure[0] != null);
        assertTrue(failure[0].getMessage(), failure[0].getMessage().contains("Atlantis"));
    }
}
