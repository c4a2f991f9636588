/*
 * A white overlay that starts hidden and shows either a centered spinner or a centered message.
 * Every show path goes through show, which makes the overlay visible and toggles the spinner and
 * the text opposite to each other. hideLoading hides the whole overlay, whatever state it was in.
 */
package com.dtk.lib_view.loadstatusview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载状态：加载中、加载失败（点击重试）、无数据；加载完成后隐藏
 */
public class LoadStatusView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView messageText;
    private OnClickListener retryClickListener;

    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(context);
        messageText = new TextView(context);
        messageText.setTextColor(Color.parseColor("#666666"));
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(messageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setRetryClickListener(OnClickListener listener) {
        retryClickListener = listener;
    }

    public void showLoading() {
        show(true, "", null);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }

    public void showError() {
        // Reads retryClickListener at call time, so set the listener before calling this; a
        // listener set later only takes effect on the next showError.
        show(false, "加载失败，点击重试", retryClickListener);
    }

    public void showEmpty() {
        show(false, "暂无数据", null);
    }

    private void show(boolean loading, String message, OnClickListener clickListener) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageText.setVisibility(loading ? GONE : VISIBLE);
        messageText.setText(message);
        // The loading and empty states pass null, which drops any retry listener from an earlier
        // error, so tapping the text does nothing.
        messageText.setOnClickListener(clickListener);
    }
}
