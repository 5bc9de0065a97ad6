/*
 * Tests ImageLoader with real poster downloads from TmdbStub, telling posters apart by the colour
 * of their first pixel. The Popular grid must show each cell's own poster at the halved width, and
 * a view given two URLs in a row must end on the later one.
 */
package youtube.apps.com.youtubedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.apps.youtube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private static Bitmap shown(ImageView view) {
        // Gives null both for an empty view and for a drawable that is not a bitmap.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** The colour of the image at this URL, fetched and decoded whole. */
    private static int colour(String url) throws Exception {
        // Decodes without any sampling, giving the reference colour.
        return BitmapFactory.decodeStream(new URL(url).openStream()).getPixel(0, 0);
    }

    @Test
    public void gridCellsShowTheirOwnPostersScaledDownTowardsSize() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        GridView grid = Screens.grid(home);
        CusAdapter posters = (CusAdapter) grid.getAdapter();
        // Ends only when every laid-out cell has a bitmap and the grid has laid out a cell for
        // every adapter item.
        Screens.await(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (shown((ImageView) grid.getChildAt(i).findViewById(R.id.imageView1)) == null) {
                    return false;
                }
            }
            return grid.getChildCount() == posters.getCount();
        });
        for (int i = 0; i < grid.getChildCount(); i++) {
            Bitmap bitmap = shown((ImageView) grid.getChildAt(i).findViewById(R.id.imageView1));
            String url = "http://image.tmdb.org/t/p/w300/" + posters.im1.get(i);
            assertEquals(colour(url), bitmap.getPixel(0, 0));
            // CusAdapter sets size 250: the stand-in's 500 x 750 posters are halved once, no more
            assertEquals(250, bitmap.getWidth());
        }
    }

    @Test
    public void recycledViewEndsWithItsNewPosterOrNone() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        ImageView view = new ImageView(home);
        ImageLoader loader = new ImageLoader(home);
        String first = "http://image.tmdb.org/t/p/w300//m101.jpg";
        String second = "http://image.tmdb.org/t/p/w300//t203.jpg";
        loader.DisplayImage(first, view);
        loader.DisplayImage(second, view);
        Screens.await(() -> shown(view) != null);
        // Whichever download finishes last still posts its result. The pause and idle let that
        // late post run, so the check sees the final state and not just the first image shown.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The two posters must differ in colour, or the next check could not tell them apart.
        assertTrue(colour(first) != colour(second));
        assertEquals(colour(second), shown(view).getPixel(0, 0));

        loader.DisplayImage("http://image.tmdb.org/t/p/w300/null", view);
        // DisplayImage clears the view before any download starts, so the view is empty straight
        // after the call.
        assertNull(view.getDrawable());
    }
}
