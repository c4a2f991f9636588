/*
 * Lays content under a transparent status bar and can pad a title bar down by the bar's height,
 * read from system resources.
 */
package com.dtk.lib_base.statusbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class StatusBarUtil {

    /**
     * 状态栏透明，标题栏向下让出状态栏的高度
     */
    public static void fitTitleBar(Activity activity, View titleBar, boolean fit) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (fit) {
            // The height is added to the current top padding, so every call with fit true pushes
            // the bar down again; a 48px height applied twice adds 96px.
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + getStatusBarHeight(),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 0 when the system dimension isn't found, which leaves the title bar
        // unpadded.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
