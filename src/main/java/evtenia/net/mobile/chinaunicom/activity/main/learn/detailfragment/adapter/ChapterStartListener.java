/*
 * Click handler for a chapter-start dialog. When the course's isSelected is "0", it sets
 * downloadState to "2", shows the loading view, calls updateStudyRecord(courseId, 1, ""), and
 * sends the chapter to the activity with code 7. The dialog is cancelled in every case.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter;

import android.os.Bundle;
import android.view.View;

import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;

class ChapterStartListener implements View.OnClickListener {
    final ChapterController host;
    final Chapter chapter;
    final RoundCornerDialog dialog;

    ChapterStartListener(ChapterController controller, Chapter chapter, RoundCornerDialog dialog) {
        this.host = controller;
        this.chapter = chapter;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Only the exact string "0" triggers the work; any other value, including null, just
        // closes the dialog.
        if ("0".equals(this.host.course.getIsSelected())) {
            this.host.activity.downloadState = "2";
            this.host.activity.loadingView.setVisibility(View.VISIBLE);
            this.host.activity.updateStudyRecord(this.host.course.getId(), 1, "");
            Bundle bundle = new Bundle();
            bundle.putSerializable("chapter", this.chapter);
            this.host.activity.onDataTransfer(bundle, 7, 0);
        }
        this.dialog.cancel();
    }
}
