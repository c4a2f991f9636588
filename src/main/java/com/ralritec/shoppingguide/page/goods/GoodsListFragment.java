/*
 * Shows one category's goods in a RecyclerView built in code and fetches them the first time the
 * page becomes visible. The arguments carry the category id and a nine flag. The flag decides both
 * the query parameter sent and which host page's floating button the list drives. A successful
 * fetch sets loaded so later visits skip the request. A failed fetch is only logged, so the next
 * visit tries again. onNewIntent always refetches.
 */
package com.ralritec.shoppingguide.page.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dtk.lib_base.log.LogUtils;
import com.dtk.lib_base.mvp.BaseChildFragment;
import com.ralritec.shoppingguide.network.ApiClient;
import com.ralritec.shoppingguide.network.ApiService;
import com.ralritec.shoppingguide.page.detail.bean.GoodsShareBean;
import com.ralritec.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.ralritec.shoppingguide.page.index.nine.IndexNineNewFragment;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 商品列表页：首页与 9.9 页的每个分类一页，可见时加载
 */
public class GoodsListFragment extends BaseChildFragment {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ApiService apiService;
    private RecyclerView recyclerView;
    private GoodsListAdapter adapter;
    private boolean loaded;

    public static GoodsListFragment newInstance(String cid, boolean nine) {
        Bundle args = new Bundle();
        args.putString("cid", cid);
        args.putBoolean("nine", nine);
        GoodsListFragment fragment = new GoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The base class binds and returns rootView, so it must be set here.
        rootView = recyclerView;
    }

    @Override
    public void initPresenter() {
        // activity is set in onAttach, which runs before this.
        apiService = ApiClient.get(activity);
    }

    @Override
    protected void initView() {
        adapter = new GoodsListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onUserVisible() {
        // super runs lazyLoad first. The float button is then rebound to this list, since every
        // category page hands its own list to the same host views.
        super.onUserVisible();
        if (getArguments().getBoolean("nine")) {
            GoodsListAdapter.attachFloatButton(recyclerView, IndexNineNewFragment.getFloatBtnLayout(), IndexNineNewFragment.getFloatBtnNumLayout(),
                    IndexNineNewFragment.getCurrentNumText(), IndexNineNewFragment.getTotalNumText(), IndexNineNewFragment.getFloatBtnToTopLayout());
        } else {
            GoodsListAdapter.attachFloatButton(recyclerView, IndexHomeNewFragment.getFloatBtnBase(), IndexHomeNewFragment.getFloatNumBase(),
                    IndexHomeNewFragment.getCurrentNumText(), IndexHomeNewFragment.getTotalNumText(), IndexHomeNewFragment.getFloatToTopBase());
        }
    }

    @Override
    protected void lazyLoad() {
        if (!loaded) {
            load();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        load();
    }

    private void load() {
        Bundle args = getArguments();
        // nine sends "1" when set and null otherwise, and Retrofit leaves a null out of the query;
        // tag and keyword are always left out.
        disposables.add(apiService.getGoods(args.getString("cid"), null, null, args.getBoolean("nine") ? "1" : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GoodsShareBean>>() {
                    @Override
                    public void accept(List<GoodsShareBean> goods) {
                        loaded = true;
                        adapter.setGoods(goods);
                        // Scrolling to the top after replacing the data means a refetch from
                        // onNewIntent starts at the first row.
                        recyclerView.scrollToPosition(0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.debug("GoodsListFragment--load failed-->" + throwable);
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear cancels a request still in flight so its callback can't touch the destroyed views,
        // yet leaves the container usable if the view is recreated.
        disposables.clear();
    }
}
