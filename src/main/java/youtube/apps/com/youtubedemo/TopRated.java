/*
 * Fetches the top-rated movie list from The Movie Database and shows it as a grid of posters
 * inside a fragment. onCreateView builds the request url and starts GetDATA. Its background step
 * downloads the JSON through JsonDown, and its UI-thread step parses the "results" array into
 * parallel lists and hands the poster paths to CusAdapter. The click handlers later read aaid by
 * the tapped position, so they rely on those lists being filled in the same order as the grid
 * cells.
 */
package youtube.apps.com.youtubedemo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.apps.youtube.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopRated extends Fragment {
    EditText query;
    Button submit, pop, upcome, top, now;
    ProgressBar pbr;
    /**
     * Starts as a search address, but onCreateView overwrites it before GetDATA runs, and
     * doInBackground reads it from this field.
     */
    String url = "https://api.themoviedb.org/3/search/movie?query=";
    JsonDown jd;
    ListView data;


    GridView grid_view;
    /**
     * Parallel lists indexed by result position: entry n of aaposter_path, aaid, aatitle,
     * aaoverview and aarelease_date all come from the nth item of "results".
     */
    ArrayList<String> aaposter_path = new ArrayList<>();
    ArrayList<String> aaadult = new ArrayList<>();
    ArrayList<String> aaoverview = new ArrayList<>();
    ArrayList<String> aarelease_date = new ArrayList<>();
    ArrayList<String> aaid = new ArrayList<>();
    ArrayList<String> aao_title = new ArrayList<>();
    ArrayList<String> aao_lang = new ArrayList<>();
    ArrayList<String> aatitle = new ArrayList<>();
    ArrayList<String> aaback_path = new ArrayList<>();
    ArrayList<String> aapop_lar = new ArrayList<>();
    ArrayList<String> aavideo = new ArrayList<>();
    ArrayList<String> aavote_average = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lay = inflater.inflate(R.layout.activity_search, container, false);


        query = (EditText) lay.findViewById(R.id.query);
        submit = (Button) lay.findViewById(R.id.submit);
        pop = (Button) lay.findViewById(R.id.pop);
        upcome = (Button) lay.findViewById(R.id.upcome);
        top = (Button) lay.findViewById(R.id.top);
        now = (Button) lay.findViewById(R.id.now);
        pbr = (ProgressBar) lay.findViewById(R.id.progressbar);
        grid_view = (GridView) lay.findViewById(R.id.grid_view);
        // The shared search layout is reused, so its query box and submit button are hidden; this
        // screen only lists one fixed category.
        query.setVisibility(View.GONE);
        submit.setVisibility(View.GONE);


        jd = new JsonDown();

        data = (ListView) lay.findViewById(R.id.data);
        // Opens the details screen for the tapped row, passing its id as a string and the type
        // "movie".
        data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent i = new Intent(getActivity(), TVDetails.class);
                i.putExtra("id", aaid.get(position));
                i.putExtra("type", "movie");
                startActivity(i);

            }
        });
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent i = new Intent(getActivity(), TVDetails.class);
                // The grid was built from aaposter_path, so position n matches aaid entry n. With
                // 20 results, tapping the fourth cell (position 3) sends the id read from
                // results[3], for example "550".
                i.putExtra("id", aaid.get(position));
                i.putExtra("type", "movie");
                startActivity(i);


            }
        });


        // This must be set before execute, because the task reads url from the field on its
        // background thread.
        url = "https://api.themoviedb.org/3/movie/top_rated?api_key=" + Config.MOVIE_API_KEY;
        new GetDATA().execute();

        return lay;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Writes the same shared static on FunctionActivity each time this fragment comes back to
        // the foreground, replacing any value other code set meanwhile.
        FunctionActivity.size = 85;
    }

    /**
     * Runs one download-and-parse cycle. onPreExecute and onPostExecute run on the UI thread
     * around doInBackground, which makes the network call off it. An AsyncTask instance can
     * execute only once, so a reload needs a new GetDATA.
     */
    class GetDATA extends AsyncTask<Void, Void, Void> {
        String response;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            pbr.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // log without the query string so the API key stays out of the log
            Log.d("URL get", url.split("\\?")[0]);
            // The body is kept in a field because doInBackground returns nothing; onPostExecute
            // reads it after this step finishes.
            response = jd.makeWebServiceCall(url, 1);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.d("url", response);


            try {
                // A body that is not a JSON object, or that has no "results" array, throws
                // JSONException here and goes straight to the catch.
                JSONObject job = new JSONObject(response);
                JSONArray jarray = job.getJSONArray("results");
                Log.e("JSON Array", "Get json array " + jarray);

                // Only these five lists are refilled. Clearing them first stops a second run from
                // appending to old results, so grid positions and aaid indexes stay aligned.
                aaposter_path.clear();
                aaoverview.clear();
                aarelease_date.clear();
                aaid.clear();
                aatitle.clear();


                for (int i = 0; i < jarray.length(); i++) {

                    JSONObject jobj = jarray.getJSONObject(i);
                    // getString turns numbers, booleans and JSON null into text; for example, an
                    // id of 550 becomes "550" and a null poster_path becomes "null". Every key
                    // read here must be present. A missing one throws, which ends the loop and
                    // skips the adapter; the catch hides the progress bar.
                    String poster_path = jobj.getString("poster_path");
                    String adult = jobj.getString("adult");
                    String overview = jobj.getString("overview");
                    String release_date = jobj.getString("release_date");
                    String id = jobj.getString("id");
                    String o_title = jobj.getString("original_title");
                    String o_lang = jobj.getString("original_language");
                    String title = jobj.getString("title");
                    String back_path = jobj.getString("backdrop_path");
                    String pop_lar = jobj.getString("popularity");
                    String video = jobj.getString("video");
                    String vote_average = jobj.getString("vote_average");


                    aaposter_path.add(poster_path);
                    aaoverview.add(overview);
                    aarelease_date.add(release_date);
                    aaid.add(id);
                    aatitle.add(title);

                    Log.d("data is", poster_path + "  " + title);


                }

                // An empty "results" array still reaches this line and gives an empty grid with no
                // error message.
                grid_view.setAdapter(new CusAdapter(grid_view.getContext(), aaposter_path));
                pbr.setVisibility(View.GONE);


            } catch (JSONException e) {
                // Any parse failure leaves the grid as it was and shows the user a short
                // not-loaded toast.
                e.printStackTrace();
                pbr.setVisibility(View.GONE);
                Toast.makeText(grid_view.getContext(), R.string.not_loaded, Toast.LENGTH_SHORT).show();
            }


        }
    }


}
