/*
 * Feeds a RecyclerView of news articles. Each ContentModel is bound to a card with title,
 * description, source name, image and share button, and a null list entry is shown as a progress
 * row. The constructor attaches a scroll listener that calls the OnLoadMoreListener once the last
 * visible row comes within visibleThreshold of the end. It then sets isLoading so the listener
 * does not fire again until the caller calls setLoaded. Taps on the card open WebActivity with the
 * item's content URL, and every fourth position after the first also loads a banner ad.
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

public class TopNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;

    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Set through setOnLoadMoreListener and may stay null; in that case the scroll listener still
     * sets isLoading without loading anything.
     */
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load-more request fires until setLoaded is called; it keeps
     * onLoadMore from being called again while the list keeps scrolling near its end.
     */
    private boolean isLoading;
    private ArrayList<ContentModel> arrayListContentModel;
    private Context context;
    private Activity activity;

    /**
     * How many rows before the end trigger loading: with 1, loading starts once the last visible
     * position equals the item count minus one, that is, the final row.
     */
    private int visibleThreshold = 1;
    /**
     * Refreshed on every scroll event from the layout manager and read only inside the scroll
     * listener.
     */
    private int lastVisibleItem, totalItemCount;


    /**
     * Initializes the ads SDK with the app id resource and registers the load-more scroll listener
     * on the given RecyclerView. The list is stored by reference, so the caller's later additions
     * and removals show up once this adapter is notified.
     */
    public TopNewsAdapter(Context context, ArrayList<ContentModel> arrayListContentModel, Activity activity, RecyclerView recyclerView) {
        this.context = context;
        this.arrayListContentModel = arrayListContentModel;
        this.activity = activity;
        if (context != null) {
            try {
                // Any exception from ad initialization is printed and swallowed, so the adapter is
                // still built.
                MobileAds.initialize(context, (context.getString(R.string.app_id)));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The RecyclerView must already have a LinearLayoutManager set; any other manager makes
        // this cast throw, and a null manager would fail on the first scroll event.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Example: 20 items with last visible position 19 gives 20 <= 19 + 1, so loading
                // fires; at last visible position 18 it gives 20 <= 19, which is false, so nothing
                // happens yet.
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    Log.d("NEWS-LOGS", "onScrolled: " + totalItemCount + "  ");
                    if (onLoadMoreListener != null) {
                        Log.d("NEWS-LOGS", "onScrolled: InLoadMore");
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so without a later setLoaded call
                    // no further trigger can occur.
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {

        this.onLoadMoreListener = onLoadMoreListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Item rows inflate the news card layout and loading rows the progress layout, both
        // through the activity's inflater; any other view type yields null.
        if (viewType == VIEW_TYPE_ITEM) {
            View convertView = LayoutInflater.from(activity).inflate(R.layout.layout_news_items, parent, false);
            return new TopNewsViewHolder(convertView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View convertView = LayoutInflater.from(activity).inflate(R.layout.layout_progress_bar, parent, false);
            return new ViewHolderProgressBar(convertView);
        }

        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, decided by getItemViewType, selects the binding: news cards get text,
        // ad, click listeners and image, while progress rows only get an indeterminate bar.
        if (holder instanceof TopNewsViewHolder) {
            final TopNewsViewHolder newsViewHolder = (TopNewsViewHolder) holder;
            newsViewHolder.textViewTitle.setText(arrayListContentModel.get(position).getTitle());
            newsViewHolder.textViewMainContent.setText(arrayListContentModel.get(position).getDescription());
            newsViewHolder.textViewSourceName.setText(arrayListContentModel.get(position).getSourceName());

            // Every fourth item (except the first) shows a banner ad
            if (newsViewHolder.getAdapterPosition() % 4 == 0 && newsViewHolder.getAdapterPosition() > 0) {
                Log.d("NEWS-LOGS", "onBindViewHolder: NativeAd");

                // Holders are recycled, so the else branch must hide the ad view again; otherwise
                // a card that once showed an ad would keep its ad slot at another position.
                // Example: positions 4 and 8 load an ad, while 0, 1 and 5 hide it.
                newsViewHolder.adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                newsViewHolder.adView.loadAd(adRequest);


            } else {
                newsViewHolder.adView.setVisibility(View.GONE);
            }


            // The four click listeners on the image, title, description and details button behave
            // the same way. Each fetches the item's content URL at tap time, shows a toast when it
            // is empty or null, and otherwise starts WebActivity with the URL under the "url"
            // extra.
            newsViewHolder.imageViewMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent1 = customTabsIntent.build();
                    customTabsIntent.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    if (appInstalledOrNot()) {
                        String packageName = "com.android.chrome";
                        customTabsIntent1.intent.setPackage(packageName);
                    }
                    customTabsIntent.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    customTabsIntent.setShowTitle(true);
                    customTabsIntent.addDefaultShareMenuItem();

                    // Reads the item through getAdapterPosition rather than the bound position, so
                    // the URL matches the item the card shows when tapped, even after the list has
                    // changed.
                    if (OtherNonUIWork.isStringEmptyOrNull(arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl())) {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl());
                        context.startActivity(intent);
                    }
                }
            });
            newsViewHolder.textViewTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent1 = customTabsIntent.build();
                    customTabsIntent.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    if (appInstalledOrNot()) {
                        String packageName = "com.android.chrome";
                        customTabsIntent1.intent.setPackage(packageName);
                    }
                    customTabsIntent.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    customTabsIntent.setShowTitle(true);
                    customTabsIntent.addDefaultShareMenuItem();

                    if (OtherNonUIWork.isStringEmptyOrNull(arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl())) {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl());
                        context.startActivity(intent);
                    }
                }
            });
            newsViewHolder.textViewMainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent1 = customTabsIntent.build();
                    customTabsIntent.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    if (appInstalledOrNot()) {
                        String packageName = "com.android.chrome";
                        customTabsIntent1.intent.setPackage(packageName);
                    }
                    customTabsIntent.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    customTabsIntent.setShowTitle(true);
                    customTabsIntent.addDefaultShareMenuItem();

                    if (OtherNonUIWork.isStringEmptyOrNull(arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl())) {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl());
                        context.startActivity(intent);
                    }
                }
            });
            newsViewHolder.buttonDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent1 = customTabsIntent.build();
                    customTabsIntent.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    if (appInstalledOrNot()) {
                        String packageName = "com.android.chrome";
                        customTabsIntent1.intent.setPackage(packageName);
                    }
                    customTabsIntent.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    customTabsIntent.setShowTitle(true);
                    customTabsIntent.addDefaultShareMenuItem();

                    if (OtherNonUIWork.isStringEmptyOrNull(arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl())) {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl());
                        context.startActivity(intent);
                    }
                }
            });
            // The image loads through Glide with a cross-fade and center crop, caching both the
            // original and the transformed data on disk.
            String url = arrayListContentModel.get(position).getUrlToImage();
            Glide.with(activity).load(url).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(newsViewHolder.imageViewMainImage);

            newsViewHolder.imageViewShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends a plain-text share intent through a chooser, with the title as subject
                    // and, as body, the title plus a store link built from this app's package
                    // name.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getTitle());
                    share.putExtra(Intent.EXTRA_TEXT, "\n" + arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getTitle() + "\n \n Link -https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    context.startActivity(Intent.createChooser(share, context.getString(R.string.share_using)));
                }
            });


        } else if (holder instanceof ViewHolderProgressBar) {
            ((ViewHolderProgressBar) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Null loading placeholders count as rows too, so a trailing null adds one progress row.
        return arrayListContentModel.size();
    }

    // A null entry stands for the loading indicator at the end of the list
    @Override
    public int getItemViewType(int position) {
        return arrayListContentModel.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * The owner must call this after each load-more batch finishes, so the scroll listener can
     * trigger again.
     */
    public void setLoaded() {

        isLoading = false;
    }

    /**
     * Holds the progress bar of a loading row; it is bound only for null list entries.
     */
    private class ViewHolderProgressBar extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ViewHolderProgressBar(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Looks up the card views once per inflated layout, so each rebind reuses them without
     * repeated findViewById calls.
     */
    private class TopNewsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewMainImage, imageViewShare;
        TextView textViewTitle, textViewMainContent, textViewSourceName;
        Button buttonDetails;
        AdView adView;
        FrameLayout frameLayoutNativeAd, frameLayoutNativeAdInstall;

        TopNewsViewHolder(View itemView) {
            super(itemView);
            imageViewMainImage = itemView.findViewById(R.id.image_view_home_main);
            textViewMainContent = itemView.findViewById(R.id.text_view_main_content);
            buttonDetails = itemView.findViewById(R.id.button_details);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            textViewSourceName = itemView.findViewById(R.id.tv_news_source_name);
            adView = itemView.findViewById(R.id.ad);
            frameLayoutNativeAd = itemView.findViewById(R.id.fl_adplaceholder);
            frameLayoutNativeAdInstall = itemView.findViewById(R.id.fl_adplaceholder_install);
            imageViewShare = itemView.findViewById(R.id.image_view_share);


        }
    }

    /**
     * Reports whether the package named below is installed by asking the PackageManager for its
     * info; a NameNotFoundException means it is absent and yields false.
     */
    private boolean appInstalledOrNot() {


        PackageManager packageManager = context.getPackageManager();

        try {
            packageManager.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

}
