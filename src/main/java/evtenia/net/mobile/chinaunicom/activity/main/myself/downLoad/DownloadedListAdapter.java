/*
 * Shows finished downloads two to a row, opens a course's detail screen on tap and drives
 * deletion. A remove tap stores the item in selectedItem and shows a confirm dialog. On confirm,
 * ConfirmDeleteListener updates the list and download records, and DeleteTaskThread then calls
 * deleteTaskData, which clears database rows and files while holding the adapter's lock.
 * downloadItems, selectedItem and activity3 are package-visible so those helper classes can reach
 * them.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.database.ChapterRelationDao;
import evtenia.net.mobile.chinaunicom.database.CourseDao;
import evtenia.net.mobile.chinaunicom.database.CourseDao2;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.database.ResourceDao;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.download.info.DownloadInfo;

public class DownloadedListAdapter extends ActivityListAdapter{
	
	DecimalFormat sizeFormat   = new DecimalFormat("#0.0"); 
	
	/**
	 * Flat list of items in which each list row shows items 2n and 2n+1. ConfirmDeleteListener
	 * removes entries from it directly.
	 */
	List<DownloadInfo> downloadItems;
	/**
	 * CourseClickListener indexes this list with the same positions as downloadItems, so both
	 * lists must stay in the same order and length.
	 */
	private List<ContentInfo> courses;
	/**
	 * Set just before the dialog opens and read only when the dialog is confirmed. A second remove
	 * tap before confirming replaces it.
	 */
	DownloadInfo selectedItem;
	Activity activity3;
	private LayoutInflater inflater4;
	//数据库
	private ResourceDao recordStore;
	private EnrollDao downloadDao;
	private ChapterRelationDao progressStore;
	private CourseDao courseStore;
	private CourseDao2 fileStore;
	
	public DownloadedListAdapter(Activity activity, List<DownloadInfo> downloadItems,List<ContentInfo> cs) {
		super(activity);
		activity3 = activity;
		inflater4 = LayoutInflater.from(activity);
		this.downloadItems = downloadItems;
		courses = cs;
		MlsApplication app = (MlsApplication) activity.getApplicationContext();
		this.recordStore = new ResourceDao(DbHelper.getInstance(app));
		this.downloadDao = new EnrollDao(DbHelper.getInstance(app),app);
		this.progressStore = new ChapterRelationDao(DbHelper.getInstance(app), app);
		this.courseStore = new CourseDao(DbHelper.getInstance(app), app);
		this.fileStore = new CourseDao2(DbHelper.getInstance(app), app);
	}
	
	/**
	 * Runs on DeleteTaskThread, not the UI thread. Synchronized on the adapter so two deletes
	 * don't interleave. The item is the one selected when the thread was made, not when it runs.
	 */
	final synchronized void deleteTaskData(final DownloadInfo item) {
		// 删除下载表
		downloadDao.deleteEnroll(item.getCurrentBytes());
		// 如果没有其他项目依赖于这个资源，删除资源。
		if (progressStore.findOtherCourseId(item.getCurrentBytes()) == null) {
			// Chapter ids are read before deleteByCourse removes the relation rows they come from.
			// With the two calls swapped, nothing would be left to pass to deleteResources.
			List<String> f = progressStore.getChapterIds(item
					.getCurrentBytes());
			// 删除关系表
			progressStore.deleteByCourse(item.getCurrentBytes());
			// 删除记录表
			// An empty chapter list skips the resource delete entirely.
			if (f.size() > 0) {
				recordStore.deleteResources(f);
			}

		}
		// The download folder entry named by getCurrentBytes() is deleted whether or not the
		// shared-resource branch above ran.
		FileUtils.deleteFile(new File("/mnt/sdcard/UnicomMobileLearning/download/"+ item.getCurrentBytes()));
	}

	@Override
	public void onPageSelected(int position) {
	}
	
	public void setItems(List<DownloadInfo> downloadInfoList){
		this.downloadItems = downloadInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		LogUtil.logError("downloadInfoList.size():"+(this.downloadItems == null?0:this.downloadItems.size()));
		// One row per pair of items, rounded up. For example, 5 items give 5/2 + 5%2 = 2 + 1 = 3
		// rows, and the last row holds one item. A null list gives 0.
		return downloadItems == null?0:(downloadItems.size()/2+(downloadItems.size()%2));
	}

	@Override
	public Object getItem(int position) {
		return null;
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row n shows items 2n and 2n+1. For row 2 with 5 items these are indexes 4 and 5; since 5
		// is not below the size, the right item stays null.
		int position1=position*2;
		int position2=position1+1;
		DownloadInfo il=downloadItems.get(position1);
		DownloadInfo it=null;
		if(position2<downloadItems.size()){
			 it=downloadItems.get(position2);
		}
		DownloadedHolder viewHolder = null;
		// A recycled view that is a RelativeLayout is not reused; a fresh layout is inflated and
		// injected instead. Any other recycled view has its stored holder rebound to the new pair.
		if (convertView == null || convertView instanceof RelativeLayout) {
			convertView = inflater4.inflate(R.layout.downloaded_item2, null);
			viewHolder = new DownloadedHolder(il,it);
			ViewUtils.inject(viewHolder, convertView); // 初始化将组件关联到holder上
			convertView.setTag(viewHolder);
			viewHolder.bindContent();
		} else {
			viewHolder = (DownloadedHolder) convertView.getTag();
			viewHolder.setItems(il,it);
		}
		viewHolder.leftLayout.setOnClickListener(new CourseClickListener(position1));
		viewHolder.rightLayout.setOnClickListener(new CourseClickListener(position2));
		viewHolder.removeButton.setOnClickListener(new DownloadedRemoveListener(position1));
		viewHolder.removeButton2.setOnClickListener(new DownloadedRemoveListener(position2));
		return convertView;
	}

	public final class DownloadedHolder{
		@ViewInject(R.id.downloaded_lift_rl)
		private RelativeLayout leftLayout;
		
		@ViewInject(R.id.removeDownloadTask)
		private ImageButton removeButton;
		
		@ViewInject(R.id.downloaded_listitem_imgs)
		public ImageView image;
		
		@ViewInject(R.id.downloaded_item_title)
		public TextView title;
		
		@ViewInject(R.id.downloaded_item_courseSubjectSize_tv)
		public TextView sizeText;
		
		@ViewInject(R.id.downloaded_item_courseSubjectTime_tv)
		public TextView timeText;
		
		@ViewInject(R.id.downloaded_right_rl)
		private RelativeLayout rightLayout;
		
		@ViewInject(R.id.removeDownloadTask1)
		private ImageButton removeButton2;
		
		@ViewInject(R.id.downloaded_listitem_imgs1)
		public ImageView image2;
		
		@ViewInject(R.id.downloaded_item_title1)
		public TextView title2;
		
		@ViewInject(R.id.downloaded_item_courseSubjectSize_tv1)
		public TextView sizeText2;
		
		@ViewInject(R.id.downloaded_item_courseSubjectTime_tv1)
		public TextView timeText2;
		
		public DownloadInfo leftItem;
		
		public DownloadInfo rightItem;
		
		public DownloadedHolder(DownloadInfo left,DownloadInfo right) {
			this.leftItem=left;
			this.rightItem=right;
		}

		/**
		 * The title shows getUrl(), the minutes label shows getPath(), and getTitle() is passed to
		 * bitmapUtils as the image source. The right half is hidden with INVISIBLE, so it still
		 * takes up its space in a one-item row.
		 */
		public void bindContent() {
			if(leftItem!=null){
				this.title.setText(leftItem.getUrl());
				this.timeText.setText(leftItem.getPath() + "分钟");
				this.sizeText.setText(leftItem.getFormattedSize());
				bitmapUtils.display(this.image, leftItem.getTitle());
			}
			if(rightItem!=null){
				this.rightLayout.setVisibility(View.VISIBLE);
				this.title2.setText(rightItem.getUrl());
				this.timeText2.setText(rightItem.getPath() + "分钟");
				this.sizeText2.setText(rightItem.getFormattedSize());
				bitmapUtils.display(this.image2, rightItem.getTitle());
			}else{
				this.rightLayout.setVisibility(View.INVISIBLE);
			}
		}
		/**
		 * Used for recycled views: it stores the new pair and rebinds, which also turns the right
		 * half back to VISIBLE when it has an item.
		 */
		public void setItems(DownloadInfo left,DownloadInfo right) {
			this.leftItem=left;
			this.rightItem=right;
			bindContent();
		}
	}
	private class CourseClickListener implements View.OnClickListener{
		private int position;

		public CourseClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			LogUtil.logError("你点击了"+position);
			// position is a downloadItems index used directly as a courses index. The detail
			// screen receives the course under currentCourse with type 0 and is started for a
			// result with request code 1.
			ContentInfo course = courses.get(position);
			Intent i = new Intent();
			Bundle bund = new Bundle();
			bund.putSerializable("currentCourse", course);
			bund.putInt("type", 0);  
			i.putExtras(bund);
			i.setClass(appContext, CourseDetailActivity.class);
			activity.startActivityForResult(i,1);
		}
		
	}
	class DownloadedRemoveListener implements View.OnClickListener {
		// 供对话框监听器访问所在的适配器
		final DownloadedListAdapter outer = DownloadedListAdapter.this;
		private int position;
		public DownloadedRemoveListener(int position) {
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			selectedItem = downloadItems.get(position);
			// show() returns at once, so nothing is deleted until the OK button runs
			// ConfirmDeleteListener. The cancel button has no listener and only closes the dialog.
			new AlertDialog.Builder(activity3.getParent()).setTitle("确定要删除吗？")
			.setPositiveButton("确定", new ConfirmDeleteListener(this))
			.setNegativeButton("取消",null).show();
		}

	}
}
