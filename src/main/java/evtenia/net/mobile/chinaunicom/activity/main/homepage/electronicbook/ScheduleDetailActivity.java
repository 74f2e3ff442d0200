/*
 * Shows one schedule entry: it reads a DeviceInfo from the "data" intent extra and puts its model
 * in the title bar and its ipAddress field, as HTML, in a WebView. With no extra, the title and
 * WebView keep their layout defaults.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.model.data.DeviceInfo;

/**
 * 课程表详情
 */
public class ScheduleDetailActivity extends BaseActivity {
	private TextView titleView;
	private WebView contentView;
	private LinearLayout backLayout;
	private String title;
	private String content;
	private DeviceInfo detail;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);

        titleView = (TextView) findViewById(R.id.top_title);
        contentView = (WebView) findViewById(R.id.txt_content);
        backLayout = (LinearLayout) findViewById(R.id.trainclass_detail_back_layout);
        backLayout.setOnClickListener(new ScheduleBackClickListener(this));
        
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent, which the null check below
        // covers.
        detail = (DeviceInfo) intent.getSerializableExtra("data");
        if (detail != null){
        	title = detail.getModel();
        	// The ipAddress value is used as the page body, so it must hold HTML text.
        	content = detail.getIpAddress();
        	titleView.setText(title);
        	try {
           	 	WebSettings settings = contentView.getSettings();
           	 	settings.setDefaultTextEncodingName("UTF-8");
           	 	// A null base URL loads the HTML with no base, so any relative links in it do not
           	 	// resolve.
           	 	contentView.loadDataWithBaseURL(null,content,"text/html","UTF-8",null);
            } catch (Exception e) {
           	 e.printStackTrace();
            }
        }
    }
}
