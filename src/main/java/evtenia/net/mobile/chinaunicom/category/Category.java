package evtenia.net.mobile.chinaunicom.category;

import java.util.List;

import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;

/**
 * 首页的一个课程分组：desc为分组类型（T、H、F、D），cover为显示的标题，url为分类id，
 * count为背景色资源id，items为分组内的课程
 */
public class Category {

	private String desc;
	private String name;
	private String url;
	private String cover;
	private int count;
	private List<ContentInfo> items;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<ContentInfo> getItems() {
		return items;
	}

	public void setItems(List<ContentInfo> items) {
		this.items = items;
	}
}
