/*
 * Holds the wind speed read from a wind JSON object, with 0 when absent.
 */
package com.vallemex.news.weather.data;

import org.json.JSONObject;

public class Wind implements JSONPopulator {

    private int speed;

    public int getSpeed() {
        return speed;
    }

    @Override
    public void populate(JSONObject data) {
        speed = data.optInt("speed");
    }
}
