/*
 * Hosts one list screen at a time in a single container and switches between them from a
 * navigation drawer. onCreate reads the entry names, wires the ActionBarDrawerToggle to the drawer
 * and fills the drawer list. A tap goes to show, which closes the drawer and then either replaces
 * the container's fragment and title or, for the entry past SCREENS, starts HomeActivity. The
 * title is saved and restored when the activity is recreated.
 */
package youtube.apps.com.youtubedemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.apps.youtube.R;

/**
 * Shows one screen at a time; the drawer's entries (R.array.screens) pick it, and its last entry
 * starts HomeActivity. Opens on Popular.
 */
public class HomeDrawer extends AppCompatActivity {

    /** The screens in the order of R.array.screens. */
    static final Class<?>[] SCREENS = {Search.class, Popular.class, TopRated.class, Upcoming.class,
            SearchTV.class, PopularTV.class, TopRatedTV.class, OnAir.class};
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle toggle;
    String[] names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_drawer);
        names = getResources().getStringArray(R.array.screens);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView drawer = (ListView) findViewById(R.id.drawer);
        drawer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show(position);
            }
        });
        // A fresh start opens entry 1, Popular. On recreation the fragment manager has already
        // brought back the shown screen, so only the title saved in onSaveInstanceState is put
        // back.
        if (savedInstanceState == null) {
            show(1);
        } else {
            setTitle(savedInstanceState.getCharSequence("title"));
        }
    }

    void show(int position) {
        drawerLayout.closeDrawers();
        // SCREENS has 8 entries, so position 8, the drawer's last entry, is the only one that
        // starts an activity instead of a screen; the container and title are then left as they
        // were.
        if (position == SCREENS.length) {
            startActivity(new Intent(this, HomeActivity.class));
            return;
        }
        // Every choice builds a new fragment from the class name, so choosing the entry already
        // shown replaces it with a fresh copy.
        Fragment screen = Fragment.instantiate(this, SCREENS[position].getName());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commit();
        setTitle(names[position]);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("title", getTitle());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle's icon in line with the drawer's state once any restore is done.
        toggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button and opens or closes the drawer; every other item falls
        // through to the activity.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
