package evtenia.net.mobile.chinaunicom.trip;

import java.io.Serializable;
import java.util.List;

/**
 * A row of a matrix question, with its own options.
 */
public class TripGroup implements Serializable {

	private long id;
	private String title;
	private List<TripItem> options;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<TripItem> getOptions() {
		return options;
	}

	public void setOptions(List<TripItem> options) {
		this.options = options;
	}
}
