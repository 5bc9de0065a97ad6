/*
 * Searches TV shows by name and shows the matching posters in a grid. Submit writes the search URL
 * into the shared url field and starts a GetDATA task. Its background step fetches the body
 * through JsonDown, and its UI-thread step parses the "results" array into parallel lists and sets
 * a CusAdapter on the poster list. Clicks on the grid or the list read aaid at the clicked
 * position and open TVDetails with that id and type "tv", so aaid must stay aligned with the
 * adapter's positions.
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

public class SearchTV extends Fragment {
    EditText query;
    Button submit,pop,upcome,top,now;
    ProgressBar pbr;
    /**
     * Each submit replaces this value before GetDATA reads it, so the initial text is never
     * fetched.
     */
    String url = "https://api.themoviedb.org/3/search/TV?query=";
    ListView data;
    GridView grid_view;
    JsonDown jd;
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


        View lay = inflater.inflate(R.layout.activity_search,container,false);

        query = (EditText) lay.findViewById(R.id.query);
        submit = (Button) lay.findViewById(R.id.submit);
        pop = (Button) lay.findViewById(R.id.pop);
        upcome = (Button) lay.findViewById(R.id.upcome);
        top = (Button) lay.findViewById(R.id.top);
        now = (Button) lay.findViewById(R.id.now);
        pbr = (ProgressBar) lay.findViewById(R.id.progressbar);
        grid_view = (GridView) lay.findViewById(R.id.grid_view);
        // The shared static is set to 85 here and again in onResume, so coming back to this
        // fragment restores it.
        FunctionActivity.size=85;

        jd = new JsonDown();

        data = (ListView) lay.findViewById(R.id.data);
        data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes aaid, which holds one id per result in the grid's order.
                Intent i = new Intent(getActivity(), TVDetails.class);
                i.putExtra("id", aaid.get(position));
                i.putExtra("type","tv");
                startActivity(i);
            }
        });
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i= new Intent(getActivity(), TVDetails.class);
                i.putExtra("id", aaid.get(position));
                i.putExtra("type","tv");
                startActivity(i);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.encode percent-encodes the typed text, so "the office" becomes
                // "the%20office". The key from Config is appended without encoding.
                url = "https://api.themoviedb.org/3/search/tv?query=" + Uri.encode(query.getText().toString()) + "&api_key=" + Config.MOVIE_API_KEY;
                // Any space still left in the string, such as one inside the key, is also turned
                // into %20.
                url = url.replaceAll(" ", "%20");
                // A new task is made for each submit because an AsyncTask instance can be executed
                // only once.
                new GetDATA().execute();
            }
        });
        return lay;
    }


    @Override
    public void onResume() {
        super.onResume();
        FunctionActivity.size=85;
    }

    /**
     * Runs one search. onPreExecute shows the progress bar, doInBackground fetches off the UI
     * thread and keeps the body in response, and onPostExecute parses it on the UI thread, where
     * the lists and views may be changed.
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
            Log.d("URL get", url);
            response = jd.makeWebServiceCall(url, 1);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.d("url", response);
            try
            {
                // A body that is not a JSON object, or that has no "results" array, throws before
                // the lists are cleared, so the catch shows the previous results again.
                JSONObject job = new JSONObject(response);
                JSONArray jarray = job.getJSONArray("results");
                Log.e("JSON Array","Get json array "+jarray);
                // The lists are emptied before the loop so that a new search replaces the earlier
                // results instead of adding to them.
                aaposter_path.clear();
                aaoverview.clear();
                aarelease_date.clear();
                aaid.clear();
              aatitle.clear();
                for(int i=0;i<jarray.length();i++) {
                    JSONObject jobj = jarray.getJSONObject(i);


                    // getString throws JSONException when a key is absent and turns numbers into
                    // text, so an id of 1399 is stored as "1399".
                    String poster_path = jobj.getString("poster_path");

                    String overview = jobj.getString("overview");
                    // For TV results the first air date fills the release-date list.
                    String release_date = jobj.getString("first_air_date");
                    String id = jobj.getString("id");
                    // Unused fields are still read so that a result missing any of them is rejected
                    jobj.getString("original_name");
                    jobj.getString("original_language");
                    String title = jobj.getString("name");
                    jobj.getString("backdrop_path");
                    jobj.getString("popularity");
                    jobj.getString("vote_average");

                    aaposter_path.add(poster_path);
                    aaoverview.add(overview);
                    aarelease_date.add(release_date);
                    aaid.add(id);
                    aatitle.add(title);
                    Log.d("data is",poster_path+"  "+title);
                }
                // Only poster paths go to the grid. Their positions match aaid because both were
                // added in the same loop pass.
                grid_view.setAdapter(new CusAdapter(grid_view.getContext(),aaposter_path));
                // Reached only when parsing succeeds. After a JSONException the catch hides the bar
                // and shows the entries added before the failing result.
                pbr.setVisibility(View.GONE);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // The grid is set again on the lists as far as they were read, so that its
                // positions match aaid.
                grid_view.setAdapter(new CusAdapter(grid_view.getContext(), aaposter_path));
                pbr.setVisibility(View.GONE);
                Toast.makeText(grid_view.getContext(), R.string.not_loaded, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
