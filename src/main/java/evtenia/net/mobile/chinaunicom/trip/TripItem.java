package evtenia.net.mobile.chinaunicom.trip;

import java.io.Serializable;

/**
 * An option of a survey question; checked holds whether it is chosen.
 */
public class TripItem implements Serializable {

	private long id;
	private String content;
	private boolean checked;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
