package evtenia.net.mobile.chinaunicom.media;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The track the audio service plays: its title, artist and the path of its lyrics file.
 */
public class Mp3Info implements Serializable {

	private String title;
	private String artist;
	private String coverPath;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	/**
	 * Two infos are the same track when their title and paths match, so a screen reopened on the
	 * playing track finds it playing.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Mp3Info)) {
			return false;
		}
		Mp3Info other = (Mp3Info) o;
		return TextUtils.equals(title, other.title) && TextUtils.equals(artist, other.artist)
				&& TextUtils.equals(coverPath, other.coverPath);
	}

	@Override
	public int hashCode() {
		return (title == null ? 0 : title.hashCode()) * 31
				+ (coverPath == null ? 0 : coverPath.hashCode());
	}
}
