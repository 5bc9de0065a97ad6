/*
 * Shared test steps: start HomeDrawer, choose drawer entries, find the shown fragment and its
 * grid, tap every item and collect the intents, and build a hand-made TMDb answer. Fetches and
 * image downloads reach the UI only through posts to the main looper, so every wait here polls
 * while idling that looper.
 */
package youtube.apps.com.youtubedemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.apps.youtube.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import tmdb.TmdbStub;

/** What a person does on the app's screens, with the main looper run as the device would. */
final class Screens {

    static void await(BooleanSupplier shown) throws InterruptedException {
        // Fifteen seconds bounds every wait, so a screen that never shows its result fails the
        // test instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!shown.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not show it within 15 s");
            }
            Thread.sleep(20);
            // Runs what background threads have posted, such as onPostExecute and ImageLoader's
            // bitmap posts; otherwise those posts stay queued and the views do not change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** HomeDrawer as Splash starts it, once its first screen has loaded. */
    static HomeDrawer homeDrawer() throws Exception {
        TmdbStub.start();
        HomeDrawer home = Robolectric.buildActivity(HomeDrawer.class, new Intent()).setup().get();
        // Waits for Popular, the first screen, to get its grid adapter.
        await(() -> grid(home).getAdapter() != null);
        return home;
    }

    /** Chooses a drawer entry and returns the screen it shows. */
    static Fragment choose(HomeDrawer home, int entry) {
        ((ListView) home.findViewById(R.id.drawer)).performItemClick(null, entry, entry);
        // show commits the fragment transaction asynchronously, and idling runs it so screen finds
        // the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return screen(home);
    }

    static Fragment screen(HomeDrawer home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Searches the whole activity, which shows only one screen's grid at a time.
     */
    static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.grid_view);
    }

    /** Chooses a list screen and waits for its grid, which it fills by itself. */
    static GridView chooseList(HomeDrawer home, int entry) throws InterruptedException {
        return loaded(choose(home, entry));
    }

    static GridView loaded(Fragment screen) throws InterruptedException {
        GridView grid = (GridView) screen.getView().findViewById(R.id.grid_view);
        await(() -> grid.getAdapter() != null);
        return grid;
    }

    /** Taps each item that the view shows in turn; returns the activities that the taps start. */
    static List<Intent> tapEach(Activity activity, AdapterView<?> items) {
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            items.performItemClick(null, i, i);
            // getNextStartedActivity removes the intent it returns, so each tap yields only its
            // own intent.
            started.add(shadowOf(activity).getNextStartedActivity());
        }
        return started;
    }

    /** A TMDb answer with the catalogue's first item of this kind, then a result that has only an id. */
    static String answerWithABareResult(String kind) throws Exception {
        // Read relative to the working directory; the file's top-level object holds one array per
        // kind, "movie" or "tv".
        JSONObject first = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/tmdb/catalogue.json")), StandardCharsets.UTF_8))
                .getJSONArray(kind).getJSONObject(0);
        // Builds {"results": [first item, {"id": 100}]}, where the second result has no field but
        // its id.
        return new JSONObject().put("results", new JSONArray().put(first).put(new JSONObject().put("id", 100))).toString();
    }

    /** The ids that the intents carry. */
    static List<String> ids(List<Intent> intents) {
        List<String> ids = new ArrayList<>();
        for (Intent intent : intents) {
            ids.add(intent.getStringExtra("id"));
        }
        return ids;
    }
}
