/*
 * Loads the 9.9 page from a single getNine response and builds two parts from it: a horizontal
 * navigation list whose items open NineGatherGoodsListActivity, and a category pager with its tab
 * strip. requestData and refresh both go through loadByUrl, and they differ only in whether the
 * loading view is shown first. Every request is added to disposables. Both the success path and
 * the failure path end the pull-to-refresh spinner.
 */
package com.ralritec.shoppingguide.page.index.nine.presenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app417545.R;
import com.dtk.lib_base.mvp.BasePresenter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralritec.shoppingguide.network.ApiClient;
import com.ralritec.shoppingguide.network.ApiService;
import com.ralritec.shoppingguide.page.goods.GoodsListFragment;
import com.ralritec.shoppingguide.page.index.nine.IndexNineView;
import com.ralritec.shoppingguide.page.index.nine.NineGatherGoodsListActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 9.9包邮：顶部导航与分类页面
 */
public class IndexNinePresenter extends BasePresenter<IndexNineView> {
    /**
     * The path that both the first load and a refresh pass to getNine.
     */
    private static final String NINE_URL = "nine";
    private final ApiService apiService;

    public IndexNinePresenter(IndexNineView view) {
        attachView(view);
        apiService = ApiClient.get(view.getHostActivity());
    }

    public void requestData(int type) {
        // Only TYPE_FIRST_LOAD shows the loading view; any other type, such as 70001, reloads
        // without it.
        if (type == GatherPresenterContract.TYPE_FIRST_LOAD) {
            view.showLoadingView("");
        }
        loadByUrl(NINE_URL);
    }

    /**
     * 下拉刷新：不显示加载中
     */
    public void refresh() {
        loadByUrl(NINE_URL);
    }

    public void loadByUrl(String url) {
        disposables.add(apiService.getNine(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject data) {
                        // Run on both paths, so the pull-to-refresh spinner never stays on after a
                        // response or an error.
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        view.hideLoadingView();
                        // Navigation is built before categories, so it still appears when the
                        // category list is empty.
                        showNavigation(data.getAsJsonArray("navigation"));
                        showCategories(data.getAsJsonArray("categories"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        view.showErrorView(throwable);
                    }
                }));
    }

    private void showNavigation(final JsonArray navigation) {
        RecyclerView recyclerView = view.getRecyclerView();
        // The layout manager and adapter are replaced on every load, so a refresh rebuilds the
        // whole list from the new array.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_nine_navigation, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The item layout's root view is cast to TextView, so that layout must have a
                // TextView as its root.
                final JsonObject item = navigation.get(position).getAsJsonObject();
                ((TextView) holder.itemView).setText(item.get("title").getAsString());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // intent_tag is the extra that NineGatherPresenter reads to load this
                        // entry's goods.
                        view.getHostActivity().startActivity(new Intent(view.getHostActivity(), NineGatherGoodsListActivity.class)
                                .putExtra("intent_title", item.get("title").getAsString())
                                .putExtra("intent_tag", item.get("tag").getAsString()));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return navigation.size();
            }
        });
    }

    private void showCategories(final JsonArray categories) {
        // With no categories the pager gets no new adapter, so it keeps whatever it showed before
        // while the empty view is shown.
        if (categories.size() == 0) {
            view.onEmptyHook();
            view.showEmptyView();
            return;
        }
        view.getViewPager().setAdapter(new FragmentStatePagerAdapter(view.getPageFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Example: categories [{id "5", name "A"}] give one tab titled A whose page is
                // GoodsListFragment for "5" with true.
                return GoodsListFragment.newInstance(categories.get(position).getAsJsonObject().get("id").getAsString(), true);
            }

            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).getAsJsonObject().get("name").getAsString();
            }
        });
        // Bound after the adapter is set, so the tab strip takes its titles from the new
        // categories.
        view.getTabLayout().setViewPager(view.getViewPager());
    }
}
