/*
 * Shows case entries as a two-column grid inside a host activity. The host pushes data through
 * onDataTransfer under the "caselist" key; the data is copied into cachedList and handed to the
 * adapter, or the empty-state text is shown instead. The fragment instance is retained and its
 * inflated view is kept in rootView, so re-creation reuses the same views. Tapping an entry opens
 * CaseDetailActivity with that entry's id.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragment;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook.ElectronicBookActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter.DataCaseAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.DataTransferListener;
import evtenia.net.mobile.chinaunicom.model.data.DeviceInfo;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;

public class CaseListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, DataTransferListener {

	private LinearLayout rootView;

	private GridView gridView;
	private DataCaseAdapter adapter;
	private List<DeviceInfo> caseList = new ArrayList<DeviceInfo>();
	private List<DeviceInfo> cachedList = new ArrayList<DeviceInfo>();

	private TextView emptyView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Sets the inherited activity field only for the two known host types; any other host
		// leaves it unchanged.
		try {
			if (activity instanceof TrainClassDetailActivity) {
				this.activity = (TrainClassDetailActivity) activity;
			} else if (activity instanceof ElectronicBookActivity) {
				this.activity = (ElectronicBookActivity) activity;
			}
		} catch (ClassCastException e) {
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
		// Because the fragment instance is retained, rootView outlives the previous view
		// hierarchy. It must be detached from its old parent before being returned, since a view
		// can have only one parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {

			rootView = (LinearLayout) inflater.inflate(
					R.layout.detail_data_layout, container, false);

			emptyView = (TextView) rootView
					.findViewById(R.id.no_info_textview);

			gridView = (GridView) rootView.findViewById(R.id.detail_data_listview);
			gridView.setOnItemClickListener(this);
			
			gridView.setNumColumns(2);
			// The adapter starts on caseList; later transfers switch it to cachedList.
			adapter = new DataCaseAdapter(getActivity(), caseList);
			gridView.setAdapter(adapter);
			
			if (caseList == null || caseList.size() == 0) {
				emptyView.setText(R.string.no_case);
				emptyView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				
			}
		}
		return rootView;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads from caseList while the adapter shows cachedList. After each transfer both lists
		// hold the same items in the same order, and the grid has no header, so positions map one
		// to one.
		DeviceInfo info = caseList.get(position);
		Intent _intent = new Intent();
		_intent.setClass(getActivity(), CaseDetailActivity.class);
		_intent.putExtra("caseId", info.getId());
		getActivity().startActivity(_intent);
	}

	@Override
	public void onDataTransfer(Bundle bundle, int arg1, int arg2) {
		// cachedList gets its own copy of the bundle's list. When emptyView is still null, the
		// view has not been created yet, so only the lists change, and onCreateView later builds
		// the adapter on caseList.
		cachedList.clear();
		caseList = (List<DeviceInfo>) bundle.getSerializable("caselist");
		cachedList.addAll(caseList);
		if (emptyView!=null) {
			if(cachedList != null && cachedList.size()>0 && adapter!=null){
				emptyView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter.setItems(cachedList);
				adapter.notifyDataSetChanged();
			} else {
				emptyView.setText(R.string.no_case);
				emptyView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			} 			
		}
		LogUtil.logDebug("dataList::" + caseList.size());
	}
}
