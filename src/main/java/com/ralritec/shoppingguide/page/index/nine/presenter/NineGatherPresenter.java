/*
 * Loads the goods of one 9.9 entry, chosen by the intent_tag extra, into a single
 * GoodsListAdapter. prepare must run before requestData so that the list and floating buttons are
 * wired to that adapter. Each request is stored in the view's disposables. Results replace the
 * list on every load.
 */
package com.ralritec.shoppingguide.page.index.nine.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralritec.shoppingguide.network.ApiClient;
import com.ralritec.shoppingguide.network.ApiService;
import com.ralritec.shoppingguide.page.detail.bean.GoodsShareBean;
import com.ralritec.shoppingguide.page.goods.GoodsListAdapter;
import com.ralritec.shoppingguide.page.index.nine.NineGatherView;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 集合商品列表：按入口的 tag 加载商品
 */
public class NineGatherPresenter implements GatherPresenterContract {
    private final NineGatherView view;
    private final ApiService apiService;
    /**
     * One adapter serves every load; setGoods replaces its rows rather than adding to them.
     */
    private final GoodsListAdapter adapter = new GoodsListAdapter();

    public NineGatherPresenter(NineGatherView view) {
        this.view = view;
        apiService = ApiClient.get(view.getActivity());
    }

    @Override
    public void prepare() {
        RecyclerView recyclerView = view.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getActivity()));
        recyclerView.setAdapter(adapter);
        // Links the list's scrolling to the floating counter and back-to-top views held by the
        // view.
        GoodsListAdapter.attachFloatButton(recyclerView, view.getFloatBtnLayout(), view.getFloatBtnNumLayout(),
                view.getCurrentNumText(), view.getTotalNumText(), view.getFloatBtnToTopLayout());
    }

    @Override
    public void requestData(int type) {
        if (type == TYPE_FIRST_LOAD) {
            // Only a first load shows the loading view; a pull-to-refresh keeps the current list
            // on screen.
            view.showLoadingView("");
        }
        String tag = view.getIntentData().getStringExtra("intent_tag");
        // The tag goes in the second argument of getGoods, while SearchActivity passes its keyword
        // in the third.
        view.getDisposables().add(apiService.getGoods(null, tag, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GoodsShareBean>>() {
                    @Override
                    public void accept(List<GoodsShareBean> goods) {
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        view.hideLoadingView();
                        // Set even when empty, so rows from an earlier load are cleared before the
                        // empty view appears.
                        adapter.setGoods(goods);
                        if (goods.isEmpty()) {
                            view.onEmptyHook();
                            view.showEmptyView();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        view.showErrorView(throwable);
                    }
                }));
    }
}
