/*
 * Holds one listing: title, bibliographic text, a list of ItemInfo entries, paging counters, a
 * price and the JSONObject it may have been built from. Setters store references as given, so the
 * items list and raw object are shared with the caller rather than copied, and changes made
 * through either side are visible to the other.
 */
package evtenia.net.mobile.chinaunicom.model.info;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ListingInfo implements Serializable
{
	private Long id;
	private String title;
	private String author;
	private String publisher;
	private String isbn;
	private String summary;
	private String note;
	private List<ItemInfo> items;
	private boolean flag;
	/**
	 * raw keeps the JSONObject passed to setRaw, so getRaw gives access to keys that have no field
	 * of their own here.
	 */
	private JSONObject raw;
	/**
	 * page and count are primitive ints that start at 0; nothing here checks that page stays
	 * within count.
	 */
	private int page;
	private int count;
	private double price;
	public Long getId() {
		return id;
	}
	public void setRaw(JSONObject raw) {
		this.raw = raw;
	}
	public void setItems(List<ItemInfo> items) {
		this.items = items;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public void setPrice(double price) 
	{
		this.price = price;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public double getPrice() 
	{
		return price;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getCount() {
		return count;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public int getPage() {
		return page;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTitle() {
		return title;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getAuthor() {
		return author;
	}
	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
	public String getPublisher() {
		return publisher;
	}
	public String getSummary() {
		return summary;
	}
	public List<ItemInfo> getItems() {
		return items;
	}
	public String getNote() {
		return note;
	}
	public boolean isFlag() {
		return flag;
	}
	public String getIsbn() {
		return isbn;
	}
	public JSONObject getRaw() {
		return raw;
	}
	private int difficulty;
	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}
}
