/*
 * Adapter for a horizontal RecyclerView that shows ContentInfo courses as cards a quarter of the
 * screen wide and routes a tap to a detail screen. The constructor sizes the cards once from the
 * screen width. Each bind then applies those shared layout params, loads the cover through a
 * BitmapUtils disk cache, and shows or hides the source and study-count rows. Each card gets a
 * CourseClickListener that calls openCourse. openCourse uses the adapter's type and the course's
 * count and desc2 to open a training class, a course group or a course detail screen, or to show a
 * toast.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup.CourseGroupDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.CustomThemeColunmnLargeImageView;

/**
 * Each instance serves one home-page section; HomePagerAdapter creates a new one for its section
 * on every row bind.
 */
public class CourseListAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Package-private so that CourseClickListener can read items on click. The constructor assigns
     * the caller's list reference here in place of this empty list.
     */
    List<ContentInfo> items = new ArrayList<ContentInfo>();
    private BitmapUtils imageLoader;
    private int screenWidth;
    private int coverHeight;
    private RelativeLayout.LayoutParams coverParams;
    private RelativeLayout.LayoutParams itemParams;
    /**
     * The section code passed in by HomePagerAdapter (the category's desc); openCourse only
     * compares it with "T".
     */
    private String type;
    /**
     * Set by HomePagerAdapter after construction and read on every bind to show or hide the
     * study-count row.
     */
    public boolean showStudyCount = false;


    public CourseListAdapter(List<ContentInfo> list, Activity activity, String type) {
        this.items = list;
        this.activity = activity;
        this.type = type;
        // In a new instance both fields are still null, so these checks always create the inflater
        // and the image loader.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        if (imageLoader == null) {
            // Each adapter builds its own loader, with its cache in a folder on external storage.
            imageLoader = new BitmapUtils(activity, Environment.getExternalStorageDirectory() + "/UnicomMobileLearning/cache/");
            // Two loader threads are used, and one placeholder drawable serves for both the
            // loading and the failed state.
            imageLoader.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.my_course_default).configDefaultLoadFailedImage(R.drawable.my_course_default);
        }
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Integer division rounds down at each step: at 1080 px, 1080/5 = 216, and 216/4*3 = 162.
        coverHeight = (screenWidth / 5) / 4 * 3;
        // Both branches build the same params, so whichever side of the 1024 px threshold the
        // screen falls on, the result is the same.
        if (activity.getResources().getDisplayMetrics().widthPixels <= 1024) {
            // At 1080 px each item and cover is 270 wide, and the cover height is 270/4*3 = 201
            // with integer division.
            coverParams = new RelativeLayout.LayoutParams(screenWidth / 4, (screenWidth / 4) / 4 * 3);
            // setMargins takes pixels, so the cover has 5 px on its left and right whatever the
            // screen density.
            coverParams.setMargins(5, 0, 5, 0);
            // Each card is a quarter of the screen wide, so four cards fill one row across the
            // screen.
            itemParams = new RelativeLayout.LayoutParams(screenWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            coverParams = new RelativeLayout.LayoutParams(screenWidth / 4, (screenWidth / 4) / 4 * 3);
            coverParams.setMargins(5, 0, 5, 0);
            itemParams = new RelativeLayout.LayoutParams(screenWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }



    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCourseViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder s, int i) {
        bindViewHolder((CourseViewHolder)s,i);
    }
    /**
     * The same itemParams and coverParams objects are set on every bound card, so every card has
     * the same size.
     */
    public void bindViewHolder(CourseViewHolder holder, final int position) {
        holder.itemLayout.setLayoutParams(itemParams);
        holder.titleText.setText(items.get(position).getKind());
        holder.titleText.setSelected(true);
        // The course's pageUrl is used as the cover image URL; the loader shows the placeholder
        // until the image loads.
        imageLoader.display(holder.coverImage, items.get(position).getPageUrl());
        holder.coverImage.setLayoutParams(coverParams);
        // A new listener is created on each bind with the current position, and it reads
        // items.get(position) only at click time.
        holder.itemLayout.setOnClickListener(new CourseClickListener(this, position));
        // The source row shows only when fileName is non-empty; otherwise it is hidden, so a
        // recycled card keeps no stale source.
        if (TextUtil.isNotEmpty(items.get(position).getFileName())) {
            holder.sourceLayout.setVisibility(View.VISIBLE);
            holder.sourceText.setText(items.get(position).getFileName() + "");
        } else {
            holder.sourceLayout.setVisibility(View.GONE);
        }
        // When enabled, the study-count row shows the course's extra4 value as its text.
        if(showStudyCount){
            holder.studyCountLayout.setVisibility(View.VISIBLE);
            holder.studyCountText.setText(items.get(position).getExtra4());
        }else {
            holder.studyCountLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Only a course with count 1 opens; any other count shows the course_clicked toast.
     */
    protected void openCourse(ContentInfo course, int position) {
        String learningStatus = course.getDesc2();
        if (course.getCount() == 1) {
            // Only a "T" section looks at desc2; every other section always opens the course
            // detail screen.
            if (type.equals("T")) {
                // In a "T" section, desc2 "T" opens a training class, "W" or "B" a course group,
                // and "P" or "V" the course detail. Any other non-empty code does nothing.
                if (TextUtil.isNotEmpty(learningStatus)) {
                    if(learningStatus.equals("T")){
                        // The training class is passed as a Song that holds only the course id,
                        // together with a "training" state flag and isMyManagementClass false.
                        Song trainClass = new Song();
                        trainClass.setId(course.getId());
                        Intent trainClassIntent = new Intent();
                        trainClassIntent.putExtra("trainClass", trainClass);
                        trainClassIntent.putExtra("stateFlag", "training");
                        trainClassIntent.putExtra("isMyManagementClass", false);
                        trainClassIntent.setClass(activity, TrainClassDetailActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is added to both the training-class and the
                        // course-group intents, but not to the course detail intent.
                        trainClassIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(trainClassIntent);
                    }else if(learningStatus.equals("W")||learningStatus.equals("B")){
                        Intent getGroupZoneClassIntent = new Intent();
                        getGroupZoneClassIntent.putExtra("zoneId",  course.getId());
                        getGroupZoneClassIntent.putExtra("zoneTitle", course.getKind());
                        getGroupZoneClassIntent.setClass(activity, CourseGroupDetailActivity.class);
                        getGroupZoneClassIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(getGroupZoneClassIntent);
                    }else if ((learningStatus.equals("P")) || (learningStatus.equals("V"))) {
                        Intent courseIntent = new Intent();
                        Bundle courseBundle = new Bundle();
                        courseBundle.putSerializable("currentCourse", course);
                        courseBundle.putInt("type", 0);
                        courseIntent.putExtras(courseBundle);
                        courseIntent.setClass(activity, CourseDetailActivity.class);
                        // Started for a result with request code 1, so the hosting activity's
                        // onActivityResult receives what CourseDetailActivity returns; type 0 goes
                        // in the same bundle.
                        activity.startActivityForResult(courseIntent, 1);
                    }
                } else {
                    Intent courseIntent = new Intent();
                    Bundle courseBundle = new Bundle();
                    courseBundle.putSerializable("currentCourse", course);
                    courseBundle.putInt("type", 0);
                    courseIntent.putExtras(courseBundle);
                    courseIntent.setClass(activity, CourseDetailActivity.class);
                    activity.startActivityForResult(courseIntent, 1);
                }
            }else {
                Intent courseIntent = new Intent();
                Bundle courseBundle = new Bundle();
                courseBundle.putSerializable("currentCourse", course);
                courseBundle.putInt("type", 0);
                courseIntent.putExtras(courseBundle);
                courseIntent.setClass(activity, CourseDetailActivity.class);
                activity.startActivityForResult(courseIntent, 1);
            }

        } else {
            // Reached when count is anything other than 1, including 0.
            ToastUtil.showResToast(R.string.course_clicked);
        }
    }

    public CourseViewHolder createCourseViewHolder(ViewGroup parent, int i) {

        // With a null root, the inflated layout's root ignores its XML layout params;
        // bindViewHolder then sets itemParams explicitly.
        final View view = View.inflate(parent.getContext(), R.layout.homepage_item_layout, null);
        CourseViewHolder holder = new CourseViewHolder(view);
        return holder;
    }

    /**
     * Holds the views of homepage_item_layout that bindViewHolder fills, so they are looked up
     * only once per card.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public CustomThemeColunmnLargeImageView coverImage;
        public RelativeLayout itemLayout;
        public TextView studyCountText;
        public TextView sourceText;
        public LinearLayout sourceLayout;
        public LinearLayout studyCountLayout;

        public CourseViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.home_item_title);
            coverImage = (CustomThemeColunmnLargeImageView) v.findViewById(R.id.show_drawable_fourth);
            itemLayout = (RelativeLayout) v.findViewById(R.id.home_item_layout);
            studyCountText = (TextView) v.findViewById(R.id.study_count_txt);
            sourceText = (TextView) v.findViewById(R.id.course_from_txt);
            sourceLayout = (LinearLayout) v.findViewById(R.id.course_from_layout);
            studyCountLayout = (LinearLayout) v.findViewById(R.id.study_count_layout);
        }
    }

}
