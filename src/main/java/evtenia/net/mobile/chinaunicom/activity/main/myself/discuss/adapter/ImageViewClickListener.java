/*
 * Opens TouchGalleryActivity for a single tapped picture, sending the URL list found in the view's
 * tag as "imgurls", with no "curItem" extra.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.TouchGalleryActivity;

class ImageViewClickListener implements View.OnClickListener{

    final CommentAdapter commentAdapter;

    ImageViewClickListener(CommentAdapter commentAdapter) {
        this.commentAdapter = commentAdapter;
    }

    @Override
    public void onClick(View view) {
        List<String> originals = new ArrayList<String>();
        // With no tag, the gallery gets an empty list rather than none.
        if(view.getTag() != null){
            originals = (List<String>) view.getTag();
        }
        Intent i = new Intent();
        i.putStringArrayListExtra("imgurls", (ArrayList<String>) originals);
        i.setClass(commentAdapter.activity, TouchGalleryActivity.class);
        commentAdapter.activity.startActivity(i);
    }
}
