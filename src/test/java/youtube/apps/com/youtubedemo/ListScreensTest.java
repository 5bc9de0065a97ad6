/*
 * Drives each of HomeDrawer's eight screens against TmdbStub through the Screens helpers. List
 * screens fill their grid by themselves; search screens fill it once a query is typed and
 * submitted. assertGrid is the common check: item count, ids in order, which details activity each
 * tap opens with which type extra, and a hidden progress bar. Further tests feed a hand-built
 * answer into a search screen's GetDATA, and switch screens before a list arrives.
 */
package youtube.apps.com.youtubedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.apps.youtube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Each of HomeDrawer's screens fills its poster grid from TMDb, and a tap opens the details. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /** Checks that the grid shows these ids in this order and that each tap opens them as type. */
    private static void assertGrid(HomeDrawer home, GridView grid, Class<?> details, String type, String... ids) {
        // The count is checked first, so an empty grid is covered too, where tapEach taps nothing.
        assertEquals(ids.length, grid.getAdapter().getCount());
        List<Intent> taps = Screens.tapEach(home, grid);
        assertEquals(Arrays.asList(ids), Screens.ids(taps));
        for (Intent tap : taps) {
            assertEquals(details.getName(), tap.getComponent().getClassName());
            assertEquals(type, tap.getStringExtra("type"));
        }
        // The progress bar is a sibling of the grid, so it is looked up from the grid's parent; it
        // must be gone once the list is shown.
        assertEquals(View.GONE, ((View) grid.getParent()).findViewById(R.id.progressbar).getVisibility());
    }

    private static GridView search(HomeDrawer home, int entry, String text) throws InterruptedException {
        Fragment screen = Screens.choose(home, entry);
        GridView grid = (GridView) screen.getView().findViewById(R.id.grid_view);
        ((EditText) screen.getView().findViewById(R.id.query)).setText(text);
        screen.getView().findViewById(R.id.submit).performClick();
        // Choosing the entry builds a fresh screen whose grid has no adapter until the answer to
        // this query arrives.
        Screens.await(() -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void searchShowsMatchingMovies() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        assertGrid(home, search(home, 0, "harbour"), Movie_Details.class, "movie", "101", "104");
    }

    @Test
    public void popularShowsTopRatedMovies() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        // Popular is the screen HomeDrawer opens on, so homeDrawer has already waited for this
        // grid.
        assertGrid(home, Screens.grid(home), Movie_Details.class, "movie", "103", "101", "102", "104", "105", "106");
    }

    @Test
    public void topRatedShowsMoviesByRatingInTvDetails() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        // TopRated opens TVDetails but with type movie, so the details screen still reads the
        // movie fields.
        assertGrid(home, Screens.chooseList(home, 2), TVDetails.class, "movie", "103", "101", "102", "104", "105", "106");
    }

    @Test
    public void upcomingShowsMoviesStillToCome() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        assertGrid(home, Screens.chooseList(home, 3), Movie_Details.class, "movie", "105", "106");
    }

    @Test
    public void searchTvShowsMatchingShows() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        // The query is upper case here and lower case in the movie search; both must find their
        // matches.
        assertGrid(home, search(home, 4, "NINE"), TVDetails.class, "tv", "202", "204");
    }

    @Test
    public void popularTvShowsShowsByPopularityAndOpensThem() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        assertGrid(home, Screens.chooseList(home, 5), TVDetails.class, "tv", "202", "204", "201", "203");
    }

    @Test
    public void topRatedTvShowsShowsByRating() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        assertGrid(home, Screens.chooseList(home, 6), TVDetails.class, "tv", "204", "201", "202", "203");
    }

    @Test
    public void onAirShowsShowsInProduction() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        assertGrid(home, Screens.chooseList(home, 7), TVDetails.class, "tv", "202", "203");
    }

    @Test
    public void searchMatchingNothingLeavesAnEmptyGrid() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        assertGrid(home, search(home, 0, "no such title"), Movie_Details.class, "movie");
        // An empty query on the TV search also leaves an empty grid, with the progress bar hidden.
        assertGrid(home, search(home, 4, ""), TVDetails.class, "tv");
    }

    /** A search's answer whose second result can't be read: the grid shows what was read, in step with the taps. */
    @Test
    public void unreadableSearchAnswerShowsWhatWasRead() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        search(home, 0, "harbour");
        Search.GetDATA movies = ((Search) Screens.screen(home)).new GetDATA();
        // onPreExecute runs first, so onPostExecute follows the same setup as a real fetch;
        // assertGrid then checks that the progress bar is hidden again.
        movies.onPreExecute();
        movies.response = Screens.answerWithABareResult("movie");
        movies.onPostExecute(null);
        // Only the complete first result is shown, and tapping it still opens id 101, so grid
        // items and tap targets stay aligned.
        assertGrid(home, Screens.grid(home), Movie_Details.class, "movie", "101");
        assertEquals(home.getString(R.string.not_loaded), ShadowToast.getTextOfLatestToast());

        search(home, 4, "nine");
        SearchTV.GetDATA shows = ((SearchTV) Screens.screen(home)).new GetDATA();
        shows.onPreExecute();
        shows.response = Screens.answerWithABareResult("tv");
        shows.onPostExecute(null);
        // The TV search behaves the same way and keeps only the catalogue's first show, 201.
        assertGrid(home, Screens.grid(home), TVDetails.class, "tv", "201");
    }

    @Test
    public void leavingAScreenBeforeItsListArrivesKeepsTheAppRunning() throws Exception {
        HomeDrawer home = Screens.homeDrawer();
        ListView drawer = (ListView) home.findViewById(R.id.drawer);
        // OnAir starts fetching its list, and PopularTV replaces it before that answer can be
        // delivered, because the main looper is not idled in between.
        drawer.performItemClick(null, 7, 7);
        // Commits the pending replace right away, without running anything posted to the main
        // looper.
        home.getSupportFragmentManager().executePendingTransactions();
        drawer.performItemClick(null, 5, 5);
        home.getSupportFragmentManager().executePendingTransactions();
        // The abandoned OnAir answer arrives after its fragment is gone, and PopularTV still loads
        // its four shows.
        assertGrid(home, Screens.loaded(Screens.screen(home)), TVDetails.class, "tv", "202", "204", "201", "203");
    }
}
