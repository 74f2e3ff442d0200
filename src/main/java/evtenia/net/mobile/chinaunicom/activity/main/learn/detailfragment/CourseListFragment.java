/*
 * Lists courses in a grid for one of three host activities, which push data through onDataTransfer
 * under the "courselist" key. Whether a tap opens CourseDetailActivity depends on the host's
 * autoRefresh flag, the course's count, language and desc2 values, and the host type. When a
 * course comes back in an activity result, its coverPath is copied onto the matching list entry
 * and the grid is refreshed. The instance is retained, and its inflated view is reused across
 * re-creation.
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragment;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragmentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook.ElectronicBookActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.themecolumn.ThemeColumnDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter.ChapterListAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.DataTransferListener;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

public class CourseListFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataTransferListener{

	private LinearLayout rootView;
	
	private GridView gridView;
    private ChapterListAdapter adapter;
    private List<ContentInfo> courseList = new ArrayList<ContentInfo>();
    
    private TextView emptyView;
    
    private BaseFragmentActivity parentActivity;
    
	/**
	 * Runs after onCreateView, so the adapter exists here. This reapplies a list that arrived
	 * before the view was built.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (courseList != null && courseList.size()>0) {
			adapter.setItems(courseList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Outside debug mode, a returned course is matched by id. Its coverPath is copied onto the
	 * list entry when the two differ, and entries whose coverPath is null are skipped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( data != null ){
			//set update value for course list from bundle
			if(!MlsApplication.debugMode) {
				ContentInfo currentCourse = (ContentInfo)data.getSerializableExtra("currentCourse");
				if(currentCourse != null){
					for(ContentInfo course : courseList){
						if(currentCourse.getId().equals(course.getId()) && course.getCoverPath() != null){
							if(!currentCourse.getCoverPath().equals(course.getCoverPath())){
								course.setCoverPath(currentCourse.getCoverPath());
							}
						}				
					}
					
					adapter.notifyDataSetChanged(); //fresh data from another activity after return
				}
			}
		}		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * parentActivity stays null for any other host, and onItemClick then ignores every tap.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof TrainClassDetailActivity){
			parentActivity = (TrainClassDetailActivity)activity;
		}else if(activity instanceof ElectronicBookActivity){
			parentActivity = (ElectronicBookActivity)activity;
		}else if(activity instanceof ThemeColumnDetailActivity){
			parentActivity = (ThemeColumnDetailActivity)activity;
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
		// rootView survives re-creation because the instance is retained; it is detached from its
		// old parent before being returned.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {

			rootView = (LinearLayout) inflater.inflate(
					R.layout.detail_course_layout, container, false);

			emptyView = (TextView) rootView
					.findViewById(R.id.no_info_textview);
			
			gridView = (GridView) rootView.findViewById(R.id.detail_course_listview);
            

			gridView.setOnItemClickListener(this);
			

			adapter = new ChapterListAdapter(getActivity(), courseList);
			gridView.setAdapter(adapter);
			
			if (courseList == null || courseList.size() == 0) {
				emptyView.setText(R.string.no_course);
				emptyView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				
			}
		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Checks run in order. autoRefresh false shows the finish-course toast. Next, the course
		// must have count 1 or the host must be ThemeColumnDetailActivity. A non-empty language is
		// shown as a toast instead of opening the course. Finally, train-class and e-book hosts
		// require desc2 to be "P". For example, with count 1, no language and desc2 "M", a
		// train-class host shows the PC-only toast, while a theme-column host opens the course.
		if(parentActivity!=null){
			if (!parentActivity.autoRefresh) {
				ToastUtil.showResToast(R.string.finish_course);
			}else {
				// The grid has no header, so the position indexes courseList directly.
				ContentInfo child = courseList.get(position);

				if (child.getCount() == 1 || (parentActivity instanceof ThemeColumnDetailActivity)) {

					if (child.getLanguage() != null && !"".equals(child.getLanguage())) {

						Toast.makeText(getActivity(), child.getLanguage(), Toast.LENGTH_SHORT).show();
					} else {
                        if (!"P".equals(child.getDesc2()) && (parentActivity instanceof TrainClassDetailActivity || parentActivity instanceof ElectronicBookActivity)) {
                            ToastUtil.showToast("此课程只可在PC端学习!");
                        } else {

                            // The extras carry the course itself, type 0 and isclass 0; courseType
                            // 1 is added only for the theme-column host.
                            Intent _intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("currentCourse", child);
                            bundle.putInt("type", 0);
                            bundle.putInt("isclass", 0);
							if(parentActivity instanceof ThemeColumnDetailActivity){
								bundle.putInt("courseType", 1);
							}
                            _intent.putExtras(bundle);
                            _intent.setClass(getActivity(),
                                    CourseDetailActivity.class);
                            startActivity(_intent);
                        }
					}
				}else {
					ToastUtil.showResToast(R.string.course_clicked);
				}
			}
		}
	}

	@Override
	public void onDataTransfer(Bundle bundle, int arg1, int arg2) {
		// Replaces the list reference rather than copying it, so the adapter shares the caller's
		// list. If the view is not built yet, onCreateView and onActivityCreated pick up this
		// reference later.
		courseList = (List<ContentInfo>) bundle.getSerializable("courselist");
		LogUtil.logDebug("courselist::" + courseList.size());
  
		if (emptyView!=null) {
			if(courseList != null && courseList.size()>0 && adapter!=null){
				emptyView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter.setItems(courseList);
				adapter.notifyDataSetChanged();
			} else {
				emptyView.setText(R.string.no_course);
				emptyView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}
		} 			

	}
}
