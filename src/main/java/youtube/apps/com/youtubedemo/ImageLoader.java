/*
 * Loads a poster into an ImageView in three hops. DisplayImage records the URL the view now wants
 * and clears the view on the caller's thread. A shared pool of four threads then downloads the
 * image and decodes it at the size read at call time. Finally the main-thread handler sets the
 * bitmap, but only if the view still wants that URL. The pool and handler are shared by all
 * loaders, but each loader has its own wanted map.
 */
package youtube.apps.com.youtubedemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads posters off the UI thread and shows them, scaled down towards FunctionActivity.size.
 */
public class ImageLoader {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
    private static final Handler UI = new Handler(Looper.getMainLooper());
    /** The URL each view is waiting for; a recycled view only ever shows its latest one. */
    private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Read now: the caller sets the size just before this call.
        final int size = FunctionActivity.size;
        wanted.put(imageView, url);
        // Clears the old poster at once, so a reused view shows nothing instead of a stale image
        // while it loads; a failed download leaves it empty.
        imageView.setImageDrawable(null);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url, size);
                UI.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. A later DisplayImage for the same view through
                        // this loader has replaced the entry, so this older result is dropped.
                        if (bitmap != null && url.equals(wanted.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url, int size) {
        try {
            byte[] data = JsonDown.read(new URL(url).openStream());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the width and height, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int scale = 1;
            // Doubles the sample size while both halved sides stay at least size. For example, 500
            // x 750 with size 250 gives scale 2 and a 250 x 375 bitmap, because 500/4 is below
            // 250. A size of 0 or less keeps the full size.
            while (size > 0 && options.outWidth / (scale * 2) >= size && options.outHeight / (scale * 2) >= size) {
                scale *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            Log.e("ImageLoader", "no image from " + url, e);
            return null;
        }
    }
}
