/*
 * Shows one training class as a header plus five swipeable tabs: introduction, course list, data,
 * test and strategy. onCreate reads the class passed in the Intent, builds the views and pager
 * fragments, then calls refresh, which shows the loading view and posts a delayed start.
 * requestDetail posts a protobuf request whose replies come back through onFinish, onError or
 * onCancel. On success the response is split into class details, courses, data items and a route,
 * and each part is routed by onDataTransfer to the matching fragment. The fragments list, the
 * trainClass object and the reused contentList and dataList are shared by all these steps.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.proto.request.ValueRecordProto.ValueRecord;
import evtenia.net.proto.mobile.message.response.BookInfoMessage.ClassItem;
import evtenia.net.proto.mobile.message.response.CourseDetailResponse.CourseDetailResponseMessage;
import evtenia.net.proto.mobile.message.response.CourseItemProto.CourseItem;
import evtenia.net.proto.mobile.message.response.DataItemProto.DataItem;
import evtenia.net.proto.mobile.api.response.ScheduleResponse.ScheduleResponseMessage;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragmentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.widget.UnderLineLayout;
import evtenia.net.mobile.chinaunicom.activity.main.learn.adapter.CoursePagerAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.CourseListFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.DetailDataFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.DetailIntroduceFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.DetailStrategyFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.QuestionnaireListFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.ChapterCallback;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.DataTransferListener;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.DiscussTopicActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.model.data.DeviceInfo;
import evtenia.net.mobile.chinaunicom.route.RouteInfo;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.DateUtils;
import evtenia.net.mobile.chinaunicom.utils.FileIntentUtils;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.view.BadgeView;

/**
 * 班级详情显示
 */
public class TrainClassDetailActivity extends  BaseFragmentActivity  implements ViewPager.OnPageChangeListener,DataTransferListener,ChapterCallback,RequestCallback{
	
	/**
	 * Read from the Intent extra "type" (default 0) in onCreate and sent as the request type in
	 * requestDetail.
	 */
	private int type ;



	/**
	 * Only assigned when dialog id 1 is first created in onCreateDialog.
	 */
	private Handler handler;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private UnderLineLayout underLineLayout;
	private CoursePagerAdapter pagerAdapter;
	private TextView introductTv, courseTv, dataTv,testTv,strategyTv;
	private List<View> tabViews;
public FragmentManager fragmentManager;
    private RouteInfo routeInfo;
	public static String defaultText = "";
	private DetailIntroduceFragment introduceFragment;
	private CourseListFragment courseListFragment;
	private DetailDataFragment dataFragment;
	private QuestionnaireListFragment testFragment;
	private DetailStrategyFragment strategyFragment;
	/**
	 * Index of the course list tab, which is both highlighted and shown first.
	 */
	private final int defaultTab = 1;
	// 布局
	private LinearLayout detailLayout, backLayout;
	private RelativeLayout loadingLayout, errorLayout;
	ProgressDialog progressDialog = null;
	// 栏目的相关控件
	private TextView titleText,principalText;
	private ImageView studentImg;
	private BadgeView badgeView;
	boolean downloading;
	
	private boolean firstLoad = true;
	/**
	 * Set to true when requestDetail starts and cleared by every callback outcome and by a failed
	 * request start.
	 */
	private boolean loading = false;
    private HttpRequest2 httpRequest2 = null;
    /**
     * Replaced by the Intent's "trainClass" extra in onCreate, then overwritten field by field
     * when a detail response arrives.
     */
    Song trainClass = new Song();
    /**课程*/
    private List<ContentInfo> contentList = new ArrayList<ContentInfo>();
    /**资料列表*/
    private List<DeviceInfo> dataList = new ArrayList<DeviceInfo>();
	
 
	
	/**
	 *  按扩展名选择打开文件的方式
	 * @param filePathString
	 */
	
	 String filePath;
	 /**
	  * Picks a viewer Intent from the file extension and starts it, or shows a "not supported"
	  * toast for any other extension.
	  */
	 void openFile(String filePathString) {
	        try {
	        	 // The extension is taken from the last dot and lower-cased, so
	        	 // "/sdcard/a/Report.PDF" gives ".pdf"; a path with no dot makes substring(-1)
	        	 // throw, which lands in the catch below.
	        	 String end = filePathString
	                     .substring(filePathString.lastIndexOf(".")).toLowerCase();
	        	if (".pdf".equals(end)) {
					
	        		Intent intent = FileIntentUtils.getPdfFileIntent(filePathString);
					startActivity(intent);
					

				} else if (".doc".equals(end)
						|| ".docx".equals(end)) {
					 Intent intent = FileIntentUtils.getWordFileIntent(filePathString);
		                startActivity(intent);
				} else if (".xls".equals(end)
						|| ".xlsx".equals(end)) {
					 Intent intent = FileIntentUtils.getExcelFileIntent(filePathString);
		                startActivity(intent);
				} else if (".ppt".equals(end)
						|| ".pptx".equals(end)) {
					Intent intent = FileIntentUtils.getPptFileIntent(filePathString);
					startActivity(intent);
					
				} else if (".txt".equals(end)) {
					Intent intent = FileIntentUtils.getTextFileIntent(filePathString,true);
					startActivity(intent);
					
				} else if (".chm".equals(end)) {
					Intent intent = FileIntentUtils.getChmFileIntent(filePathString);
					startActivity(intent);
				} else if (".mp4".equals(end)) {
					 Intent intent = FileIntentUtils.getVideoFileIntent(filePathString);
		                startActivity(intent);
				}else{
					Toast.makeText(TrainClassDetailActivity.this, R.string.data_nonsupport_hint, Toast.LENGTH_SHORT).show();
				
				}
	        } catch (Exception e) {
	            // Any failure ends here and shows the "tool not found" toast, including the case
	            // where no installed app can handle the Intent.
	            Toast.makeText(this, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
	            e.printStackTrace();
	        }
	    }
	
	/**
	 * Request callback for a cancelled request; it is treated like an error, so the retry view
	 * appears.
	 */
	@Override
	public void onCancel() {
		loading = false;
		showError();
	}
	
/**
 * The underline width is passed in by initFragments, measured from the introduction tab label.
 */
private void initUnderLine(int width) {
		
		underLineLayout = (UnderLineLayout) findViewById(R.id.underLiveLL);
		underLineLayout.setUnderLine(width);
	}
	
	/**
	 * Keeps the tab text colour and the underline position in step for one page index.
	 */
	private void selectTab(int i) {
		setTabColor(i);
		underLineLayout.setUnderLinePosition(i);
		
	}
	/**
	 * Makes the tab at index 0 to 4 red and the other four black; any other index changes nothing.
	 */
	private void setTabColor(int colunm){
		if(colunm== 0){
		
			introductTv.setTextColor(getResources().getColor(R.color.red));
			courseTv.setTextColor(getResources().getColor(R.color.black));
			dataTv.setTextColor(getResources().getColor(R.color.black));
			testTv.setTextColor(getResources().getColor(R.color.black));
			strategyTv.setTextColor(getResources().getColor(R.color.black));
			
		}else if (colunm == 1){
			
			introductTv.setTextColor(getResources().getColor(R.color.black));
			courseTv.setTextColor(getResources().getColor(R.color.red));
			dataTv.setTextColor(getResources().getColor(R.color.black));
			testTv.setTextColor(getResources().getColor(R.color.black));
			strategyTv.setTextColor(getResources().getColor(R.color.black));
			
		}else if(colunm == 2){
			
			introductTv.setTextColor(getResources().getColor(R.color.black));
			courseTv.setTextColor(getResources().getColor(R.color.black));
			dataTv.setTextColor(getResources().getColor(R.color.red));
			testTv.setTextColor(getResources().getColor(R.color.black));
			strategyTv.setTextColor(getResources().getColor(R.color.black));
			
		}else if(colunm == 3){
			
			introductTv.setTextColor(getResources().getColor(R.color.black));
			courseTv.setTextColor(getResources().getColor(R.color.black));
			dataTv.setTextColor(getResources().getColor(R.color.black));
			testTv.setTextColor(getResources().getColor(R.color.red));
			strategyTv.setTextColor(getResources().getColor(R.color.black));
			
		}else if (colunm == 4){
			
			introductTv.setTextColor(getResources().getColor(R.color.black));
			courseTv.setTextColor(getResources().getColor(R.color.black));
			dataTv.setTextColor(getResources().getColor(R.color.black));
			testTv.setTextColor(getResources().getColor(R.color.black));
			strategyTv.setTextColor(getResources().getColor(R.color.red));
			
		}
	}
	/**
	 * The back area's click is handled by onClick, which finishes the activity.
	 */
	private void initBackLayout() {
		backLayout = (LinearLayout) findViewById(R.id.trainclass_detail_back_layout);
		backLayout.setOnClickListener(this);
	}

	private void initTopViews() {
		
			studentImg = (ImageView) findViewById(R.id.trainclass_detail_student_img);
			ImageView discussImg = (ImageView)findViewById(R.id.trainclass_detail_discuss_img);
			// The discussion icon is hidden unless ServerConfig.logEnabled is set, although its
			// click listener is still attached.
			if(!ServerConfig.logEnabled){
				  discussImg.setVisibility(View.GONE);
			}

			 ImageView refreshImg= (ImageView)findViewById(R.id.trainclass_detail_refresh_img);
			studentImg.setOnClickListener(this);
			discussImg.setOnClickListener(this);
			refreshImg.setOnClickListener(this);
			titleText = (TextView)findViewById(R.id.myclass_detail_title);
			titleText.setText(trainClass.getTitle());
			principalText = (TextView)findViewById(R.id.myclass_detail_principal);
			introductTv = (TextView) findViewById(R.id.introduct_content_tv);
			courseTv = (TextView) findViewById(R.id.course_content_tv);
			dataTv = (TextView) findViewById(R.id.data_content_tv);
			testTv = (TextView)findViewById(R.id.test_content_tv);
			strategyTv = (TextView)findViewById(R.id.strategy_content_tv);
			// The order of tabViews must match the fragment order built in initFragments, because
			// page index and tab index are used interchangeably.
			tabViews = new ArrayList<View>();
			tabViews.add(introductTv);
			tabViews.add(courseTv);
			tabViews.add(dataTv);
			tabViews.add(testTv);
			tabViews.add(strategyTv);
			
	}
	
	
	private void initLoadingViews() {
		loadingLayout = (RelativeLayout)findViewById(R.id.loadingView);
		errorLayout = (RelativeLayout)findViewById(R.id.error_hand_lyt);
		// Tapping the error view is handled by ActionClickListener; showError makes the view
		// clickable again each time it is shown.
		errorLayout.setOnClickListener(new ActionClickListener(this));
	}
	
	
	/**
	 * Builds the five pages in a fixed order: introduction 0, course list 1, data 2, questionnaire
	 * 3, strategy 4. The indexes used by setTabColor and onDataTransfer depend on this order.
	 */
	private void initFragments() {
	
		setPageViews(tabViews);
		// The underline width is the pixel width of the introduction label, measured with a Paint
		// set to the same text size as that label.
		Paint pt = new Paint();
		pt.setTextSize(introductTv.getTextSize() );
		int width =(int)pt.measureText(introductTv.getText().toString());
		initUnderLine(width);
		fragments = new ArrayList<Fragment>();
		fragmentManager = getSupportFragmentManager();
		// Each tag follows the "android:switcher:<pagerId>:<index>" pattern used by
		// FragmentPagerAdapter. When the activity is recreated, fragments the manager already
		// holds are reused instead of adding duplicates.
		introduceFragment = (DetailIntroduceFragment) fragmentManager
				.findFragmentByTag("android:switcher:" + R.id.viewPager_vp
						+ ":" + 0);
		if (introduceFragment != null) {
			fragments.add(introduceFragment);
		} else {
			fragments.add(new DetailIntroduceFragment());
		}
		courseListFragment = (CourseListFragment) fragmentManager
				.findFragmentByTag("android:switcher:" + R.id.viewPager_vp
						+ ":" + 1);
		if (courseListFragment != null) {
			fragments.add(courseListFragment);
		} else {
			fragments.add(new CourseListFragment());
		}
		dataFragment = (DetailDataFragment) fragmentManager
				.findFragmentByTag("android:switcher:" + R.id.viewPager_vp
						+ ":" + 2);
		if (dataFragment != null) {
			fragments.add(dataFragment);
		} else {
			fragments.add(new DetailDataFragment());
		}
		
		testFragment = (QuestionnaireListFragment)fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager_vp
						+ ":" + 3);
		if(testFragment!=null){
			fragments.add(testFragment);
		}else{
			// Only a newly created questionnaire fragment gets the "trainId" and "examType"
			// arguments; a reused one keeps the arguments it was created with.
			QuestionnaireListFragment qnf = new QuestionnaireListFragment();
			Bundle bd = new Bundle();
			bd.putLong("trainId", trainClass.getId());
			bd.putInt("examType", 1);
			qnf.setArguments(bd);
			fragments.add(qnf);
		}
		
				
		strategyFragment = (DetailStrategyFragment)fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager_vp
						+ ":" + 4);
		
		if(strategyFragment!=null){
			fragments.add(strategyFragment);
		}else{
			fragments.add(new DetailStrategyFragment());
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager_vp);

		pagerAdapter = new CoursePagerAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);
		// The listener is attached after setCurrentItem, so the first tab highlight is applied
		// here directly instead of through onPageSelected.
		selectTab(defaultTab);
		viewPager.setCurrentItem(defaultTab);
		viewPager.setOnPageChangeListener(this);
		super.setViewPager(viewPager);
	}
	
	/**
	 * Called only after a successful response; it builds a new badge each time so the rank shown
	 * matches the latest trainClass.
	 */
	private void showContent() {
		
		detailLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		initBadge();
	}
	/**
	 * Hides the loading view and shows the error view in its place, leaving detailLayout invisible
	 * as refresh left it.
	 */
	private void showError() {
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setClickable(true);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * detailLayout becomes INVISIBLE rather than GONE, so the page keeps its layout space while
	 * loading. The real start is posted 300 ms later through DownloadStartRunnable.
	 */
	final void refresh() {
		
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.INVISIBLE);
		new Handler().postDelayed(new DownloadStartRunnable(this), 300);
	
	}
	
	/**
	 * Attaches a small white-on-background count badge to the student icon.
	 */
	private void initBadge() {
			badgeView = new BadgeView(this, studentImg);
			badgeView.setBackgroundResource(R.drawable.widget_count_bg);
			badgeView.setIncludeFontPadding(false);
			badgeView.setGravity(Gravity.CENTER);
			badgeView.setTextSize(8);
			badgeView.setTextColor(Color.WHITE);
			badgeView.setBadgeMargin(0, 0);
				// An empty rank hides the badge; any other rank is shown as text.
				if( !"".equals(trainClass.getRank()) ){
					badgeView.setText(trainClass.getRank()+"");
					badgeView.show();
				}else{
					badgeView.hide();
				}
	}
	
	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}
	@Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
    }
	/**
	 * Sends the class id in the timeMillis field and the activity's type, as a protobuf body to
	 * ServerConfig.trainClassDetailUrl. The reply is delivered to this activity's onFinish,
	 * onError or onCancel.
	 */
	public void requestDetail(long id) {
		
	
		try {
			loading = true;
			 ValueRecord.ValueRecordBuilder builder	=  ValueRecord.newBuilder();
				
				builder.setTimeMillis(id);
				builder.setType(type);
				ValueRecord request = builder.buildChecked();
			httpRequest2 = new HttpRequest2(ServerConfig.trainClassDetailUrl, null);
			httpRequest2.setBody(request.toByteArray());
			httpRequest2.setCallback(this);
			httpRequest2.executeAsync(this);
		} catch ( Exception ex ) {
			loading = false;
		}
	
	}
	/**
	 * Routes a bundle by wichType to the fragment class that handles it: 0 introduction, 1 course
	 * list, 2 data, 3 strategy. Any other value, including the questionnaire page, is ignored.
	 * Each case searches the fragments list by type rather than by index.
	 */
	@Override
    public void onDataTransfer(Bundle data, int wichType, int opType) {
       // 传递数据
		switch (wichType) {
		case  0:  if(fragments!=null&&fragments.size()>0){
			      for(Fragment fg:fragments){
			    	  if(fg instanceof  DetailIntroduceFragment){
			    		  DetailIntroduceFragment dt = (DetailIntroduceFragment)fg;
			    		  dt.onDataTransfer(data, wichType, opType);
			    	  }
			      }
		           }
			   	break;
			   	
		case  1:  if(fragments!=null&&fragments.size()>0){
				      for(Fragment fg:fragments){
				    	  if(fg instanceof  CourseListFragment){
				    		  
				    		  CourseListFragment dt = (CourseListFragment)fg;
				    		  dt.onDataTransfer(data, wichType, opType);
				    	  }
				      }
			           }
				break;
		case  2:  if(fragments!=null&&fragments.size()>0){
				      for(Fragment fg:fragments){
				    	  if(fg instanceof  DetailDataFragment){
				    		  DetailDataFragment dt = (DetailDataFragment)fg;
				    		  dt.onDataTransfer(data, wichType, opType);
				    	  }
				      }
			           }
					// dataFragment is non-null only when it was found by tag in initFragments.
					if(dataFragment!=null){
						dataFragment.onDataTransfer(data, wichType, opType);
					}
					break;
					
		case  3:  if(fragments!=null&&fragments.size()>0){
				      for(Fragment fg:fragments){
				    	  if(fg instanceof  DetailStrategyFragment){
				    		  DetailStrategyFragment dt = (DetailStrategyFragment)fg;
				    		  dt.onDataTransfer(data, wichType, opType);
				    	  }
				      }
			           }
			          break;
			          
			        default:break;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	
	}
	
	/**
	 * Forwards the result to the fragment on the current page first, so a fragment that started an
	 * activity through the host still gets its result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(fragments!=null){
		
			fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
	    
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Both the student list and the discussion screen receive the class id under the extra key
	 * "trainid". Unmatched ids fall through to the base class.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trainclass_detail_back_layout:
			finish();
			break;
		case R.id.trainclass_detail_student_img:  // 学员列表
			    Intent intent00 = new Intent();
			    intent00.putExtra("trainid", trainClass.getId());
				intent00.setClass(TrainClassDetailActivity.this,StudentActivity.class);
				startActivity(intent00);
			break;
		case R.id.trainclass_detail_discuss_img:
			Intent intent01 = new Intent();
		    intent01.putExtra("trainid", trainClass.getId());
			intent01.setClass(TrainClassDetailActivity.this,DiscussTopicActivity.class);
			startActivity(intent01);
		break;
		case R.id.trainclass_detail_refresh_img:
			refresh();
			break;
		default:	super.onClick(v);
					break;
		}
	}
	
	
	/**
	 * The order matters: the views and fragments must exist before refresh changes their
	 * visibility and before any response data is routed to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainclass_detail);
		trainClass = (Song)getIntent().getSerializableExtra("trainClass");
			 // getExtras() is called directly here, so this line expects the launching Intent to
			 // carry extras.
			 type = getIntent().getExtras().getInt("type",0);
		 autoRefresh = getIntent().getBooleanExtra("canClick", true);
		detailLayout = (LinearLayout)findViewById(R.id.detailLL);
		detailLayout.setVisibility(View.INVISIBLE);
		initBackLayout();
		initTopViews();
		initLoadingViews();
		initFragments();
		refresh();
	}
	/**
	 * Dialog id 1 is a horizontal 0 to 100 download progress dialog. It cannot be dismissed with
	 * Back and can only be closed through its cancel button.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1: // 下载进度对话框
			handler = new DownloadProgressHandler(this);

			progressDialog = new ProgressDialog(this);
			progressDialog.setMax(100);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(R.string.download_file);
		   
			progressDialog.setCancelable(false);
			progressDialog.setButton("取消下载", new CancelDownloadListener(this));

			dialog = progressDialog;
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	@Override
	public void onError() {
		loading =false;
		showError();
	}
	/**
	 * A response is accepted only when it parses and its header code is 1; a null body, another
	 * code or any exception thrown while filling the tabs shows the error view.
	 */
	@Override
	public void onFinish(byte[] data) {
		
		loading =false;
		if (data != null) {
			try {
				CourseDetailResponseMessage response = CourseDetailResponseMessage.parseFrom(data);
				if (response.getHeader().getCode() == 1) {
					
					
					// Each filler below pushes its part to a fragment as it goes; showContent runs
					// only after all four have finished.
					$getTrainDetail(response);    //  填充Trainclass
					
					$getContentList(response);    //  填充课程列表
					
					$getDataList(response);
					
					$getRouteInfo(response);
					
					showContent();
				} else {
					showError();
				} 
			} catch (Exception e) {
				showError();
				e.printStackTrace();
			}
		} else {
			showError();
		}
	}
	
	/**
	 * Copies every ClassItem field into the shared trainClass. It then sends the play URL to the
	 * introduction fragment under the key "decribe" and updates the header texts.
	 */
	private void $getTrainDetail(CourseDetailResponseMessage response){
		

		ClassItem trainClassItem = response.getClassItem();
		
		    trainClass.setId(trainClassItem.getId());
		    trainClass.setTitle(trainClassItem.getTitle());
		    trainClass.setArtist(trainClassItem.getArtist());
		    trainClass.setAlbum(trainClassItem.getAlbum());
		    trainClass.setMaxItems(trainClassItem.getMaxItems());
		    trainClass.setCoverUrl(trainClassItem.getCoverUrl());
		    trainClass.setLyricsUrl(trainClassItem.getLyricsUrl());
		    trainClass.setThumbnailUrl(trainClassItem.getThumbnailUrl());
		    trainClass.setHidden(trainClassItem.getHidden());
		    trainClass.setDescription(trainClassItem.getDescription());
		    trainClass.setRating(trainClassItem.getRating());
		    trainClass.setPlayUrl(trainClassItem.getPlayUrl());
		    trainClass.setRank(trainClassItem.getRank());
		    
		    Bundle data = new Bundle();
		    data.putString("decribe",trainClass.getPlayUrl() );
		    
		    onDataTransfer(data, 0, 0);  //Notify Intro Fragment 
		    
		    titleText.setText(trainClassItem.getTitle());  //标题
		    // The cover URL field is shown as the person in charge; an empty value shows "无"
		    // instead.
		    if(!"".equals(trainClass.getCoverUrl())){
		    	principalText.setText(trainClass.getCoverUrl());  //负责人
		    }else{
		    	principalText.setText("无");
		    }
		    
		    
		    
		    
	}
	
	/**
	 * Rebuilds contentList from scratch on each response, so repeated refreshes do not add
	 * duplicates. The same list is then sent to the course list fragment under "courselist".
	 */
	private void $getContentList(CourseDetailResponseMessage response){
		
		contentList.clear();
		for(CourseItem courseItem : response.getCourseList()){
			ContentInfo contentInfo = new ContentInfo();
			String path = DateUtils.formatRelativeTime(courseItem.getTime());

			contentInfo.setPath(path);
			contentInfo.setToken(courseItem.getToken());
			// Booleans are stored as numbers or strings: elective becomes 1 or 0, and published
			// and selected become "1" or "0".
			contentInfo.setCount(courseItem.getElective() == true ? 1 : 0);
			contentInfo.setChecksum(courseItem.getChecksum());
			
			contentInfo.setPageUrl(ServerConfig.hostUrl+courseItem.getPageUrl());
			
			contentInfo.setId(courseItem.getId());
			contentInfo.setKind(courseItem.getKind());
			// Region defaults to the class id and is replaced below only when the course carries a
			// non-empty region.
			contentInfo.setRegion(String.valueOf(trainClass.getId()));
			contentInfo.setHash(String.valueOf(courseItem.getHash()));
			contentInfo.setPrice(courseItem.getPrice());
			contentInfo.setScore(courseItem.getScore());
			contentInfo.setSeq(courseItem.getSeq());
			// updatedAt stays "0" when the course's value is empty; otherwise its string form is
			// used.
			String updatedAt = "0";
			if (!"".equals(courseItem.getUpdatedAt())) {
				updatedAt = String.valueOf(courseItem.getUpdatedAt());
			}
			if (!"".equals(courseItem.getRegion())) {
				contentInfo.setRegion(String.valueOf(courseItem.getRegion()));
			}
			contentInfo.setUpdatedAt(updatedAt);

			contentInfo.setPublishDate(courseItem.getPublished() == true ? "1" : "0");
			contentInfo.setExtra1(courseItem.getExtra1());
			contentInfo.setExtra2(String.valueOf(courseItem.getExtra2()));
			contentInfo.setExtra3(String.valueOf(courseItem.getExtra3()));
			contentInfo.setCoverPath(courseItem.getSelected() == true ? "1" : "0");
			// pageCount holds a drawable resource id for the default course image, not a count.
			contentInfo.setPageCount(R.drawable.my_course_default);
			contentInfo.setLanguage(courseItem.getLanguage());
			contentInfo.setAuthor(String.valueOf(courseItem.getAuthor()));
			contentInfo.setExtra4("" + courseItem.getAuthor());
			contentInfo.setFormat(courseItem.getFormat());
			contentInfo.setWriter(courseItem.getWriter());

			contentInfo.setDesc2(courseItem.getDesc2());
			contentList.add(contentInfo);
			
		}
		
		Bundle data = new Bundle();
		data.putSerializable("courselist",(Serializable) contentList);
		onDataTransfer(data, 1, 0);
		
	}
	
	
	/**
	 * Rebuilds dataList for each response and sends it to the data fragment under "datalist".
	 */
	private void $getDataList(CourseDetailResponseMessage response){
		
		dataList.clear();
		for(DataItem dataItem:response.getDataList()){
			
			   // Items whose network type is "5" are left out of the list.
			   if(dataItem.getNetworkType()!=null&&dataItem.getNetworkType().equals("5")){
				   continue;
			   }
			
			    DeviceInfo dataInfo = new DeviceInfo();
			    
			    dataInfo.setId(dataItem.getId());
			    dataInfo.setModel(dataItem.getModel());
			    dataInfo.setBrand(dataItem.getBrand());
			    dataInfo.setOsVersion(dataItem.getBrand());
			    dataInfo.setAppVersion(dataItem.getAppVersion());
			    dataInfo.setNetworkType(dataItem.getNetworkType());
			    dataInfo.setIpAddress(dataItem.getIpAddress());
			    dataInfo.setMacAddress(dataItem.getMacAddress());
			    
			    dataList.add(dataInfo);
		}
		
        Bundle data = new Bundle();
        data.putSerializable("datalist",(Serializable) dataList);
        onDataTransfer(data, 2, 0);
		
	}
	
	/**
	 * Builds a RouteInfo for the strategy tab from the schedule's stops and timing fields.
	 */
	private void $getRouteInfo(CourseDetailResponseMessage response){
	    
		    
	  ScheduleResponseMessage course = response.getSchedule();
	        // With no schedule or no stops, routeInfo is left as it was and the strategy fragment
	        // gets no new data.
	        if(course!=null&&course.getStopsList().size()!=0){
	        	routeInfo = new RouteInfo();
                routeInfo.setConditions(course.getStopsList());
                routeInfo.setName(course.getName());
                routeInfo.setCode(course.getCode());
                routeInfo.setStrategyScore(course.getStartTime());
                routeInfo.setStandardScore(course.getEndTime());
                routeInfo.setCurrentScore(course.getDistance());
                routeInfo.setExamScore(course.getDuration());
                routeInfo.setRequirement(course.getRemark());

        		Bundle data = new Bundle();
        		// Sent with wichType 3, which onDataTransfer delivers to the
        		// DetailStrategyFragment at page index 4.
        		data.putSerializable("strategy", routeInfo);
        		onDataTransfer(data, 3, 0);
	        }
	}
	
}
