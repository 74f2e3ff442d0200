/*
 * Finishes the owning ProvinceRecommendActivity when its back button area is clicked, returning to
 * the screen below it.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.provincerecommend;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ProvinceRecommendActivity activity;

    BackClickListener(ProvinceRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
