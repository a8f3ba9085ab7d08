package com.vallemex.news.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface JsonObjectVolleyCallback {
    void onSuccess(JSONObject response);

    void onError(VolleyError error);
}
