/*
 * Checks that Splash finishes itself and starts HomeDrawer, and that the intent it sends opens
 * HomeDrawer on the Popular screen with six posters from TmdbStub.
 */
package youtube.apps.com.youtubedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tmdb.TmdbStub;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashOpensHomeDrawerOnPopularAfterThreeSeconds() throws Exception {
        TmdbStub.start();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Polls until Splash has started an activity; peek leaves the intent queued for the get
        // below.
        Screens.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeDrawer.class.getName(), next.getComponent().getClassName());

        // Uses Splash's own intent, so HomeDrawer starts exactly as Splash launches it.
        HomeDrawer home = Robolectric.buildActivity(HomeDrawer.class, next).setup().get();
        assertEquals("Popular", home.getTitle().toString());
        Screens.await(() -> Screens.grid(home).getAdapter() != null);
        assertEquals(6, Screens.grid(home).getAdapter().getCount());
    }
}
