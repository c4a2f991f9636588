/*
 * Searches goods by keyword and shows the results in one GoodsListAdapter. The hint passed in
 * EXTRA_HINT fills the box's placeholder and is searched when the box is empty. initView reads the
 * hint and initData creates the adapter, and onClick needs both. Every search replaces the
 * previous results.
 */
package com.ralritec.shoppingguide.page.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dataoke.shoppingguide.app417545.R;
import com.ralritec.shoppingguide.base.BaseActivity;
import com.ralritec.shoppingguide.network.ApiClient;
import com.ralritec.shoppingguide.network.ApiService;
import com.ralritec.shoppingguide.page.detail.bean.GoodsShareBean;
import com.ralritec.shoppingguide.page.goods.GoodsListAdapter;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 搜索：关键词为空时用提示词搜索
 */
public class SearchActivity extends BaseActivity {
    /**
     * IndexHomePresenter.toSearch fills this extra with the home page's current search hint.
     */
    public static final String EXTRA_HINT = "hint";
    private ApiService apiService;
    private EditText keywordEdit;
    private GoodsListAdapter adapter;
    private String hint;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void createPresenter() {
        apiService = ApiClient.get(this);
    }

    @Override
    protected void initPageName() {
        pageName = "search";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Null when the intent has no such extra, and then only typed text can be searched.
        hint = launchIntent.getStringExtra(EXTRA_HINT);
        keywordEdit = findViewById(R.id.et_search_keyword);
        keywordEdit.setHint(hint);
        findViewById(R.id.tv_search_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        adapter = new GoodsListAdapter();
        RecyclerView recyclerView = findViewById(R.id.recycler_search_goods);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        String keyword = keywordEdit.getText().toString().trim();
        // Example: with the box holding only spaces and hint "abc", the search runs for "abc".
        if (TextUtils.isEmpty(keyword)) {
            keyword = hint;
        }
        // Reached when both the box and the hint are empty or null; a message is shown and no
        // request is sent.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyword goes in the third argument of getGoods, while NineGatherPresenter passes its
        // tag in the second.
        disposables.add(apiService.getGoods(null, null, keyword, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GoodsShareBean>>() {
                    @Override
                    public void accept(List<GoodsShareBean> goods) {
                        // Replaces the shown goods, so an empty result clears the list.
                        adapter.setGoods(goods);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the previous results stay on screen.
                        Toast.makeText(SearchActivity.this, "搜索失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
