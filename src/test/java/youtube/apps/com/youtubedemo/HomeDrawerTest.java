/*
 * Opens the drawer with the home button, then walks every HomeDrawer entry in order and checks the
 * fragment class and title each one shows. The entry past the eight screens must start
 * HomeActivity.
 */
package youtube.apps.com.youtubedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.apps.youtube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    @Test
    public void drawerShowsEachScreenAndStartsHome() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        assertTrue(Screens.screen(home) instanceof Popular);

        // Goes through onOptionsItemSelected, where the toggle opens the drawer.
        shadowOf(home).clickMenuItem(android.R.id.home);
        // the drawer slides in as the screen is drawn
        for (int frame = 0; frame < 30; frame++) {
            // Thirty 20 ms steps give the slide animation 600 ms of clock, and each frame is drawn
            // so the animation advances.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Must match R.array.screens in order, since HomeDrawer takes each screen's title from
        // that array.
        String[] names = {"Search", "Popular", "Top Rated", "Upcoming", "Search TV", "Popular TV", "Top Rated TV", "On The Air"};
        Class<?>[] screens = {Search.class, Popular.class, TopRated.class, Upcoming.class,
                SearchTV.class, PopularTV.class, TopRatedTV.class, OnAir.class};
        for (int entry = 0; entry < screens.length; entry++) {
            Fragment screen = Screens.choose(home, entry);
            assertEquals(screens[entry], screen.getClass());
            assertEquals(names[entry], home.getTitle().toString());
            // Entries 0 and 4 are Search and SearchTV, whose grids stay empty until a query is
            // submitted.
            if (entry % 4 != 0) {
                // a list screen fetches its list at once
                Screens.loaded(screen);
            }
        }

        // Index 8 equals SCREENS.length, the drawer's last entry.
        Screens.choose(home, 8);
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
