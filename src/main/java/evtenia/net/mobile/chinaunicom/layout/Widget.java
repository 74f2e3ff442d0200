package evtenia.net.mobile.chinaunicom.layout;

/**
 * A question plate as the plate list keeps it: path holds the category it is grouped under, width
 * the topic count, height the post count, icon the time of the last post and thumbnailPath the
 * image; visible marks an expanded category.
 */
public class Widget {

	private long id;
	private String name;
	private String path;
	private String thumbnail;
	private String thumbnailPath;
	private long parentId;
	private String icon;
	private int width;
	private int height;
	private boolean visible;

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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
