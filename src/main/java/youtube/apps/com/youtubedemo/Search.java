/*
 * Searches movies on The Movie Database by the text the user types and shows the matching posters
 * in a grid, opening Movie_Details for a tapped result. onCreateView inflates the search layout,
 * keeps the search box and button visible, registers click listeners on the list and grid, and
 * ties the submit button to building url and starting a GetDATA task. GetDATA shows the progress
 * bar, downloads url in the background via JsonDown, then on the main thread rebuilds parallel
 * lists from "results" and sets a new CusAdapter over the poster paths. Unlike the other list
 * screens, nothing loads until submit is pressed, and each press runs a new task over the same
 * shared lists.
 */
package youtube.apps.com.youtubedemo;

import android.content.Intent;
import android.net.Uri;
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

public class Search extends Fragment {

    Button submit, pop, upcome, top, now;
    EditText query;
    ListView data;
    /**
     * Only a prefix; the submit handler replaces it with a full address including the encoded
     * query and api_key before any task runs.
     */
    String url = "https://api.themoviedb.org/3/search/movie?query=";
    JsonDown jd;
    /**
     * Parallel lists indexed by position in "results"; GetDATA fills only aaposter_path,
     * aaoverview, aarelease_date, aaid and aatitle, and clicks map grid positions into aaid.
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
    ProgressBar pbr;
    GridView grid_view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View lay = inflater.inflate(R.layout.activity_search, container, false);
        query = (EditText) lay.findViewById(R.id.query);
        submit = (Button) lay.findViewById(R.id.submit);
        pop = (Button) lay.findViewById(R.id.pop);
        upcome = (Button) lay.findViewById(R.id.upcome);
        top = (Button) lay.findViewById(R.id.top);
        now = (Button) lay.findViewById(R.id.now);
        pbr = (ProgressBar) lay.findViewById(R.id.progressbar);

        grid_view = (GridView) lay.findViewById(R.id.grid_view);
        // Set both at creation and in onResume, so the static field is 85 whenever this fragment
        // is shown.
        FunctionActivity.size = 85;
        jd = new JsonDown();


        data = (ListView) lay.findViewById(R.id.data);

        data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The extras send the movie id as read from JSON and the type "movie"; the grid
                // listener sends the same pair.
                Intent i = new Intent(getActivity(), Movie_Details.class);
                i.putExtra("id", aaid.get(position));
                i.putExtra("type", "movie");
                startActivity(i);
            }
        });


        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Grid position k is entry k of aaposter_path; aaid is filled in the same loop, so
                // aaid.get(position) gives the tapped movie's id.
                Intent i = new Intent(getActivity(), Movie_Details.class);
                i.putExtra("id", aaid.get(position));
                i.putExtra("type", "movie");
                startActivity(i);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uri.encode percent-escapes the typed text, so "star wars" becomes "star%20wars"
                // and an "&" in the query becomes "%26" instead of starting a new parameter. An
                // empty box still produces a request with an empty query value.
                url = "https://api.themoviedb.org/3/search/movie?query=" + Uri.encode(query.getText().toString()) + "&api_key=" + Config.MOVIE_API_KEY;
                url = url.replaceAll(" ", "%20");

                // A new task per click is required, since an AsyncTask object can run only once;
                // each task reads url when its background step starts.
                new GetDATA().execute();

            }
        });


        return lay;
    }

    class GetDATA extends AsyncTask<Void, Void, Void> {
        String response;

        /**
         * Runs on the main thread before the download, so the progress bar can be shown here.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pbr.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Log.d("URL get", url);
            // Executes on a worker thread; with a Void result type, the downloaded text reaches
            // onPostExecute through the response field.
            response = jd.makeWebServiceCall(url, 1);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.d("url", response);
            try {
                // Each result must contain every key read below, including adult and video. One
                // missing key throws and ends parsing; the catch then shows the results read before
                // it.
                JSONObject job = new JSONObject(response);
                // A missing or non-array "results" throws before the clears, so the lists still
                // hold the previous search and the catch shows those again.
                JSONArray jarray = job.getJSONArray("results");
                Log.e("JSON Array", "Get json array " + jarray);
                // The five filled lists are cleared together so entry k stays the same movie in
                // each.
                aaposter_path.clear();
                aaoverview.clear();
                aarelease_date.clear();
                aaid.clear();

                aatitle.clear();
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    // If the result at index 6 lacks "video", the adds for it never run, so each
                    // list holds six entries (indices 0 to 5) and the grid shows six posters.
                    String poster_path = jobj.getString("poster_path");
                    String adult = jobj.getString("adult");
                    String overview = jobj.getString("overview");
                    String release_date = jobj.getString("release_date");
                    String id = jobj.getString("id");
                    String original_title = jobj.getString("original_title");
                    String original_language = jobj.getString("original_language");
                    String title = jobj.getString("title");
                    String backdrop_path = jobj.getString("backdrop_path");
                    String popularity = jobj.getString("popularity");
                    String video = jobj.getString("video");
                    String vote_average = jobj.getString("vote_average");


                    aaposter_path.add(poster_path);
                    aaoverview.add(overview);
                    aarelease_date.add(release_date);
                    aaid.add(id);
                    aatitle.add(title);


                    Log.d("data is", poster_path + "  " + title);
                }
                // A new adapter per parse makes the grid show the posters just read, in results
                // order, matching aaid.
                grid_view.setAdapter(new CusAdapter(grid_view.getContext(), aaposter_path));
                pbr.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
                // The grid is set again on the lists as far as they were read, so that its
                // positions match aaid.
                grid_view.setAdapter(new CusAdapter(grid_view.getContext(), aaposter_path));
                pbr.setVisibility(View.GONE);
                // The grid's context supplies the Context the toast needs, since the task holds no
                // other reference to one.
                Toast.makeText(grid_view.getContext(), R.string.not_loaded, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        FunctionActivity.size = 85;
    }
}
