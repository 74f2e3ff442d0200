/*
 * Adapts a list of Chapter objects to episode rows, each showing the chapter title plus a text
 * color and background icon chosen by the chapter's state code: "N" or empty, "I", or "C". The
 * adapter keeps the list reference passed to the constructor. setPlayStatus rewrites those codes
 * in place and then asks the list to redraw, so the next getView calls show the new states. The
 * constructor reads onLineFlag from the hosting CourseDetailActivity and prepares a BitmapUtils
 * with a default loading image.
 */
package evtenia.net.mobile.chinaunicom.activity.main.mediaplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;

/**
 * 课程分集列表Adapter
 */
public class EpisodeListAdapter extends BaseAdapter {
    /**
     * playUrl, currentId and currentTitle are overwritten on every getView call, so they hold the
     * values of the last row drawn, not of a selected row.
     */
    private String playUrl;
    private long currentId;
    private String currentTitle;
    private boolean useDefaultName = true;
    private ArrayList<Chapter> episodes = new ArrayList<Chapter>();
    private LayoutInflater inflater;
    private BitmapUtils imageUtils;
    private CourseDetailActivity activity;
    public EpisodeListAdapter(CourseDetailActivity activity,
                              ArrayList<Chapter> episodes) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.episodes = episodes;
        if (imageUtils == null) {
            // The BitmapUtils instance comes from BitmapUtilsHolder and is set to a three-thread
            // pool, with my_course_default shown while an image loads.
            imageUtils = BitmapUtilsHolder.getInstance(activity).getBitmapUtils();
            imageUtils.configThreadPoolSize(3).configDefaultLoadingImage(R.drawable.my_course_default);
        }
        // Any onLineFlag other than the empty string, including null, clears useDefaultName.
        if (!"".equals(activity.onLineFlag)) {
            useDefaultName = false;
        }
    }

    /**
     * With state 1, the chapter whose id equals setEpisodeId becomes completed ("C"). Any other
     * state makes it in progress ("I") and turns every other "I" chapter into "C", so that chapter
     * is the only one left in progress. Example: A is "I" and B is "N"; setPlayStatus(B's id, 0)
     * leaves B "I" and A "C". If no id matches and the state is not 1, every current "I" chapter
     * still becomes "C".
     */
    public void setPlayStatus(long setEpisodeId, int state) {
        long episodeId;
        for (Chapter chapter : episodes) {
            if (state == 1) {
                episodeId = chapter.getChapterId();
                if (episodeId == setEpisodeId) {
                    chapter.setState("C");// 已完成
                }
            } else {
                episodeId = chapter.getChapterId();
                if (episodeId == setEpisodeId) {
                    chapter.setState("I");// 进行中
                }
                if ("I".equals(chapter.getState()) && episodeId != setEpisodeId) {
                    chapter.setState("C");// 已完成
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    @Override
    public Object getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are row positions, not chapter ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated and its two child views are cached in a ViewHolder tag only when
        // no recycled row is passed in; a reused row reads the holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.episodel_listview_item, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView
                    .findViewById(R.id.subject_iv);
            holder.title = (TextView) convertView
                    .findViewById(R.id.subjectTitle_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Chapter chapter = episodes.get(position);
        // 视频地址
        if (useDefaultName) {
            playUrl = chapter.getUrl();
        } else {
            playUrl = chapter.getUrl();
        }
        // 视频Id
        currentId = chapter.getChapterId();
        // 视频名称
        currentTitle = chapter.getTitle();

        holder.title.setText(currentTitle);
        // 视频状态
        String statue = chapter.getState();
        // A null state, or any code other than "N", "", "I" and "C", leaves the title color and
        // icon untouched, so a recycled row keeps the look of the row it showed before.
        if (statue != null) {
            if ("N".equals(statue) || "".equals(statue)) {
                System.out.println("-N---->" + chapter.getTitle());
                holder.title.setTextColor(activity.getResources().getColor(
                        R.color.white));
                holder.cover.setBackgroundResource(R.drawable.detail_chapter_no_play);
            } else if ("I".equals(statue)) {
                System.out.println("-I---->" + chapter.getTitle());
                holder.title.setTextColor(activity.getResources().getColor(
                        R.color.detail_learning_chapter));
                holder.cover.setBackgroundResource(R.drawable.detail_chapter_playing);
            } else if ("C".equals(statue)) {
                System.out.println("-C---->" + chapter.getTitle());
                holder.title.setTextColor(activity.getResources().getColor(
                        R.color.white));
                holder.cover.setBackgroundResource(R.drawable.detail_chapter_over_play);
            }
        }
        return convertView;
    }

    public final class ViewHolder {
        ImageView cover;
        TextView title;
    }
}
