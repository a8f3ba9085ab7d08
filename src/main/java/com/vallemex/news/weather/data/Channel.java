/*
 * Splits one channel JSON object into its units, wind, item, atmosphere and astronomy parts, each
 * filled by its own populate call. It also keeps the raw forecast array from inside the item
 * object for later parsing by Forecast.
 */
package com.vallemex.news.weather.data;

import org.json.JSONArray;
import org.json.JSONObject;

public class Channel implements JSONPopulator {
    private Units units;
    private Items items;
    private Astronomy astronomy;
    private Forecast forecast;
    private JSONArray jsonArray;
    private Wind wind;
    private Atmosphere atmosphere;


   public Wind getWind() {
        return wind;
    }
    public Units getUnits() {
        return units;
    }

    public Items getItems() {
        return items;
    }

    public Atmosphere getAtmosphere() {
        return atmosphere;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }



    public Astronomy getAstronomy() {
        return astronomy;
    }

    /**
     * Parts are filled in a fixed order; an exception in one stops the rest, leaving later fields
     * as they were.
     */
    @Override
    public void populate(JSONObject data) {
        units = new Units();
        // optJSONObject gives null for a missing key, and that null is passed on to the child's
        // populate.
        units.populate(data.optJSONObject("units"));

        wind = new Wind();
        wind.populate(data.optJSONObject("wind"));

        items = new Items();
        items.populate(data.optJSONObject("item"));

        // Reads item again directly, so a missing item throws NullPointerException here.
        jsonArray = data.optJSONObject("item").optJSONArray("forecast");

        atmosphere = new Atmosphere();
        atmosphere.populate(data.optJSONObject("atmosphere"));

        astronomy = new Astronomy();
        astronomy.populate(data.optJSONObject("astronomy"));
    }
}
