/*
 * Adapts a list of news items to a RecyclerView, and drives paged loading through a scroll
 * listener registered in the constructor. A null entry in the list stands for the loading row, so
 * getItemViewType, onCreateViewHolder and onBindViewHolder choose between the news card and the
 * progress bar by that null check. The scroll listener calls the registered OnLoadMoreListener
 * once and then stays quiet until the owner calls setLoaded. Taps on a card's image, title,
 * description or details button open WebActivity with the article URL, and the share icon sends
 * the title with a store link.
 */
package com.vallemex.news.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallemex.news.R;
import com.vallemex.news.activities.WebActivity;
import com.vallemex.news.database.ContentModel;
import com.vallemex.news.interfaces.OnLoadMoreListener;
import com.vallemex.news.utilities.OtherNonUIWork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class LatestNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the caller and read live: getItemCount and every bind and click handler index into
     * it, so the caller must notify the adapter after adding or removing entries, including the
     * null loading placeholder.
     */
    private ArrayList<ContentModel> arrayListContentModel;
    private Activity activity;
    private Context context;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Guards against repeated load requests. The scroll listener sets it, and only setLoaded
     * clears it.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * How many rows from the end the last visible row may be before a load is triggered.
     */
    private int visibleThreshold = 1;

    /**
     * The RecyclerView must already have a LinearLayoutManager set, because the cast below fails
     * otherwise. Only one scroll listener is added per adapter instance.
     */
    public LatestNewsAdapter(Context context, ArrayList<ContentModel> arrayListContentModel, Activity activity, RecyclerView recyclerView) {
        this.context = context;
        this.arrayListContentModel = arrayListContentModel;
        this.activity = activity;
        // Ads are initialised only when a context is given. Any exception is printed and then
        // ignored, so building the adapter never fails because of ad setup.
        if (context != null) {
            try {
                MobileAds.initialize(context, context.getString(R.string.app_id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both counts are read fresh on every scroll event, so the check below follows
                // inserts made between scrolls.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With visibleThreshold 1, the check fires when the total count is at most the
                // last visible position plus one. For example, with 10 items and last visible
                // position 9, 10 <= 10 triggers a load, while at position 8, 10 <= 9 does not.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    Log.d("NEWS-LOGS", "onScrolled: " + totalItemCount + "  ");
                    if (onLoadMoreListener != null) {
                        Log.d("NEWS-LOGS", "onScrolled: InLoadMore");
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so no further load is requested
                    // until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * May be set after construction, because the scroll listener reads this field each time it
     * fires.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * getItemViewType only yields the two known codes, so for types coming from this adapter the
     * final return of null is not reached.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_news_items, parent, false);

            return new LatestNewsViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_progress_bar, parent, false);
            return new ViewHolderProgressBar(v);
        }
        return null;
    }

    /**
     * A LatestNewsViewHolder gets text, ad visibility, click listeners and an image. A
     * ViewHolderProgressBar only gets its spinner set to indeterminate.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LatestNewsViewHolder) {
            //Bind item data to the views
            final LatestNewsViewHolder newsViewHolder = (LatestNewsViewHolder) holder;

            // Uses the bind position to read the item, while the click handlers below re-read the
            // holder's adapter position when tapped, so they pick up later shifts in the list.
            newsViewHolder.textViewTitle.setText(arrayListContentModel.get(position).getTitle());
            newsViewHolder.textViewMainContent.setText(arrayListContentModel.get(position).getDescription());
            newsViewHolder.textViewSourceName.setText(arrayListContentModel.get(position).getSourceName());



            // Shows a banner on every fourth row after the first, at positions 4, 8 and 12.
            // Positions 0 to 3 and 5 to 7 hide it.
            if (newsViewHolder.getAdapterPosition() % 4 == 0 && newsViewHolder.getAdapterPosition() > 0) {
                Log.d("NEWS-LOGS", "onBindViewHolder: ");
                newsViewHolder.adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                newsViewHolder.adView.loadAd(adRequest);

            } else {
                // Recycled holders may still show an ad from an earlier position, so visibility is
                // reset here for every non-ad row.
                newsViewHolder.adView.setVisibility(View.GONE);
            }

            //Set listener on ImageView

            newsViewHolder.imageViewMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomTabsIntent.Builder customBuilder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = customBuilder.build();
                    customBuilder.setExitAnimations(context,
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                    if (appInstalledOrNot()) {
                        customTabsIntent.intent.setPackage("com.android.chrome");
                    }
                    customBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    customBuilder.setShowTitle(true);
                    customBuilder.addDefaultShareMenuItem();

                    // The URL is looked up at tap time. A null or empty URL shows a toast, and
                    // otherwise WebActivity is started with the URL under the extra key "url".
                    if (OtherNonUIWork.isStringEmptyOrNull(arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl())) {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", (arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl()));
                        context.startActivity(intent);
                    }


                }
            });

            // Same behaviour as the image tap: the title opens the item's URL in WebActivity, or
            // shows the toast when there is no URL.
            newsViewHolder.textViewTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CustomTabsIntent.Builder customBuilder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = customBuilder.build();
                    customBuilder.setExitAnimations(context,
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                    if (appInstalledOrNot()) {
                        customTabsIntent.intent.setPackage("com.android.chrome");
                    }
                    customBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    customBuilder.setShowTitle(true);
                    customBuilder.addDefaultShareMenuItem();

                    if (OtherNonUIWork.isStringEmptyOrNull(arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl())) {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", (arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl()));
                        context.startActivity(intent);
                    }

                }
            });

            // The description text gives a third tap target with the same URL handling.
            newsViewHolder.textViewMainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CustomTabsIntent.Builder customBuilder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = customBuilder.build();
                    customBuilder.setExitAnimations(context,
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                    if (appInstalledOrNot()) {
                        customTabsIntent.intent.setPackage("com.android.chrome");
                    }
                    customBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    customBuilder.setShowTitle(true);
                    customBuilder.addDefaultShareMenuItem();

                    if (OtherNonUIWork.isStringEmptyOrNull(arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl())) {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", (arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl()));
                        context.startActivity(intent);
                    }
                }
            });

            // The details button runs the same URL check and WebActivity launch as the other tap
            // targets.
            newsViewHolder.buttonDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CustomTabsIntent.Builder customBuilder = new CustomTabsIntent.Builder();

                    CustomTabsIntent customTabsIntent = customBuilder.build();
                    customBuilder.setExitAnimations(context,
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                    if (appInstalledOrNot()) {
                        customTabsIntent.intent.setPackage("com.android.chrome");
                    }
                    customBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    customBuilder.setShowTitle(true);
                    customBuilder.addDefaultShareMenuItem();

                    if (OtherNonUIWork.isStringEmptyOrNull(arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl())) {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", (arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl()));
                        context.startActivity(intent);
                    }
                }
            });

            // Shares plain text through a chooser. The title is the subject, and the body is the
            // title followed by a store link built from this app's package name, not the article
            // URL.
            newsViewHolder.imageViewShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getTitle());
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" +
                            arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getTitle() +
                            "\n \n" + " Link -https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_using)));
                }
            });

            // Loads the item's image into the main ImageView with cross-fade and centre crop,
            // caching it on disk. The Glide request is tied to the activity, not the context
            // field.
            Glide.with(activity)
                    .load(arrayListContentModel.get(position).getUrlToImage())
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(newsViewHolder.imageViewMainImage);
        } else if (holder instanceof ViewHolderProgressBar) {
            ((ViewHolderProgressBar) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Holds the views of one news card, looked up once per inflated layout so that binding does
     * not search the view tree again.
     */
    private class LatestNewsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewMainImage;
        TextView textViewMainContent;
        Button buttonDetails;
        TextView textViewTitle;
        TextView textViewSourceName;
        AdView adView;
        FrameLayout frameLayoutNativeAdInstall;
        ImageView imageViewShare;

        LatestNewsViewHolder(View itemView) {
            super(itemView);

            imageViewMainImage = itemView.findViewById(R.id.image_view_home_main);
            textViewMainContent = itemView.findViewById(R.id.text_view_main_content);
            buttonDetails = itemView.findViewById(R.id.button_details);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            textViewSourceName = itemView.findViewById(R.id.tv_news_source_name);
            adView = (AdView) itemView.findViewById(R.id.ad);
            frameLayoutNativeAdInstall = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder_install);
            imageViewShare = itemView.findViewById(R.id.image_view_share);
        }
    }

    /**
     * Holder for the loading row shown for null list entries.
     */
    private class ViewHolderProgressBar extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        ViewHolderProgressBar(View viewProgressBar) {
            super(viewProgressBar);
            progressBar = viewProgressBar.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Counts null placeholders too, so a loading row takes up one position.
     */
    @Override
    public int getItemCount() {
        return arrayListContentModel.size();
    }

    /**
     * Null marks the loading row. Any other entry is a news item.
     */
    @Override
    public int getItemViewType(int position) {
        return this.arrayListContentModel.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Must be called by the owner once a page has finished loading, or the scroll listener will
     * never request another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Returns true when the package manager can resolve the Chrome package, and false when lookup
     * throws NameNotFoundException, which is printed and swallowed.
     */
    private boolean appInstalledOrNot() {
        PackageManager packageManager = context.getPackageManager();
        try {

            // Only success or failure of the lookup matters here. The returned package info is
            // discarded.
            packageManager.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
            return true;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return false;
    }
}
