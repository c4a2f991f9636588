/*
 * Builds one text tab per page of a ViewPager's adapter inside a horizontal scroller. Tapping a
 * tab sets the pager's current item. The page-change callback then calls updateTabs, which
 * restyles every tab and scrolls the selected one into view. setTextSize restyles at once when a
 * pager is already set. Tabs are rebuilt from the adapter only in setViewPager, so later adapter
 * changes need another call.
 */
package com.dtk.lib_view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 文字标签栏：标题取自 ViewPager 的适配器，点击切换页面，选中的标签滚动到可见处
 */
public class CustomTabLayout extends HorizontalScrollView {
    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int NORMAL_COLOR = Color.parseColor("#B3FFFFFF");
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private float selectedTextSize = 14;
    private float normalTextSize = 14;
    private int scrollOffset;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // The page listener is added only on the first call, so calling again with the same pager
        // rebuilds the tabs without stacking listeners.
        if (viewPager == null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateTabs(position);
                }
            });
        }
        viewPager = pager;
        // Old tabs are cleared first, so child indices stay equal to page positions.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // 12dp of side padding; at density 2 that is 24px on each side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Styles the initial selection, because the listener only fires on later page changes.
        updateTabs(pager.getCurrentItem());
    }

    /**
     * 选中与未选中标签的字号（sp）
     */
    public void setTextSize(float selectedSp, float normalSp) {
        selectedTextSize = selectedSp;
        normalTextSize = normalSp;
        if (viewPager != null) {
            updateTabs(viewPager.getCurrentItem());
        }
    }

    /**
     * 选中标签滚动时的偏移（px）
     */
    public void setScrollOffset(int offset) {
        scrollOffset = offset;
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == selected ? selectedTextSize : normalTextSize);
        }
        // getChildAt returns null for an out-of-range position, such as with an empty adapter, and
        // then no scroll happens.
        View selectedTab = tabsContainer.getChildAt(selected);
        if (selectedTab != null) {
            // scrollOffset keeps earlier tabs partly in view: a tab whose left edge is at 300px,
            // with an offset of 100px, scrolls to 200px.
            smoothScrollTo(selectedTab.getLeft() - scrollOffset, 0);
        }
    }
}
