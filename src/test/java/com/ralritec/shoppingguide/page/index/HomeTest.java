/*
 * Exercises IndexActivity's home page against StubServer: category tabs and pages, the category
 * popup, the login-gated sign and message entries, the floating ad, push intents delivered through
 * newIntent, clearing of static view references, and search. launch builds the activity and idles
 * the main looper, so responses are bound before any assertion. Tests edit server.data before an
 * action to change what the next request returns.
 */
package com.ralritec.shoppingguide.page.index;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app417545.R;
import com.dtk.lib_base.entity.IntentDataBean;
import com.ralritec.shoppingguide.ServerTestBase;
import com.ralritec.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.ralritec.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.ralritec.shoppingguide.page.personal.login.LoginActivity;
import com.ralritec.shoppingguide.page.personal.msg.MessageActivity;
import com.ralritec.shoppingguide.page.point.SignInActivity;
import com.ralritec.shoppingguide.page.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ServerTestBase {

    /**
     * Unchecked generic cast that hands callers the type they assign to; a wrong type fails only
     * at that assignment.
     */
    static <T extends View> T view(android.app.Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    private IndexActivity launch() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void homeShowsCategoryTabsPagesAndHint() {
        IndexActivity activity = launch();
        assertEquals("精选 女装 美食 居家 数码", tabTitles(view(activity, R.id.index_home_custom_tab)));
        ViewPager pager = view(activity, R.id.index_home_view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        RecyclerView firstPage = (RecyclerView) pager.getChildAt(0);
        // pushOfHomeReloadsFirstPage relies on this count of 7 dropping to 6 once a goods entry is
        // removed from the server data.
        assertEquals(7, firstPage.getAdapter().getItemCount());
        assertEquals("加厚羊毛针织开衫", firstTitle(firstPage));
        assertEquals("保温杯", ((TextView) view(activity, R.id.tv_index_home_search_recommend)).getText().toString());
    }

    @Test
    public void categoryPopPicksPageAndClosesOnBack() {
        IndexActivity activity = launch();
        View pop = view(activity, R.id.index_home_category_pop_base);
        // Opening makes the popup VISIBLE; picking grid item 3 must then switch the pager to page
        // 3 and hide the popup.
        view(activity, R.id.linear_index_home_category_pick_open).performClick();
        assertEquals(View.VISIBLE, pop.getVisibility());
        GridView grid = view(activity, R.id.index_home_grid_pop_category);
        assertEquals(5, grid.getAdapter().getCount());
        grid.performItemClick(null, 3, 3);
        // Advancing the looper by one second runs the delayed work posted by the pick before the
        // checks.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(3, ((ViewPager) view(activity, R.id.index_home_view_pager)).getCurrentItem());
        assertEquals(View.GONE, pop.getVisibility());

        view(activity, R.id.linear_index_home_category_pick_open).performClick();
        // With the popup open, back is consumed: onKeyDown returns true, the popup closes and the
        // activity does not finish.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, pop.getVisibility());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void signAndMessageNeedLogin() {
        IndexActivity activity = launch();
        // Logged out, the message dot is GONE and both the sign entry and the message entry start
        // LoginActivity.
        assertEquals(View.GONE, view(activity, R.id.v_index_home_msg_point).getVisibility());
        view(activity, R.id.relative_index_home_sign_base).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        view(activity, R.id.linear_index_home_msg_base).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // login uses the real login screen, and a fresh launch then shows the logged-in state.
        login("13900000000");
        activity = launch();
        assertEquals(View.VISIBLE, view(activity, R.id.v_index_home_msg_point).getVisibility());
        assertEquals(View.VISIBLE, view(activity, R.id.linear_index_home_not_sign_base).getVisibility());
        view(activity, R.id.relative_index_home_sign_base).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        view(activity, R.id.linear_index_home_msg_base).performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedUserSeesSignedBaseAfterComingBack() {
        login("13900000001");
        // Setting up SignInActivity is expected to record the sign-in. Cycling the index through
        // pause, stop, restart, start and resume must then show the signed block instead of the
        // not-signed one.
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        Robolectric.buildActivity(SignInActivity.class).setup();
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, view(controller.get(), R.id.linear_index_home_sign_base).getVisibility());
        assertEquals(View.GONE, view(controller.get(), R.id.linear_index_home_not_sign_base).getVisibility());
    }

    @Test
    public void floatAdOpensUrlAndCloses() {
        IndexActivity activity = launch();
        View floatBase = view(activity, R.id.linear_float_base);
        assertEquals(View.VISIBLE, floatBase.getVisibility());
        view(activity, R.id.image_float_index_ad).performClick();
        // Tapping the ad must start an intent whose data is the ad URL, and the close button must
        // hide the whole float container.
        assertEquals("http://localhost:8900/activity/winter", shadowOf(activity).getNextStartedActivity().getDataString());
        view(activity, R.id.linear_float_close).performClick();
        assertEquals(View.GONE, floatBase.getVisibility());
    }

    @Test
    public void pushOfWebPageOpensItsUrl() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        IntentDataBean bean = new IntentDataBean();
        bean.setType(6);
        bean.setUrl("http://localhost:8900/news/1");
        // A push reaches the running activity through newIntent with INTENT_FROM_TYPE "push" and
        // an IntentDataBean. Type 6 with a URL must open that URL with ACTION_VIEW.
        controller.newIntent(new Intent().putExtra("INTENT_FROM_TYPE", "push").putExtra("intentBean", bean));
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost:8900/news/1", opened.getDataString());
    }

    @Test
    public void pushOfHomeReloadsFirstPage() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ViewPager pager = view(controller.get(), R.id.index_home_view_pager);
        // Page 1 is selected and the first goods entry is removed before the type 13 push. The
        // push must move the pager back to page 0 and reload it, leaving 6 items instead of 7.
        pager.setCurrentItem(1, false);
        server.data.getAsJsonArray("goods").remove(0);
        IntentDataBean bean = new IntentDataBean();
        bean.setType(13);
        controller.newIntent(new Intent().putExtra("INTENT_FROM_TYPE", "push").putExtra("intentBean", bean));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(6, ((RecyclerView) pager.getChildAt(0)).getAdapter().getItemCount());
    }

    @Test
    public void recreatedOrClosedIndexKeepsNoStaleFragmentsOrViews() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Both fragments keep views in static fields, and these must be set once the activity has
        // launched.
        assertTrue(IndexHomeNewFragment.getFloatBtnBase() != null && IndexNineNewFragment.getFloatBtnLayout() != null);
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // Exactly two fragments after recreate shows the restored ones were not duplicated. The
        // static float view must belong to the new window.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
        assertTrue(IndexHomeNewFragment.getFloatBtnBase().getRootView() == controller.get().getWindow().getDecorView());
        // Destroy must clear every static view reference, or the destroyed activity's views would
        // stay reachable.
        controller.pause().stop().destroy();
        assertNull(IndexHomeNewFragment.getFloatBtnBase());
        assertNull(IndexHomeNewFragment.getBannerView());
        assertNull(IndexNineNewFragment.getFloatBtnLayout());
        assertNull(IndexNineNewFragment.swipeToLoadLayout);
    }

    @Test
    public void searchUsesKeywordOrFallsBackToHint() {
        IndexActivity home = launch();
        view(home, R.id.linear_index_home_search_base).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The search screen is built from the intent the home started, so it receives what the
        // home passed along.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView results = view(search, R.id.recycler_search_goods);
        ((EditText) view(search, R.id.et_search_keyword)).setText("瓜子");
        view(search, R.id.tv_search_btn).performClick();
        // Trampoline schedulers finish the request inside the click, so the count can be read
        // immediately.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("奶油瓜子 500g", firstTitle(results));
        ((EditText) view(search, R.id.et_search_keyword)).setText("");
        // An empty keyword falls back to the hint passed from the home, whose search returns a
        // different first title.
        view(search, R.id.tv_search_btn).performClick();
        assertEquals("不锈钢保温杯 500ml", firstTitle(results));

        // Without the home's intent there is no hint to fall back on, so an empty search only
        // shows a toast.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        view(search, R.id.tv_search_btn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }
}
