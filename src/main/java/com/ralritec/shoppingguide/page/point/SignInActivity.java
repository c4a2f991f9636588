/*
 * Signs the user in for the day as soon as the page opens. initData sends one sign request with
 * the saved token and shows the returned points and streak length. The FAQ text and title are set
 * in initView, and the back view closes the page.
 */
package com.ralritec.shoppingguide.page.point;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dataoke.shoppingguide.app417545.R;
import com.google.gson.JsonObject;
import com.ralritec.shoppingguide.base.BaseActivity;
import com.ralritec.shoppingguide.manager.UserManager;
import com.ralritec.shoppingguide.network.ApiClient;
import com.ralritec.shoppingguide.network.ApiService;
import com.ralritec.shoppingguide.page.point.faq.PointFaqTexts;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 每日签到：签到后显示积分与连续签到天数
 */
public class SignInActivity extends BaseActivity {
    private ApiService apiService;
    private TextView pointsText;
    private TextView daysText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void createPresenter() {
        apiService = ApiClient.get(this);
    }

    @Override
    protected void initPageName() {
        pageName = "sign_in";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        pointsText = findViewById(R.id.tv_sign_points);
        daysText = findViewById(R.id.tv_sign_days);
        ((TextView) findViewById(R.id.tv_sign_faq)).setText(PointFaqTexts.pointsFaq);
        ((TextView) findViewById(R.id.tv_goods_list_title)).setText("每日签到");
        findViewById(R.id.linear_left_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Opening the page is itself the sign action; there is no separate button.
        disposables.add(apiService.sign(UserManager.getInstance().getToken(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject result) {
                        // Both values are read as strings and shown as they come.
                        pointsText.setText(result.get("points").getAsString());
                        // Example: days 3 shows 已连续签到3天.
                        daysText.setText("已连续签到" + result.get("days").getAsString() + "天");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The two text views keep their layout text when the request fails.
                        Toast.makeText(SignInActivity.this, "签到失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Only the back view has this listener, so any click closes the page.
        finish();
    }
}
