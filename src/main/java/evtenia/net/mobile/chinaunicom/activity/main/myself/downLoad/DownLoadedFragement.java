/*
 * Fragment that lists completed course downloads together with enrolled courses. On each resume it
 * has the host refresh storage stats, reloads finished downloads and enrolled courses from
 * EnrollDao, merges fields from the completed download records, and gives the result to
 * DownloadedListAdapter. A broadcast receiver for the download service action starts a
 * ReloadThread, which repeats that reload off the main thread and signals DownLoadHandler to
 * rebuild the adapter. Package-private fields are shared with that handler and thread.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.downLoad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.CourseDownloader;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.download.DownloadRecords.DownloadQuery;
import evtenia.net.mobile.chinaunicom.utils.download.info.DownloadInfo;

public class DownLoadedFragement extends BaseFragment {
    
    ListView listView;
    private MlsApplication application;
    EnrollDao repository;
    private DownLoadedInfoReceiver receiver;
    
    private RelativeLayout rootView;
    private LinearLayout emptyView;
    
    /**
     * Set in onCreateView; onResume and onActivityResult use it without a null check, so they
     * depend on the view existing first.
     */
    DownloadedListAdapter adapter = null;
    /**
     * onResume and ReloadThread replace this list instead of refilling it, so any adapter holding
     * the old list must be given the new one.
     */
    List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
    List<ContentInfo> courses = new ArrayList<ContentInfo>();
    
    /**
     * Created together with the fragment and bound to the creating thread's looper, which lets
     * ReloadThread hand the adapter rebuild back to that thread.
     */
    Handler handler = new DownLoadHandler(this);

    /**
     * Works only when the host is DownloadSourcesFragmentActivity; any other host throws
     * ClassCastException.
     */
    private void refreshSourcesActivity() {
    	((DownloadSourcesFragmentActivity)getActivity()).startQueryTask();
    }

    final void loadDownloadedList() {
        LogUtil.logDebug("initDownloadedList");

        DownloadQuery query = new DownloadQuery().setOnlyCompleted(true);
        Cursor cursor = CourseDownloader.getInstance(activity).getDownloadRecords().query(query);
        
        // getColumnIndexOrThrow throws IllegalArgumentException before any row is read if a column
        // is missing.
        int idColumn = cursor.getColumnIndexOrThrow("_id");
        int statusColumn = cursor.getColumnIndexOrThrow("status");
        int totalBytesColumn = cursor.getColumnIndexOrThrow("total_size");
        int bytesSoFarColumn = cursor.getColumnIndexOrThrow("bytes_so_far");
        long totalBytes = -1;
        long bytesSoFar = -1;
        int status = -1;
        int percent = -1;

        long id = -1;
        // With no completed records the list is emptied and the cursor closed before returning
        // early.
        if(cursor.getCount()==0){
        	downloadInfos.clear();
        	cursor.close();
        	return ;
        }
        while (cursor.moveToNext()) {
        	
            id = cursor.getLong(idColumn);
            totalBytes = cursor.getLong(totalBytesColumn);
            bytesSoFar = cursor.getLong(bytesSoFarColumn);
            status = cursor.getInt(statusColumn);
            percent = CourseDownloader.percent(totalBytes, bytesSoFar);
            

        	for(DownloadInfo info:downloadInfos){
        		if(id == info.getTotalBytes()){
        			info.setTotalBytes(id);
        			info.setFileSize(totalBytes);
        			info.setLastModified(bytesSoFar);
        			info.setStatus(status);
        			info.setReason(percent);
        			
        		}
        	}

        }
        cursor.close();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Paired with the unregister in onDestroyView.
        IntentFilter filter = new IntentFilter("evtenia.net.mobile.chinaunicom.service.DownloadService");
		receiver = new DownLoadedInfoReceiver();
		activity.registerReceiver(receiver, filter);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(data!=null){
    		// The result carries the course edited in the opened screen; a redraw happens only if
    		// a matching course had a non-null cover path that differs from the new one.
    		ContentInfo contentInfo = (ContentInfo)data.getSerializableExtra("currentCourse");
        	boolean refresh = false;
        	for(ContentInfo content :courses){
        		if(contentInfo.getId().equals(content.getId())){
        			if(content.getCoverPath()!=null){
        				if(!contentInfo.getCoverPath().equals(content.getCoverPath())){
        					content.setCoverPath(contentInfo.getCoverPath());
        					refresh = true;
        				}
        			}
        			
        		}
        	}
        	if(refresh){
        		adapter.notifyDataSetChanged();
        	}
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returned the cached view
        if (rootView != null) { // in case of reuse, remove from previous parent
            // Reusing the cached root keeps the list and adapter; it must be detached from its old
            // parent first, because a view can have only one parent.
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else { // load layout and setup views
            rootView = (RelativeLayout)inflater.inflate(R.layout.activity_downloaded, container, false);
            application = (MlsApplication)activity.getApplication();
            // Repository and the first course list are set up only on first inflation, and
            // onResume needs repository to be non-null.
            repository = new EnrollDao(DbHelper.getInstance(application), application);
    		courses.addAll(repository.getEnrolledCourses());
            emptyView = (LinearLayout) rootView.findViewById(R.id.downloaded_list_empty);
            listView = (ListView) rootView.findViewById(R.id.downloaded_listview);
            adapter = new DownloadedListAdapter(activity, downloadInfos, courses);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
        }

        return rootView;
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	if (receiver != null) {
        	activity.unregisterReceiver(receiver);
    	}
    }

    @Override
    public void onResume() {
    	// Order matters: new lists come from the repository, then loadDownloadedList updates those
    	// entries from the cursor, then the adapter receives the new list.
    	refreshSourcesActivity();
    	downloadInfos = repository.getFinishedDownloads();
    	// courses is refilled in place rather than replaced, so the adapter from onCreateView
    	// keeps seeing it.
    	courses.clear();
    	courses.addAll(repository.getEnrolledCourses());
    	loadDownloadedList();
        adapter.setItems(downloadInfos);
        super.onResume();
    }

	/**
	 * Exposes its enclosing fragment so ReloadThread can reach that fragment's fields.
	 */
	public class DownLoadedInfoReceiver extends BroadcastReceiver {

		// Enclosing fragment, used by ReloadThread
		final DownLoadedFragement fragment = DownLoadedFragement.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			// onReceive runs on the main thread, so the database and cursor reads go to a new
			// thread.
			new ReloadThread(this).start();
		}
	}
   
}
