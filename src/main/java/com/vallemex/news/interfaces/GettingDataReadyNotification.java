package com.vallemex.news.interfaces;

import com.android.volley.VolleyError;
import com.vallemex.news.database.ContentModel;

import java.util.ArrayList;

public interface GettingDataReadyNotification {
    void onDataReady(ArrayList<ContentModel> arrayList);

    void onDataError(VolleyError volleyError);
}
