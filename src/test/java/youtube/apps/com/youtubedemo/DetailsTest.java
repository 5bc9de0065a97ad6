/*
 * Runs Movie_Details and TVDetails under Robolectric with TmdbStub serving the answers, and checks
 * the four text fields and the poster they end up showing. The cases cover the default type, an
 * explicit tv or movie type, an unknown id, and a host that cannot be reached.
 */
package youtube.apps.com.youtubedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.youtube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tmdb.TmdbStub;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    private static Activity open(Class<? extends Activity> screen, String id, String type) throws Exception {
        TmdbStub.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
        if (type != null) {
            intent.putExtra("type", type);
        }
        // setup runs onCreate through onResume, so GetDATA has already started when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the details and checks title, date, rating, overview and poster. */
    private static void assertShows(Activity screen, String title, String date, String rating, String overview) throws Exception {
        // The title is the first field onPostExecute sets, so a non-empty title means the answer
        // has been applied. The poster arrives later through ImageLoader, which is why it has its
        // own wait.
        Screens.await(() -> text(screen, R.id.title_name).length() > 0);
        assertEquals(title, text(screen, R.id.title_name));
        assertEquals(date, text(screen, R.id.re_date));
        assertEquals(rating, text(screen, R.id.rating));
        assertEquals(overview, text(screen, R.id.over));
        Screens.await(() -> ((ImageView) screen.findViewById(R.id.thumb)).getDrawable() != null);
    }

    @Test
    public void movieDetailsShowsTheMovie() throws Exception {
        // With no type extra, Movie_Details falls back to "movie" and reads title and
        // release_date.
        assertShows(open(Movie_Details.class, "101", null), "The Long Harbour", "2019-03-08", "7.9",
                "A lighthouse keeper waits out one last winter.");
    }

    @Test
    public void tvDetailsShowsAShowOrAMovieByType() throws Exception {
        assertShows(open(TVDetails.class, "204", "tv"), "Nine Lives of Ada", "2012-10-03", "8.8",
                "A cat narrates the lives of the family that keeps her.");
        // The same activity reads title and release_date once the type is "movie".
        assertShows(open(TVDetails.class, "103", "movie"), "Paper Moons", "2011-06-17", "8.6",
                "A printer's apprentice forges the almanac of a small town.");
    }

    @Test
    public void unknownIdShowsNoDetails() throws Exception {
        Activity unknown = open(Movie_Details.class, "999", "movie");
        // fetches run one after the other: once the next screen shows, the unknown one has its answer
        assertShows(open(Movie_Details.class, "102", "movie"), "Night Garden", "2024-11-20", "6.4",
                "Two botanists find a flower that opens only at midnight.");
        // The unknown id's answer is not an item, so reading the JSON fails and every view stays
        // empty without the activity closing.
        assertEquals("", text(unknown, R.id.title_name));
        assertFalse(unknown.isFinishing());
        assertNull(((ImageView) unknown.findViewById(R.id.thumb)).getDrawable());
    }

    @Test
    public void noAnswerGivesEmptyText() {
        // A host under .invalid never resolves, so the connection throws and the call answers with
        // the empty string.
        assertEquals("", new JsonDown().makeWebServiceCall("http://nowhere.invalid/3/movie/101?api_key=k", 1));
    }
}
