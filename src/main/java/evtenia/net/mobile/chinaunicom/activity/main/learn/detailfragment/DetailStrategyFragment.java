/*
 * Shows a learning strategy's scores, its requirement text and per-condition progress rows. The
 * host passes a RouteInfo to onDataTransfer, which only stores it. onActivityCreated then calls
 * fillStrategy once the views exist, rebuilding the condition rows each time. The layout is
 * inflated once and kept across recreation because the instance is retained. The first inflater is
 * saved for building condition rows, and any score or requirement that is null or empty shows "无".
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.DataTransferListener;
import evtenia.net.mobile.chinaunicom.route.RouteInfo;
import evtenia.net.protocol.api.model.learn.strategy.StrategyCondition;

public class DetailStrategyFragment extends BaseFragment implements
		DataTransferListener {

	/**
	 * Null until the host calls onDataTransfer; while it stays null, onActivityCreated leaves the
	 * inflated views untouched.
	 */
	private RouteInfo strategy;

	
	private LinearLayout conditionContainer;
	
	private ScrollView rootView;
	
	private TextView strategyTitle;
	private TextView strategySort;
	private TextView standardSort;
	private TextView currentScores;
	private TextView examScore;
	private TextView strategyRequirement;
	
	/**
	 * Kept from the first onCreateView so fillStrategy can inflate condition rows outside that
	 * callback.
	 */
	private LayoutInflater inflater;

	@Override
    public void onDataTransfer(Bundle data, int currentItem, int type) {
        System.out.println("由Activity传输过来的信息");
        // Only stored here; the views are filled from it in onActivityCreated.
        strategy = (RouteInfo) data.getSerializable("strategy");
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if(strategy != null){
			fillStrategy(strategy);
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
	
		// A reused scroll view is detached from its old container so it can be attached to the new
		// one.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}		
		}else{
		    this.inflater = inflater;
			rootView = (ScrollView) inflater.inflate(
					R.layout.detail_strategy_layout, container, false);
			
			initViews();
			
		}

		return rootView;
	}
    
    private void initViews(){
        strategyTitle = (TextView)rootView.findViewById(R.id.strategy_title);
        strategySort = (TextView)rootView.findViewById(R.id.strategy_sort);
        standardSort = (TextView)rootView.findViewById(R.id.standard_sort);
        currentScores = (TextView)rootView.findViewById(R.id.current_scores);
        examScore = (TextView)rootView.findViewById(R.id.exam_scort);
        strategyRequirement = (TextView)rootView.findViewById(R.id.strategy_requirement);
        conditionContainer = (LinearLayout)rootView.findViewById(R.id.condition_content);
    }
    
    private void fillStrategy(RouteInfo data){
        // Each score gets the suffix "分" when present, so "80" shows as "80分"; null or empty shows
        // "无".
        if(data.getStrategyScore() != null && data.getStrategyScore().length() > 0){
            strategySort.setText(data.getStrategyScore() + "分");
        }else{
           strategySort.setText("无"); 
        }
        if(data.getStandardScore() != null && data.getStandardScore().length() > 0){
            standardSort.setText(data.getStandardScore() + "分");
        }else{
            standardSort.setText("无");
        }
        if(data.getCurrentScore() != null && data.getCurrentScore().length() > 0){
            currentScores.setText(data.getCurrentScore() + "分");
        }else{
            currentScores.setText("无");
        }
        if(data.getExamScore() != null && data.getExamScore().length() > 0){
            examScore.setText(data.getExamScore() + "分");
        }else{
            examScore.setText("无");
        }
        if(data.getRequirement() != null && data.getRequirement().length() > 0){
            strategyRequirement.setText(data.getRequirement());
        }else{
            strategyRequirement.setText("无");
        }
        
        // Clears rows from an earlier fill, because the retained layout is refilled on every
        // onActivityCreated and rows would otherwise repeat.
        conditionContainer.removeAllViews();
        
        //填充分数详情内容
        List<StrategyCondition> scores = data.getConditions();
        if(scores != null && scores.size() > 0){
            for(StrategyCondition score : scores){
                    // One row per condition, appended in list order; an empty or null list leaves
                    // the container empty.
                    View condition = inflater.inflate(
                                    R.layout.activity_substrategy_listview_item, null);
                    TextView conditionName = (TextView)condition.findViewById(R.id.condition_name);
                    TextView percent = (TextView)condition.findViewById(R.id.percent_exam);
                    TextView conditionScore = (TextView)condition.findViewById(R.id.condition_value);
                    
                    conditionName.setText(score.getConditionName()+ ":");//设置条件名称
                    // Progress shows as completed over required, so 3 of 5 gives "3/5".
                    conditionScore.setText(score.getCompletedValue() + "/" + score.getRequiredValue());
                    
                    String percentString = score.getPercent();
                    //判断获取的百分比是否为%，如果不是则拼接一个
                    if(percentString != null && !"".equals(percentString) 
                                    && percentString.indexOf("%") == -1 ){
                            percent.setText(percentString + "%");
                    }else{
                            percent.setText(percentString);
                    }
                    conditionContainer.addView(condition);
            }
        }
    }
	

}
