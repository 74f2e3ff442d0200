/*
 * Supplies a fixed grid of 21 square ImageView cells for a face picker, filling cells from the
 * given drawable resource array and showing the xx drawable at position 20.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import evtenia.net.mobile.chinaunicom.R;

public class FaceGridAdapter extends BaseAdapter {

    private int[] faces;
    private float scale = 0;
    private Context context;

    public FaceGridAdapter(Context context, int[] faces, float scale){
        this.faces = faces;
        this.scale = scale;
        this.context = context;
    }


    @Override
    public int getCount() {
        return 21; //共21个，最后一个显示 xx 图标
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the face's drawable resource, or 0 past the end of the array, so a click
        // handler can tell the xx cell by id 0.
        return position >= faces.length ? 0 : faces[position];
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = null;

        if (convertView == null) {
            view = new ImageView(context);
            // Cell side is 42 times scale in pixels, truncated by the int cast: scale 1.5 gives
            // 63, and 1.33 gives 55.
            view.setLayoutParams(new AbsListView.LayoutParams((int)(scale*42), (int)(scale*42)));
            view.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            view = (ImageView) convertView;
        }
        // Positions past the array get no face; among them only position 20 is given the xx
        // drawable.
        if (position >= faces.length) {
            if (20 == position) {
                view.setImageResource(R.drawable.xx);
            }
            // 最后一个设置为 xx 图标
        } else {
            view.setImageResource(faces[position]);
        }
        return view;
    }
}
