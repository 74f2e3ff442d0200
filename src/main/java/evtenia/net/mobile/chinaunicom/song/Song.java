package evtenia.net.mobile.chinaunicom.song;

import java.io.Serializable;

/**
 * A training class as its lists and detail screen pass it on: artist and album hold the start and
 * end times, downloadUrl the sponsor, mediaPath the organizer, coverUrl the person in charge and
 * playUrl the introduction.
 */
public class Song implements Serializable {

	private long id;
	private String title;
	private String artist;
	private String album;
	private int maxItems;
	private String coverUrl;
	private String lyricsUrl;
	private String thumbnailUrl;
	private boolean hidden;
	private String description;
	private float rating;
	private String rank;
	private String playUrl;
	private String downloadUrl;
	private String mediaPath;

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

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setMaxItems(int maxItems) {
		this.maxItems = maxItems;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setLyricsUrl(String lyricsUrl) {
		this.lyricsUrl = lyricsUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public String getDescription() {
		return description;
	}

	public boolean isHidden() {
		return hidden;
	}
}
