/*
 * Shows a grid of learning-material files sent by the host activity and opens the one the user
 * taps. The host pushes a list through onDataTransfer, which replaces dataList, copies its entries
 * into displayList and, if the views exist, hands displayList to the adapter or shows the "no
 * data" text instead. A tap reads the entry at the same position in dataList. HTML, HTM and TXT
 * files open in a web view by URL; other supported types open from a temp folder on external
 * storage, or a FileDownloader is built for them when the file is not there yet. The instance is
 * retained, so the lists outlive activity recreation while the views are rebuilt after each
 * onDestroyView.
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
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter.DataFileAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.ChapterCallback;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.DataTransferListener;
import evtenia.net.mobile.chinaunicom.model.data.DeviceInfo;
import evtenia.net.mobile.chinaunicom.utils.FileDownloader;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

public class DetailDataFragment extends BaseFragment implements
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
	 * Holds the list most recently received from the host. The adapter is first built on it, and
	 * click positions are looked up in it.
	 */
	private List<DeviceInfo> dataList = new ArrayList<DeviceInfo>();
	/**
	 * Separate list whose contents are replaced on every transfer and then passed to the adapter,
	 * so it mirrors dataList entry for entry.
	 */
	private List<DeviceInfo> displayList = new ArrayList<DeviceInfo>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host that does not implement ChapterCallback fails here, and the exception is
			// rethrown with the activity's name. A host of any other type still attaches, but
			// hostActivity is left unchanged.
			listener = (ChapterCallback) activity;

			// 之所以针对性判断是因为要取到当前的hostActivity
			if (activity instanceof TrainClassDetailActivity) { // 如果是课程详情
				hostActivity = (TrainClassDetailActivity) activity;
			} else if (activity instanceof ElectronicBookActivity) { // 如果是电子书详情
				hostActivity = (ElectronicBookActivity) activity;
			}
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps its fields across recreation, so both lists survive. The
		// views and the adapter are dropped in onDestroyView and rebuilt for the new activity.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 如果rootLayout已经被创建
		if (rootLayout != null) {
			// 父视图
			ViewGroup parent = (ViewGroup) rootLayout.getParent();
			// A retained root view can still be attached to the previous container, and Android
			// refuses to add a view that already has a parent, so it is detached before being
			// returned.
			if (parent != null) {
				parent.removeView(rootLayout);
			}

		} else {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			rootLayout = (LinearLayout) inflater.inflate(
					R.layout.detail_data_layout, container, false);

			noInfoText = (TextView) rootLayout
					.findViewById(R.id.no_info_textview);
			gridView = (GridView) rootLayout.findViewById(R.id.detail_data_listview);
			gridView.setOnItemClickListener(this);

			adapter = new DataFileAdapter(getActivity(), dataList);
			gridView.setAdapter(adapter);

			// The grid is hidden when the list is still empty at creation time; onDataTransfer
			// shows it again once data with entries arrives while the views exist.
			if (dataList == null || dataList.size() == 0) {
				noInfoText.setText(R.string.no_data);
				noInfoText.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}

		}

		return rootLayout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the view references makes the next onCreateView inflate and wire a fresh layout
		// and adapter for the new activity.
		rootLayout = null;
		gridView = null;
		noInfoText = null;
		adapter = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Relies on the grid showing entries in the same order as dataList, which holds because
		// displayList is filled from dataList.
		DeviceInfo data = dataList.get(position);

		// getBrand() is used as the download or page URL and getModel() as the file name; an entry
		// with an empty URL is ignored.
		if (!"".equals(data.getBrand())) {
			if (data.getModel().indexOf(".") != -1) {
				// The extension runs from the last dot and is lowercased, so "notes.v2.PDF" gives
				// ".pdf". A name with no dot goes to the unsupported-file toast below.
				String fileType = data.getModel().substring(
						data.getModel().lastIndexOf(".")).toLowerCase();
				if (".html".equals(fileType) || ".htm".equals(fileType)
						|| ".txt".equals(fileType)) {
					Intent intent = new Intent();
					intent.putExtra("url", data.getBrand());
					intent.setClass(appContext,
							DataWebViewAcitvity.class);
					startActivity(intent);
				} else {
					if (FileUtils.isSupportedFileType(fileType)) {
						// Files are kept under the download directory's temp/ subfolder on
						// external storage, named after getModel().
						String fileDirectory = Environment
								.getExternalStorageDirectory()
								+ "/UnicomMobileLearning/download/";
						// 设置文件路径
						String filePath = fileDirectory + "temp/" + data.getModel();
						// Rejects names that resolve outside temp/. For example, "../x.pdf"
						// canonicalizes to download/x.pdf, which fails the prefix check, so only
						// the toast is shown.
						if (!isInsideDirectory(fileDirectory + "temp/", filePath)) {
							Toast.makeText(appContext,
									R.string.data_nonsupport_hint,
									Toast.LENGTH_SHORT).show();
							return;
						}
						// 判断是否文件已经存在

						if (FileUtils.fileExists(filePath)) {
							fileOpener = new FileDownloader(getActivity());

							fileOpener.openFile(filePath);
						} else {
							// Only the constructor is called with the URL and target path, so any
							// download has to be started by FileDownloader itself.
							fileOpener = new FileDownloader(getActivity(), data.getBrand(),
									filePath);

						}
					} else {
						Toast.makeText(appContext,
								R.string.data_nonsupport_hint,
								Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				Toast.makeText(appContext, R.string.data_nonsupport_hint,
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void onDataTransfer(Bundle data, int currentItem, int type) {
		// The list is cleared before dataList is reassigned, so entries from an earlier transfer
		// never stay mixed in.
		displayList.clear();
		dataList = (List<DeviceInfo>) data.getSerializable("datalist");
		displayList.addAll(dataList);
		// Before onCreateView, or after onDestroyView, only the lists are updated. A later
		// onCreateView builds its adapter on the current dataList.
		if (noInfoText != null) {
			if (displayList == null || displayList.size() <= 0
					|| adapter == null) {
				noInfoText.setText(R.string.no_data);
				noInfoText.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			} else {
				noInfoText.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter.setItems(displayList);
				adapter.notifyDataSetChanged();
			}

		}

		LogUtil.logDebug("dataList::" + dataList.size());
	}

	/**
	 * Canonical paths resolve "." and ".." segments before the comparison. The trailing separator
	 * stops a sibling folder such as "tempX" from matching "temp", and an IOException counts as
	 * outside.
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
