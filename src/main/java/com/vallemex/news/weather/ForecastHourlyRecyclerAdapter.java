/*
 * Feeds a RecyclerView with 20 hourly rows, each showing an hour label, a temperature and an icon.
 * The constructor reads icons from index 0, temperatures from index 2, a timestamp from index 8
 * and a zone name from index 9 of the raw list. It asks GettingTime for the current hour in that
 * zone and precomputes the hour and AM/PM label for each row. onBindViewHolder then combines the
 * row's label, its temperature passed through Converter and an icon picked from keywords in its
 * icon string.
 */
package com.vallemex.news.weather;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallemex.news.R;
import com.vallemex.news.weather.service.Converter;

import java.util.ArrayList;

public class ForecastHourlyRecyclerAdapter extends RecyclerView.Adapter<CustomViewHolder> {


    /**
     * Kept only so getItemCount can log its size; the row count does not depend on it.
     */
    private ArrayList<Object> data;
    private String[] icon;
    private int[] temperature;
    /**
     * hours and ampmList are parallel: entry n is the 24-hour value and its AM/PM marker for row
     * n.
     */
    private ArrayList<Integer> hours;
    private ArrayList<String> ampmList;
    int[] precipIntensity;
    double[] humidity;
    double[] visibility;
    double[] pressure;
    int[] windSpeed;
    int[] dewPoint;
    int check = 1;

    public ForecastHourlyRecyclerAdapter(ArrayList<Object> rawHourlyList) {
        data = rawHourlyList;
        Log.d("ooo", "ForecastHourlyRecyclerAdapter: " + rawHourlyList.size());
        icon = (String[]) rawHourlyList.get(0);
        temperature = (int[]) rawHourlyList.get(2);
        long currentTime = (long) rawHourlyList.get(8);
        String timeZone = (String) rawHourlyList.get(9);
        // currentTime must be a Long, since a boxed Integer at index 8 fails the cast.
        GettingTime gettingTime = new GettingTime(currentTime, timeZone);

        // Rows start one hour after the current zone hour, wrapping 23 to 0; parseInt throws if
        // getDateCurrentTimeZone returned "".
        int startTime = (Integer.parseInt(gettingTime.getDateCurrentTimeZone()) + 1) % 24;
        hours = new ArrayList<>();
        ampmList = new ArrayList<>();
        // Sets the marker for the first hour only; the loop below computes it for each later hour.
        String ampm = startTime < 12 ? "AM" : "PM";
        // Builds 21 labels, one more than the 20 rows shown. Each label's AM/PM follows its own
        // hour; e.g. start 22 gives 22, 23 PM, then 0 AM, 1 AM.
        for (int i = 0; i <= 20; i++) {
            hours.add(startTime);
            ampmList.add(ampm);

            ampm = "PM";
            if (++startTime > 23) {
                startTime = 0;
                ampm = "AM";
            } else if (startTime < 12) {
                ampm = "AM";
            }
        }

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Log.d("onnnn", "onCreateViewHolder: ");
        // Inflates with a null parent, so the row gets no layout params from the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hourly_list_view, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder viewHolder, int i) {

        // Each row reads temperature at its own index, so the array needs at least 20 entries.
        Converter convertTemperature = new Converter(temperature[i]);

        // Midnight is shown as "00 AM"; other hours keep their 24-hour value, so 13 shows as "13
        // PM".
        if (hours.get(i) == 0) {
            viewHolder.textViewTime.setText("0" + String.valueOf(hours.get(i)) + " " + ampmList.get(i));
        } else {
            viewHolder.textViewTime.setText(String.valueOf(hours.get(i)) + " " + ampmList.get(i));
        }


        viewHolder.textViewDegree.setText(String.valueOf(convertTemperature.getCelsius()) + "°");


        Log.d("ddd", "onBindViewHolder: " + temperature[i]);

        // "day" is tested before "night", so a string holding both takes the day icons.
        if (icon[i].contains("day")) {

            // Within each branch the checks run clear, cloudy, then rain; a day or night string
            // matching none of them sets no new image.
            if (icon[i].contains("clear")) {
                viewHolder.imageViewStatus.setImageResource(R.drawable.icon_34);
            } else if (icon[i].contains("cloudy")) {
                viewHolder.imageViewStatus.setImageResource(R.drawable.icon_28);
            } else if (icon[i].contains("rain")) {
                viewHolder.imageViewStatus.setImageResource(R.drawable.icon_17);
            }

        } else if (icon[i].contains("night")) {

            if (icon[i].contains("clear")) {
                viewHolder.imageViewStatus.setImageResource(R.drawable.icon_31);
            } else if (icon[i].contains("cloudy")) {
                viewHolder.imageViewStatus.setImageResource(R.drawable.icon_27);
            } else if (icon[i].contains("rain")) {
                viewHolder.imageViewStatus.setImageResource(R.drawable.icon_35);
            }
        } else {
            viewHolder.imageViewStatus.setImageResource(R.drawable.icon_21);
        }

    }

    @Override
    public int getItemCount() {
        Log.d("getI", "getItemCount: " + data.size());
        // Always reports 20 rows; hours holds 21 entries, so every index read here is covered.
        return 20;
    }

}
