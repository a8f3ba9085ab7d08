/*
 * Shows one list row per forecast day for a ListView from the four parallel arrays that
 * Forecast.populator returns. The constructor unpacks that list by position, and getView fills
 * each row with an icon chosen by weather code, a full day name and the high and low values. Rows
 * are inflated from list_item only when the ListView has no recycled view to pass in.
 */
package com.vallemex.news.weather;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallemex.news.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ForecastArrayAdapter extends BaseAdapter {

    /**
     * The four arrays are parallel: index n of each describes the same day.
     */
    private int[] code;
    private String[] day;
    private int[] high;
    private int[] low;
    private Context context;
    private HashMap<String, String> dayNames;

    /**
     * Expects the list in the order code, day, high, low, which matches what Forecast.populator
     * builds; any other order fails the casts with ClassCastException.
     */
    public ForecastArrayAdapter(Context context, ArrayList<Object> weatherForecast) {
        this.context = context;
        code = (int[]) weatherForecast.get(0);
        day = (String[]) weatherForecast.get(1);
        high = (int[]) weatherForecast.get(2);
        low = (int[]) weatherForecast.get(3);
        // Maps the three-letter day values from the feed to full names; a value not in this map
        // gives null from get.
        dayNames = new HashMap<>();
        dayNames.put("Mon", "Monday");
        dayNames.put("Tue", "Tuesday");
        dayNames.put("Wed", "Wednesday");
        dayNames.put("Thu", "Thursday");
        dayNames.put("Fri", "Friday");
        dayNames.put("Sat", "Saturday");
        dayNames.put("Sun", "Sunday");
    }

    @Override
    public int getCount() {
        // The row count comes from code alone, so day, high and low need at least as many entries
        // or getView throws ArrayIndexOutOfBoundsException.
        return code.length;
    }

    @Override
    public Object getItem(int position) {
        return code[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A non-null convertView is a recycled row and is refilled in place; only a fresh row is
        // inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.list_item, parent, false);
            }
        }

        // If no inflater was available the view stays null, and no fields are filled.
        if (convertView != null) {
            TextView textViewDay = convertView.findViewById(R.id.text_view_day);
            ImageView imageViewType = convertView.findViewById(R.id.image_view_type);
            TextView textViewLow = convertView.findViewById(R.id.text_view_low);
            TextView textViewHigh = convertView.findViewById(R.id.text_view_high);

            // Set position data
            int resourceId = context.getResources().getIdentifier("drawable/icon_" + (this.code[position]), null, context.getPackageName());
            // getIdentifier returns 0 when no drawable named icon_ followed by the code exists,
            // for example icon_99 for code 99, and getDrawable then throws.
            Drawable imageDrawable = context.getResources().getDrawable(resourceId);
            imageViewType.setImageDrawable(imageDrawable);
            textViewDay.setText(dayNames.get(this.day[position]));
            Log.d("day", "getView: " + this.day[position]);
            // Temperatures are shown as the raw integers from the feed with a degree sign
            // appended, with no unit conversion here.
            textViewHigh.setText(String.valueOf(this.high[position]) + "°");
            textViewLow.setText(String.valueOf(this.low[position]) + "°");
        }

        return convertView;
    }
}
