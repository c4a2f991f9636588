package com.ralritec.shoppingguide.page.index.nine.presenter;

/**
 * 集合商品列表的 presenter
 */
public interface GatherPresenterContract {

    /**
     * 准备列表与悬浮按钮
     */
    void prepare();

    /**
     * 70002 首次加载（显示加载中），70001 下拉刷新
     */
    void requestData(int type);
}
