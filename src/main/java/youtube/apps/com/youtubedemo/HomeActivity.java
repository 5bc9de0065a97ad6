/*
 * Lets the user search TMDb movies by title or pick one of four fixed lists, shows the results,
 * and opens a detail screen for a tapped row. Each button handler writes a full request URL, with
 * Config's movie key, into the shared field url and starts a new GetDATA. That task fetches url
 * through JsonDown off the UI thread. Back on the UI thread it refills five parallel lists from
 * the "results" array and rebuilds the list adapter from them. A row tap reads the id at the same
 * position and passes it to Movie_Details as the "id" extra.
 */
package youtube.apps.com.youtubedemo;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.apps.youtube.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    EditText query;
    Button pop, top, upcome, now, submit;
    /**
     * GetDATA reads this field when it runs, so each handler sets it before it starts a task.
     */
    String url = "https://api.themoviedb.org/3/search/movie?query=";
    /**
     * Index i of aaposter_path, aaoverview, aarelease_date, aaid and aatitle all describe result
     * i, which is also row i of the list.
     */
    ArrayList<String> aaposter_path = new ArrayList<>();
    ArrayList<String> aaadult=new ArrayList<>();
    ArrayList<String> aaoverview= new ArrayList<>();
    ArrayList<String> aarelease_date=new ArrayList<>();
    ArrayList<String> aaid =new ArrayList<>();
    ArrayList<String> aao_title=new ArrayList<>();
    ArrayList<String> aao_lang= new ArrayList<>();
    ArrayList<String> aatitle =new ArrayList<>();
    ArrayList<String> aaback_path= new ArrayList<>();
    ArrayList<String> aapop_lar= new ArrayList<>();
    ArrayList<String> aavideo=new ArrayList<>();
    ArrayList<String> aavote_average=new ArrayList<>();
    JsonDown jd;
    ListView data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        query= (EditText) findViewById(R.id.query);

        submit= (Button) findViewById(R.id.submit);
        pop= (Button) findViewById(R.id.pop);
        upcome= (Button) findViewById(R.id.upcome);
        top= (Button) findViewById(R.id.top);
        now= (Button) findViewById(R.id.now);

        jd=new JsonDown();
        data = (ListView) findViewById(R.id.data);

        data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i= new Intent(HomeActivity.this,Movie_Details.class );

                // This works only because aaid is filled in the same order as the lists behind the
                // adapter, so position 3 gives the fourth result's id.
                i.putExtra("id",aaid.get(position));

                startActivity(i);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uri.encode escapes the typed text, so "star wars" goes out as query=star%20wars.
                url="https://api.themoviedb.org/3/search/movie?query="+Uri.encode(query.getText().toString())+"&api_key="+Config.MOVIE_API_KEY;
                // A fresh task is needed on every click, because an AsyncTask instance can be
                // executed only once.
                new GetDATA().execute();
            }
        });

pop.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

        url="https://api.themoviedb.org/3/movie/popular?api_key="+Config.MOVIE_API_KEY;
        new GetDATA().execute();

    }
});
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                url="https://api.themoviedb.org/3/movie/top_rated?api_key="+Config.MOVIE_API_KEY;
                new GetDATA().execute();

            }
        });
        upcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                url="https://api.themoviedb.org/3/movie/upcoming?api_key="+Config.MOVIE_API_KEY;
                new GetDATA().execute();

            }
        });
        now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                url="https://api.themoviedb.org/3/movie/now_playing?api_key="+Config.MOVIE_API_KEY;
                new GetDATA().execute();

            }
        });


    }


    /**
     * Fetches the current url in the background, then parses the reply and fills the list on the
     * UI thread.
     */
    class GetDATA extends AsyncTask<Void, Void, Void> {
String response;

        @Override
        protected Void doInBackground(Void... params) {
            Log.d("URL get",url);
             // The reply is kept in a field, because doInBackground returns nothing and
             // onPostExecute reads the text from there.
             response = jd.makeWebServiceCall(url, 1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("url",response);

            try {
                JSONObject jobject= new JSONObject(response);
                // If the reply has no "results" array, this throws and control jumps to the catch
                // with the old lists intact.
                JSONArray jarray =jobject.getJSONArray("results");

                Log.e("JSON Array","Get json array "+jarray);


                String poster_path,overview,release_date,id,title;

                // These five lists are emptied so a new reply replaces the previous rows instead
                // of adding to them.
                aaposter_path.clear();
                aaoverview.clear();
                aarelease_date.clear();
                aaid.clear();
                aatitle.clear();


                for(int i=0; i<jarray.length(); i++)
                {
                    JSONObject jobj=jarray.getJSONObject(i);
                    // getString throws JSONException when a key is absent; numbers come back as
                    // text, so an id of 550 is stored as "550".
                    poster_path =jobj.getString("poster_path");
                    // the remaining fields are only read so that incomplete entries fail the parse
                    jobj.getString("adult");
                    overview =jobj.getString("overview");
                    release_date=jobj.getString("release_date");
                    id= jobj.getString("id");
                    jobj.getString("original_title");
                    jobj.getString("original_language");
                    title=jobj.getString("title");
                    jobj.getString("backdrop_path");

                    jobj.getString("popularity");
                    jobj.getString("video");
                    jobj.getString("vote_average");



                    // Rows are added only after all reads for that entry succeed, so a failing
                    // entry never leaves the five lists with different lengths.
                    aaposter_path.add(poster_path);
                    aaoverview.add(overview);
                    aarelease_date.add(release_date);
                    aaid.add(id);
                    aatitle.add(title);
                    Log.d("data is",poster_path+"  "+title);

                }
                // A new SearchAda is set after every successful parse, built from the refilled
                // lists in their current order.
                data.setAdapter(new SearchAda(getApplicationContext(),aaposter_path,aaoverview,aatitle,aarelease_date));

            } catch (JSONException e) {
                // On a parse error the list is set again on the rows read so far, so that its
                // positions match aaid, and the user is told.
                e.printStackTrace();
                data.setAdapter(new SearchAda(getApplicationContext(),aaposter_path,aaoverview,aatitle,aarelease_date));
                Toast.makeText(HomeActivity.this, R.string.not_loaded, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
