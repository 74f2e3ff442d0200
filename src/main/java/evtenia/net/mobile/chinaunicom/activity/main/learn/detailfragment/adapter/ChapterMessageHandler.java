package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.tree.TreeElement;
import evtenia.net.mobile.chinaunicom.pdf.PdfViewerActivity;
import evtenia.net.mobile.chinaunicom.utils.FileIntentUtils;

/**
 * Turns chapter-open messages into actions. The what codes 0 and 3 to 6 launch a viewer for a
 * local file, and 1, 2 and 7 forward a bundle to the activity. Any other code only shows a fixed
 * failure toast.
 */
class ChapterMessageHandler extends Handler {
    final ChapterController holder;

    ChapterMessageHandler(ChapterController chapterListAdapterHolder) {
        holder = chapterListAdapterHolder;
    }

    public void handleMessage(android.os.Message paramMessage) {
        // A message without "chapterId" yields 0, which then flows into the bundles and activity
        // fields unchecked.
        long localCid = paramMessage.getData().getLong("chapterId", 0L);

        String chapterUrl = paramMessage.getData().getString("chapterUrl");
        // Null becomes "" so the equality tests below never throw. An empty string also means "no
        // local file".
        if (chapterUrl == null)
            chapterUrl = "";
        String savePath = paramMessage.getData().getString("savePath");
        // An empty savePath sends cases 2 and 7 down the streaming branch, which plays chapterUrl
        // instead.
        if (savePath == null)
            savePath = "";
        switch (paramMessage.what) {
            case 0:
                Intent localIntent2;
                try {
                    // The activity fields below are set only after startActivity returns. If
                    // building or launching the intent throws, only the toast appears and the
                    // previous values stay. Cases 3 to 6 follow the same order.
                    localIntent2 = FileIntentUtils.getTextFileIntent(savePath, true);
                    holder.activity.startActivity(localIntent2);
                    holder.activity.needsTimeUpdate = true;
                    holder.activity.chapterId = localCid;
                    holder.activity.startTimestamp = holder.course.getId();
                    holder.activity.videoPath = holder.course.getRegion();
                    holder.activity.resumeTimestamp = System.currentTimeMillis();
                    CourseDetailActivity.tempFilePath = savePath;
                }
                catch (Exception localException4) {
                    Toast.makeText(holder.activity, R.string.other_course_tool_notfind, 0).show();
                    localException4.printStackTrace();
                }
                break;

            case 1:
                Bundle localBundle4 = new Bundle();
                localBundle4.putSerializable("course", holder.course);

                localBundle4.putLong("cid", holder.course.getLastChapter().getChapterId());

                // the chapter id from the message replaces the one of the last chapter
                localBundle4.putLong("cid", localCid);
                localBundle4.putLong("parentChapterId", holder.course.getSeq());
                localBundle4.putLong("classroomid", holder.course.getId());
                localBundle4.putString("tcid", holder.course.getRegion());
                localBundle4.putString("url", holder.course.getLastChapter().getUrl());
                localBundle4.putString("path", savePath);
                localBundle4.putString("type", holder.course.getLastChapter().getType());
                localBundle4.putString("chaptertype", holder.fileExtension);
                localBundle4.putString("chaTitle", holder.chapterUrl);
                localBundle4.putString("ltimes", holder.course.getExtra4());
                localBundle4.putString("isSelected", holder.course.getIsSelected());
                holder.activity.onDataTransfer(localBundle4, 0, 0);
                break;
            case 2:
                Bundle localBundle6 = new Bundle();
                localBundle6.putInt("num", 1);
                localBundle6.putSerializable("course", holder.course);
                localBundle6.putLong("cid", localCid);
                localBundle6.putLong("classroomid", holder.course.getId());
                localBundle6.putString("header", holder.course.getSubtitle());
                localBundle6.putString("value", holder.course.getNote());
                localBundle6.putLong("rcoid", holder.course.getSeq());
                localBundle6.putString("tcid", holder.course.getRegion());
                localBundle6.putString("chaTitle", holder.chapterUrl);
                localBundle6.putString("test", "testFragment");
                localBundle6.putString("chaptertype", holder.fileExtension);
                // Looks up the current point of the chapter that matches the message id. If no
                // chapter matches, holder.chapterType keeps whatever value it held before.
                // mediaChapters must be non-null here.
                for (int i = 0; i < holder.mediaChapters.size(); i++) {
                    if (localCid == holder.mediaChapters.get(i).getChapterId()) {
                        holder.chapterType = holder.mediaChapters.get(i).getIndex();
                        break;
                    }
                }
                localBundle6.putInt("currentPoint", holder.chapterType);
                // A non-empty savePath plays the local copy with no network check.
                if (!"".equals(savePath)) {
                    localBundle6.putBoolean("onlineFlag", false);
                    localBundle6.putString("path", savePath);
                    holder.activity.onDataTransfer(localBundle6, 0, 0);
                } else {
                    localBundle6.putBoolean("onlineFlag", true);
                    localBundle6.putString("path", chapterUrl);
                    int localNetWorkType2 = holder.application.getNetworkType();
                    // Network types 2 and 3 ask for confirmation only while isEnabled is true.
                    // Clearing it lets the next play go straight through. Any other type except -1
                    // sets it back to true, so the prompt returns after switching networks.
                    if ((localNetWorkType2 == 3) || (localNetWorkType2 == 2)) {
                        if (holder.isEnabled) {
                            holder.isEnabled = false;
                            holder.showPlayConfirmDialog(localBundle6);
                        } else {
                            holder.activity.onDataTransfer(localBundle6, 0, 0);
                        }

                    } else if (localNetWorkType2 == -1) {
                        // With network type -1 nothing is forwarded, and only the error toast
                        // shows.
                        Toast.makeText(holder.activity, R.string.network_error, 0).show();
                    } else {
                        holder.isEnabled = true;
                        holder.activity.onDataTransfer(localBundle6, 0, 0);
                    }

                }
                break;
            case 3:
                Intent localIntent1;
                try {
                    localIntent1 = FileIntentUtils.getPdfFileIntent(savePath);

                    localIntent1.setClass(holder.activity, PdfViewerActivity.class);
                    holder.activity.startActivityForResult(localIntent1, 1);
                    holder.activity.needsTimeUpdate = true;
                    holder.activity.chapterId = localCid;
                    holder.activity.startTimestamp = holder.course.getId();
                    holder.activity.videoPath = holder.course.getRegion();
                    holder.activity.resumeTimestamp = System.currentTimeMillis();
                    CourseDetailActivity.tempFilePath = savePath;
                }
                catch (Exception e2) {
                    Toast.makeText(holder.activity, R.string.other_course_tool_notfind, 0).show();
                    e2.printStackTrace();
                }
                break;
            case 4:
                Intent localIntent3;
                try {
                    localIntent3 = FileIntentUtils.getWordFileIntent(savePath);
                    holder.activity.startActivity(localIntent3);
                    holder.activity.needsTimeUpdate = true;
                    holder.activity.chapterId = localCid;
                    holder.activity.startTimestamp = holder.course.getId();
                    holder.activity.videoPath = holder.course.getRegion();
                    holder.activity.resumeTimestamp = System.currentTimeMillis();
                    CourseDetailActivity.tempFilePath = savePath;
                }
                catch (Exception localException1) {
                    Toast.makeText(holder.activity, R.string.other_course_tool_notfind, 0).show();
                    localException1.printStackTrace();
                }
                break;

            case 5:
                try {
                    Intent localIntent4 = FileIntentUtils.getExcelFileIntent(savePath);
                    holder.activity.startActivity(localIntent4);
                    holder.activity.needsTimeUpdate = true;
                    holder.activity.chapterId = localCid;
                    holder.activity.startTimestamp = holder.course.getId();
                    holder.activity.videoPath = holder.course.getRegion();
                    holder.activity.resumeTimestamp = System.currentTimeMillis();
                    CourseDetailActivity.tempFilePath = savePath;
                }
                catch (Exception e3) {
                    Toast.makeText(holder.activity, R.string.other_course_tool_notfind, 0).show();
                    e3.printStackTrace();
                }
                break;

            case 6:
                try {
                    Intent localIntent5 = FileIntentUtils.getPptFileIntent(savePath);
                    holder.activity.startActivity(localIntent5);
                    holder.activity.needsTimeUpdate = true;
                    holder.activity.chapterId = localCid;
                    holder.activity.startTimestamp = holder.course.getId();
                    holder.activity.videoPath = holder.course.getRegion();
                    holder.activity.resumeTimestamp = System.currentTimeMillis();
                    CourseDetailActivity.tempFilePath = savePath;
                }
                catch (Exception e4) {
                    Toast.makeText(holder.activity, R.string.other_course_tool_notfind, 0).show();
                    e4.printStackTrace();
                }
                break;

            case 7:
                Bundle bundle = new Bundle();
                bundle.putSerializable("course", holder.course);
                bundle.putString("chaptertype", holder.fileExtension);
                bundle.putInt("num", 1);
                bundle.putLong("cid", localCid);
                bundle.putString("header", holder.course.getSubtitle());
                bundle.putString("value", holder.course.getNote());
                bundle.putInt("activity", 1);

                bundle.putLong("classroomid", holder.course.getId());
                bundle.putString("tcid", holder.course.getRegion());
                bundle.putLong("rcoid", holder.course.getSeq());
                bundle.putString("chaTitle", holder.chapterUrl);
                bundle.putString("isSelected", holder.course.getIsSelected());
                // The same list object is reused and rebuilt on every case 7 message. Case 2 later
                // searches it for the current point.
                if (holder.mediaChapters == null)
                    holder.mediaChapters = new ArrayList();
                else {
                    holder.mediaChapters.clear();
                }

                // collect the mp3 chapters as the play list
                for (Iterator iterator = holder.chapters.iterator(); iterator.hasNext();) {
                    TreeElement localChapterTreeElement = (TreeElement) iterator.next();
                    Chapter chapter = localChapterTreeElement.getPayload();
                    if (!"".equals(chapter.getUrl())) {
                        String otherFileExtension = "";
                        if (chapter.getUrl().contains(".")) {
                            otherFileExtension = chapter.getUrl().substring(chapter.getUrl().lastIndexOf("."));
                        }
                        if (".mp3".equals(otherFileExtension.toLowerCase())) {
                            holder.mediaChapters.add(chapter);
                        }

                    }

                }

                bundle.putSerializable("rootList", holder.mediaChapters);

                // Only the local branch sets onlineFlag. Unlike case 2, the streaming branch here
                // shows the confirm dialog on every type 2 or 3 network, with no isEnabled toggle.
                if (!"".equals(savePath)) {
                    bundle.putBoolean("onlineFlag", false);
                    bundle.putString("path", savePath);
                    holder.activity.onDataTransfer(bundle, 0, 0);
                } else {
                    bundle.putString("path", chapterUrl);
                    int localNetWorkType2 = holder.application.getNetworkType();
                    if ((localNetWorkType2 == 3) || (localNetWorkType2 == 2)) {
                        holder.showPlayConfirmDialog(bundle);
                    } else if (localNetWorkType2 == -1) {
                        Toast.makeText(holder.activity, R.string.network_error, 0).show();
                    } else {
                        bundle.putString("path", chapterUrl);
                        holder.activity.onDataTransfer(bundle, 0, 0);
                    }

                }
                break;
            default:
                Toast.makeText(holder.activity, "解压失败，请重试", 0).show();
        }
    }
}
