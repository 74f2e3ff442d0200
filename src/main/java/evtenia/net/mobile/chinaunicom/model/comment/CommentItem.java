package evtenia.net.mobile.chinaunicom.model.comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A reply to a topic or question. rawContent keeps the html as sent, content shows images as a
 * marker, and quoteName and quoteContent hold the reply it quotes.
 */
public class CommentItem implements Serializable {

	private long id;
	private String name;
	private String time;
	private String avatarUrl;
	private String rawContent;
	private String content;
	private String plainContent;
	private List<String> images = new ArrayList<String>();
	private List<String> thumbnails = new ArrayList<String>();
	private String quoteName;
	private String quoteContent;
	private boolean adopted;
	private int floor;
	private int likeCount;
	private int replyCount;
	private long quoteId;
	private String imageUrl;
	private int count;
	private String countText;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getRawContent() {
		return rawContent;
	}

	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPlainContent(String plainContent) {
		this.plainContent = plainContent;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public List<String> getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(List<String> thumbnails) {
		this.thumbnails = thumbnails;
	}

	public String getQuoteName() {
		return quoteName;
	}

	public void setQuoteName(String quoteName) {
		this.quoteName = quoteName;
	}

	public String getQuoteContent() {
		return quoteContent;
	}

	public void setQuoteContent(String quoteContent) {
		this.quoteContent = quoteContent;
	}

	public boolean isAdopted() {
		return adopted;
	}

	public void setAdopted(boolean adopted) {
		this.adopted = adopted;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public void setQuoteId(long quoteId) {
		this.quoteId = quoteId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getCount() {
		return count;
	}

	public void setCountText(String countText) {
		this.countText = countText;
	}
}
