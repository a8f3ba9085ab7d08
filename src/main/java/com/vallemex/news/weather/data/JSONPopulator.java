/*
 * Contract for types that fill their own fields from a JSON object.
 */
package com.vallemex.news.weather.data;

import org.json.JSONObject;

public interface JSONPopulator {
    void populate(JSONObject data);
}
