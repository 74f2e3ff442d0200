/*
 * Shows the detail screen of one theme column. onCreate takes a TicketInfo from the intent extra
 * "zone", wires the buttons, four tab labels and a ViewPager of four fragments (introduction,
 * courses, data, cases), then calls reloadContent. reloadContent shows the loading layout and
 * posts DetailLoadRunnable, which calls loadThemeDetail; the HTTP callbacks onFinish, onError and
 * onCancel then switch to the content or error layout. onFinish splits the protobuf response into
 * a description, a course list and two DeviceInfo lists, and routes each through onDataTransfer to
 * the fragment of matching type. A progress dialog built in onCreateDialog is driven by
 * DownloadHandler, which ends in openFile.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.proto.request.ValueRecordProto;
import evtenia.net.proto.mobile.message.response.CourseGroupProtos;
import evtenia.net.proto.mobile.message.response.CourseItemProto;
import evtenia.net.proto.mobile.message.response.DataItemProto;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragmentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.widget.UnderLineLayout;
import evtenia.net.mobile.chinaunicom.activity.main.learn.adapter.CoursePagerAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.CaseListFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.CourseListFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.DetailDataFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.DetailIntroduceFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.ChapterCallback;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.DataTransferListener;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.model.data.DeviceInfo;
import evtenia.net.mobile.chinaunicom.model.zone.TicketInfo;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.FileIntentUtils;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;

public class ThemeColumnDetailActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, DataTransferListener,ChapterCallback, RequestCallback {
	private List<View>  tabViews;//tab页头部option页setPageViews要求的参数
	private ViewPager viewPager3;
	private DetailIntroduceFragment introFragment;
	private CourseListFragment courseFragment;
	private DetailDataFragment dataFragment;
	private CaseListFragment caseFragment;
	private Long userId;
	private TextView titleTv;
	private ImageView coverImg;
	private TextView introductTv;
	private TextView courseContentTv;
	private TextView dataContentTv;
	private TextView dataCaseTv;
	private UnderLineLayout underLineLayout;
	private LinearLayout backLayout;
	private ImageView discussImg;
	private BitmapUtils bitmapUtils;
	private RelativeLayout detailLayout;
	private RelativeLayout loadingView;
	private RelativeLayout errorLayout;
	private ImageView refreshImg;
	public FragmentManager fragmentManager;
	private ArrayList<Fragment> fragments;
	private CoursePagerAdapter pagerAdapter;
	boolean refreshing;
	public static String decryptedContent="";	
	/**
	 * Path of the downloaded file; DownloadHandler reads it on completion and hands it to
	 * FileXorUtil.saveTempCopy.
	 */
	String encryptedFilePath;
	 /**
	 * 下载对话框ID
	 */
	private final int downloadDialogId = 1;
	/**
	 * Created together with the progress dialog in onCreateDialog, so it stays null until dialog
	 * id 1 has been requested.
	 */
	private Handler downloadHandler;
	/**
	 * Package-private so DownloadHandler can set its maximum and progress and cancel it; null
	 * until onCreateDialog builds it.
	 */
	ProgressDialog downloadDialog = null;
	private boolean firstLoad=true;
	/**
	 * True while a detail request is in flight; set in loadThemeDetail and cleared by each
	 * callback and by a request-setup exception.
	 */
	private boolean loading=false;
	private HttpRequest2 downloadTask = null;
	/**
	 * Placeholder until onCreate replaces it with the intent extra, which may be null; the
	 * listeners and the runnable read its id, name and code.
	 */
	TicketInfo zone = new TicketInfo();
	/**
	 * Filled by onFinish and cleared before each refill, so a reload replaces the entries rather
	 * than appending to them.
	 */
	private List<ContentInfo> courseList = new ArrayList<ContentInfo>();
	private List<DeviceInfo> dataList = new ArrayList<DeviceInfo>();
	private List<DeviceInfo> caseList = new ArrayList<DeviceInfo>();
	/**
	 * Picks a viewer intent from the lowercase extension after the last dot, e.g. "/sd/Plan.DOCX"
	 * gives ".docx" and the Word intent. A path without a dot makes lastIndexOf return -1 and
	 * substring throw, and a missing viewer app makes startActivity throw; both land in the catch
	 * and show the tool-not-found hint. Unknown extensions show the unsupported hint.
	 */
	void openFile(String filePath){
		 try{
        	 String fileType = filePath.substring(filePath.lastIndexOf(".")).toLowerCase();
        	 if(".pdf".equals(fileType)){
        		 startActivity(FileIntentUtils.getPdfFileIntent(filePath));
        	 }else if(".doc".equals(fileType)||".docx".equals(fileType)){
        		 startActivity(FileIntentUtils.getWordFileIntent(filePath));
        	 }else if(".xls".equals(fileType)||".xlsx".equals(fileType)){
        		 startActivity(FileIntentUtils.getExcelFileIntent(filePath));
        	 }else if(".ppt".equals(fileType)||".pptx".equals(fileType)){
        		 startActivity(FileIntentUtils.getPptFileIntent(filePath));
        	 }else if(".txt".equals(fileType)){
        		 startActivity(FileIntentUtils.getTextFileIntent(filePath, true));
        	 }else if(".chm".equals(fileType)){
        		 startActivity(FileIntentUtils.getChmFileIntent(filePath));
        	 }else{
        		 Toast.makeText(this, R.string.data_nonsupport_hint, Toast.LENGTH_SHORT).show();
        	 }
        } catch (Exception e) {
            Toast.makeText(this, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
	}
	/**
	 * 在tab下初始化下划线
	 * @param width
	 */
	private void initUnderLine(int width){
		// Must run after the tab labels exist; the width comes from initViewPager's measurement of
		// the first label's text.
		underLineLayout = (UnderLineLayout) findViewById(R.id.underLiveLL);
		underLineLayout.setUnderLine(width);
	}
	/**
	 * 点击tab时导航栏展示
	 * @param index
	 */
	private void switchTab(int index){
		// Keeps label colours and underline in step; called from onPageSelected and once directly
		// in initViewPager, because setCurrentItem runs before the listener is attached.
		updateTabColors(index);
		underLineLayout.setUnderLinePosition(index);
	}
	/**
	 * 点击tab时切换标题颜色
	 * @param index
	 */
	private void updateTabColors(int index){
		// The selected tab's label turns red and the other three black; an index outside 0 to 3
		// leaves all colours unchanged.
		if(index == 0){
			introductTv.setTextColor(this.getResources().getColor(R.color.red));
			courseContentTv.setTextColor(this.getResources().getColor(R.color.black));
			dataContentTv.setTextColor(this.getResources().getColor(R.color.black));
			dataCaseTv.setTextColor(this.getResources().getColor(R.color.black));
		}else if(index == 1){
			introductTv.setTextColor(this.getResources().getColor(R.color.black));
			courseContentTv.setTextColor(this.getResources().getColor(R.color.red));
			dataContentTv.setTextColor(this.getResources().getColor(R.color.black));
			dataCaseTv.setTextColor(this.getResources().getColor(R.color.black));
		}else if(index == 2){
			introductTv.setTextColor(this.getResources().getColor(R.color.black));
			courseContentTv.setTextColor(this.getResources().getColor(R.color.black));
			dataContentTv.setTextColor(this.getResources().getColor(R.color.red));
			dataCaseTv.setTextColor(this.getResources().getColor(R.color.black));
		}else if(index == 3){
			introductTv.setTextColor(this.getResources().getColor(R.color.black));
			courseContentTv.setTextColor(this.getResources().getColor(R.color.black));
			dataContentTv.setTextColor(this.getResources().getColor(R.color.black));
			dataCaseTv.setTextColor(this.getResources().getColor(R.color.red));
		}
	}
	/**
	 * 初始化按钮
	 */
	private void initButtons(){
		refreshImg = (ImageView) findViewById(R.id.mycourse_detail_refresh_img);
		backLayout = (LinearLayout) findViewById(R.id.themecolumn_detail_back_layout);
		// Refresh and retry share reloadContent; back finishes the activity and discuss opens the
		// discussion screen for the current zone.
		refreshImg.setOnClickListener(new DetailRefreshListener(this));
		backLayout.setOnClickListener(new DetailBackListener(this));
		discussImg =(ImageView ) findViewById(R.id.theme_detail_discuss_img);
		discussImg.setOnClickListener(new DetailDiscussListener(this));
		
	}
	/**
	 * 初始化标题和tab的view
	 */
	private void initTitleViews(){		
		titleTv =(TextView) findViewById(R.id.theme_column_detail_title);
		// Reads zone, so it must run after onCreate has replaced the placeholder with the intent
		// extra.
		titleTv.setText(zone.getCode());
		coverImg= (ImageView) findViewById(R.id.theme_column_detail_img);
		introductTv = (TextView)findViewById(R.id.introduct_content_tv);
		courseContentTv = (TextView)findViewById(R.id.course_content_tv);
		dataContentTv = (TextView)findViewById(R.id.data_content_tv);
		dataCaseTv = (TextView)findViewById(R.id.data_case_tv);
		// This order fixes the tab index used elsewhere: 0 introduction, 1 course, 2 data, 3 case.
		tabViews = new ArrayList<View>();
		tabViews.add(introductTv);
		tabViews.add(courseContentTv);
		tabViews.add(dataContentTv);
		tabViews.add(dataCaseTv);
	}
	

	 private void initLoadingViews() {		
			loadingView=(RelativeLayout) findViewById(R.id.loadingView);
			errorLayout=(RelativeLayout) findViewById(R.id.error_hand_lyt);
			// Tapping the error layout reloads; showError makes it clickable each time it is
			// shown.
			errorLayout.setOnClickListener(new DetailRetryListener(this));
		}
	/**
	 * 初始化tab切换和fragment切换
	 */
	private void initViewPager() {
		setPageViews(tabViews);
		// Measures the first label with a Paint at the same text size, so the underline width
		// equals that label's rendered text width in pixels.
		Paint p = new Paint();
		p.setTextSize(introductTv.getTextSize());
		initUnderLine((int) p.measureText(introductTv.getText().toString()));
		
		fragments = new ArrayList<Fragment>();
		fragmentManager = getSupportFragmentManager();
		
		// FragmentPagerAdapter gives its pages tags of the form "android:switcher:<pager
		// id>:<index>"; finding one reuses a fragment the FragmentManager restored after
		// recreation instead of adding a duplicate. Each field stays null unless a restored
		// fragment is found, and new fragments are held only in the list.
		introFragment =  (DetailIntroduceFragment) fragmentManager.findFragmentByTag("android:switcher:"+R.id.viewPager_vp+":0");
		if ( introFragment!= null) { 
			fragments.add(introFragment);
		} else { 
			fragments.add(new DetailIntroduceFragment());
		} 
		courseFragment =  (CourseListFragment) fragmentManager.findFragmentByTag("android:switcher:"+R.id.viewPager_vp+":1");
		if ( courseFragment!= null) { 
			fragments.add(courseFragment);
		} else { 
			fragments.add(new CourseListFragment());
		} 
		dataFragment =  (DetailDataFragment) fragmentManager.findFragmentByTag("android:switcher:"+R.id.viewPager_vp+":2");
		if (dataFragment!= null) { 
			fragments.add(dataFragment);
		} else { 
			fragments.add(new DetailDataFragment());
		} 
		caseFragment =  (CaseListFragment) fragmentManager.findFragmentByTag("android:switcher:"+R.id.viewPager_vp+":3");
		if (caseFragment!= null) { 
			fragments.add(caseFragment);
		} else { 
			fragments.add(new CaseListFragment());
		} 
		
		// List order must match the tab order in initTitleViews, since page index and tab index
		// are used interchangeably.
		viewPager3 =  (ViewPager) findViewById(R.id.viewPager_vp);
		pagerAdapter = new CoursePagerAdapter(fragmentManager, fragments);
		viewPager3.setAdapter(pagerAdapter);
		// Opens on the course tab.
		switchTab(1);
		viewPager3.setCurrentItem(1);
		viewPager3.setOnPageChangeListener(this); 
		setViewPager(viewPager3);
	}
	
	private void showContent() {
		detailLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}
	/**
	 * Leaves the detail layout as it was; the error layout is shown over it and made clickable for
	 * DetailRetryListener.
	 */
	private void showError() {
		loadingView.setVisibility(View.GONE);
		errorLayout.setClickable(true);
		errorLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Resets to the loading state and defers the request by 300 ms through a Handler on the
	 * calling thread's looper, so the loading view is drawn before DetailLoadRunnable runs.
	 * detailLayout becomes INVISIBLE rather than GONE, so it keeps its space. Each call posts its
	 * own runnable.
	 */
	final void reloadContent() {
		errorLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.INVISIBLE);
		final Handler h = new Handler();
		h.postDelayed(new DetailLoadRunnable(this), 300);
	}

		
	@Override
	public void onPageSelected(int position) {
		switchTab(position);
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	
	
	/**
	 * Sends the zone's detail request: contentid goes in the timeMillis field, and type is 0 when
	 * the zone name is "S", else 1. The result arrives through RequestCallback at onFinish,
	 * onError or onCancel. An exception while building, e.g. a null zone name, only resets loading
	 * and leaves the layouts in the loading state.
	 */
	public void loadThemeDetail(long contentid){
		try{
			loading=true;
			final  ValueRecordProto.ValueRecord.ValueRecordBuilder builder = ValueRecordProto.ValueRecord.newBuilder();
			builder.setTimeMillis(contentid);
			if(zone.getName().equals("S")){
				builder.setType(0);
			}else{
				builder.setType(1);
			}
			final ValueRecordProto.ValueRecord valueRecord = builder.buildChecked();
			downloadTask = new HttpRequest2(
					ServerConfig.specialColumnDetailUrl, null);
			downloadTask.setBody(valueRecord.toByteArray());
			downloadTask.setCallback(this);
			downloadTask.executeAsync(this);
		}catch (Exception e) {
			loading=false;
		}
	}
	

	/**
	 * Routes a bundle by transferId to the fragment of matching type in the list: 0 introduction,
	 * 1 course list, 2 data, 3 case list; other ids are ignored. Lookup is by type, not position.
	 */
	@Override
	public void onDataTransfer(Bundle bundle, int transferId, int source) {
		switch (transferId) {
		case 0:
			if(fragments!=null&&fragments.size()>0){
			 for(Fragment fragment:fragments){
				 if(fragment instanceof DetailIntroduceFragment){
					 ((DetailIntroduceFragment)fragment).onDataTransfer(bundle, transferId, source);
			        }
				}
			}
			break;
		case 1:
			if(fragments!=null&&fragments.size()>0){
				 for(Fragment fragment:fragments){
					 if(fragment instanceof CourseListFragment){
						 ((CourseListFragment)fragment).onDataTransfer(bundle, transferId, source);
				        }
					}
				}
			break;
		case 2:
			
			if(fragments!=null&&fragments.size()>0){
				 for(Fragment fragment:fragments){
					 if(fragment instanceof DetailDataFragment){
						 ((DetailDataFragment)fragment).onDataTransfer(bundle, transferId, source);
				        }
					}
				}
			// dataFragment is non-null only when initViewPager found a restored fragment by its
			// tag.
			if(dataFragment != null){
				dataFragment.onDataTransfer(bundle, transferId, source);
			}
			break;	
		case 3:
			if(fragments!=null&&fragments.size()>0){
				 for(Fragment fragment:fragments){
					 if(fragment instanceof CaseListFragment){
						 ((CaseListFragment)fragment).onDataTransfer(bundle, transferId, source);
				        }
					}
				}
			break;	
		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the fragment on the current page, using the pager index as the
		// list index.
		if (fragments != null) {
			fragments.get(viewPager3.getCurrentItem()).onActivityResult(requestCode,
					resultCode, data);
		}
	}
	@Override
	public void onCancel() {
		// Cancellation is handled like an error, leaving the retry layout visible.
		loading=false;
		showError();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_column_detail);
		// Without this extra nothing below runs, so the screen gets no listeners, fragments or
		// load.
		zone = (TicketInfo) getIntent().getSerializableExtra("zone");
		if(zone != null){
			final MlsApplication application = (MlsApplication) getApplication();
			// getCurrentUser() is dereferenced directly, so a current user must exist here.
			userId = (long) application.getCurrentUser().getUserId();
			bitmapUtils = BitmapUtilsHolder.getInstance(this).getBitmapUtils();
			detailLayout = (RelativeLayout) findViewById(R.id.detailLL);
			detailLayout.setVisibility(View.INVISIBLE);
			// Order matters: initTitleViews creates the labels that initViewPager measures and
			// hands to setPageViews, and reloadContent needs the views found by initLoadingViews
			// and detailLayout.
			initButtons();
			initTitleViews();
			initLoadingViews();
			initViewPager();				
			reloadContent();
		}			
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Builds the dialog and its DownloadHandler together, so progress messages need this
		// dialog to have been requested first. It starts at max 100 until a fileLen message sets
		// the real size; back cannot dismiss it, only its button.
		case downloadDialogId:
			downloadHandler = new DownloadHandler(this);
			downloadDialog = new ProgressDialog(this);
			downloadDialog.setMax(100);
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloadDialog.setTitle(R.string.download_file);
			downloadDialog.setCancelable(false);
			downloadDialog.setButton("取消下载", new CancelClickListener(this));
			dialog = downloadDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	@Override
	public void onError() {
		loading=false;
		showError();
	}

	@Override
	public void onFinish(byte[] result) {
		loading=false;
		if(result != null){
			try{
				final CourseGroupProtos.CourseGroupResponse  response = CourseGroupProtos.CourseGroupResponse.parseFrom(result);
				// Header code 1 is the only success value here; any other code, a null result or a
				// parse exception shows the error layout.
				if(response.getHeader().getCode()==1){
					// The image URL and the description are kept in the zone's remark and city
					// fields, and the description goes to tab 0 under the key "decribe".
					zone.setRemark(ServerConfig.hostUrl + response.getImageUrl());
					zone.setCity(response.getDescription());
					bitmapUtils.display(coverImg, zone.getRemark());
					Bundle bundle = new Bundle();
					bundle.putString("decribe", zone.getCity());
					this.onDataTransfer(bundle, 0, 0);
					
					
					// 课程
					courseList.clear();
					for(CourseItemProto.CourseItem  cc : response.getCourseList() ){
						ContentInfo contentInfo = new ContentInfo();
						contentInfo.setToken(cc.getToken());
						// Boolean flags become 1 or 0 values: elective as count, published as
						// publishDate, selected as coverPath.
						contentInfo.setCount(cc.getElective()?1:0);
						contentInfo.setChecksum(cc.getChecksum());
						contentInfo.setPageUrl( ServerConfig.hostUrl+ cc.getPageUrl() );
						contentInfo.setId(cc.getId());
						contentInfo.setKind(cc.getKind());
						contentInfo.setHash(""+cc.getHash());
						contentInfo.setName(cc.getName());
						contentInfo.setFileName(cc.getFileName());
						contentInfo.setSeq(cc.getSeq());
						// An empty updatedAt becomes "0"; an empty region leaves the region unset
						// instead of storing an empty string.
						String updatedAt="0";
						if(!"".equals(cc.getUpdatedAt())){
							updatedAt=""+cc.getUpdatedAt();
						}
						if(!"".equals(cc.getRegion())){
							contentInfo.setRegion(""+cc.getRegion());
						}
						contentInfo.setUpdatedAt(updatedAt);
						contentInfo.setPublishDate(cc.getPublished()?"1":"0");
						contentInfo.setExtra1( cc.getExtra1() );
						contentInfo.setExtra2(""+cc.getExtra2() );
						contentInfo.setExtra3(""+cc.getExtra3());
						contentInfo.setCoverPath(cc.getSelected()?"1":"0");
						// pageCount carries a drawable resource id, the default course image.
						contentInfo.setPageCount(R.drawable.my_course_default);
						contentInfo.setLanguage(cc.getLanguage());
						contentInfo.setExtra4(""+cc.getExtra4());
						contentInfo.setFormat(cc.getFormat());
						contentInfo.setWriter(cc.getWriter());
						contentInfo.setDesc2(cc.getDesc2()) ;
						courseList.add(contentInfo);
					}
			
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("courselist",(Serializable) courseList);
					this.onDataTransfer(bundle1, 1, 0);
					
					
					dataList.clear();
					caseList.clear();
					for(  DataItemProto.DataItem  dc : response.getDataList() ){
						DeviceInfo   di  = new DeviceInfo();
						di.setId(dc.getId());
						di.setModel(dc.getModel());
						di.setBrand(dc.getBrand());
						di.setOsVersion(dc.getBrand());
						di.setAppVersion(dc.getAppVersion());
						di.setNetworkType(dc.getNetworkType());
						di.setIpAddress(dc.getIpAddress());
						di.setMacAddress(dc.getMacAddress());
						// Network type "6" sends an item to the case tab and any other to the data
						// tab; e.g. items with types "6", "2", "6" give two cases and one data
						// entry.
						if(dc.getNetworkType()!=null&&"6".equals(dc.getNetworkType())){
							caseList.add(di);
						}else{
							dataList.add(di);
						}	
					}
					
					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("datalist",(Serializable) dataList);
					this.onDataTransfer(bundle2, 2, 0);
					Bundle bundle3 = new Bundle();
					bundle3.putSerializable("caselist",(Serializable) caseList);
					this.onDataTransfer(bundle3, 3, 0);
					
					// Content is revealed only after all four tabs have received their data.
					showContent();
				}else{
					showError();
				}
			}catch(Exception e){
				showError();
				e.printStackTrace();
			}
		}else{
			showError();
		}
		
	}
	

	

	

}
