package com.vallemex.news.weather.data;

import android.util.Log;

import org.json.JSONObject;

public class Atmosphere implements JSONPopulator {
   private int visibility;
   private int humidity;
   private double pressure;

    public int getVisibility() {

        return visibility;
    }

    public int getHumidity() {
        return humidity;
    }

    public double getPressure() {
        return pressure;
    }

    /**
     * Missing keys give 0; pressure goes through optDouble, so its fraction is kept. A null data
     * throws.
     */
    @Override
    public void populate(JSONObject data) {
        visibility = data.optInt("visibility");
        humidity = data.optInt("humidity");
        pressure = data.optDouble("pressure", 0);
        Log.d("Pressure", "populate: " + pressure);
    }
}
