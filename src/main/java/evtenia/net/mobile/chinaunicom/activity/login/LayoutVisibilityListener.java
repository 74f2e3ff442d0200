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
        // Position 0 hides the layout (8 is View.GONE). Any other position shows it (0 is
        // View.VISIBLE).
        if (position == 0) {
            this.layout.setVisibility(8);
        } else {
            this.layout.setVisibility(0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
