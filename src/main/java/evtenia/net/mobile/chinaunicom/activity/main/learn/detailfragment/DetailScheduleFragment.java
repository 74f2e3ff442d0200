/*
 * Shows a timetable list from the host in a grid and reacts to taps on its entries. onDataTransfer
 * only swaps the scheduleList reference; onActivityCreated later passes the current list to the
 * adapter, or shows the "no schedule" text when it is empty. An entry with an empty URL opens
 * ScheduleDetailActivity with the entry itself. Any other entry opens in a web view or from a temp
 * folder on external storage, or a FileDownloader is built for it. The instance is retained and
 * the inflated layout, grid and adapter are kept across recreation.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.DataWebViewAcitvity;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragment;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragmentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook.ElectronicBookActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook.ScheduleDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter.DataFileAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.ChapterCallback;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.DataTransferListener;
import evtenia.net.mobile.chinaunicom.model.data.DeviceInfo;
import evtenia.net.mobile.chinaunicom.utils.FileDownloader;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

public class DetailScheduleFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,
		DataTransferListener {

	private LinearLayout rootLayout;
	private GridView gridView;
	private DataFileAdapter adapter;
	private BaseFragmentActivity hostActivity;
	
	private ChapterCallback listener;
	private FileDownloader fileOpener;
	private TextView noInfoText;
	
	
	/**
	 * Replaced as a whole on each transfer rather than edited in place. The adapter built in
	 * onCreateView keeps the older list until onActivityCreated calls setItems.
	 */
	private List<DeviceInfo> scheduleList = new ArrayList<DeviceInfo>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try{
			// A host that does not implement ChapterCallback fails here, and the exception is
			// rethrown with its name. Hosts of other types attach without setting hostActivity.
			listener = (ChapterCallback)activity;
			
			//之所以针对性判断是因为要取到当前的hostActivity
			if(activity instanceof TrainClassDetailActivity){                                                                                                             	//如果是课程详情
				hostActivity = (TrainClassDetailActivity)activity;
			}else if(activity instanceof ElectronicBookActivity){                                                                                                      	//如果是电子书详情
				hostActivity = (ElectronicBookActivity)activity;
			}
		}catch(ClassCastException e){
			 // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
		}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 如果rootLayout已经被创建
				if (rootLayout != null) {
					//父视图
					ViewGroup parent = (ViewGroup) rootLayout.getParent();
					// A reused layout may still sit in the previous container, and a view cannot
					// have two parents, so it is detached first.
					if (parent != null) {
						parent.removeView(rootLayout);
					}
							
				} else {
					// Reuses the materials grid layout, so the ids below match those used by the
					// data fragment.
					rootLayout = (LinearLayout) inflater.inflate(
							R.layout.detail_data_layout, container, false);
				
					noInfoText = (TextView) rootLayout.findViewById(R.id.no_info_textview);
					gridView =  (GridView) rootLayout.findViewById(R.id.detail_data_listview);
					gridView.setOnItemClickListener(this);
					
					// The adapter starts on whatever list is current at inflation time; an empty
					// list shows an empty grid until onActivityCreated runs.
					adapter = new DataFileAdapter(getActivity(), scheduleList);
					gridView.setAdapter(adapter);
					
				}
				
				return rootLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes scheduleList, which matches the grid's order after
		// onActivityCreated calls setItems with the same list.
		DeviceInfo data = scheduleList.get(position);
		
		// An entry without a URL is the timetable's own text, which its detail screen shows.
		if ("".equals(data.getBrand())) {
			Intent intent = new Intent();
			intent.putExtra("data", data);
			intent.setClass(appContext, ScheduleDetailActivity.class);
			startActivity(intent);
		} else {
			// Without a dot there is no extension to check, so only the unsupported-file toast is
			// shown.
			if(data.getModel().indexOf(".") != -1){
				// Takes the text from the last dot, lowercased, so "plan.final.DOCX" gives
				// ".docx".
				String fileType = data.getModel().substring(data.getModel().lastIndexOf(".")).toLowerCase();
				if(".html".equals(fileType) || ".htm".equals(fileType) || ".txt".equals(fileType)){
					Intent intent = new Intent();
			    	intent.putExtra("url", data.getBrand());
			    	intent.setClass(appContext, DataWebViewAcitvity.class);
			    	startActivity(intent); 
				}else{
					if(FileUtils.isSupportedFileType(fileType)){
						//文件目录
						String fileDirectory = Environment.getExternalStorageDirectory() + "/UnicomMobileLearning/download/";
						//设置文件路径
						String filePath = fileDirectory + "temp/" + data.getModel();
						// A name that resolves outside temp/, such as one starting with "../", is
						// rejected with the same toast.
						if(!isInsideDirectory(fileDirectory + "temp/", filePath)){
							Toast.makeText(appContext, R.string.data_nonsupport_hint, Toast.LENGTH_SHORT).show();
							return;
						}
						//判断是否文件已经存在
							
						if(FileUtils.fileExists(filePath)){
							fileOpener = new FileDownloader(getActivity());
							
							fileOpener.openFile(filePath);
						}else{
							// Only the constructor is called with the URL and target path, so any
							// download has to be started by FileDownloader itself.
							fileOpener = new FileDownloader(getActivity(), data.getBrand(), filePath);
							
						}
					}else{
						Toast.makeText(appContext, R.string.data_nonsupport_hint, Toast.LENGTH_SHORT).show();
					}
				}
				
			}else{
				Toast.makeText(appContext, R.string.data_nonsupport_hint, Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs after onCreateView, so noInfoText and gridView are set. Either the grid or the "no
		// schedule" text ends up visible, depending on the list received so far.
		if(scheduleList != null && scheduleList.size() > 0 && adapter != null){
			noInfoText.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			adapter.setItems(scheduleList);
			adapter.notifyDataSetChanged();
		}else{
			noInfoText.setText(R.string.no_schedule);
			noInfoText.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onDataTransfer(Bundle data, int currentItem, int type) {
		// The grid is not refreshed here; the new list reaches the adapter on the next
		// onActivityCreated.
		scheduleList = (List<DeviceInfo>) data.getSerializable("schedulelist");
		LogUtil.logDebug("dataList::" + scheduleList.size());
	}

	/**
	 * Canonical paths resolve ".." before the prefix test. The trailing separator keeps a sibling
	 * such as "tempX" from passing as "temp", and an IOException counts as outside.
	 */
	private static boolean isInsideDirectory(String directory, String filePath) {
		try {
			String base = new File(directory).getCanonicalPath() + File.separator;
			return new File(filePath).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
