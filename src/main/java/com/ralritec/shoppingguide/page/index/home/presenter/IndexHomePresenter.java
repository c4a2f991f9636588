/*
 * Drives the home page through IndexHomeView: it loads the category tabs, search hint, floating ad
 * and user status, and routes every request through request so that all of them land in
 * disposables and are answered on the main thread. titles and categoryIds are filled together, and
 * page position n always maps to titles[n] and categoryIds[n]. This same position mapping is used
 * by the tab strip and by the popup grid. start and stop pair up: after a stop, the next start
 * refreshes the sign-in and message state.
 */
package com.ralritec.shoppingguide.page.index.home.presenter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dtk.lib_base.log.LogUtils;
import com.dtk.lib_base.mvp.BaseChildFragment;
import com.dtk.lib_base.mvp.BasePresenter;
import com.dtk.lib_view.imageview.ImageLoader;
import com.google.gson.JsonObject;
import com.ralritec.shoppingguide.manager.UserManager;
import com.ralritec.shoppingguide.network.ApiClient;
import com.ralritec.shoppingguide.network.ApiService;
import com.ralritec.shoppingguide.page.goods.GoodsListFragment;
import com.ralritec.shoppingguide.page.index.home.IndexHomeView;
import com.ralritec.shoppingguide.page.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页：分类标签与页面、分类弹层、搜索提示、浮动广告、签到与消息状态
 */
public class IndexHomePresenter extends BasePresenter<IndexHomeView> {
    private final ApiService apiService;
    /**
     * The tab titles and the category ids are kept index for index; slot 0 is always the 精选 page
     * with an empty id.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<String> categoryIds = new ArrayList<>();
    private FragmentStatePagerAdapter pagerAdapter;
    private String searchHint = "";
    /**
     * Starts false, so the first start call does not refresh; the flag is set only by stop.
     */
    private boolean stopped;

    public IndexHomePresenter(IndexHomeView view) {
        attachView(view);
        apiService = ApiClient.get(view.getHostActivity());
    }

    /**
     * 请求失败时保留页面当前状态
     */
    private <T> void request(Observable<T> observable, Consumer<T> onNext) {
        // Each subscription is added to disposables, which is why stop can drop every pending
        // request at once; errors are only logged, so the views keep whatever they showed before.
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.debug("IndexHomePresenter--request failed-->" + throwable);
                    }
                }));
    }

    /**
     * 开始工作：停止过（页面回到前台）时刷新登录用户的签到与消息状态；首次显示由 onUserVisible 刷新
     */
    public void start() {
        // Example: stop, then start, leads to refresh running once and the flag being reset; a
        // second start without another stop does nothing.
        if (stopped) {
            stopped = false;
            refresh();
        }
    }

    /**
     * 停止工作：取消进行中的请求
     */
    public void stop() {
        stopped = true;
        disposables.clear();
    }

    /**
     * 分类标签：精选 + 服务端分类，每个分类一个商品列表页
     */
    public void initTabs() {
        // onErrorReturnItem turns a failed category request into an empty list, so the pager is
        // still built with the single 精选 page and loading is still hidden.
        request(apiService.getCategories().onErrorReturnItem(new ArrayList<JsonObject>()), new Consumer<List<JsonObject>>() {
            @Override
            public void accept(List<JsonObject> categories) {
                // Clearing both lists before refilling keeps them aligned if the tabs are loaded
                // again.
                titles.clear();
                categoryIds.clear();
                titles.add("精选");
                categoryIds.add("");
                // Example: categories [{id "3", name "A"}, {id "7", name "B"}] give titles [精选, A,
                // B] and ids ["", "3", "7"]; page 1 is GoodsListFragment for "3".
                for (JsonObject category : categories) {
                    titles.add(category.get("name").getAsString());
                    categoryIds.add(category.get("id").getAsString());
                }
                // The adapter reads the lists on each call rather than copying them, so titles and
                // ids must not change while this adapter is in use.
                pagerAdapter = new FragmentStatePagerAdapter(view.getFragment().getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return GoodsListFragment.newInstance(categoryIds.get(position), false);
                    }

                    @Override
                    public int getCount() {
                        return titles.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return titles.get(position);
                    }
                };
                view.getViewPager().setAdapter(pagerAdapter);
                view.getTabLayout().setViewPager(view.getViewPager());
                view.hideLoading();
            }
        });
    }

    /**
     * 分类弹层：与标签相同的标题，位置即页面
     */
    public void loadCategoryPop() {
        // The grid shows the same titles list as the tabs, so a tapped grid position equals the
        // matching pager page.
        view.getPopGridView().setAdapter(new ArrayAdapter<>(view.getHostActivity(), android.R.layout.simple_list_item_1, titles));
    }

    public void loadSearchHint() {
        request(apiService.getSearchHint(), new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject result) {
                // The hint is kept so that toSearch can pass it on; until this succeeds it stays
                // an empty string.
                searchHint = result.get("hint").getAsString();
                view.getSearchRecommendText().setText(searchHint);
            }
        });
    }

    /**
     * 浮动广告：有广告时显示图片，点击打开链接，关闭按钮隐藏
     */
    public void loadFloatAd() {
        // Hidden first, so the ad shows only after a response that has an image; a failed request
        // or one without an image leaves it hidden.
        view.getFloatBase().setVisibility(View.GONE);
        request(apiService.getFloatAd(), new Consumer<JsonObject>() {
            @Override
            public void accept(final JsonObject ad) {
                if (!ad.has("image")) {
                    return;
                }
                view.getFloatBase().setVisibility(View.VISIBLE);
                ImageLoader.getInstance(view.getHostActivity()).loadCornerImage(ad.get("image").getAsString(), view.getFloatImage(), 0, 0, 0, 0);
                view.getFloatImage().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(ad.get("url").getAsString());
                    }
                });
                // Closing only hides the ad view; a later loadFloatAd call hides it and requests
                // the ad again.
                view.getFloatCloseBase().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.getFloatBase().setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * 签到与消息状态：未登录显示未签到、不显示消息红点
     */
    public void refresh() {
        // A logged-out user gets no request: showSignState(false, 0) shows the not-signed view and
        // hides the message dot.
        if (!UserManager.getInstance().isLogin(view.getHostActivity())) {
            showSignState(false, 0);
            return;
        }
        request(apiService.getUserStatus(UserManager.getInstance().getToken(view.getHostActivity())), new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject status) {
                // The token saved by LoginActivity is what this status request sends.
                showSignState(status.get("signed").getAsBoolean(), status.get("unread").getAsInt());
            }
        });
    }

    /**
     * Example: signed true and unread 3 show the signed view, hide the not-signed view and show
     * the dot; unread 0 or less hides the dot.
     */
    private void showSignState(boolean signed, int unread) {
        view.getSignedBase().setVisibility(signed ? View.VISIBLE : View.GONE);
        view.getNotSignBase().setVisibility(signed ? View.GONE : View.VISIBLE);
        view.getMsgPoint().setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    public void resume() {
        setCurrentPageVisible(true);
    }

    public void pause() {
        setCurrentPageVisible(false);
    }

    private void setCurrentPageVisible(boolean visible) {
        // Before initTabs has built the pager there is no page to update, so resume and pause do
        // nothing.
        if (pagerAdapter != null) {
            getPageFragment(view.getViewPager().getCurrentItem()).setUserVisibleHint(visible);
        }
    }

    public BaseChildFragment getPageFragment(int position) {
        // instantiateItem returns the fragment the adapter already holds for that position, or
        // creates one through getItem.
        return (BaseChildFragment) pagerAdapter.instantiateItem(view.getViewPager(), position);
    }

    public void openUrl(String url) {
        view.getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Passes the current searchHint, which SearchActivity uses when the keyword box is left empty.
     */
    public void toSearch() {
        view.getHostActivity().startActivity(new Intent(view.getHostActivity(), SearchActivity.class)
                .putExtra(SearchActivity.EXTRA_HINT, searchHint));
    }
}
