/*
 * Keeps one shared loader whose two worker threads download and decode a picture from its URL.
 * They then post the bitmap to the main looper, so the view is only touched on the UI thread.
 * Corner radii go onto the view at once, before the download starts. Requests beyond the two in
 * flight wait in the pool's queue.
 */
package com.dtk.lib_view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dtk.lib_base.log.LogUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads pictures off the main thread and sets them on their views on the main thread.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadCornerImage(final String url, final SuperDraweeView view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        view.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream whether decoding succeeds or fails. Any
                // failure, including a malformed URL, is only logged, and the view keeps whatever
                // it showed before.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.debug("ImageLoader--load failed-->" + url + " " + e);
                }
            }
        });
    }
}
