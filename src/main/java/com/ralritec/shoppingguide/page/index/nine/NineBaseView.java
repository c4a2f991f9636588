/*
 * Shared by IndexNinePresenter and NineGatherPresenter; on an empty result they call onEmptyHook
 * before showEmptyView, and on failure they stop refreshing before showErrorView.
 */
package com.ralritec.shoppingguide.page.index.nine;

import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * 9.9 页面与集合列表共用的视图：列表、下拉刷新与加载状态
 */
public interface NineBaseView {

    RecyclerView getRecyclerView();

    SwipeToLoadLayout getSwipeToLoadLayout();

    void onEmptyHook();

    void showLoadingView(String msg);

    void hideLoadingView();

    void showErrorView(Throwable throwable);

    void showEmptyView();

    void setupRetryListener();
}
