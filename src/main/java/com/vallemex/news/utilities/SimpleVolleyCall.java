package com.vallemex.news.utilities;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallemex.news.application.ApplicationController;
import com.vallemex.news.interfaces.JsonObjectVolleyCallback;

import org.json.JSONObject;

/**
 * GETs a JSON object on the application's Volley queue and hands the answer to the callback.
 */
public class SimpleVolleyCall {

    public static void getAllNewsUrl(String url, final JsonObjectVolleyCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        });
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    public static void gettingData(Context context, String url, JsonObjectVolleyCallback callback) {
        getAllNewsUrl(url, callback);
    }

    public static void gettingDataAgain(Context context, String url, JsonObjectVolleyCallback callback) {
        getAllNewsUrl(url, callback);
    }
}
