/*
 * Supplies the items of a number wheel through the WheelAdapter base, which gets the min and max
 * range, with the text size fixed at 24.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.signin.widget;

import android.content.Context;

import evtenia.net.mobile.chinaunicom.view.timepick.WheelAdapter;

public class NumericWheelAdapter extends WheelAdapter {	
	int currentIndex;
	int initialValue;
	
	public NumericWheelAdapter(Context context, int minValue, int maxValue, 
			int initialValue) {
        super(context, minValue, maxValue);
        this.initialValue = initialValue;
        setTextSize(24);
    }
	   
	@Override
	public CharSequence getItemText(int index) {
		// Each text lookup overwrites currentIndex, so it holds the last rendered index.
		currentIndex = index;
        return super.getItemText(currentIndex);
	}
}
