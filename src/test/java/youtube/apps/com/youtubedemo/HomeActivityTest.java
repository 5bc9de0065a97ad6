/*
 * Checks HomeActivity's search box and four list buttons against TmdbStub. Each tap must replace
 * the list's adapter, list the expected ids in order, and open Movie_Details with no type extra
 * for every row. A second test feeds a hand-built answer straight into GetDATA.onPostExecute to
 * check that reading stops at a result that has only an id.
 */
package youtube.apps.com.youtubedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.youtube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import tmdb.TmdbStub;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Taps the button and returns the ids of the rows it lists, checking that each row opens its movie. */
    private static List<String> rowsAfter(HomeActivity home, int button) throws InterruptedException {
        ListView data = (ListView) home.findViewById(R.id.data);
        // The old adapter is kept so the wait below ends only when a new one is set, not while the
        // previous list is still shown.
        ListAdapter before = data.getAdapter();
        home.findViewById(button).performClick();
        Screens.await(() -> data.getAdapter() != before);
        List<Intent> taps = Screens.tapEach(home, data);
        for (Intent tap : taps) {
            assertEquals(Movie_Details.class.getName(), tap.getComponent().getClassName());
            // Without a type extra, Movie_Details treats each row as a movie.
            assertNull(tap.getStringExtra("type"));
        }
        return Screens.ids(taps);
    }

    @Test
    public void searchBoxAndButtonsListMovies() throws Exception {
        TmdbStub.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        ((EditText) home.findViewById(R.id.query)).setText("Harbour");
        assertEquals(Arrays.asList("101", "104"), rowsAfter(home, R.id.submit));
        ListView data = (ListView) home.findViewById(R.id.data);
        // Builds the second row straight from the adapter to check its title, date and overview
        // fields.
        View row = data.getAdapter().getView(1, null, data);
        assertEquals("Harbour Lights", ((TextView) row.findViewById(R.id.title_name)).getText().toString());
        assertEquals("2026-02-13", ((TextView) row.findViewById(R.id.re_date)).getText().toString());
        assertEquals("A ferry captain's final crossing before the bridge opens.", ((TextView) row.findViewById(R.id.over)).getText().toString());

        assertEquals(Arrays.asList("102", "106", "101", "104", "103", "105"), rowsAfter(home, R.id.pop));
        assertEquals(Arrays.asList("103", "101", "102", "104", "105", "106"), rowsAfter(home, R.id.top));
        assertEquals(Arrays.asList("105", "106"), rowsAfter(home, R.id.upcome));
        assertEquals(Arrays.asList("104", "102", "101", "103"), rowsAfter(home, R.id.now));
    }

    @Test
    public void unreadableAnswerListsWhatWasRead() throws Exception {
        TmdbStub.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Loads one list first, so the activity is fully set up before the answer is injected.
        rowsAfter(home, R.id.now);
        HomeActivity.GetDATA answer = home.new GetDATA();
        answer.response = Screens.answerWithABareResult("movie");
        // Called directly on the test thread, which is the main thread under Robolectric, so no
        // background fetch takes part.
        answer.onPostExecute(null);
        // Only the first, complete result is listed, and a not_loaded toast is shown.
        assertEquals(Arrays.asList("101"), Screens.ids(Screens.tapEach(home, (ListView) home.findViewById(R.id.data))));
        assertEquals(home.getString(R.string.not_loaded), ShadowToast.getTextOfLatestToast());
    }
}
