/*
 * Parcelable.Creator behind IMMessage.CREATOR, whose raw interface methods only delegate to the
 * typed readMessage and newMessageArray.
 */
package evtenia.net.mobile.chinaunicom.msgpush;

import android.os.Parcel;
import android.os.Parcelable;

final class IMMessageCreator implements Parcelable.Creator {
	public IMMessage readMessage(Parcel source) {
		IMMessage message = new IMMessage();
		// Reads in the same order IMMessage.writeToParcel writes: an int, three strings, then an
		// int.
		message.setType(source.readInt());
		message.setMessageId(source.readString());
		message.setTime(source.readString());
		message.setContent(source.readString());
		message.setStatus(source.readInt());
		return message;
	}

	public IMMessage[] newMessageArray(int size) {
		return new IMMessage[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {

		return readMessage(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newMessageArray(size);
	}
}
