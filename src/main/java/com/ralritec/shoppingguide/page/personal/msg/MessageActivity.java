/*
 * Shows the user's messages as a plain list. initData fetches them with the saved token and turns
 * each one into a single text entry. The back button is the only click target and it closes the
 * page. The page name comes from the launch intent when one is given.
 */
package com.ralritec.shoppingguide.page.personal.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dataoke.shoppingguide.app417545.R;
import com.dtk.lib_base.entity.IntentDataBean;
import com.google.gson.JsonObject;
import com.ralritec.shoppingguide.base.BaseActivity;
import com.ralritec.shoppingguide.manager.UserManager;
import com.ralritec.shoppingguide.network.ApiClient;
import com.ralritec.shoppingguide.network.ApiService;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 消息列表：标题、内容、时间；打开即为已读
 */
public class MessageActivity extends BaseActivity {
    private ApiService apiService;
    private ListView messageList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void createPresenter() {
        apiService = ApiClient.get(this);
    }

    @Override
    protected void initPageName() {
        // 页面标识为来源路径
        IntentDataBean intentBean = (IntentDataBean) launchIntent.getSerializableExtra("intentBean");
        // When the launch intent carries no intentBean, the page name falls back to "message".
        pageName = intentBean != null ? intentBean.getEventRoute() : "message";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        messageList = findViewById(R.id.list_message);
        ((TextView) findViewById(R.id.tv_goods_list_title)).setText("我的消息");
        findViewById(R.id.linear_left_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Sends the token saved at login; the list stays empty until this request returns.
        disposables.add(apiService.getMessages(UserManager.getInstance().getToken(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<JsonObject>>() {
                    @Override
                    public void accept(List<JsonObject> messages) {
                        List<String> lines = new ArrayList<>();
                        for (JsonObject message : messages) {
                            // Example: title "A", content "B" and time "C" become the entry
                            // "A\nB\nC", three lines in one row.
                            lines.add(message.get("title").getAsString() + "\n" + message.get("content").getAsString()
                                    + "\n" + message.get("time").getAsString());
                        }
                        // A new adapter is set for each response, so the list shows only the
                        // latest result.
                        messageList.setAdapter(new ArrayAdapter<>(MessageActivity.this, android.R.layout.simple_list_item_1, lines));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the list keeps what it had, which is nothing on the first
                        // load.
                        Toast.makeText(MessageActivity.this, "消息加载失败", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Only the back view has this listener, so any click closes the page.
        finish();
    }
}
