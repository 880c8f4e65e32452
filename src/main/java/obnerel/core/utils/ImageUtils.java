/*
 * Fetches a picture from a URL on a new thread per call and shows it in the ImageView on the
 * activity's UI thread.
 */
package obnerel.core.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtils {
    /**
     * Downloads off the UI thread and shows the picture on it. A failed load leaves the view as it is.
     */
    public static void loadImage(final Activity activity, final String url, final ImageView view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream on every path; decodeStream returns null
                // for data it cannot decode, and that case is skipped below.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        // Views may be touched only on the UI thread, so the bitmap is handed over
                        // with runOnUiThread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    // A malformed URL is caught here too, because MalformedURLException is an
                    // IOException.
                    Log.e("ImageUtils", "图片加载失败：" + url);
                }
            }
        }).start();
    }
}
