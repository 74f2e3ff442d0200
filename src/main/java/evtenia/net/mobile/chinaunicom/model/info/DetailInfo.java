/*
 * Holds the descriptive details of one title (bibliographic data, cover, summary, classification,
 * rating, price and chapter count) as a Serializable bean. Each setter stores its argument as
 * given and each getter returns the stored field, so an unset String or id reads as null.
 */
package evtenia.net.mobile.chinaunicom.model.info;

import java.io.Serializable;

public class DetailInfo implements Serializable
{
	/**
	 * id is a boxed Long, so getId returns null until setId is called.
	 */
	private Long id;
	private String title;
	private String author;
	private String publisher;
	private String isbn;
	private String coverUrl;
	private String summary;
	private String category;
	private String language;
	private String region;
	private String label;
	/**
	 * rating is the only numeric field and defaults to 0.0; price and chapterCount are Strings, so
	 * a caller doing arithmetic must parse them and handle null or non-numeric text, e.g. "12.5"
	 * parses as a number but an empty string does not.
	 */
	private float rating;
	private String price;
	private String version;
	private String chapterCount;
	private String extra;
	private String orderNo;
	/**
	 * updatedAt is stored as text; no date parsing happens here.
	 */
	private String updatedAt;
	
	public String getOrderNo() {
		return orderNo;
	}
	public void setRating(float rating) 
	{
		this.rating = rating;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setOrderNo(String orderNo) 
	{
		this.orderNo = orderNo;
	}
	public Long getId() {
		return id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthor() {
		return author;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
	public String getIsbn() {
		return isbn;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getLanguage() {
		return language;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getRegion() {
		return region;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getLabel() {
		return label;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getPrice() {
		return price;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getChapterCount() {
		return chapterCount;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getExtra() {
		return extra;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUpdatedAt() {
		return updatedAt;
	}
	public void setChapterCount(String chapterCount) {
		this.chapterCount = chapterCount;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}
	
}
