/*
 * Switches the tab bar and the pager together when any message arrives, whatever its content.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.os.Handler;
import android.os.Message;

class ElectronicBookHandler extends Handler {
	final ElectronicBookActivity activity;
	
	ElectronicBookHandler(ElectronicBookActivity activity){
		this.activity = activity;
	}
	
	 @Override
     public void handleMessage(Message msg) {
        // A null or empty courseList selects tab and page 2; a list with at least one course
        // selects 3.
        if (activity.courseList==null || activity.courseList.size()==0){
       	 activity.selectTab(2);
       	 activity.viewPager2.setCurrentItem(2);
        }else{
       	 activity.selectTab(3);
       	 activity.viewPager2.setCurrentItem(3);
        }
     }
}
