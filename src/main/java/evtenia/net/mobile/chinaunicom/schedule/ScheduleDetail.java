package evtenia.net.mobile.chinaunicom.schedule;

import java.io.Serializable;
import java.util.List;

/**
 * A discussion topic as the topic lists and detail screens keep it: parentCode holds the author,
 * parentName the time, description the content, url the image, pageSize the reply count, offset
 * the up votes and total the down votes; visible marks a vote already given, enabled an
 * answered question and favorite a topic of the learner's own.
 */
public class ScheduleDetail implements Serializable {

	private long id;
	private String title;
	private String parentCode;
	private String parentName;
	private String description;
	private String url;
	private int pageSize;
	private int offset;
	private int total;
	private boolean visible;
	private boolean enabled;
	private boolean favorite;
	private int pageIndex;
	private int totalRecords;
	private List<?> comments;
	private String images;
	private String tags;
	private String videos;
	private String topicType;
	private int topFlag;
	private int originalUpCount;
	private int readCount;
	private int upState;
	private int downState;
	private long plateId;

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

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isFavorite() {
		return favorite;
	}


	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	public void setComments(List<?> comments) {
		this.comments = comments;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setVideos(String videos) {
		this.videos = videos;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public void setTopFlag(int topFlag) {
		this.topFlag = topFlag;
	}

	public void setOriginalUpCount(int originalUpCount) {
		this.originalUpCount = originalUpCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public void setUpState(int upState) {
		this.upState = upState;
	}

	public void setDownState(int downState) {
		this.downState = downState;
	}

	public void setPlateId(long plateId) {
		this.plateId = plateId;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
}
