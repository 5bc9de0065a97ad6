/*
 * Adapts four parallel string lists (poster path, overview, title and release date) into rows of
 * the search_cus layout. The constructor keeps the caller's lists and builds one ImageLoader for
 * the adapter. getCount takes the row count from the poster list. getView reads every list at the
 * same position, fills three text views and passes the poster URL to the ImageLoader.
 */
package youtube.apps.com.youtubedemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.youtube.R;

import java.util.ArrayList;

public class SearchAda extends BaseAdapter {

    Context mcontext;
    LayoutInflater layoutInflater;
    public ImageLoader imageLoader;
    ArrayList<String> aaposter_path = new ArrayList<>();
    ArrayList<String> aaadult = new ArrayList<>();
    ArrayList<String> aaoverview = new ArrayList<>();
    ArrayList<String> aarelease_date = new ArrayList<>();
    ArrayList<String> aaid = new ArrayList<>();
    ArrayList<String> aao_title = new ArrayList<>();
    ArrayList<String> aao_lang = new ArrayList<>();
    ArrayList<String> aatitle = new ArrayList<>();

    /**
     * The lists are stored as given, not copied, so later changes to them show up on the next
     * redraw. Overview, title and release date must each be at least as long as poster_path, or
     * getView throws IndexOutOfBoundsException.
     */
    public SearchAda(Context cont,ArrayList<String> poster_path, ArrayList<String> overview, ArrayList<String> title,
                    ArrayList<String> release_date){

        mcontext = cont;
        layoutInflater = LayoutInflater.from(mcontext);
        aaposter_path = poster_path;
        aaoverview = overview;
        aatitle=title;
        aarelease_date = release_date;
        imageLoader=new ImageLoader(mcontext);
    }

    @Override
    public int getCount() {
        return   aaposter_path.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call, and the holder only groups that row's four views
        // for this call.
        View view = layoutInflater.inflate(R.layout.search_cus, null);
        ViewHolder holder = new ViewHolder();
        holder.text = (TextView) view.findViewById(R.id.title_name);
        holder.text1 = (TextView) view.findViewById(R.id.re_date);
        holder.textWide = (TextView) view.findViewById(R.id.over);
        holder.image = (ImageView) view.findViewById(R.id.thumb);
        holder.text.setText(aatitle.get(position));
        holder.text1.setText(aarelease_date.get(position));
        holder.textWide.setText(aaoverview.get(position));

            imageLoader.DisplayImage("http://image.tmdb.org/t/p/w500/" + aaposter_path.get(position), holder.image);

        return view;
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView text;
        public TextView textWide;
        public TextView text1;
    }
}
