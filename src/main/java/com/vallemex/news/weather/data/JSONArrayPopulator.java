/*
 * Contract for parsers that turn a JSON array into a list of values.
 */
package com.vallemex.news.weather.data;

import java.util.ArrayList;

import org.json.JSONArray;

public interface JSONArrayPopulator {
    ArrayList<Object> populator(JSONArray data);
}
