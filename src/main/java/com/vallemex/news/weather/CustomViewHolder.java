/*
 * Holds the three views of one hourly forecast row, looked up once when the holder is built, so
 * ForecastHourlyRecyclerAdapter can fill them on each bind without searching the layout again.
 */
package com.vallemex.news.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallemex.news.R;

class CustomViewHolder extends RecyclerView.ViewHolder {
    TextView textViewTime;
    ImageView imageViewStatus;
    TextView textViewDegree;

    CustomViewHolder(View view) {
        super(view);
        textViewTime = view.findViewById(R.id.tv_hourly_time);
        imageViewStatus = view.findViewById(R.id.iv_hourly_status);
        textViewDegree = view.findViewById(R.id.tv_hourly_degree);
    }

}
