/*
 * Base for Robolectric tests that talk to StubServer. Before each test, the RxJava io scheduler
 * and the Android main-thread scheduler are switched to trampoline and the server starts; after
 * each test, the server stops and the plugins reset. Helpers read tab titles and the first list
 * title from views, and log in through the real login screen.
 */
package com.ralritec.shoppingguide;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dataoke.shoppingguide.app417545.R;
import com.ralritec.shoppingguide.page.personal.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

/**
 * Starts the stand-in server on the port of api_base_url and keeps requests on the test thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Trampoline runs work on the calling thread, so a request and its UI callback finish
        // before the triggering call returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = new StubServer(8900).start();
    }

    @After
    public void stopServer() {
        server.stop();
        // Resetting keeps these scheduler overrides from reaching tests outside this base.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    protected static String tabTitles(ViewGroup tabLayout) {
        // Assumes the first child of the tab layout is the strip holding one TextView per tab;
        // three tabs give "A B C".
        ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    protected static String firstTitle(RecyclerView list) {
        // Idling first lets pending main-looper work lay out the list's child views before child 0
        // is read.
        ShadowLooper.idleMainLooper();
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_goods_title)).getText().toString();
    }

    /** Logs in through the login screen, as a user would. */
    protected Activity login(String phone) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        // Idling after the click lets the login response and its follow-up UI work finish before
        // the caller continues.
        login.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
        return login;
    }
}
