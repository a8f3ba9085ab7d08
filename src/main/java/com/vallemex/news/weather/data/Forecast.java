/*
 * Turns the forecast JSON array into four parallel arrays of code, day, high and low for the first
 * six entries. The arrays are returned inside a list whose order ForecastArrayAdapter depends on.
 */
package com.vallemex.news.weather.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Forecast implements JSONArrayPopulator {
    int[] code;
    String[] day;
    int[] high;
    int[] low;
    String[] description;
    int i;

    @Override
    public ArrayList<Object> populator(JSONArray data) {
        code = new int[6];
        day = new String[6];
        high = new int[6];
        low = new int[6];
        description = new String[6];
        // Reads exactly six entries; a shorter array gives a null object at the missing index, and
        // the next line throws.
        for (i = 0; i <= 5; i++) {
            JSONObject jsonObject = data.optJSONObject(i);
            // Missing keys give 0 for numbers and "" for the day.
            code[i] = jsonObject.optInt("code");
            day[i] = jsonObject.optString("day");
            high[i] = jsonObject.optInt("high");
            low[i] = jsonObject.optInt("low");
        }
        ArrayList<Object> weatherForecast = new ArrayList<>();
        weatherForecast.add(code);
        weatherForecast.add(day);
        weatherForecast.add(high);
        weatherForecast.add(low);
        return weatherForecast;
    }

}
