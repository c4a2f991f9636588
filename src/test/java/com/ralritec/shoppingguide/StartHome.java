/*
 * Builds IndexActivity through its full lifecycle and drains the main looper. It then prints the
 * home tabs, the search hint text, and the goods count and first title of the first pager page,
 * without asserting anything.
 */
package com.ralritec.shoppingguide;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app417545.R;
import com.ralritec.shoppingguide.page.index.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start: launches IndexActivity under Robolectric against the stand-in server and
 * prints what the home screen shows.
 */
public class StartHome extends ServerTestBase {

    @Test
    public void launch() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Idling runs the posted work, so the fetched data is bound to the views before they are
        // read.
        ShadowLooper.idleMainLooper();
        // Page 0 of the home pager is cast to RecyclerView, so the cast fails if the pager's first
        // child is anything else.
        RecyclerView firstPage = (RecyclerView) ((ViewPager) activity.findViewById(R.id.index_home_view_pager)).getChildAt(0);
        System.out.println("Tabs:        " + tabTitles((ViewGroup) activity.findViewById(R.id.index_home_custom_tab)));
        System.out.println("Search hint: " + ((TextView) activity.findViewById(R.id.tv_index_home_search_recommend)).getText());
        System.out.println("Goods:       " + firstPage.getAdapter().getItemCount() + ", first: " + firstTitle(firstPage));
    }
}
