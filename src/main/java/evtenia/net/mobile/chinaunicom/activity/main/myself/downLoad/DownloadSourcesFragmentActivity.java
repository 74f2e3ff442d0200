/*
 * Host activity for the downloads screen: a two-page CustomViewPager holding the downloading and
 * downloaded fragments, two radio buttons that switch pages, and storage figures. Clicking a
 * button sets the page, and selecting a page checks the matching button, which keeps the two in
 * step. StorageStatsTask refreshes the storage figures on each resume. Activity results reach the
 * downloaded fragment only while it is the current page.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragmentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.adapter.CoursePagerAdapter;
import evtenia.net.mobile.chinaunicom.utils.SpeedScroller;
import evtenia.net.mobile.chinaunicom.activity.main.base.widget.CustomViewPager;

public class DownloadSourcesFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

	TextView allMemoryText,availableMemoryText;
	ProgressBar memoryProgress;
	private RadioButton downloadingButton;
	private RadioButton downloadedButton;
	private CustomViewPager viewPager4;
    private CoursePagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private int titleBgColor;
	private int whiteColor;
	private int blackColor;
	
	/**
	 * Free space on the internal data partition in GB: available blocks times block size, divided
	 * by 1024 three times; for example, 1,000,000 blocks of 4096 bytes gives about 3.81.
	 */
	public static double getAvailableSpaceGb(){
		final File path = Environment.getDataDirectory();
		final StatFs stat = new StatFs(path.getPath());
		// Both values are doubles before the multiply, so the product cannot overflow as the int
		// block count times block size could.
		double blockSizeLong	= 	stat.getBlockSize();
		double availableBlocksLong = stat.getAvailableBlocks();
		return availableBlocksLong * blockSizeLong / 1024 / 1024 / 1024;
	}
	
	/**
	 * Same calculation using the total block count, which gives the partition's full size.
	 */
	public static double getTotalSpaceGb(){
		final File path = Environment.getDataDirectory();
		final StatFs stat = new StatFs(path.getPath());
		double blockSizeLong	= 	stat.getBlockSize();
		double totalBlocksLong = stat.getBlockCount();
		return totalBlocksLong * blockSizeLong / 1024 / 1024 / 1024;
	}
	
	private void initViews(){
		allMemoryText = (TextView)findViewById(R.id.allMemorySizeTv);
		availableMemoryText = (TextView)findViewById(R.id.availableMemorySizeTv);
		memoryProgress = (ProgressBar)findViewById(R.id.memorySize_probar);
		memoryProgress.setMax(100);
		downloadingButton = (RadioButton)findViewById(R.id.downloading_filter_btn);
		downloadedButton = (RadioButton)findViewById(R.id.downloaded_filter_btn);
		// The activity is the click listener, and onClick maps each button to a page.
		downloadingButton.setOnClickListener(this);
		downloadedButton.setOnClickListener(this);
		fragments = new ArrayList<Fragment>();
		DownloadingFragment fragment4 = new DownloadingFragment();
		DownLoadedFragement fragment5 = new DownLoadedFragement();
		
		// List order sets the page indices, with 0 for downloading and 1 for downloaded, matching
		// onClick and onPageSelected.
		fragments.add(fragment4);
		fragments.add(fragment5);
		viewPager4 = (CustomViewPager) findViewById(R.id.viewPager_vp);
		// A limit of 3 is more than the two pages, so both fragments are kept alive when
		// switching.
		viewPager4.setOffscreenPageLimit(3);
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager4.setAdapter(pagerAdapter);
        viewPager4.setCurrentItem(0);
        viewPager4.setOnPageChangeListener(this);
        SpeedScroller scroller = new SpeedScroller(this.getParent());
        scroller.setDuration(0);
        scroller.attachToViewPager(viewPager4);
        setViewPager(viewPager4);
	}
	
	@Override
	public void onPageSelected(int index) {
		viewPager4.setCurrentItem(index);
		// Any index other than 0 checks the downloaded button.
		if (index == 0) {
			downloadingButton.setChecked(true);
		}else {
			downloadedButton.setChecked(true);
		}
		
	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {}

	@Override
	public void onPageScrollStateChanged(int status) {
		
	}

	public void startQueryTask() {
    	// Called from onResume here and also from DownLoadedFragement's onResume.
    	new StorageStatsTask(this).execute();
    }
	
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Fragment fragment;
    	if (fragments != null) {
    		fragment = fragments.get(viewPager4.getCurrentItem());
    		// Results that arrive while the downloading page is shown are not forwarded.
    		if (fragment instanceof DownLoadedFragement) {
    			fragment.onActivityResult(requestCode, resultCode, data);
    		}
        	
    	}
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.downloading_filter_btn:
			viewPager4.setCurrentItem(0);
			break;
		case R.id.downloaded_filter_btn:
			viewPager4.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragement_download_sources);
		titleBgColor = getResources().getColor(R.color.interact_title_bg);
		whiteColor = getResources().getColor(R.color.white);
		blackColor = getResources().getColor(R.color.black);
		// Must come after setContentView, because initViews looks up views in that layout.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startQueryTask();
	}

}
