/*
 * Lists the courses that are still downloading and keeps their progress current. The view is built
 * once in onCreateView and reused afterwards. onResume reloads the list from EnrollDao, asks the
 * parent activity to start its query task and refreshes progress. Any change under the downloads
 * content URI reaches refreshDownloadProgress through the observer. That method copies the active
 * download rows into the list's DownloadInfo objects and posts message 10, which RefreshHandler
 * turns into an adapter refresh; the observer is registered in onActivityCreated and removed in
 * onDestroyView.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragment;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.utils.CourseDownloader;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.download.DownloadRecords.DownloadQuery;
import evtenia.net.mobile.chinaunicom.utils.download.downloads.DownloadsContract;
import evtenia.net.mobile.chinaunicom.utils.download.info.DownloadInfo;

public class DownloadingFragment extends BaseFragment {

	private RelativeLayout container ;
	private ListView lv ;
	DownloadingAdapter adapter ;
	private LinearLayout listempty ;
	private List<DownloadInfo> downloads = new ArrayList<DownloadInfo>() ;
	private EnrollDao downloadStorage ;
	private MlsApplication mlsApplication ;
	private DownloadsObserver downloadsObserver = new DownloadsObserver();
	private Handler handler = new RefreshHandler(this);

	/**
	 * Its Handler is made on the thread constructing the fragment, so onChange is posted to that
	 * thread's looper, and every change reruns the full refresh.
	 */
	private class DownloadsObserver extends ContentObserver {
		public DownloadsObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			refreshDownloadProgress();
		}
	}

	@Override
	public View onCreateView(LayoutInflater infalter,
			ViewGroup container_old, Bundle savedInstanceState)  {
		// The inflated view is kept in container and returned again on later calls, so the
		// adapter, list binding and DAO are set up only the first time.
		if(this.container == null) {
			container = (RelativeLayout)infalter.inflate(R.layout.activity_downloading, container_old, false);
			lv = (ListView)container.findViewById(R.id.downloading_listview) ;
			listempty =(LinearLayout)container.findViewById(R.id.downloading_list_empty);
			adapter = new DownloadingAdapter(activity, downloads) ;
			lv.setAdapter(adapter);
			lv.setEmptyView(listempty) ;
			
			mlsApplication = (MlsApplication)activity.getApplication() ;
			DbHelper dbHelper = DbHelper.getInstance(mlsApplication);
			downloadStorage = new EnrollDao(dbHelper, mlsApplication);			
		}else {
	        // A reused view may still be attached to the parent from the earlier view creation;
	        // Android refuses to add a view that already has a parent, so it is detached first.
	        ViewGroup parent = (ViewGroup) container.getParent();
	        if (parent != null) {
	            parent.removeView(container);
	        }			
		}
		return container;
	}	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.logDebug("onActivityCreated") ;
		// Passing true also reports changes on URIs below CONTENT_URI, so updates to single
		// downloads reach the observer.
		activity.getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI, true, downloadsObserver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onActivityCreated; without it the observer would keep
		// running refreshDownloadProgress after the view is gone.
		activity.getContentResolver().unregisterContentObserver(downloadsObserver);
	}	

	public void onResume() {
		super.onResume();
		notifyParentActivity() ;
		// The list is replaced on each resume and handed to the adapter, so
		// refreshDownloadProgress edits the same DownloadInfo objects the adapter shows.
		downloads = downloadStorage.getDownloadingCourses() ;
		adapter.setItems(downloads);
		refreshDownloadProgress();
	}

	private void notifyParentActivity() {
		// The cast expects the host to be DownloadSourcesFragmentActivity; any other host throws
		// ClassCastException.
		DownloadSourcesFragmentActivity downloadSourcesActivity = (DownloadSourcesFragmentActivity)getActivity() ;
		downloadSourcesActivity.startQueryTask();
	}

	public void refreshDownloadProgress() {
		LogUtil.logDebug("handleDownloadsChanged");
		DownloadQuery query = new DownloadQuery().filterActive(true);// 只查询下载着的
		// Only rows the filter marks active come back; getColumnIndexOrThrow throws
		// IllegalArgumentException if any of the four columns is missing.
		Cursor cursor = CourseDownloader.getInstance(activity).getDownloadRecords().query(query);
		int	columnId = cursor.getColumnIndexOrThrow("_id");
		int	columnStatus = cursor.getColumnIndexOrThrow("status");
		int	columnTotalBytes = cursor.getColumnIndexOrThrow("total_size");
		int columnCurrentBytes = cursor.getColumnIndexOrThrow("bytes_so_far");
		// With no active rows, the list is emptied and the cursor closed; a refresh message is
		// sent on this path as well.
		if(cursor.getCount()==0){
			downloads.clear();
			cursor.close();
			handler.sendEmptyMessage(10);
		}else{
			// Each row is checked against every list entry: a row with no match is skipped, and an
			// entry with no row keeps its previous values.
			while (cursor.moveToNext()) {
				long id = cursor.getLong(columnId);
				long totalBytes = cursor.getLong(columnTotalBytes);
				long currentBytes = cursor.getLong(columnCurrentBytes);
				int status = cursor.getInt(columnStatus);
				int reason = CourseDownloader.percent(totalBytes, currentBytes);
				for (DownloadInfo info : downloads) {
					// An entry matches when the value in its total-bytes field equals the row _id,
					// and every matching entry is updated. It receives total_size as file size,
					// bytes_so_far as last-modified, the status, and the percent value as reason;
					// for example, a row with total_size 200 and bytes_so_far 50 gives fileSize
					// 200 and lastModified 50.
					if(id==info.getTotalBytes()){
						info.setTotalBytes(id);
						info.setFileSize(totalBytes);
						info.setLastModified(currentBytes);
						info.setStatus(status);
						info.setReason(reason);
					}
				}
			}
			cursor.close();
			// The adapter is notified only through the handler, after the cursor has been closed.
			handler.sendEmptyMessage(10);
		}
	}

}
