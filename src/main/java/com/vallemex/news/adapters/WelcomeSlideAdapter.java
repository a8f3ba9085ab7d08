/*
 * Pages through a fixed array of layout resource ids, inflating one view per page into the pager
 * container and removing it again on destroy. The inflated view itself serves as the page key and
 * is matched by identity in isViewFromObject.
 */
package com.vallemex.news.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WelcomeSlideAdapter extends PagerAdapter {


    private int[] layouts;

    private Context context;

    public WelcomeSlideAdapter(Context context, int[] layouts) {
        this.layouts = layouts;
        this.context = context;

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (layoutInflater != null) {
            // Views are inflated with attachToRoot false and then added explicitly, so each page
            // is added to the container exactly once.
            view = layoutInflater.inflate(layouts[position], container, false);
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (view == object);
    }
}
