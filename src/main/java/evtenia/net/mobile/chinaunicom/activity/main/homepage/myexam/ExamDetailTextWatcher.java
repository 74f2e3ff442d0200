/*
 * Text watcher that copies the field's full current text into the given ListingInfo's note on
 * every change. For example, typing "ab" sets the note to "a" and then to "ab". Only onTextChanged
 * does any work.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.text.Editable;
import android.text.TextWatcher;

import evtenia.net.mobile.chinaunicom.model.info.ListingInfo;

class ExamDetailTextWatcher implements TextWatcher {
    final ExamDetailActivity activity;
    final ListingInfo filter;

    ExamDetailTextWatcher(ExamDetailActivity activity, ListingInfo filter) {
        this.activity = activity;
        this.filter = filter;
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        filter.setNote(cs.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // do nothing
    }
}
