package evtenia.net.mobile.chinaunicom.utils;

public interface RequestCallback {
	public void onFinish(byte[] data);
	public void onError();
	public void onCancel();
}
