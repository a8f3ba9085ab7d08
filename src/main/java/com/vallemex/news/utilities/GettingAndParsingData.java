package com.vallemex.news.utilities;

import android.content.Context;

import com.android.volley.VolleyError;
import com.vallemex.news.adapters.CommonRecyclerViewAdapter;
import com.vallemex.news.database.ContentModel;
import com.vallemex.news.interfaces.GettingDataReadyNotification;
import com.vallemex.news.interfaces.JsonObjectVolleyCallback;
import com.vallemex.news.interfaces.OnLoadMoreListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads a section from its rows of {url, source name}: the first row's feed at once, then one more
 * row each time the list asks for more, until the last row is loaded.
 */
public class GettingAndParsingData {

    private Context context;
    private String[][] urlList;
    private ArrayList<ContentModel> arrayListContentModel;
    private int nextRow = 1;

    public GettingAndParsingData(Context context, String[][] urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    public void getParsedNationalNews(final GettingDataReadyNotification notification) {
        SimpleVolleyCall.gettingData(context, urlList[0][0], new JsonObjectVolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                arrayListContentModel = parsingData(new ArrayList<ContentModel>(), response, urlList[0][1]);
                notification.onDataReady(arrayListContentModel);
            }

            @Override
            public void onError(VolleyError error) {
                notification.onDataError(error);
            }
        });
    }

    public void loadMoreData(final CommonRecyclerViewAdapter adapter) {
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (nextRow < urlList.length) {
                    final String[] row = urlList[nextRow++];
                    // A null entry shows the loading row until the next feed arrives.
                    arrayListContentModel.add(null);
                    adapter.notifyItemInserted(arrayListContentModel.size() - 1);
                    SimpleVolleyCall.gettingDataAgain(context, row[0], new JsonObjectVolleyCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            arrayListContentModel.remove(arrayListContentModel.size() - 1);
                            adapter.notifyItemRemoved(arrayListContentModel.size());
                            parsingData(arrayListContentModel, response, row[1]);
                            adapter.notifyDataSetChanged();
                            adapter.setLoaded();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            arrayListContentModel.remove(arrayListContentModel.size() - 1);
                            adapter.notifyItemRemoved(arrayListContentModel.size());
                            adapter.setLoaded();
                        }
                    });
                }
            }
        });
    }

    /**
     * Appends one ContentModel per entry in "articles"; a missing key ends the loop, keeping the
     * articles parsed before it.
     */
    private ArrayList<ContentModel> parsingData(ArrayList<ContentModel> arrayList, JSONObject response, String sourceName) {
        try {
            JSONArray jsonArray = response.getJSONArray("articles");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ContentModel model = new ContentModel();
                model.setAuthor(jsonObject.getString("author"));
                model.setTitle(jsonObject.getString("title"));
                model.setDescription(jsonObject.getString("description"));
                model.setContentUrl(jsonObject.getString("url"));
                model.setUrlToImage(jsonObject.getString("urlToImage"));
                model.setPublishedAt(jsonObject.getString("publishedAt"));
                model.setSourceName(sourceName);
                arrayList.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
