/*
 * Shows a grid of poster images for TV shows currently on the air, fetched from The Movie Database
 * when the view is created. onCreateView inflates the shared search layout, hides its search
 * controls, wires item clicks to open TVDetails, points url at the on_the_air endpoint and starts
 * a GetDATA task. GetDATA shows the progress bar, fetches url off the main thread through
 * JsonDown, then on the main thread parses the "results" array into parallel lists and hands the
 * poster list to a CusAdapter on the grid. The click listeners read aaid, which the task rebuilds,
 * so a tapped position is resolved against the latest parsed results.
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

public class OnAir extends Fragment {

    Button submit, pop, upcome, top, now;
    EditText query;
    ListView data;
    /**
     * Replaced in onCreateView before any task runs; GetDATA reads this field when it runs, so the
     * assignment order matters.
     */
    String url = "https://api.themoviedb.org/3/search/movie?query=";
    JsonDown jd;
    /**
     * Parallel lists: entry k of each filled list describes the same show, the one at index k of
     * the "results" array. GetDATA fills only aaposter_path, aaoverview, aarelease_date, aaid and
     * aatitle.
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
        pbr =(ProgressBar)lay.findViewById(R.id.progressbar);
        grid_view = (GridView)lay.findViewById(R.id.grid_view);
        // The layout is shared with the search screen; hiding these leaves only the grid and
        // progress bar, and the load starts without user input.
        query.setVisibility(View.GONE);
        submit.setVisibility(View.GONE);

        jd = new JsonDown();


        data = (ListView) lay.findViewById(R.id.data);

        data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The extras carry the show's id exactly as read from the JSON plus the type "tv";
                // the grid listener below sends the same pair.
                Intent i = new Intent(getActivity(), TVDetails.class);
                i.putExtra("id", aaid.get(position));
                i.putExtra("type","tv");
                startActivity(i);
            }
        });



        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid position k maps to aaid index k because the adapter is built from
                // aaposter_path, which the parse loop fills in the same order as aaid.
                Intent i = new Intent(getActivity(), TVDetails.class);
                i.putExtra("id", aaid.get(position));
                i.putExtra("type","tv");
                startActivity(i);
            }
        });
        // The API key is appended as the api_key query parameter, and this must run before execute
        // so doInBackground sees the final url.
        url = "https://api.themoviedb.org/3/tv/on_the_air?api_key=" + Config.MOVIE_API_KEY;
        // A new task object is needed per load, since an AsyncTask instance can be executed only
        // once.
        new GetDATA().execute();


        return lay;
    }

    class GetDATA extends AsyncTask<Void, Void, Void> {
        String response;

        /**
         * Runs on the main thread before doInBackground, which is why the progress bar can be
         * shown here.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pbr.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Log.d("URL get", url);
            // Runs off the main thread; the task's result type is Void, so the text is passed to
            // onPostExecute through the response field.
            response = jd.makeWebServiceCall(url, 1);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.d("url", response);
            try {
                // A missing key makes getString throw. The catch then skips setAdapter and hides
                // the progress bar.
                JSONObject job = new JSONObject(response);
                // getJSONArray throws if "results" is missing or not an array; that happens before
                // the clears below, so the lists keep their earlier contents.
                JSONArray jarray = job.getJSONArray("results");
                Log.e("JSON Array", "Get json array " + jarray);
                // The five filled lists are cleared together so their indices stay aligned as the
                // loop refills them.
                aaposter_path.clear();
                aaoverview.clear();
                aarelease_date.clear();
                aaid.clear();

                aatitle.clear();
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    // getString turns non-string values into text, so a numeric id such as 42 is
                    // stored as "42" and a JSON null poster path as "null".
                    String poster_path = jobj.getString("poster_path");
                    String overview = jobj.getString("overview");
                    String release_date = jobj.getString("first_air_date");
                    String id = jobj.getString("id");
                    String original_title = jobj.getString("original_name");
                    String original_language = jobj.getString("original_language");
                    String title = jobj.getString("name");
                    String backdrop_path = jobj.getString("backdrop_path");
                    String popularity = jobj.getString("popularity");
                    String vote_average = jobj.getString("vote_average");


                    aaposter_path.add(poster_path);
                    aaoverview.add(overview);
                    aarelease_date.add(release_date);
                    aaid.add(id);
                    aatitle.add(title);


                    Log.d("data is", poster_path + "  " + title);
                }
                // A fresh adapter per successful load makes the grid show exactly the posters just
                // parsed, in results order.
                grid_view.setAdapter(new CusAdapter(grid_view.getContext(), aaposter_path));
                pbr.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
                pbr.setVisibility(View.GONE);
                // The toast borrows the grid's context, since the task holds no other Context.
                Toast.makeText(grid_view.getContext(), R.string.not_loaded, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Written on every resume as well, so the static field is 85 again each time this fragment
        // returns to the foreground.
        FunctionActivity.size = 85;
    }
}
