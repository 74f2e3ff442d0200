/*
 * Shows downloads still in progress two to a row, each half with a progress bar, a percentage and
 * a pause/resume button, and drops entries that report a finished status. DownloadingHolder binds
 * each half according to the item's status, and the toggle listeners call the course downloader
 * and then redraw. A remove tap stores selectedItem and opens a dialog. Its
 * ConfirmDownloadDeleteListener removes the record and starts DownloadDeleteThread, which calls
 * deleteTaskData while holding the adapter's lock.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.database.ChapterRelationDao;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.database.ResourceDao;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.download.info.DownloadInfo;

/**
 * 下载中的列表
 * 
 */
public class DownloadingAdapter extends ActivityListAdapter {
	
	/**
	 * Flat list of items shown in pairs. ConfirmDownloadDeleteListener and FinishedDownloadRemover
	 * both remove entries from it.
	 */
	List<DownloadInfo> downloadItems;
	Activity activity4;
	/**
	 * Set when a remove button is tapped. It is read later by the confirm listener and by
	 * DownloadDeleteThread's constructor.
	 */
	DownloadInfo selectedItem;
	private LayoutInflater inflater5;
	
	
	//数据库
	private ResourceDao recordStore;
	private EnrollDao downloadDao;
	private ChapterRelationDao progressStore;
	private MlsApplication app;
	
	public DownloadingAdapter(Activity activity, List<DownloadInfo> downloadItems) {
		super(activity);
		this.activity4 = activity;
		this.inflater5 = LayoutInflater.from(activity);
		this.downloadItems = downloadItems;
		this.app = (MlsApplication) activity.getApplicationContext();
		this.recordStore = new ResourceDao(DbHelper.getInstance(app));
		this.downloadDao = new EnrollDao(DbHelper.getInstance(app),app);
		this.progressStore = new ChapterRelationDao(DbHelper.getInstance(app), app);
	}

	/**
	 * Runs on DownloadDeleteThread. Synchronized on the adapter so deletes don't interleave. The
	 * item is the one selected when the thread was made, not when it runs.
	 */
	final synchronized void deleteTaskData(final DownloadInfo item) {
		// 删除下载表
		downloadDao.deleteEnroll(item.getCurrentBytes());
		// 如果没有其他项目依赖于这个资源，删除资源。
		if (progressStore.findOtherCourseId(item.getCurrentBytes()) == null) {
			// Chapter ids must be fetched before deleteByCourse deletes the relation rows that
			// list them.
			List<String> f = progressStore.getChapterIds(item
					.getCurrentBytes());
			// 删除关系表
			progressStore.deleteByCourse(item.getCurrentBytes());
			// 删除记录表
			// An empty chapter list skips the resource delete.
			if (f.size() > 0) {
				recordStore.deleteResources(f);
			}

		}
		// Runs on every call, even when another course still uses the resources and the branch
		// above was skipped.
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
		// Counts pairs, rounded up. For example, 3 items give 3/2 + 3%2 = 1 + 1 = 2 rows; a null
		// or empty list gives 0.
		return downloadItems == null||downloadItems.isEmpty()?0:(downloadItems.size()/2+(downloadItems.size()%2));
	}

	@Override
	public Object getItem(int position) {
		return downloadItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Row n shows items 2n and 2n+1. The right item is null when 2n+1 is past the end, as for
		// row 1 of 3 items (index 3 with size 3).
		int leftPosition=position*2;
		int rightPosition=leftPosition+1;
		DownloadInfo left=downloadItems.get(leftPosition);
		DownloadInfo right=null;
		if(rightPosition<downloadItems.size()){
			right=downloadItems.get(rightPosition);
		}
		DownloadingHolder viewHolder = null;
		// A recycled view that is a RelativeLayout is replaced by a freshly inflated layout. Any
		// other recycled view has the holder in its tag rebound.
		if (convertView == null || convertView instanceof RelativeLayout) {
			convertView = inflater5.inflate(R.layout.downloading_item2, null);
			viewHolder = new DownloadingHolder(left,right);
			// 初始化将组件关联到holder上
			ViewUtils.inject(viewHolder, convertView); 
			convertView.setTag(viewHolder);
			viewHolder.bindContent();
		} else {
			viewHolder = (DownloadingHolder) convertView.getTag();
			viewHolder.setItems(left,right);
		}
		
		// Remove listeners are recreated on each bind so each button carries the item index of the
		// pair now shown.
		viewHolder.removeButton.setOnClickListener(new DownloadingRemoveListener(leftPosition));
		viewHolder.removeButton2.setOnClickListener(new DownloadingRemoveListener(rightPosition));
		return convertView;
	}
	
	/**
	 * Holds the views of both halves, which ViewUtils injects from the annotated ids, and the
	 * items they currently show.
	 */
	public final class DownloadingHolder{
		// 供按钮监听器访问所在的适配器
		final DownloadingAdapter outer = DownloadingAdapter.this;
		
		@ViewInject(R.id.downloaded_item_courseSubject_iv)
		public ImageView icon;
		
		@ViewInject(R.id.downloaded_item_courseSubjectTitle_tv)
		public TextView title;
		
		@ViewInject(R.id.downloaded_item_downloadProcess_pd)
		public ProgressBar progress;
		
		@ViewInject(R.id.downloaded_item_courseSubjectPercent_tv)
		public TextView percent;
		
		@ViewInject(R.id.downloaded_item_courseSubjectTime_tv)
		public TextView time;
		
		@ViewInject(R.id.downloaded_item_courseSubjectSize_tv)
		public TextView sizeText;
		
		@ViewInject(R.id.downloaded_item_download_btn)
		public ImageButton actionButton;
		
		@ViewInject(R.id.removeDownloadTask)
		private ImageButton removeButton;
		
		@ViewInject(R.id.downloaded_item_courseSubject_iv1)
		public ImageView icon2;
		
		@ViewInject(R.id.downloaded_item_courseSubjectTitle_tv1)
		public TextView title2;
		
		@ViewInject(R.id.downloaded_item_downloadProcess_pd1)
		public ProgressBar progress2;
		
		@ViewInject(R.id.downloaded_item_courseSubjectPercent_tv1)
		public TextView percent2;
		
		@ViewInject(R.id.downloaded_item_courseSubjectTime_tv1)
		public TextView time2;
		
		@ViewInject(R.id.downloaded_item_courseSubjectSize_tv1)
		public TextView sizeText2;
		
		@ViewInject(R.id.downloaded_item_download_btn1)
		public ImageButton actionButton2;
		
		@ViewInject(R.id.removeDownloadTask1)
		private ImageButton removeButton2;
		
		@ViewInject(R.id.downloading_right_rl)
		private RelativeLayout rightLayout;
		
		public DownloadInfo item;
		
		public DownloadInfo item2;
		
		public DownloadingHolder(DownloadInfo item,DownloadInfo item2) {
			this.item=item;
			this.item2=item2;
		}

		/**
		 * Each half shows getUrl() as the title, getPath() with a minutes suffix, and the size,
		 * then acts on getStatus(). Statuses 1, 2 and 4 show progress and percent from
		 * getReason(), each with its own button drawable. Status 8 hides both and queues removal,
		 * and any other status leaves the views as an earlier binding set them.
		 */
		public void bindContent() {
			if(item!=null){
				this.title.setText(item.getUrl());
				this.time.setText(item.getPath() + "分钟");
				this.sizeText.setText(item.getFormattedSize());
				bitmapUtils.display(this.icon, item.getTitle());
				
				int value = 0;
				
				switch (item.getStatus()) {
				case 1:
					percent.setVisibility(View.VISIBLE);
					progress.setVisibility(View.VISIBLE);
					value = item.getReason();
					// getReason() is used as a percentage: a value of 40 sets the bar to 40 and
					// the label to "40%".
					progress.setProgress(value);
					percent.setText(value + "%");
					actionButton.setBackgroundResource(R.drawable.download_timeout_selector);
					break;
				case 2:
					percent.setVisibility(View.VISIBLE);
					progress.setVisibility(View.VISIBLE);
					value = item.getReason();
					progress.setProgress(value);
					percent.setText(value + "%");
					actionButton.setBackgroundResource(R.drawable.download_pause_selector);
					break;
				case 4:
					percent.setVisibility(View.VISIBLE);
					progress.setVisibility(View.VISIBLE);
					value = item.getReason();
					progress.setProgress(value);
					percent.setText(value + "%");
					actionButton.setBackgroundResource(R.drawable.download_play_selector);
					break;
				// A finished download is removed from downloadItems once the layout pass that binds it
				// is over, and a redraw is requested, so it leaves this list.
				case 8:
					// Removal is posted through a Handler on the binding thread's looper. This
					// keeps downloadItems and getCount unchanged while the ListView is still
					// asking for rows in this pass.
					LogUtil.logDebug("download complete " + item.getTotalBytes());
					percent.setVisibility(View.GONE);
					progress.setVisibility(View.GONE);
					// 下载完成后要进行的操作。
					new Handler().post(new FinishedDownloadRemover(item));
					break;
				default:
					break;
				}
				// The item is stored in the button's tag, so the toggle listener reads it from the
				// clicked view at click time.
				actionButton.setTag(item);
				actionButton.setOnClickListener(new LeftDownloadingToggleListener(this));
			}
			if(item2!=null){
				this.title2.setText(item2.getUrl());
				this.time2.setText(item2.getPath() + "分钟");
				this.sizeText2.setText(item2.getFormattedSize());
				bitmapUtils.display(this.icon2, item2.getTitle());
				
				int value = 0;
				
				switch (item2.getStatus()) {
				case 1:
					percent2.setVisibility(View.VISIBLE);
					progress2.setVisibility(View.VISIBLE);
					value = item2.getReason();
					progress2.setProgress(value);
					percent2.setText(value + "%");
					actionButton2.setBackgroundResource(R.drawable.download_timeout_selector);
					break;
				case 2:
					percent2.setVisibility(View.VISIBLE);
					progress2.setVisibility(View.VISIBLE);
					value = item2.getReason();
					progress2.setProgress(value);
					percent2.setText(value + "%");
					actionButton2.setBackgroundResource(R.drawable.download_pause_selector);
					break;
				case 4:
					percent2.setVisibility(View.VISIBLE);
					progress2.setVisibility(View.VISIBLE);
					value = item2.getReason();
					progress2.setProgress(value);
					percent2.setText(value + "%");
					actionButton2.setBackgroundResource(R.drawable.download_play_selector);
					break;
				case 8:
					// The right half follows the same status rules, and its finished item is
					// removed through its own posted FinishedDownloadRemover.
					LogUtil.logDebug("download complete " + item2.getTotalBytes());
					percent2.setVisibility(View.GONE);
					progress2.setVisibility(View.GONE);
					// 下载完成后要进行的操作。
					new Handler().post(new FinishedDownloadRemover(item2));
					break;
				default:
					break;
				}
				actionButton2.setTag(item2);
				actionButton2.setOnClickListener(new RightDownloadingToggleListener(this));
			}else{
				// Hidden with INVISIBLE, so the right half still takes up its space in a one-item
				// row.
				this.rightLayout.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Rebinds a recycled row to a new pair. Views that the new item's status does not touch
		 * keep what the previous binding set.
		 */
		public void setItems(DownloadInfo item,DownloadInfo item2) {
			this.item=item;
			this.item2=item2;
			bindContent();
		}
	}
	
	/**
	 * Takes a finished download out of the list once the layout pass that bound it is over.
	 */
	class FinishedDownloadRemover implements Runnable {
		/**
		 * List.remove(Object) removes the first entry that equals() this item.
		 */
		private final DownloadInfo finished;
		FinishedDownloadRemover(DownloadInfo finished) {
			this.finished = finished;
		}
		@Override
		public void run() {
			// If a delete already removed the entry, remove does nothing and only the redraw
			// happens.
			downloadItems.remove(finished);
			DownloadingAdapter.this.notifyDataSetChanged();
		}
	}

	/**
	 * Holds one item index per remove button and opens the confirm dialog for it.
	 */
	class DownloadingRemoveListener implements View.OnClickListener {
		// 供对话框监听器访问所在的适配器
		final DownloadingAdapter outer = DownloadingAdapter.this;
		private int position;
		public DownloadingRemoveListener(int position) {
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			selectedItem = downloadItems.get(position);
			new AlertDialog.Builder(activity4.getParent()).setTitle("确定要删除吗？")
					.setPositiveButton("确定", new ConfirmDownloadDeleteListener(this))
					.setNegativeButton("取消", null).show();
			// show() does not block, so this redraw happens before the user answers. The list only
			// changes in ConfirmDownloadDeleteListener.
			DownloadingAdapter.this.notifyDataSetChanged();
		}
	}
}
