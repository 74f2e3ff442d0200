/*
 * Lays out a list of DetailInfo entries three to a row, drawing each entry as either a
 * questionnaire cell or an exam cell and forwarding taps to a Handler. Entries sit in one of two
 * lists, all or filtered, and visibleItems points at whichever one filterOn selects. setItems
 * fills the chosen list and redraws. getCount and getView map each row to three consecutive
 * indexes in visibleItems. Each cell's author value ("1" or "2" versus anything else) picks the
 * layout in the bind methods and also the message that ExamClickListener sends.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragmentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinaunicom.model.info.DetailInfo;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

public class ExamListAdapter extends ActivityListAdapter {
	/**
	 * Backing list used while filterOn is false; created up front, so it is never null.
	 */
	private ArrayList<DetailInfo> allItems = new ArrayList<DetailInfo>();
	/**
	 * Points at allItems or filteredItems and is never a copy, so changes to the chosen list show
	 * up here directly. It stays null until setItems or refreshVisibleItems runs, and getCount
	 * treats null as zero rows.
	 */
	private ArrayList<DetailInfo> visibleItems;
	/**
	 * Backing list used while filterOn is true; created on the first setItems call made with
	 * filtering on.
	 */
	private ArrayList<DetailInfo> filteredItems;
	/**
	 * Receives message 11 (exam id) or 12 (serialized entry) from ExamClickListener.
	 */
	private Handler handler;
	/**
	 * Callers flip this flag; it takes effect only at the next setItems or refreshVisibleItems
	 * call.
	 */
	public boolean filterOn = false;
	/**
	 * When false, the next setItems clears the chosen list before adding, then sets this flag back
	 * to true. While true, calls append: two calls with 3 items each leave 6 entries, but setting
	 * the flag false before the second call leaves 3.
	 */
	public boolean needsReload = true;

	public ExamListAdapter(Activity activity, Handler handler) {
		super(activity);
		this.handler = handler;
	}

	/**
	 * Call this after changing filterOn so that visibleItems points at the matching list. If
	 * filtering is on and setItems has never run with filtering on, visibleItems becomes null and
	 * getCount returns 0.
	 */
	public void refreshVisibleItems() {
		if (filterOn) {
			visibleItems = filteredItems;
		} else {
			visibleItems = allItems;
		}
	}

	public void setItems(ArrayList<DetailInfo> items) {
		// This empty list is replaced by refreshVisibleItems a few lines later, so visibleItems
		// always ends up pointing at one of the two backing lists.
		if (visibleItems == null) {
			visibleItems = new ArrayList<DetailInfo>();
		}
		if (filterOn) {
			if (filteredItems == null) {
				filteredItems = new ArrayList<DetailInfo>();
			}
			if (!needsReload) {
				filteredItems.clear();
				needsReload = true;
			}
			// A null argument would throw here, before the redraw.
			filteredItems.addAll(items);
			refreshVisibleItems();
		} else {
			if (!needsReload) {
				allItems.clear();
				needsReload = true;
			}
			allItems.addAll(items);
			refreshVisibleItems();
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Indexes the flat entry list, not rows; an index at or past visibleItems.size() throws.
	 */
	public DetailInfo getVisibleItem(int position) {
		return visibleItems.get(position);
	}

	@Override
	public int getCount() {
		if (visibleItems == null || visibleItems.isEmpty()) {
			return 0;
		}
		// Rounds up so that a part-filled last row still counts: 7 entries give 7 / 3 = 2 rows
		// plus 1 for the remainder, so 3 rows.
		int count = visibleItems.size() / 3;
		if (visibleItems.size() % 3 != 0) {

			count++;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Looks up the flat entry at this index, the same way getVisibleItem does.
		return getVisibleItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onPageSelected(int imageId) {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder rowHolder;
		// each row shows three items side by side
		int posLeft = position * 3;
		int posMiddle = posLeft + 1;
		int posRight = posLeft + 2;
		// Only the left index is sure to be in range, because getCount rounds up. With 7 entries,
		// row 2 has left index 6, while indexes 7 and 8 are past the end, so middle and right stay
		// null.
		DetailInfo left = visibleItems.get(posLeft);
		DetailInfo middle = null;
		if (posMiddle < visibleItems.size()) {
			middle = visibleItems.get(posMiddle);
		}
		DetailInfo right = null;
		if (posRight < visibleItems.size()) {
			right = visibleItems.get(posRight);
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trainclass_detail_testlist_item, null);
			rowHolder = new RowHolder();
			rowHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.trainclass_detail_test_listitem_left);
			rowHolder.middleLayout = (LinearLayout) convertView
					.findViewById(R.id.trainclass_detail_test_listitem_middle);
			rowHolder.rightLayout = (LinearLayout) convertView.findViewById(R.id.trainclass_detail_test_listitem_right);
			convertView.setTag(rowHolder);
		} else {
			rowHolder = (RowHolder) convertView.getTag();
		}
		// Each bind method adds a freshly inflated child, so a recycled row must be emptied first;
		// otherwise its old cells would stack beside the new ones.
		rowHolder.leftLayout.removeAllViews();
		rowHolder.middleLayout.removeAllViews();
		rowHolder.rightLayout.removeAllViews();
		bindCellLeft(left, rowHolder.leftLayout);
		bindCellMiddle(middle, rowHolder.middleLayout);
		bindCellRight(right, rowHolder.rightLayout);
		// Empty slots get a null listener, so a recycled row does not keep a click target for an
		// entry it no longer shows. Each listener holds a fixed index into visibleItems.
		rowHolder.leftLayout.setOnClickListener(new ExamClickListener(posLeft));
		rowHolder.middleLayout.setOnClickListener(middle != null ? new ExamClickListener(posMiddle) : null);
		rowHolder.rightLayout.setOnClickListener(right != null ? new ExamClickListener(posRight) : null);

		return convertView;
	}

	/**
	 * Draws one entry into an empty container; a null entry leaves the container blank. The left
	 * and right methods repeat this branching field for field, so a change to the mapping must be
	 * made in all three.
	 */
	private void bindCellMiddle(DetailInfo middle, LinearLayout middleLayout) {
		if (middle != null) {
			String author = middle.getAuthor().toString().trim();
			// Author "1" or "2" uses the questionnaire layout; any other value uses the exam
			// layout. The value is trimmed here but not in ExamClickListener.
			if ("1".equals(author) || "2".equals(author)) {
				CellHolder holder = new CellHolder();
				// Inflated on every bind; the tagged holder is never read back in this class.
				View view = inflater.inflate(R.layout.questionnaire_listview_item, null);
				holder.titleView = (TextView) view.findViewById(R.id.questionnaire_listitem_title);
				holder.surveyDepartmentView = (TextView) view.findViewById(R.id.questionnaire_listitem_dep);
				holder.surveyTimeView = (TextView) view.findViewById(R.id.questionnaire_listitem_time);
				holder.countdownView = (TextView) view.findViewById(R.id.questionnaire_listitem_cdtime);
				holder.questionnaireEndView = (TextView) view.findViewById(R.id.questionnaire_end_time);
				holder.surveyTypeView = (TextView) view.findViewById(R.id.questionnaire_listitem_type);
				holder.surveyDepartmentLayout = (LinearLayout) view.findViewById(R.id.survey_dep_lyt);
				view.setTag(holder);
				holder.surveyDepartmentLayout.setVisibility(View.GONE);
				holder.titleView.setText(middle.getTitle());
				holder.surveyDepartmentView.setText(middle.getPublisher());
				// Null and empty both fall through to "--"; a null passes the first test because
				// "".equals(null) is false.
				if (!"".equals(middle.getIsbn()) && middle.getIsbn() != null) {
					holder.surveyTimeView.setText(middle.getIsbn());
				} else {
					holder.surveyTimeView.setText("--");
				}
				if (!"".equals(middle.getCoverUrl()) && middle.getCoverUrl() != null) {
					holder.questionnaireEndView.setText(middle.getCoverUrl());
				} else {
					holder.questionnaireEndView.setText("--");
				}
				// Only a label of exactly "0" gets the first text; any other value, including
				// null, gets the second.
				if ("0".equals(middle.getLabel())) {
					holder.countdownView.setText("未参加");
				} else {
					holder.countdownView.setText("已参加");
				}
				// Type "1" shows the entry's order number as its type text, while type "2" shows a
				// fixed word.
				if ("1".equals(author)) {
					holder.surveyTypeView.setText(middle.getOrderNo());
				} else if ("2".equals(author)) {
					holder.surveyTypeView.setText("调查");
				}
				middleLayout.addView(view);
			} else {
				CellHolder holder = new CellHolder();
				View view = inflater.inflate(R.layout.test_listview_item, null);
				holder.nameView = (TextView) view.findViewById(R.id.test_name_tview);
				holder.categoryView = (TextView) view.findViewById(R.id.test_cate_tview);
				holder.departmentView = (TextView) view.findViewById(R.id.test_dep_tview);
				holder.startTimeView = (TextView) view.findViewById(R.id.test_starttime_tview);
				holder.endTimeView = (TextView) view.findViewById(R.id.test_endtime_tview);
				holder.examStateView = (TextView) view.findViewById(R.id.test_examstate_tview);
				holder.examScoreView = (TextView) view.findViewById(R.id.test_examscore_tview);
				holder.passStatusView = (TextView) view.findViewById(R.id.test_passstatus_tview);
				holder.passStatusLayout = (LinearLayout) view.findViewById(R.id.text_passstatus_lyt);
				holder.departmentLayout = (LinearLayout) view.findViewById(R.id.test_dep_lyt);
				view.setTag(holder);
				holder.nameView.setText(middle.getTitle());
				holder.departmentLayout.setVisibility(View.GONE);
				holder.startTimeView.setText(middle.getIsbn());
				holder.endTimeView.setText(middle.getCoverUrl());
				// Maps the language code case-insensitively: "NT" and "NC" get their own texts,
				// and every other value, including null, shows the submitted text.
				String state = middle.getLanguage();
				if ("NT".equalsIgnoreCase(state)) {
					state = "未参考";
				} else if ("NC".equalsIgnoreCase(state)) {
					state = "测试中";
				} else {
					state = "已提交";
				}
				holder.examStateView.setText(state);
				holder.passStatusView.setText(middle.getRegion());
				// Region "0" hides the pass-status row. Otherwise the row is shown, and its text
				// depends on whether updatedAt equals "Y" in any case: region "1" gives "--",
				// region "2" the pass text, and any other region the fail text. When updatedAt is
				// not "Y", the row shows the not-published text.
				if ("0".equals(middle.getRegion())) {
					holder.passStatusView.setText("无");
					holder.passStatusLayout.setVisibility(View.GONE);
				} else {
					holder.passStatusLayout.setVisibility(View.VISIBLE);
					if (middle.getUpdatedAt().equalsIgnoreCase("Y")) {
						if ("1".equals(middle.getRegion())) {
							holder.passStatusView.setText("--");
						} else if ("2".equals(middle.getRegion())) {
							holder.passStatusView.setText("及格");
						} else {
							holder.passStatusView.setText("不及格");
						}
					} else {
						holder.passStatusView.setText("未发布");
					}
				}
				if ("0".equals(middle.getRegion()) || middle.getUpdatedAt().equalsIgnoreCase("Y")) {
					if ("BGB".equals(middle.getPrice())) {
						holder.examScoreView.setText("不公布");
					} else if ("NT".equals(middle.getPrice())) {
						holder.examScoreView.setText("未参考");
					} else if ("WYJ".equals(middle.getPrice())) {
						holder.examScoreView.setText("未阅卷");
					} else if ("WFP".equals(middle.getPrice())) {
						holder.examScoreView.setText("未复评");
					} else {
						holder.examScoreView.setText(String.valueOf(middle.getPrice()));
					}
				} else {
					holder.examScoreView.setText("未发布");
				}
				middleLayout.addView(view);
			}
		}
	}

	/**
	 * Same mapping as bindCellMiddle, applied to the third slot of a row.
	 */
	private void bindCellRight(DetailInfo right, LinearLayout rightLayout) {
		if (right != null) {
			String author = right.getAuthor().toString().trim();
			if ("1".equals(author) || "2".equals(author)) {
				CellHolder holder = new CellHolder();
				View view = inflater.inflate(R.layout.questionnaire_listview_item, null);
				holder.titleView = (TextView) view.findViewById(R.id.questionnaire_listitem_title);
				holder.surveyDepartmentView = (TextView) view.findViewById(R.id.questionnaire_listitem_dep);
				holder.surveyTimeView = (TextView) view.findViewById(R.id.questionnaire_listitem_time);
				holder.countdownView = (TextView) view.findViewById(R.id.questionnaire_listitem_cdtime);
				holder.questionnaireEndView = (TextView) view.findViewById(R.id.questionnaire_end_time);
				holder.surveyTypeView = (TextView) view.findViewById(R.id.questionnaire_listitem_type);
				holder.surveyDepartmentLayout = (LinearLayout) view.findViewById(R.id.survey_dep_lyt);
				view.setTag(holder);
				holder.surveyDepartmentLayout.setVisibility(View.GONE);
				holder.titleView.setText(right.getTitle());
				holder.surveyDepartmentView.setText(right.getPublisher());
				if (!"".equals(right.getIsbn()) && right.getIsbn() != null) {
					holder.surveyTimeView.setText(right.getIsbn());
				} else {
					holder.surveyTimeView.setText("--");
				}
				if (!"".equals(right.getCoverUrl()) && right.getCoverUrl() != null) {
					holder.questionnaireEndView.setText(right.getCoverUrl());
				} else {
					holder.questionnaireEndView.setText("--");
				}
				if ("0".equals(right.getLabel())) {
					holder.countdownView.setText("未参加");
				} else {
					holder.countdownView.setText("已参加");
				}
				if ("1".equals(author)) {
					holder.surveyTypeView.setText(right.getOrderNo());
				} else if ("2".equals(author)) {
					holder.surveyTypeView.setText("调查");
				}
				rightLayout.addView(view);
			} else {
				CellHolder holder = new CellHolder();
				View view = inflater.inflate(R.layout.test_listview_item, null);
				holder.nameView = (TextView) view.findViewById(R.id.test_name_tview);
				holder.categoryView = (TextView) view.findViewById(R.id.test_cate_tview);
				holder.departmentView = (TextView) view.findViewById(R.id.test_dep_tview);
				holder.startTimeView = (TextView) view.findViewById(R.id.test_starttime_tview);
				holder.endTimeView = (TextView) view.findViewById(R.id.test_endtime_tview);
				holder.examStateView = (TextView) view.findViewById(R.id.test_examstate_tview);
				holder.examScoreView = (TextView) view.findViewById(R.id.test_examscore_tview);
				holder.passStatusView = (TextView) view.findViewById(R.id.test_passstatus_tview);
				holder.passStatusLayout = (LinearLayout) view.findViewById(R.id.text_passstatus_lyt);
				holder.departmentLayout = (LinearLayout) view.findViewById(R.id.test_dep_lyt);
				view.setTag(holder);
				holder.nameView.setText(right.getTitle());
				holder.departmentLayout.setVisibility(View.GONE);
				holder.startTimeView.setText(right.getIsbn());
				holder.endTimeView.setText(right.getCoverUrl());
				String state = right.getLanguage();
				if ("NT".equalsIgnoreCase(state)) {
					state = "未参考";
				} else if ("NC".equalsIgnoreCase(state)) {
					state = "测试中";
				} else {
					state = "已提交";
				}
				holder.examStateView.setText(state);
				holder.passStatusView.setText(right.getRegion());
				if ("0".equals(right.getRegion())) {
					holder.passStatusView.setText("无");
					holder.passStatusLayout.setVisibility(View.GONE);
				} else {
					holder.passStatusLayout.setVisibility(View.VISIBLE);
					if (right.getUpdatedAt().equalsIgnoreCase("Y")) {
						if ("1".equals(right.getRegion())) {
							holder.passStatusView.setText("--");
						} else if ("2".equals(right.getRegion())) {
							holder.passStatusView.setText("及格");
						} else {
							holder.passStatusView.setText("不及格");
						}
					} else {
						holder.passStatusView.setText("未发布");
					}
				}
				if ("0".equals(right.getRegion()) || right.getUpdatedAt().equalsIgnoreCase("Y")) {
					if ("BGB".equals(right.getPrice())) {
						holder.examScoreView.setText("不公布");
					} else if ("NT".equals(right.getPrice())) {
						holder.examScoreView.setText("未参考");
					} else if ("WYJ".equals(right.getPrice())) {
						holder.examScoreView.setText("未阅卷");
					} else if ("WFP".equals(right.getPrice())) {
						holder.examScoreView.setText("未复评");
					} else {
						holder.examScoreView.setText(String.valueOf(right.getPrice()));
					}
				} else {
					holder.examScoreView.setText("未发布");
				}
				rightLayout.addView(view);
			}
		}
	}

	/**
	 * Same mapping as bindCellMiddle, applied to the first slot. Here the author value is held in
	 * the local named state, and the language code is held in state2.
	 */
	private void bindCellLeft(DetailInfo left, LinearLayout leftLayout) {
		if (left != null) {
			String state = left.getAuthor().toString().trim();
			if ("1".equals(state) || "2".equals(state)) {
				CellHolder holder = new CellHolder();
				View view = inflater.inflate(R.layout.questionnaire_listview_item, null);
				holder.titleView = (TextView) view.findViewById(R.id.questionnaire_listitem_title);
				holder.surveyDepartmentView = (TextView) view.findViewById(R.id.questionnaire_listitem_dep);
				holder.surveyTimeView = (TextView) view.findViewById(R.id.questionnaire_listitem_time);
				holder.countdownView = (TextView) view.findViewById(R.id.questionnaire_listitem_cdtime);
				holder.questionnaireEndView = (TextView) view.findViewById(R.id.questionnaire_end_time);
				holder.surveyTypeView = (TextView) view.findViewById(R.id.questionnaire_listitem_type);
				holder.surveyDepartmentLayout = (LinearLayout) view.findViewById(R.id.survey_dep_lyt);
				view.setTag(holder);
				holder.surveyDepartmentLayout.setVisibility(View.GONE);
				holder.titleView.setText(left.getTitle());
				holder.surveyDepartmentView.setText(left.getPublisher());
				if (!"".equals(left.getIsbn()) && left.getIsbn() != null) {
					holder.surveyTimeView.setText(left.getIsbn());
				} else {
					holder.surveyTimeView.setText("--");
				}
				if (!"".equals(left.getCoverUrl()) && left.getCoverUrl() != null) {
					holder.questionnaireEndView.setText(left.getCoverUrl());
				} else {
					holder.questionnaireEndView.setText("--");
				}
				if ("0".equals(left.getLabel())) {
					holder.countdownView.setText("未参加");
				} else {
					holder.countdownView.setText("已参加");
				}
				if ("1".equals(state)) {
					holder.surveyTypeView.setText(left.getOrderNo());
				} else if ("2".equals(state)) {
					holder.surveyTypeView.setText("调查");
				}
				leftLayout.addView(view);
			} else {
				CellHolder holder = new CellHolder();
				View view = inflater.inflate(R.layout.test_listview_item, null);
				holder.nameView = (TextView) view.findViewById(R.id.test_name_tview);
				holder.categoryView = (TextView) view.findViewById(R.id.test_cate_tview);
				holder.departmentView = (TextView) view.findViewById(R.id.test_dep_tview);
				holder.startTimeView = (TextView) view.findViewById(R.id.test_starttime_tview);
				holder.endTimeView = (TextView) view.findViewById(R.id.test_endtime_tview);
				holder.examStateView = (TextView) view.findViewById(R.id.test_examstate_tview);
				holder.examScoreView = (TextView) view.findViewById(R.id.test_examscore_tview);
				holder.passStatusView = (TextView) view.findViewById(R.id.test_passstatus_tview);
				holder.passStatusLayout = (LinearLayout) view.findViewById(R.id.text_passstatus_lyt);
				holder.departmentLayout = (LinearLayout) view.findViewById(R.id.test_dep_lyt);
				view.setTag(holder);
				holder.nameView.setText(left.getTitle());
				holder.departmentLayout.setVisibility(View.GONE);
				holder.startTimeView.setText(left.getIsbn());
				holder.endTimeView.setText(left.getCoverUrl());
				String state2 = left.getLanguage();
				if ("NT".equalsIgnoreCase(state2)) {
					state2 = "未参考";
				} else if ("NC".equalsIgnoreCase(state2)) {
					state2 = "测试中";
				} else {
					state2 = "已提交";
				}
				holder.examStateView.setText(state2);
				holder.passStatusView.setText(left.getRegion());
				if ("0".equals(left.getRegion())) {
					holder.passStatusView.setText("无");
					holder.passStatusLayout.setVisibility(View.GONE);
				} else {
					holder.passStatusLayout.setVisibility(View.VISIBLE);
					if (left.getUpdatedAt().equalsIgnoreCase("Y")) {
						if ("1".equals(left.getRegion())) {
							holder.passStatusView.setText("--");
						} else if ("2".equals(left.getRegion())) {
							holder.passStatusView.setText("及格");
						} else {
							holder.passStatusView.setText("不及格");
						}
					} else {
						holder.passStatusView.setText("未发布");
					}
				}
				if ("0".equals(left.getRegion()) || left.getUpdatedAt().equalsIgnoreCase("Y")) {
					if ("BGB".equals(left.getPrice())) {
						holder.examScoreView.setText("不公布");
					} else if ("NT".equals(left.getPrice())) {
						holder.examScoreView.setText("未参考");
					} else if ("WYJ".equals(left.getPrice())) {
						holder.examScoreView.setText("未阅卷");
					} else if ("WFP".equals(left.getPrice())) {
						holder.examScoreView.setText("未复评");
					} else {
						holder.examScoreView.setText(String.valueOf(left.getPrice()));
					}
				} else {
					holder.examScoreView.setText("未发布");
				}
				leftLayout.addView(view);
			}
		}
	}

	/**
	 * Caches the three cell containers of a row; it is set as the row view's tag so recycled rows
	 * skip the lookups.
	 */
	public final class RowHolder {
		public LinearLayout leftLayout;
		public LinearLayout middleLayout;
		public LinearLayout rightLayout;
	}

	/**
	 * One holder type serves both cell layouts; only the fields that belong to the inflated layout
	 * are filled, and the rest stay null.
	 */
	public final class CellHolder {
		public TextView nameView;
		public TextView categoryView;
		public TextView departmentView;
		public TextView startTimeView;
		public TextView endTimeView;
		public TextView examStateView;
		public TextView examScoreView;
		public TextView passStatusView;
		public LinearLayout passStatusLayout;
		public LinearLayout departmentLayout;
		public TextView titleView;
		public TextView surveyDepartmentView;
		public TextView surveyTimeView;
		public TextView questionnaireEndView;
		public TextView countdownView;
		public TextView surveyTypeView;
		public LinearLayout surveyDepartmentLayout;
	}

	/**
	 * Reads the entry at click time from whichever list visibleItems points to at that moment,
	 * using the index captured when the row was bound.
	 */
	private class ExamClickListener implements View.OnClickListener {

		private int position;

		public ExamClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			DetailInfo exam = visibleItems.get(this.position);
			String author = exam.getAuthor().toString();
			// The author is not trimmed here, so it has to be exactly "1" or "2" to take the
			// questionnaire path.
			if ("1".equals(author) || "2".equals(author)) {
				try {
					if (TextUtil.isNotEmpty(exam.getCoverUrl())) {
						// Formatting the current time and parsing it back drops the seconds, so
						// every comparison below is made to the minute. A start time equal to the
						// current minute gives startDistance 0 and counts as not started.
						Date current = new Date(System.currentTimeMillis());
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						String nowDate = format.format(current);
						Date nowDateTime = format.parse(nowDate);
						// The end time comes from coverUrl and the start time from isbn, both in
						// "yyyy-MM-dd HH:mm". A bad or null value throws into the catch below, and
						// then no message is sent.
						Date endDate = format.parse(exam.getCoverUrl());
						Date startDate = format.parse(exam.getIsbn());
						long endDistance = endDate.getTime() - nowDateTime.getTime();
						long startDistance = nowDateTime.getTime() - startDate.getTime();
						// An end time at or before the current minute shows the ended toast. If
						// the end is, say, ten minutes ahead, the start time then decides between
						// the not-started toast and message 12.
						if (endDistance <= 0) {
							ToastUtil.showToast("评测已结束！");

						} else {
							if (endDistance > 0) {
								if (startDistance <= 0) {
									ToastUtil.showToast("评测未开始！");

								} else {

									// Message 12 carries the whole entry as a Serializable under
									// "exam".
									Message msg = handler.obtainMessage();
									msg.what = 12;
									Bundle bundle = new Bundle();
									bundle.putSerializable("exam", exam);
									msg.setData(bundle);
									handler.sendMessage(msg);
								}
							}
						}
					} else {
						// With no end time there is no window to check, so message 12 is sent
						// right away.
						Message msg = handler.obtainMessage();
						msg.what = 12;
						Bundle bundle = new Bundle();
						bundle.putSerializable("exam", exam);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				((BaseFragmentActivity) activity).showLoadingDialog(R.string.course_loading_wait);
				// The loading dialog opens before the message is sent, and the activity is cast to
				// BaseFragmentActivity, so any other activity type throws here. Message 11 carries
				// only the entry's id under "examId".
				Message msg = handler.obtainMessage();
				msg.what = 11;
				Bundle bundle = new Bundle();
				bundle.putLong("examId", exam.getId());
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

		}
	}
}
