/*
 * Shows a focusable popup above an anchor view for moving between exam pages with a seek bar, plus
 * a second seek bar that callers wire up. Pages are 1-based for the caller and the text, but
 * 0-based for the seek bar and the ViewPager. Callers attach their own seek-bar listeners. The
 * buttons either keep the current position or send the ViewPager back to the page saved at
 * construction.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;

public class ExamControlPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;

    private SeekBar pageSeekBar;
    private SeekBar intensitySeekBar;
    private Button confirmButton;
    private Button cancelButton;
    private TextView pageText;
    private TextView percentText;
    private Context context;
    private ViewPager viewPager;
    private int currentPage;

    /**
     * The popup shows itself at the end of construction, so callers do not call showAtLocation.
     */
    public ExamControlPopup(Context context, ViewPager viewPager, int currentPage,
                            int pageCount, View v, MlsApplication app) {
        super(context);
        this.context = context;
        this.currentPage = currentPage;
        this.viewPager = viewPager;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.exam_control_pop_layout,
                null);
        pageText = (TextView) contentView.findViewById(R.id.switch_page_tview);
        percentText = (TextView) contentView.findViewById(R.id.switch_page_percent_text);
        pageSeekBar = (SeekBar) contentView
                .findViewById(R.id.switch_page_seekbar);
        intensitySeekBar = (SeekBar) contentView
                .findViewById(R.id.itensity_control_seekbar);
        confirmButton = (Button) contentView.findViewById(R.id.confirm);
        cancelButton = (Button) contentView.findViewById(R.id.cancel);

        // For page 3 of 10 this gives a maximum of 9, a progress of 2 and the text "3/10".
        pageSeekBar.setMax(pageCount - 1);
        pageSeekBar.setProgress(currentPage - 1);
        percentText.setText(currentPage + "/" + pageCount);

        pageText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setContentView(contentView);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);

        // Focusable lets the popup take key events, so Back dismisses it, and the transparent
        // background drawable lets outside touches dismiss it too.
        setFocusable(true);
        setAnimationStyle(R.style.sortlist_anim_style);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Measuring with UNSPECIFIED gives a width before display, which the horizontal centring
        // below needs.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Gravity 0 places the popup by screen coordinates: x is half of app.getDisplayType()
        // minus half the popup width, and y is 250 density-scaled pixels above the anchor's top.
        this.showAtLocation(v, 0, app.getDisplayType()
                        / 2 - contentView.getMeasuredWidth() / 2,
                location[1] - (int) (250 * app.getDensity()));

    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Passing null dismisses the popup instead of clearing a listener; an id that is not a SeekBar
     * is ignored.
     */
    public void setSeekBarListener(int id, SeekBar.OnSeekBarChangeListener listener) {
        if (listener == null) this.dismiss();
        else if (contentView.findViewById(id) instanceof SeekBar)
            ((SeekBar) contentView.findViewById(id)).setOnSeekBarChangeListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the page seek bar with its text and hides the intensity bar.
            case R.id.switch_page_tview:
                percentText.setVisibility(View.VISIBLE);
                pageSeekBar.setVisibility(View.VISIBLE);
                intensitySeekBar.setVisibility(View.GONE);
                break;
            // Confirm only dismisses, so the ViewPager keeps any page chosen while the popup was
            // open.
            case R.id.confirm:
                dismiss();
                break;
            case R.id.cancel:
                // Cancel restores the page given at construction, converted to the ViewPager's
                // 0-based index.
                viewPager.setCurrentItem(currentPage - 1);
                dismiss();
                break;
        }
    }

}
