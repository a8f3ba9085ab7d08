/*
 * Shows a list of news items in a RecyclerView: each null entry becomes a spinner row and every
 * other entry becomes an article card with title, description, source, publish time, image, an
 * optional banner ad, and open and share actions. The constructor hooks a scroll listener onto the
 * given RecyclerView. When the last visible row comes within visibleThreshold of the end, that
 * listener calls the load-more listener once and sets isLoading. It does not fire again until the
 * caller calls setLoaded. The list is held by reference, so the caller adds or removes items and
 * null spinner entries in that same list.
 */
package com.vallemex.news.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

/**
 * Mixes two row kinds in one adapter, so the holder type is the base RecyclerView.ViewHolder and
 * onBindViewHolder branches on the holder's runtime class.
 */
public class CommonRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these codes and onCreateViewHolder switches on them to choose the
     * layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Rows that may remain below the last visible one before a load is triggered; with 20 items
     * and threshold 1, the load starts once row 19 is visible.
     */
    private int visibleThreshold = 1;

    /**
     * Both are overwritten on every scroll event and are only read inside the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Becomes true when a load is triggered and false only in setLoaded, which keeps one scroll
     * gesture from requesting several pages.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;

    private Context context;
    private Activity activity;
    /**
     * Same list object the caller passed in; a null element is drawn as the loading row, and the
     * caller must notify the adapter after changing it.
     */
    private ArrayList<ContentModel> arrayListContentModel;
    /**
     * Compared against "Hindi" in every card holder constructor, so it must not be null.
     */
    private String newsLanguage;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because the constructor casts its
     * layout manager and the cast fails with any other type.
     */
    public CommonRecyclerViewAdapter(Context context, ArrayList<ContentModel> arrayListContentModel, Activity activity, RecyclerView recyclerView,String newsLanguage) {
        this.context = context;
        this.arrayListContentModel = arrayListContentModel;
        this.activity = activity;
        this.newsLanguage = newsLanguage;



        // With a null context the ads SDK is not initialized; any exception from initialization is
        // printed and ignored so the adapter is still built.
        if (context != null) {
            try {
                MobileAds.initialize(context, context.getString(R.string.app_id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Captured once, so replacing the layout manager later leaves the scroll listener reading
        // the old one.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Worked example: totalItemCount 20 and lastVisibleItem 19 give 20 <= 20, so a
                // load fires; with lastVisibleItem 18 the test is 20 <= 19 and nothing happens.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    Log.d("NEWS-LOGS", "onScrolled: " + totalItemCount + "  ");
                    if (onLoadMoreListener != null) {
                        Log.d("NEWS-LOGS", "onScrolled: InLoadMore");
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so with no listener the check also
                    // stays off until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Card rows and spinner rows are inflated from the activity, with attachToRoot false so
        // the RecyclerView adds the view itself.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_news_items, parent, false);
            return new CommonNewsViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_progress_bar, parent, false);
            return new ViewHolderProgressBar(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // A card is bound by position; the spinner branch below only needs its progress bar set to
        // indeterminate.
        if (holder instanceof CommonNewsViewHolder) {

            final CommonNewsViewHolder newsViewHolder = (CommonNewsViewHolder) holder;
            newsViewHolder.textViewTitle.setText(arrayListContentModel.get(position).getTitle());

            // Items from either of these two source names, compared without case, get their
            // description capped at five lines with a trailing ellipsis; descriptions from other
            // sources are set without changing line settings.
            if (arrayListContentModel.get(position).getSourceName().equalsIgnoreCase("NEWS TRACK") || arrayListContentModel.get(position).getSourceName().equalsIgnoreCase("न्यूज़ TRACK")) {
                Log.d("TESTING Track", "onBindViewHolder: ");
                newsViewHolder.textViewMainContent.setMaxLines(5);
                newsViewHolder.textViewMainContent.setEllipsize(TextUtils.TruncateAt.END);
                newsViewHolder.textViewMainContent.setText(arrayListContentModel.get(position).getDescription());
            } else {
                Log.d("TESTING Track Else", "onBindViewHolder: " + arrayListContentModel.get(position).getSourceName());
                newsViewHolder.textViewMainContent.setText(arrayListContentModel.get(position).getDescription());
            }

            newsViewHolder.textViewNewsSourceName.setText(arrayListContentModel.get(position).getSourceName());
            newsViewHolder.textViewNewsPubTime.setText(arrayListContentModel.get(position).getPublishedAt());


            // An ad shows on rows 4, 8, 12 and so on, never on row 0; each bind of such a row
            // builds and loads a new ad request.
            if ((position % 4 == 0) && (position > 0)) {
                Log.d("NEWS-LOGS", "onBindViewHolder: ");
                newsViewHolder.adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                newsViewHolder.adView.loadAd(adRequest);
            } else {
                newsViewHolder.adView.setVisibility(View.GONE);
            }

            // Each listener reads the item through getAdapterPosition at click time, not the
            // position captured at bind, so it finds the row's current item after inserts or
            // removals above it.
            newsViewHolder.textViewTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = intentBuilder.build();
                    intentBuilder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                    if (appInstalledOrNot()) {
                        customTabsIntent.intent.setPackage("com.android.chrome");
                    }

                    intentBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    intentBuilder.setShowTitle(true);
                    intentBuilder.addDefaultShareMenuItem();

                    // A null or empty content URL gives a short error toast; otherwise WebActivity
                    // starts with the URL under the "url" extra.
                    if (OtherNonUIWork.isStringEmptyOrNull(arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl())) {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl());
                        context.startActivity(intent);
                    }
                }
            });

            // Tapping the description behaves exactly like tapping the title: same URL check, same
            // toast or WebActivity launch.
            newsViewHolder.textViewMainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = intentBuilder.build();
                    intentBuilder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                    if (appInstalledOrNot()) {
                        customTabsIntent.intent.setPackage("com.android.chrome");
                    }

                    intentBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    intentBuilder.setShowTitle(true);
                    intentBuilder.addDefaultShareMenuItem();

                    if (OtherNonUIWork.isStringEmptyOrNull(arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl())) {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl());
                        context.startActivity(intent);
                    }
                }
            });

            // Tapping the image uses the same URL check and WebActivity launch as the title.
            newsViewHolder.imageViewMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = intentBuilder.build();
                    intentBuilder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                    if (appInstalledOrNot()) {
                        customTabsIntent.intent.setPackage("com.android.chrome");
                    }

                    intentBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    intentBuilder.setShowTitle(true);
                    intentBuilder.addDefaultShareMenuItem();

                    if (OtherNonUIWork.isStringEmptyOrNull(arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl())) {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl());
                        context.startActivity(intent);
                    }
                }
            });

            // The details button uses the same URL check and WebActivity launch as the title.
            newsViewHolder.buttonDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = intentBuilder.build();
                    intentBuilder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                    if (appInstalledOrNot()) {
                        customTabsIntent.intent.setPackage("com.android.chrome");
                    }

                    intentBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    intentBuilder.setShowTitle(true);
                    intentBuilder.addDefaultShareMenuItem();

                    if (OtherNonUIWork.isStringEmptyOrNull(arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl())) {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getContentUrl());
                        context.startActivity(intent);
                    }

                }
            });

            // Shares plain text through the system chooser; the article title goes in as the
            // subject.
            newsViewHolder.imageViewShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getTitle());

                    // The body holds the title and a store link built from this app's package
                    // name, not the article URL.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + arrayListContentModel.get(newsViewHolder.getAdapterPosition()).getTitle() + "\n \n Link -https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_using)));
                }
            });

            // Glide is bound to the activity's lifecycle and shows the picture placeholder until
            // the image arrives. It also caches both the source and the resized image on disk.
            Glide.with(activity)
                    .load(arrayListContentModel.get(position).getUrlToImage())
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.ic_picture)
                    .into(newsViewHolder.imageViewMainImage);

        } else if (holder instanceof ViewHolderProgressBar) {
            // Spinner row for a null list entry; it holds no data to bind.
            ViewHolderProgressBar viewHolderProgressBar = (ViewHolderProgressBar) holder;
            viewHolderProgressBar.progressBar.setIndeterminate(true);
        }


    }

    @Override
    public int getItemCount() {
        // Null loading entries are counted too, so the count includes the spinner row while it is
        // in the list.
        return arrayListContentModel.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on whether the element is null, so a position must be in
        // range when this is called.
        return arrayListContentModel.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * The caller must call this after each load finishes, or the scroll listener never requests
     * another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Looks up every card child view once per inflated row so binding does not search the view
     * tree again.
     */
    private class CommonNewsViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewMainImage;
        TextView textViewMainContent;
        Button buttonDetails;
        TextView textViewTitle;
        TextView textViewNewsSourceName;
        AdView adView;
        FrameLayout frameLayoutNativeAd;
        ImageView imageViewShare;
        TextView textViewNewsPubTime;

        CommonNewsViewHolder(View itemView) {
            super(itemView);
            imageViewMainImage = itemView.findViewById(R.id.image_view_home_main);
            textViewMainContent = itemView.findViewById(R.id.text_view_main_content);
            buttonDetails = itemView.findViewById(R.id.button_details);
            textViewTitle = itemView.findViewById(R.id.text_view_title);
            textViewNewsSourceName = itemView.findViewById(R.id.tv_news_source_name);
            adView = itemView.findViewById(R.id.ad);
            frameLayoutNativeAd = itemView.findViewById(R.id.fl_adplaceholder);
            imageViewShare = itemView.findViewById(R.id.image_view_share);
            textViewNewsPubTime = itemView.findViewById(R.id.news_pub_time);

            // For Hindi news the details button gets a fixed Hindi label instead of its layout
            // text; this is set once per holder, not per bind.
            if(newsLanguage.equals("Hindi")){
                buttonDetails.setText("विस्तार में पढ़ें...");
            }

        }
    }

    private class ViewHolderProgressBar extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ViewHolderProgressBar(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Returns true only if the package manager knows the browser package named below. If the
     * lookup throws NameNotFoundException, the exception is printed and false is returned.
     */
    private boolean appInstalledOrNot() {
        PackageManager packageManager = context.getPackageManager();
        boolean appInstalled = false;
        try {
            packageManager.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appInstalled;
    }

}
