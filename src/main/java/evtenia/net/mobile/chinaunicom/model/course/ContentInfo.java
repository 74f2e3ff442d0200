/*
 * Stores one course or content item as a mutable bean whose accessors only store and return
 * fields, with no validation, copying or derived values. A second set of getters near the end
 * reads the same fields under enrolment-style names, so a value stored with setId, setExtra4,
 * setCoverPath, setScore or setSign shows up both ways. The chapters list and lastChapter are held
 * by reference, so changes a caller makes to the list after setChapters are seen through
 * getChapters.
 */
package evtenia.net.mobile.chinaunicom.model.course;

import java.io.Serializable;
import java.util.List;

import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;

public class ContentInfo implements Serializable 
{
	/**
	 * id is a boxed Long, so it stays null until setId is called; getId and getCourseId both
	 * return it.
	 */
	private Long id;
	private String name;
	private String author;
	private String writer;
	private String publisher;
	/**
	 * size is kept as text; nothing here parses it or attaches a unit.
	 */
	private String size;
	private String cover;
	private String coverPath;
	private String path;
	private String md5;
	private String version;
	private String format;
	private String pageUrl;
	/**
	 * enabled starts true, while dirty, cached and loaded start false; none of these four flags
	 * has an accessor in this class.
	 */
	private boolean enabled = true;
	private String category;
	private String status;
	private boolean dirty=false;
	private String region;
	private String key;
	private String token;
	private String label;
	private String checksum;
	private String subtitle;
	private String note;
	private String publishDate;
	private String detail;
	private String language;
	private String kind;
	private String tag;
	/**
	 * chapters is null until setChapters is called, and the list passed in is kept as the same
	 * object, not copied.
	 */
	private List<Chapter> chapters;
	private String desc2;
	/**
	 * seq is boxed like id, so getSeq can return null.
	 */
	private Long seq;
	private String hash;
	private String extra1;
	private String extra2;
	private String extra3;
	private String extra4;
	/**
	 * score, price, count and pageCount are primitives, so they read 0 rather than null when never
	 * set.
	 */
	private float score;
	private int count;
	private boolean cached = false;
	private float price;
	private String updatedAt;
	private String sign;
	private String source;
	/**
	 * lastChapter is held apart from chapters; nothing here keeps it matched to an entry of that
	 * list.
	 */
	private Chapter lastChapter;
	private boolean loaded = false;
	private String banner;
	private boolean free;
	private int pageCount;
	private String fileName;
	public String getBanner() {
		return banner;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getTag() {
		return tag;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getNote() {
		return note;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCover() {
		return cover;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public float getPrice() {
		return price;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getLanguage() {
		return language;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public String getVersion() {
		return version;
	}
	public void setWriter(String writer) {
		this.writer = writer;
	}
	public String getCategory() {
		return category;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public String getStatus() {
		return status;
	}
	public String getSize() {
		return size;
	}
	public String getFormat() {
		return format;
	}
	public String getWriter() {
		return writer;
	}
	public boolean isFree() {
		return free;
	}
	public String getPublisher() {
		return publisher;
	}
	public String getFileName() {
		return fileName;
	}
	public void setChapters(List<Chapter> chapters) {
		this.chapters = chapters;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setLastChapter(Chapter lastChapter) {
		this.lastChapter = lastChapter;
	}
	public void setFree(boolean free) {
		this.free = free;
	}
	public void setScore(float score) {
		this.score = score;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public String getName() {
		return name;
	}
	public void setSeq(Long seq) {
		this.seq = seq;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getChecksum() {
		return checksum;
	}
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
	public String getCoverPath() {
		return coverPath;
	}
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
	public Long getId() {
		return id;
	}
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	public String getPageUrl() {
		return pageUrl;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getKind() {
		return kind;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getRegion() {
		return region;
	}
	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * getPublishDateText and getPublishDate both return the same publishDate field, so
	 * setPublishDate changes what both report.
	 */
	public String getPublishDateText() {
		return publishDate;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getKey() {
		return key;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getLabel() {
		return label;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
	public Long getSeq() {
		return seq;
	}
	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}
	public String getDetail() {
		return detail;
	}
	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
	public Chapter getLastChapter() {
		return lastChapter;
	}
	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}
	public String getHash() {
		return hash;
	}
	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}
	public String getUpdatedAt() {
		return updatedAt;
	}
	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}
	public String getPublishDate() {
		return publishDate;
	}
	public void setExtra4(String extra4) {
		this.extra4 = extra4;
	}
	public String getExtra1() {
		return extra1;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getExtra2() {
		return extra2;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getExtra3() {
		return extra3;
	}
	public void setDesc2(String desc2) {
		this.desc2 = desc2;
	}
	public String getExtra4() {
		return extra4;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getMd5() {
		return md5;
	}
	public void setBanner(String banner) {
		this.banner = banner;
	}
	public String getDesc2() {
		return desc2;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public List<Chapter> getChapters() {
		return chapters;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public int getCount() {
		return count;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	/**
	 * The learn_enroll columns under the names the enroll table gives them; the course readers
	 * fill ltimes into extra4, isSelected into coverPath and progress into sign.
	 */
	public Long getCourseId() {
		// Same field as getId, so after setId(42L) both getId and getCourseId return 42.
		return id;
	}
	public String getLearnTimes() {
		// getExtra4 reads the same field, so a value written through setExtra4 is what this
		// returns.
		return extra4;
	}
	public String getIsSelected() {
		// Shares coverPath with getCoverPath, so a selection value stored here also appears as the
		// cover path and the reverse.
		return coverPath;
	}
	public float getEarnedCredit() {
		// Reads score as written by setScore; a course never scored gives 0.0 because the field is
		// a primitive float.
		return score;
	}
	public String getLearningStatus() {
		// Same field as getStatus.
		return status;
	}
	public String getProgress() {
		// Shares sign with getSign and setSign.
		return sign;
	}

	/**
	 * The course's tags as the hot course list sends them.
	 */
	private String tags;
	/**
	 * tags is a separate field from tag, so setTags leaves what getTag returns unchanged.
	 */
	public void setTags(String tags) {
		this.tags = tags;
	}
}
