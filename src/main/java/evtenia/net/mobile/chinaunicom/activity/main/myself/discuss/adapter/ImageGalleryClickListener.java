/*
 * Opens TouchGalleryActivity when a cell of a comment's picture grid is tapped, passing the tapped
 * index as "curItem" and the grid adapter's URL list as "imgurls". The CommentAdapter reference
 * serves only to reach the activity that starts the screen.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.TouchGalleryActivity;

class ImageGalleryClickListener implements AdapterView.OnItemClickListener{

    final CommentAdapter commentAdapter;

    ImageGalleryClickListener( CommentAdapter commentAdapter) {
        this.commentAdapter = commentAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // CommentAdapter attaches this listener only to grids whose adapter is an
        // ImageGridAdapter, which is what the cast relies on.
        ImageGridAdapter gridAdapter = (ImageGridAdapter) adapterView.getAdapter();
        List<String> originals = gridAdapter.getImageUrls();
        Intent i = new Intent();
        i.putExtra("curItem", position);
        i.putStringArrayListExtra("imgurls", (ArrayList<String>) originals);
        i.setClass(commentAdapter.activity, TouchGalleryActivity.class);
        commentAdapter.activity.startActivity(i);
    }
}
