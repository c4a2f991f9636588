package com.ralritec.shoppingguide.page.index.nine.presenter;

/**
 * 集合商品列表的 presenter
 */
public interface GatherPresenterContract {

    /**
     * 首次加载（显示加载中）
     */
    int TYPE_FIRST_LOAD = 70002;

    /**
     * 准备列表与悬浮按钮
     */
    void prepare();

    /**
     * TYPE_FIRST_LOAD 首次加载，70001 下拉刷新
     */
    void requestData(int type);
}
