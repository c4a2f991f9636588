/*
 * Logs a user in with a phone number only: the button sends the trimmed number to login, stores
 * the returned token through UserManager, and closes the page. The home page's status refresh, the
 * message list and the sign-in page all read that stored token later. On failure the page stays
 * open for another try.
 */
package com.ralritec.shoppingguide.page.personal.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dataoke.shoppingguide.app417545.R;
import com.google.gson.JsonObject;
import com.ralritec.shoppingguide.base.BaseActivity;
import com.ralritec.shoppingguide.manager.UserManager;
import com.ralritec.shoppingguide.network.ApiClient;
import com.ralritec.shoppingguide.network.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 手机号登录
 */
public class LoginActivity extends BaseActivity {
    private ApiService apiService;
    private EditText phoneEdit;

    /**
     * Callers start this page through this intent.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void createPresenter() {
        apiService = ApiClient.get(this);
    }

    @Override
    protected void initPageName() {
        pageName = "login";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneEdit = findViewById(R.id.et_login_phone);
    }

    @Override
    protected void initData() {
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so a box holding only spaces is treated as empty and sends no request.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request is added to disposables and its result is handled on the main thread.
        disposables.add(apiService.login(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject result) {
                        // The application context is passed to saveToken, and the page closes only
                        // after the token is saved.
                        UserManager.getInstance().saveToken(getApplicationContext(), result.get("token").getAsString());
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Nothing is stored on failure, and the page stays open so the user can
                        // try again.
                        Toast.makeText(LoginActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
