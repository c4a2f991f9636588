/*
 * Tests the nine tab of IndexActivity. openNineTab launches the activity, taps the tab and idles
 * the looper. The helpers count the navigation entries and read the load status view, giving its
 * second child's text or "hidden". The tests cover success, failure with retry, empty data, the
 * gather list, pull-to-refresh and push URLs, each editing server.data before the reload it
 * triggers.
 */
package com.ralritec.shoppingguide.page.index;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app417545.R;
import com.dtk.lib_base.entity.IntentDataBean;
import com.google.gson.JsonElement;
import com.ralritec.shoppingguide.ServerTestBase;
import com.ralritec.shoppingguide.page.index.nine.NineGatherGoodsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NineTest extends ServerTestBase {

    private ActivityController<IndexActivity> openNineTab() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        controller.get().findViewById(R.id.tv_index_tab_nine).performClick();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static int navigationCount(IndexActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_nine_new_top_navigation)).getAdapter().getItemCount();
    }

    private static String loadStatus(IndexActivity activity) {
        ViewGroup status = activity.findViewById(R.id.load_status_view);
        // isShown also requires every ancestor to be visible. Child 1 is taken to be the status
        // text, which the retry tap below also clicks.
        return status.isShown() ? ((TextView) status.getChildAt(1)).getText().toString() : "hidden";
    }

    @Test
    public void nineTabShowsNavigationAndNineCategories() {
        IndexActivity activity = openNineTab().get();
        assertEquals("hidden", loadStatus(activity));
        assertEquals(2, navigationCount(activity));
        assertEquals("女装 美食 居家", tabTitles((ViewGroup) activity.findViewById(R.id.custom_smart_text_tab)));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("纯棉短袜 5双装", firstTitle((RecyclerView) pager.getChildAt(0)));
    }

    @Test
    public void errorViewRetriesToSuccess() throws Exception {
        // With the server stopped, the first load fails and the status view shows its error text.
        server.stop();
        IndexActivity activity = openNineTab().get();
        assertEquals("加载失败，点击重试", loadStatus(activity));
        // A new StubServer on the same port lets the retry succeed. Reassigning the field also
        // makes the After hook stop this new instance.
        server = new StubServer(8900).start();
        ((ViewGroup) activity.findViewById(R.id.load_status_view)).getChildAt(1).performClick();
        assertEquals("hidden", loadStatus(activity));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void noNineGoodsShowsEmptyView() {
        // Every goods entry gets price "19.9"; the nine tab is then expected to find nothing and
        // show its empty text.
        for (JsonElement goods : server.data.getAsJsonArray("goods")) {
            goods.getAsJsonObject().addProperty("price", "19.9");
        }
        assertEquals("暂无数据", loadStatus(openNineTab().get()));
    }

    @Test
    public void navigationOpensGatherListOfItsTag() {
        IndexActivity activity = openNineTab().get();
        RecyclerView navigation = activity.findViewById(R.id.recycler_nine_new_top_navigation);
        // The first navigation entry starts NineGatherGoodsListActivity; building it from that
        // intent must give its title and two goods.
        navigation.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NineGatherGoodsListActivity gather = Robolectric.buildActivity(NineGatherGoodsListActivity.class, intent).setup().get();
        assertEquals("居家百货", ((TextView) gather.findViewById(R.id.tv_goods_list_title)).getText().toString());
        RecyclerView list = gather.findViewById(R.id.swipe_target);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("不锈钢保温杯 500ml", firstTitle(list));

        // Removing the goods entry at index 4 and then refreshing must end the refreshing state
        // and leave one item, which shows the refresh reloads from the server.
        server.data.getAsJsonArray("goods").remove(4);
        gather.getSwipeToLoadLayout().setRefreshing(true);
        gather.onRefresh();
        assertFalse(gather.getSwipeToLoadLayout().isRefreshing());
        assertEquals(1, list.getAdapter().getItemCount());

        gather.findViewById(R.id.linear_left_back).performClick();
        assertTrue(gather.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsAndEndsRefreshing() {
        IndexActivity activity = openNineTab().get();
        server.data.getAsJsonArray("nine_navigation").remove(1);
        SwipeToLoadLayout swipe = activity.findViewById(R.id.swipeToLoadLayout);
        // The refresh listener is read by reflection from the mListener field and called directly,
        // in place of a pull gesture.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertFalse(swipe.isRefreshing());
        assertEquals(1, navigationCount(activity));
    }

    @Test
    public void pushUrlLoadsOnTheNineTab() {
        ActivityController<IndexActivity> controller = openNineTab();
        // The first navigation entry is removed before the push. A count of 1 with no newly
        // started activity shows the push URL reloads the nine tab in place.
        server.data.getAsJsonArray("nine_navigation").remove(0);
        IntentDataBean bean = new IntentDataBean();
        bean.setUrl("http://localhost:8900/nine?from=push");
        controller.newIntent(new Intent().putExtra("INTENT_FROM_TYPE", "push").putExtra("intentBean", bean));
        assertEquals(1, navigationCount(controller.get()));
        assertFalse(shadowOf(controller.get()).getNextStartedActivity() != null);
    }
}
