package evtenia.net.mobile.chinaunicom.trip;

import java.io.Serializable;
import java.util.List;

/**
 * A survey question: its type code (S, M, N, O or Q), title, whether it must be answered (Y), the
 * answer text kept in note, and its options or option groups.
 */
public class TripDetail implements Serializable {

	private long id;
	private String type;
	private String title;
	private String required;
	private long parentId;
	private String time;
	private String note;
	private List<TripItem> options;
	private List<TripGroup> groups;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public List<TripItem> getOptions() {
		return options;
	}

	public void setOptions(List<TripItem> options) {
		this.options = options;
	}

	public List<TripGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<TripGroup> groups) {
		this.groups = groups;
	}
}
