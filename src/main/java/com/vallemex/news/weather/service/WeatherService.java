package com.vallemex.news.weather.service;

import android.net.Uri;

import com.android.volley.VolleyError;
import com.vallemex.news.interfaces.JsonObjectVolleyCallback;
import com.vallemex.news.utilities.SimpleVolleyCall;
import com.vallemex.news.weather.data.Channel;

import org.json.JSONObject;

/**
 * Asks the weather channel for a place name and hands the populated Channel to the callback.
 */
public class WeatherService {
    private WeatherServiceCallback callback;

    public WeatherService(WeatherServiceCallback callback) {
        this.callback = callback;
    }

    public void refreshWeather(final String location) {
        String query = "select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=\"" + location + "\")";
        String url = "https://query.yahooapis.com/v1/public/yql?q=" + Uri.encode(query) + "&format=json";
        SimpleVolleyCall.getAllNewsUrl(url, new JsonObjectVolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject queryResults = response.optJSONObject("query");
                if (queryResults.optInt("count") == 0) {
                    callback.serviceFailure(new Exception("No weather information found for " + location));
                    return;
                }
                Channel channel = new Channel();
                channel.populate(queryResults.optJSONObject("results").optJSONObject("channel"));
                callback.serviceSuccess(channel);
            }

            @Override
            public void onError(VolleyError error) {
                callback.serviceFailure(error);
            }
        });
    }
}
