/*
 * Copies every edit of an answer box into its TripDetail question's note and keeps
 * StartSurveyActivity.answerChanged in step: true while the note holds non-blank text, false when
 * it is empty or only whitespace.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mysurvey;

import android.text.Editable;
import android.text.TextWatcher;

import evtenia.net.mobile.chinaunicom.trip.TripDetail;

class AnswerTextWatcher implements TextWatcher {
    final StartSurveyActivity activity;
    final TripDetail question;

    AnswerTextWatcher(StartSurveyActivity activity, TripDetail question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The note is overwritten on each change, so it always holds the whole current text of the
        // box rather than just the edited part.
        question.setNote(s.toString());
        // 判断文本框是否有输入
        if (!question.getNote().trim().isEmpty() && question.getNote() != null) {
            activity.answerChanged = true;
        } else {
            activity.answerChanged = false;
        }
    }
}
