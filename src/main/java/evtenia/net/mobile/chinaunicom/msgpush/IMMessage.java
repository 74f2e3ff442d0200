/*
 * Push message value that can travel through a Parcel and be sorted by its time string. Ordering
 * compares parsed Date values, and the field order written here must match the order
 * IMMessageCreator reads back.
 */
package evtenia.net.mobile.chinaunicom.msgpush;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.utils.DateUtils;

public class IMMessage implements Parcelable, Comparable {

	private int status = 0;
	private int type = 0;
	private String messageId;
	private String time;
	private String content;

	public int compareByTime(IMMessage another) {
		int result = 0;
		// A missing time on either side makes the pair compare equal instead of throwing.
		if (this.getTime() == null || another.getTime() == null) {
			return 0;
		}
		Date msgTime1 = null;
		Date msgTime2 = null;
		// Milliseconds count only when both strings are exactly 23 characters long, the length of
		// this pattern; if only one is, both are cut to 19 characters and compared to the second.
		if (this.getTime().length() == another.getTime().length()
				&& this.getTime().length() == 23) {
			msgTime1 = DateUtils.parseDate(this.getTime(),
					"yyyy-MM-dd HH:mm:ss SSS");
			msgTime2 = DateUtils.parseDate(another.getTime(),
					"yyyy-MM-dd HH:mm:ss SSS");
		} else {
			// A time shorter than 19 characters throws StringIndexOutOfBoundsException here.
			msgTime1 = DateUtils.parseDate(this.getTime().substring(0, 19),
					null);
			msgTime2 = DateUtils.parseDate(another.getTime().substring(0, 19),
					null);
		}

		if (msgTime1.before(msgTime2))
			result = -1;
		else if (msgTime2.before(msgTime1))
			result = 1;
		else
			result = 0;
		return result;
	}

	public String getTime() {
		return time;
	}

	public void setType(int type) {
		this.type = type;
	}


	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setStatus(int status) {
		this.status = status;
	}


	public void setTime(String time) {
		this.time = time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public int compareTo(Object another) {
		return compareByTime((IMMessage) another);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is mirrored by IMMessageCreator.readMessage; changing only one side
		// shifts every later field.
		dest.writeInt(type);
		dest.writeString(messageId);
		dest.writeString(time);
		dest.writeString(content);
		dest.writeInt(status);
	}

	public static final Parcelable.Creator<IMMessage> CREATOR = new IMMessageCreator();
}
