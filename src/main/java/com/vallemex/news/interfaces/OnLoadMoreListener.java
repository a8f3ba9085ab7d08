package com.vallemex.news.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
