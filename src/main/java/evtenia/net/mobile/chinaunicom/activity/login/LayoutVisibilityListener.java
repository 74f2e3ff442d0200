/*
 * Spinner selection listener that toggles a LinearLayout. The first entry collapses it with GONE,
 * so it takes no space, and every later entry makes it visible.
 */
package evtenia.net.mobile.chinaunicom.activity.login;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

class LayoutVisibilityListener implements AdapterView.OnItemSelectedListener {
    final LoginActivity activity;
    final LinearLayout layout;

    LayoutVisibilityListener(LoginActivity loginActivity, LinearLayout linearLayout) {
        this.activity = loginActivity;
        this.layout = linearLayout;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view,
            int position, long id) {
        // Position 0 hides the layout. Any other position shows it.
        if (position == 0) {
            this.layout.setVisibility(View.GONE);
        } else {
            this.layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing the selection leaves the layout's visibility as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
