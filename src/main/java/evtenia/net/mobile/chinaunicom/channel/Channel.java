package evtenia.net.mobile.chinaunicom.channel;

import java.io.Serializable;

/**
 * One evaluation of a course: url holds who wrote it, avatar the star level as text, name the text
 * and artist the date.
 */
public class Channel implements Serializable {
	private String url;
	private String avatar;
	private String name;
	private String artist;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}
}
