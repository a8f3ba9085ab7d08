/*
 * Lists a fixed set of six news topics, each with an icon and an on/off switch, and passes every
 * switch change to the hosting activity. The switches start on for positions in the list given to
 * the constructor. Each toggle reports the topic label, the row position and the new state through
 * SelectedSource, and that callback is the activity passed in as the context.
 */
package com.vallemex.news.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallemex.news.R;
import com.vallemex.news.activities.FilterSourceActivity;

import java.util.ArrayList;

public class FilterSourceAdapter extends RecyclerView.Adapter <FilterSourceAdapter.FilterSourceViewHolder> {

    private SelectedSource selectedSource;
    private Context context;

    /**
     * Row indexes whose switch starts on; it is held by reference, so later changes to this list
     * show on the next bind.
     */
    private ArrayList<Integer> arrayListSourcePosition;


    /**
     * These two arrays are read in parallel at the same index, so an icon must stay in line with
     * its topic string.
     */
    private int[] topicList = {R.string.national, R.string.international, R.string.sports,R.string.bollywood, R.string.movie_review ,R.string.technology};
    private int[] topicListIcons = {R.drawable.ic_national,R.drawable.ic_international, R.drawable.ic_sports, R.drawable.ic_bollywood, R.drawable.ic_movie_review, R.drawable.ic_technology};


    /**
     * The context must be a FilterSourceActivity, because it is cast to receive switch callbacks;
     * any other context fails at construction.
     */
    public FilterSourceAdapter(Context context, ArrayList<String> arrayListSourceName, ArrayList<Integer> arrayListSourcePosition,ArrayList<Boolean> arrayListSourceStatus) {
        this.context = context;
        this.arrayListSourcePosition = arrayListSourcePosition;
        selectedSource = (FilterSourceActivity) context;

    }

    @Override
    public FilterSourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_filter_source_item,parent,false);
        return new FilterSourceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterSourceViewHolder holder, int position) {
        // Position indexes both topic arrays directly, which works because the row count comes
        // from topicList.
        holder.imageViewFilterSource.setImageResource(topicListIcons[position]);
        holder.textViewFilterSource.setText(topicList[position]);

        // Positions in arrayListSourcePosition start out switched on, the others off, also on a
        // recycled holder. The int is boxed, so contains compares by Integer value. The previous
        // row's listener is dropped first, so setting the switch reports no toggle.
        holder.switchCompatFilterSource.setOnCheckedChangeListener(null);
        holder.switchCompatFilterSource.setChecked(arrayListSourcePosition.contains(position));

        Log.d("NEWS-LOGS", "onBindViewHolder: ");

        holder.switchCompatFilterSource.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d("NEWS-LOGS", "onCheckedChanged: "+b+holder.getAdapterPosition()+holder.getItemId()+"  "+holder.textViewFilterSource.getText());
                // The title reported is the label's displayed text, so it follows the current
                // locale's string resource.
                selectedSource.onSourceSelected(holder.textViewFilterSource.getText().toString(),holder.getAdapterPosition(),b);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Fixed at six rows; the data lists passed to the constructor do not change this count.
        return topicList.length;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so each topic row's id is the same as its index.
        return position;
    }

    /**
     * Implemented by the activity that hosts this adapter; isChecked is the switch's new state.
     */
    public interface SelectedSource{
        void onSourceSelected(String title,int position,boolean isChecked);
    }

    class FilterSourceViewHolder extends RecyclerView.ViewHolder{

        ImageView imageViewFilterSource;
        TextView textViewFilterSource;
        SwitchCompat switchCompatFilterSource;

        FilterSourceViewHolder(View itemView) {
            super(itemView);

            imageViewFilterSource = itemView.findViewById(R.id.iv_filter_source);
            textViewFilterSource = itemView.findViewById(R.id.tv_filter_source);
            switchCompatFilterSource = itemView.findViewById(R.id.sc_filter_source);
        }
    }

}
