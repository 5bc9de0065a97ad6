/*
 * Supplies grid cells that each show one TMDb poster. getCount follows the caller's list of image
 * paths. getView reuses or inflates a cus_grid cell, joins the path at that position to the w300
 * image base URL, and passes that URL with the cell's ImageView to its ImageLoader.
 */
package youtube.apps.com.youtubedemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.apps.youtube.R;

import java.util.ArrayList;

public class CusAdapterTv extends BaseAdapter {
    ArrayList<String> im1;
    private LayoutInflater minflater;
    public ImageLoader imageLoader;

    public CusAdapterTv(Context context, ArrayList<String> image) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // in the grid.
        im1 = image;
        minflater = LayoutInflater.from(context);
        imageLoader=new ImageLoader(context);

    }

    @Override
    public int getCount() {
        return im1.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the path; code that needs the path has to read im1 directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = minflater.inflate(R.layout.cus_grid, parent,false);
                   }

        ImageView imagevw=(ImageView)convertView.findViewById(R.id.imageView1);

        // Every cell writes 300 into FunctionActivity's static size before its image request,
        // where CusAdapter writes 250.
        FunctionActivity.size=300;

       imageLoader.DisplayImage("http://image.tmdb.org/t/p/w300/"+im1.get(position),imagevw);

        return convertView;
    }


}
