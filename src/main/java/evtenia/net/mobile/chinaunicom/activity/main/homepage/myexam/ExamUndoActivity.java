/*
 * Shows a grid of question numbers from the "questionList" intent extra, coloured by whether each
 * question has been answered, and returns the tapped grid position. markAnswered sets each
 * question's flag from its saved answer, and QuestionGridAdapter picks the cell colours from that
 * flag. onCreate starts ExamUndoLoader on a background thread after the grid is found. A tap sends
 * the position back as "clickId" with result code 0 and closes the screen.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.model.info.ItemInfo;
import evtenia.net.mobile.chinaunicom.model.info.ListingInfo;

/**
 * 显示还未完成的题目（编号）
 */
public class ExamUndoActivity extends BaseActivity{

	/**显示所有题目编号*/
	GridView gridView;
	/**获取所有题目*/
	List<ListingInfo> questions;
	private LinearLayout returnLayout;
	
	private void initReturnButton() {
		returnLayout = (LinearLayout) findViewById(R.id.exam_return_btn);
		returnLayout.setOnClickListener(new ExamUndoCloseListener(this));
	}
	
	/**
	 * 
	 * 标记所有问题:标记是否题目已经做完
	 * 
	 * @param questions 题目列表
	 */
	final void markAnswered(List<ListingInfo> questions) {
		// A "JD" question counts as answered when its note is non-empty; any other type counts
		// when at least one item is selected. Flags are only set to true here, never cleared.
		for (ListingInfo question : questions) {
			if (question.getTitle().equals("JD")) {
				if (question.getNote() != null && !question.getNote().equals("")) {
					question.setFlag(true);
				}
			} else {
				for (ItemInfo item : question.getItems()) {
					if (item.isSelected()) {
						question.setFlag(true);
						break;
					}
				}
			}
		}
	}
	
	Handler handler = new ExamUndoHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_undo);
		// The question list arrives as a serializable extra under "questionList".
		questions = (List<ListingInfo>) getIntent().getSerializableExtra("questionList");
		gridView = (GridView) findViewById(R.id.exam_undo_gridview);
		// Starts ExamUndoLoader off the UI thread after gridView is set.
		new Thread(new ExamUndoLoader(this)).start();
		initReturnButton();
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// The grid position goes back as "clickId" with result code 0.
			intent.putExtra("clickId", position);
			setResult(0, intent);
			ExamUndoActivity.this.finish();
		}
	}
		
	/**
	 * 适配题目列表并且布局
	 */
	class QuestionGridAdapter extends BaseAdapter {

		private List<ListingInfo> questions = new ArrayList<ListingInfo>();
		private LayoutInflater inflater;
		/**
		 * 资源
		 */
		private Resources resources;

		public QuestionGridAdapter(Context context, List<ListingInfo> questionList) {
			this.inflater = LayoutInflater.from(context);
			this.questions = questionList;
			resources = context.getResources();
		}

		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int item) {
			return questions.get(item);
		}

		@Override
		public long getItemId(int id) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View inView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Reuses a recycled cell and its holder when one is given, inflating a new one only
			// otherwise.
			if (inView == null) {
				viewHolder = new ViewHolder();
				inView = inflater
						.inflate(R.layout.exam_undo_grid_item, parent, false);
				viewHolder.numberText = (TextView) inView
						.findViewById(R.id.exam_undo_num);
				inView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) inView.getTag();
			}
			ListingInfo question = questions.get(position);
			viewHolder.numberText.setText(String.valueOf(question.getPage()));
			// Unanswered cells are white with title-coloured text; answered cells use the item
			// background colour with white text.
			if (!question.isFlag()) {
				inView.setBackgroundColor(resources.getColor(R.color.white));
				viewHolder.numberText.setTextColor(resources
						.getColor(R.color.undo_exam_title));
			} else {
				inView.setBackgroundColor(resources
						.getColor(R.color.myexam_unselect_item_bg));
				viewHolder.numberText.setTextColor(resources
						.getColor(R.color.white));
			}

			return inView;
		}

		public final class ViewHolder {

			public TextView numberText;

		}

	}

}
