/*
 * Lays out the course-detail list as one or two fixed header views followed by evaluation rows.
 * Row 0 is the introduction view, which bindIntro fills from a ContentInfo. Row 1 is the
 * evaluation-entry view, shown only while showIntro is true. The rows after the headers are
 * evaluation items taken from the courses list, which updateEvaluation replaces. initLayouts runs
 * in the constructor, so both header views exist before getView is ever called.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.channel.Channel;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;

/**
 * 课件详情 课件介绍和评价模块公共adapter
 */
public class CourseDetailAdapter extends ArrayAdapter<Channel> {

    /**
     * Holds the four subviews of one evaluation row and is stored as the row's tag, so a recycled
     * row skips the findViewById lookups.
     */
    public final class ViewHolder {
        public TextView person;
        public LinearLayout level;
        public TextView date;
        public TextView content;
    }

    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Source list for the evaluation rows; getCount and createEvaluateRow read this field, so
     * replacing it in updateEvaluation changes the rows.
     */
    private List<Channel> courses;

    /**
     * Built once in initLayouts and returned as-is for row 0, so the convertView passed in for
     * that row is ignored.
     */
    private RelativeLayout introLayout;

    /**
     * Built once in initLayouts; its click area forwards to the listener given to the constructor.
     */
    private RelativeLayout evaluateLayout;

    /**
     * Shows the evaluation total as "(n)", or is hidden when the total is 0.
     */
    private TextView evaluateCountText;
    
    private TextView fromText;

    // 是否显示评价入口布局（列表第二个View）
    private boolean showIntro;

    public CourseDetailAdapter(Activity activity, List<Channel> courses,
            View.OnClickListener listener) {
        // The layout id 0 is never used to build views here, because getView is overridden and
        // builds every row itself.
        super(activity, 0, courses);
        this.showIntro = true;
        this.activity = activity;
        this.courses = courses;
        this.inflater = LayoutInflater.from(this.activity);
        // Must run before any getView call, because getView hands out the header views that this
        // call creates.
        initLayouts(listener);
    }

    /**
     * Builds or recycles one evaluation row for an index into courses; getView has already
     * subtracted the header count from the list position.
     */
    private View createEvaluateRow(final int position, View view) {
        ViewHolder holder = null;
        // A recycled view that is a RelativeLayout, such as one of the header views, cannot carry
        // a ViewHolder tag, so a fresh row is inflated instead.
        if (view == null || view instanceof RelativeLayout) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.evaluate_course_listview_item,
                    null);
            holder.person = (TextView) view
                    .findViewById(R.id.evaluate_person);
            holder.level = (LinearLayout) view.findViewById(R.id.evaluate_level);
            holder.date = (TextView) view
                    .findViewById(R.id.evaluate_createdate);
            holder.content = (TextView) view
                    .findViewById(R.id.evaluate_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Channel course = courses.get(position);
        holder.person.setText(course.getUrl());
        holder.content.setText(course.getName());

        holder.date.setText(course.getArtist());
        String date = course.getArtist();
        // Cuts the text two characters past its last hyphen; for example "ab-cd-efgh" has its last
        // '-' at index 5, so it becomes "ab-cd-ef".
        if (date != null && date.length() > 0) {
            date = date.substring(0, date.lastIndexOf("-") + 3);
            holder.date.setText(date);
        } else {
            holder.date.setText("");
        }

        // getAvatar must hold numeric text. The score is rounded to a whole star count; for
        // example 3.5 becomes 4.
        int evaluate = Math.round(Float.parseFloat(course.getAvatar()));
        setStarLevel(evaluate, holder.level);

        return view;
    }

    /**
     * 设置星级
     */
    private void setStarLevel(int position, LinearLayout starLayout) {
        // Child 0 is skipped, so star i sits at child index i. With position 3, children 1 to 3
        // become active and the rest become normal.
        for (int i = 1; i < starLayout.getChildCount(); i++) {
            View view = starLayout.getChildAt(i);
            if (view != null) {
                if (i <= position) {
                    view.setBackgroundResource(R.drawable.evaluate_star_active);
                } else {
                    view.setBackgroundResource(R.drawable.evaluate_star_normal);
                }
            }
        }
    }

    // 初始化其他两个布局文件
    private void initLayouts(View.OnClickListener listener) {
        introLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(
                R.layout.coursedetail_introdution_layout, null);

        evaluateLayout = (RelativeLayout) LayoutInflater.from(activity)
                .inflate(R.layout.coursedetail_evaluate_layout, null);

        evaluateCountText = (TextView) evaluateLayout
                .findViewById(R.id.course_detail_evaluate_size);
        RelativeLayout evaluateList = (RelativeLayout) evaluateLayout
                .findViewById(R.id.coursedetail_evaluate_lyt);
        evaluateList.setOnClickListener(listener);
    }

    /**
     * Formats a minute count with one decimal at most. For example, "0.5" becomes "小于1 (分钟)",
     * "12.05" becomes "12 (分钟)" because its decimals start with 0, "12.35" becomes "12.3 (分钟)",
     * and a value of zero or less becomes "0 (分钟)".
     */
    private void setScoreText(String score, TextView textView) {
        float fscore = Float.parseFloat(score);
        if (0 < fscore && fscore < 1) {
            score = "小于1" + " (分钟)";
        } else if (fscore >= 1) {
            String decimal = score.substring(score.indexOf(".") + 1);
            int indexS = decimal.indexOf("0");
            if (indexS == 0) {
                score = score.substring(0, score.indexOf(".")) + " (分钟)";
            } else {
                score = score.substring(0, score.indexOf(".") + 2) + " (分钟)";
            }
        } else {
            score = "0 (分钟)";
        }
        textView.setText(" " + score);
    }

    /**
     * 评论加载完，更新评论列表
     */
    public void updateEvaluation(List<Channel> newEval, int totalEvaluate) {
        courses = newEval;
        // 有评论，显示评论总数；否则，隐藏
        if (evaluateCountText != null) {
            if (totalEvaluate == 0) {
                evaluateCountText.setVisibility(View.GONE);
            } else {
                evaluateCountText.setText("(" + totalEvaluate + ")");
                evaluateCountText.setVisibility(View.VISIBLE);
            }
        }
        // Triggers getCount and getView again, which now read the new list.
        notifyDataSetChanged();
    }

    /**
     * Looks up the introduction subviews on every call and fills them only when info is non-null.
     * getSign is taken as a percentage and cut to an int for the bar, so "45.8" gives 45.
     * getUpdatedAt supplies both the rating and the level text, so it must parse as a float.
     */
    public void bindIntro(ContentInfo info) {
        fromText = (TextView) introLayout.findViewById(R.id.course_from_txt);
        TextView train_teacher_tv = (TextView) introLayout
                .findViewById(R.id.course_train_teacher_tv);
        TextView progress_tv = (TextView) introLayout
                .findViewById(R.id.course_detail_progress_tv);
        ProgressBar progress_bar = (ProgressBar) introLayout
                .findViewById(R.id.course_detail_progressbar);
        TextView period_tv = (TextView) introLayout
                .findViewById(R.id.course_period_tv);
        TextView support_sum_tv = (TextView) introLayout
                .findViewById(R.id.course_support_sum_tv);
        RatingBar start_lever_ratingbar = (RatingBar) introLayout
                .findViewById(R.id.course_start_lever_ratingbar);
        TextView level_tv = (TextView) introLayout
                .findViewById(R.id.course_level_tv);
        TextView train_class_target_tv = (TextView) introLayout
                .findViewById(R.id.course_detail_ctarget);

        TextView tIntro = (TextView) introLayout
                .findViewById(R.id.course_introdution_content_tv);

        if (info != null) {
            // 主讲老师
            train_teacher_tv.setText(info.getName());
            progress_tv.setText(info.getSign() + "%");
            if (info.getSign() != null && !info.getSign().equals("")) {
                progress_bar.setProgress((int) (Double.valueOf(info.getSign())
                        .doubleValue()));
            }

            if (TextUtil.isNotEmpty(info.getHash())) {
                setScoreText(info.getHash(), period_tv);
            }

            support_sum_tv.setText(info.getFormat());
            start_lever_ratingbar.setRating(Float.parseFloat(info
                    .getUpdatedAt()));
            level_tv.setText(info.getUpdatedAt());
            train_class_target_tv.setText(info.getDetail());
            fromText.setText(info.getFileName());

            if (TextUtil.isEmpty(info.getDesc2())) {
                tIntro.setText("暂时还没有简介内容！");
            } else {
                tIntro.setText(info.getDesc2());
            }
        }
    }

    public void setShowIntro(boolean flag) {
        this.showIntro = flag;
    }

    @Override
    public int getCount() {
        // Adds the two header rows, or only the introduction row when showIntro is false. For
        // example, 5 evaluations give 7 rows.
        return showIntro ? courses.size() + 2 : courses.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = null;
        if (position == 0 && introLayout != null) {
            retView = introLayout;
        } else if (showIntro && position == 1 && evaluateLayout != null) {
            retView = evaluateLayout;
        } else {
            // Turns a list position into an index in courses. With both headers shown, position 2
            // maps to evaluation 0.
            int offset = showIntro ? 2 : 1;
            retView = createEvaluateRow(position - offset, convertView);
        }
        return retView;
    }
}
