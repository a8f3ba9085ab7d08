package com.vallemex.news.weather.service;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallemex.news.application.ApplicationController;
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
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject queryResults = response.optJSONObject("query");
                if (queryResults == null || queryResults.optInt("count") == 0) {
                    callback.serviceFailure(new Exception("No weather information found for " + location));
                    return;
                }
                Channel channel = new Channel();
                channel.populate(queryResults.optJSONObject("results").optJSONObject("channel"));
                callback.serviceSuccess(channel);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.serviceFailure(error);
            }
        });
        ApplicationController.getInstance().addToRequestQueue(request);
    }
}
