/*
 * onCreate builds the TMDb URL for one item from the intent extras and starts GetDATA. GetDATA
 * fetches the item on a background thread, then on the main thread fills the title, date, rating
 * and overview views and hands the poster to ImageLoader. The type field chooses both the URL path
 * and which JSON keys are read.
 */
package youtube.apps.com.youtubedemo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.youtube.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one movie or TV show: the extra "id" is its TMDb id, the extra "type" is "movie" (when
 * none is given) or "tv".
 */
public class Movie_Details extends AppCompatActivity {

    TextView title, date, rating, overview;
    ImageView poster;
    String type, url;
    JsonDown jd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        title = (TextView) findViewById(R.id.title_name);
        poster = (ImageView) findViewById(R.id.thumb);
        date = (TextView) findViewById(R.id.re_date);
        rating = (TextView) findViewById(R.id.rating);
        overview = (TextView) findViewById(R.id.over);

        type = getIntent().getStringExtra("type");
        if (type == null) {
            type = "movie";
        }
        url = "https://api.themoviedb.org/3/" + type + "/" + getIntent().getStringExtra("id") + "?api_key=" + Config.MOVIE_API_KEY;
        jd = new JsonDown();
        new GetDATA().execute();
    }

    /**
     * Fetches url off the UI thread; onPostExecute fills the views, or leaves them empty when the
     * answer is not the item.
     */
    class GetDATA extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected Void doInBackground(Void... params) {
            Log.d("URL get", url.split("\\?")[0]);
            response = jd.makeWebServiceCall(url, 1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // An empty response, which is what JsonDown gives on failure, throws here, so no
                // view is filled.
                JSONObject jobj = new JSONObject(response);
                boolean tv = type.equals("tv");
                // Views are filled in this order, and an absent key throws at that field. Earlier
                // fields stay set, and the poster is requested only when all four were read.
                title.setText(jobj.getString(tv ? "name" : "title"));
                date.setText(jobj.getString(tv ? "first_air_date" : "release_date"));
                rating.setText(jobj.getString("vote_average"));
                overview.setText(jobj.getString("overview"));
                // The poster is fetched at w500 and scaled by whatever FunctionActivity.size a
                // screen last set.
                new ImageLoader(Movie_Details.this).DisplayImage("http://image.tmdb.org/t/p/w500/" + jobj.getString("poster_path"), poster);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
