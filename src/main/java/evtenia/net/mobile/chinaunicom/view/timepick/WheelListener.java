package evtenia.net.mobile.chinaunicom.view.timepick;

/**
 * 滚轮选中项改变的监听
 */
public interface WheelListener {

	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
