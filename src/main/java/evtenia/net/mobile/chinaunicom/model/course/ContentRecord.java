/*
 * A mutable record of one content entry (id, name, URL, cover, author, page count, tag and remark)
 * with a plain getter and setter per field and no checks. Unlike ContentInfo it does not implement
 * Serializable.
 */
package evtenia.net.mobile.chinaunicom.model.course;

public class ContentRecord 
{
	/**
	 * recordId and pageCount are primitives, so an unset record reads 0 for both.
	 */
	private long recordId;
	private String name;
	private String url;
	private String cover;
	private String author;
	private int pageCount;
	private String tag;
	private String remark;

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getRecordId() {
		return recordId;
	}
	public String getUrl() {
		return url;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getCover() {
		return cover;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthor() {
		return author;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public int getPageCount() {
		return pageCount;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getTag() {
		return tag;
	}
	public String getRemark() {
		return remark;
	}
	
}
