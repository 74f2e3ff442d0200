/*
 * Text watcher that copies an input field's text into a ListingInfo's note on every change,
 * keeping the note equal to the field's current full text.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.text.Editable;
import android.text.TextWatcher;

import evtenia.net.mobile.chinaunicom.model.info.ListingInfo;

class ExamQuestionTextWatcher implements TextWatcher {

	final ExamQuestionActivity activity;

	final ListingInfo handler;

	ExamQuestionTextWatcher(ExamQuestionActivity activity, ListingInfo handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s holds the whole new text, so each keystroke overwrites the note, and clearing the
		// field stores an empty note.
		handler.setNote(s.toString());
	}

}
