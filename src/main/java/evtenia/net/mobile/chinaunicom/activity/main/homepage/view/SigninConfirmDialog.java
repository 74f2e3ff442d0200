/*
 * Shows a non-cancelable dialog with one class's name, sponsor, organizer and time taken from a
 * Song, drawn with rounded corners and shifted by -35 in its window y offset. Callers wire its
 * buttons afterwards through setButtonClickListener, using view ids from the inflated layout.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.song.Song;

public class SigninConfirmDialog extends Dialog {

    private Window window;

    private View contentView;

    private TextView nameView, sponsorView, organizerView, timeView;

    public SigninConfirmDialog(Context context, Song song) {
        super(context, R.style.dialog);
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.signin_conmit_dialog, null);
        setContentView(contentView);

        window = getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        // 设置window属性
        params.y = -35;
        window.setAttributes(params);

        window.setBackgroundDrawableResource(R.drawable.corner_round);
        setCancelable(false);
        nameView = (TextView) contentView.findViewById(R.id.signin_class_name);
        sponsorView = (TextView) contentView.findViewById(R.id.signin_class_sponsor);
        organizerView = (TextView) contentView.findViewById(R.id.signin_class_organizer);
        timeView = (TextView) contentView.findViewById(R.id.signin_class_ltime);

        nameView.setText(song.getTitle());
        sponsorView.setText(song.getDownloadUrl());
        organizerView.setText(song.getMediaPath());
        // Unlike the list rows, the time line joins artist and album with 至 and no spaces, and
        // shows no "--" for an empty album.
        timeView.setText(song.getArtist() + "至" + song.getAlbum());
    }

    /**
     * A null listener dismisses the dialog at once instead of attaching anything; the id must
     * exist in the content view, since its lookup result is used directly.
     */
    public void setButtonClickListener(int id, android.view.View.OnClickListener listener) {
        if (listener == null) {
            this.dismiss();
            return;
        }
        contentView.findViewById(id).setOnClickListener(listener);
    }
}
