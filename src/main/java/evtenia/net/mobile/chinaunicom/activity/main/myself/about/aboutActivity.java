package evtenia.net.mobile.chinaunicom.activity.main.myself.about;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 关于我们：应用名称、版本和介绍
 */
public class aboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView versionText = (TextView) findViewById(R.id.about_version);
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionText.setText(getString(R.string.myself_version, versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
