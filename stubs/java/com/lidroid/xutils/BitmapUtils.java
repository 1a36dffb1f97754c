/* Stand-in for xUtils 2's BitmapUtils: downloads an image synchronously and shows it in an ImageView. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
    private static final int TIMEOUT = 15000;

    /**
     * The context is ignored; xUtils uses it to place its disk cache.
     */
    public BitmapUtils(Context context) {
    }

    /** Shows the image at url; on any failure the view is left as it is. */
    public void display(ImageView view, String url) {
        if (view == null || url == null || url.isEmpty()) return;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                if (conn.getResponseCode() >= 400) return;
                InputStream in = conn.getInputStream();
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                if (bitmap != null) view.setImageBitmap(bitmap);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // nothing is shown
        }
    }

    // No cache is kept, so there is nothing to clear.
    public void clearCache() {
    }

    public void clearDiskCache() {
    }

    public void clearMemoryCache() {
    }
}
