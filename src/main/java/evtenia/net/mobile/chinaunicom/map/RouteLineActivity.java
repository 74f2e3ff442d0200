/*
 * Lists the route step instructions passed by MapActivity under allstep and wires item taps and
 * the back area to listeners. The list keeps the order MapActivity built, so a row's position
 * matches the index of its step in routeLine.
 */
package evtenia.net.mobile.chinaunicom.map;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;

public class RouteLineActivity extends BaseActivity {

	private ListView stepListView;
	
	List<String> steps = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_plan);
		
		steps = this.getIntent().getStringArrayListExtra("allstep");
		
		stepListView=(ListView) this.findViewById(R.id.route_plan_listview);
		
		RouteLineAdapter rla = new RouteLineAdapter(this,steps);
	
		stepListView.setAdapter(rla);
		
		stepListView.setOnItemClickListener(new RouteItemClickListener(this));
		
		((LinearLayout) this.findViewById(R.id.map_back_tv)).setOnClickListener(new FinishClickListener(this));
	}

}
