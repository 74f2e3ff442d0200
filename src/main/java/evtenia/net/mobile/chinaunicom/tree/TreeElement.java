package evtenia.net.mobile.chinaunicom.tree;

import java.io.Serializable;

import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;

/**
 * A node of the chapter tree: its id and its parent's, its depth, whether it has a parent or
 * children, whether it is expanded, and the chapter it shows.
 */
public class TreeElement implements Serializable {
	private String id;
	private String nodeName;
	private boolean hasParent;
	private boolean hasChild;
	private String upNodeId;
	private int level;
	private boolean expanded;
	private Chapter payload;

	public void setId(String id) {
		this.id = id;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setHasParent(boolean hasParent) {
		this.hasParent = hasParent;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public void setUpNodeId(String upNodeId) {
		this.upNodeId = upNodeId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public Chapter getPayload() {
		return payload;
	}

	public void setPayload(Chapter payload) {
		this.payload = payload;
	}
}
