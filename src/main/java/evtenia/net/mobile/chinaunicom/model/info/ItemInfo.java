/*
 * A selectable named item with a boxed Long id that is null until set and a selected flag that
 * starts false; accessors store and return values as given.
 */
package evtenia.net.mobile.chinaunicom.model.info;

import java.io.Serializable;

public class ItemInfo implements Serializable
{
	private Long id;
	private String name;
	private boolean selected;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getName() {
		return name;
	}
	public boolean isSelected() {
		return selected;
	}
	
}
