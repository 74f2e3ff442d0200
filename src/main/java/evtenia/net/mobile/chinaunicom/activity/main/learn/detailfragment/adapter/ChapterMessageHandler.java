/*
 * Handler that turns a message about one chapter into an action, chosen by msg.what. Cases 0 and
 * 3–6 open the saved file at savePath through an intent from FileIntentUtils. Case 1 forwards a
 * last-chapter bundle. Cases 2 and 7 build play bundles that use the local file when savePath is
 * set and otherwise the chapterUrl, after checking the network type. Every case reads from and
 * writes to the shared ChapterController: course, mediaChapters, chapters, chapterType, isEnabled
 * and its activity's fields. Case 2 depends on mediaChapters, which case 7 fills.
 */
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
 * All state lives on the controller; this handler keeps only the reference to it.
 */
class ChapterMessageHandler extends Handler {
    final ChapterController holder;

    ChapterMessageHandler(ChapterController chapterListAdapterHolder) {
        holder = chapterListAdapterHolder;
    }

    public void handleMessage(android.os.Message msg) {
        // A message without a chapterId gives 0.
        long chapterId = msg.getData().getLong("chapterId", 0L);

        String chapterUrl = msg.getData().getString("chapterUrl");
        // Missing strings become "", so the later !"".equals(...) tests treat them as absent
        // rather than throwing.
        if (chapterUrl == null)
            chapterUrl = "";
        String savePath = msg.getData().getString("savePath");
        if (savePath == null)
            savePath = "";
        switch (msg.what) {
            // In cases 0, 3, 4, 5 and 6 the activity fields are set only after the start call
            // returns. If no app can open the file, the exception skips them and a toast is shown
            // instead.
            case 0:
                Intent textIntent;
                try {
                    textIntent = FileIntentUtils.getTextFileIntent(savePath, true);
                    holder.activity.startActivity(textIntent);
                    holder.activity.needsTimeUpdate = true;
                    holder.activity.chapterId = chapterId;
                    // Fields are filled as stored: startTimestamp gets the course id, videoPath
                    // the course region and resumeTimestamp the current time. tempFilePath is
                    // static, so it is shared by every CourseDetailActivity.
                    holder.activity.startTimestamp = holder.course.getId();
                    holder.activity.videoPath = holder.course.getRegion();
                    holder.activity.resumeTimestamp = System.currentTimeMillis();
                    CourseDetailActivity.tempFilePath = savePath;
                }
                catch (Exception e) {
                    Toast.makeText(holder.activity, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;

            case 1:
                Bundle lastChapterBundle = new Bundle();
                lastChapterBundle.putSerializable("course", holder.course);

                // getLastChapter() must be non-null here. Its id is overwritten just below, but
                // its url and type are still read further down.
                lastChapterBundle.putLong("cid", holder.course.getLastChapter().getChapterId());

                // the chapter id from the message replaces the one of the last chapter
                lastChapterBundle.putLong("cid", chapterId);
                lastChapterBundle.putLong("parentChapterId", holder.course.getSeq());
                lastChapterBundle.putLong("classroomid", holder.course.getId());
                lastChapterBundle.putString("tcid", holder.course.getRegion());
                lastChapterBundle.putString("url", holder.course.getLastChapter().getUrl());
                lastChapterBundle.putString("path", savePath);
                lastChapterBundle.putString("type", holder.course.getLastChapter().getType());
                // chaptertype and chaTitle come from the controller's fileExtension and
                // chapterUrl, not from the message.
                lastChapterBundle.putString("chaptertype", holder.fileExtension);
                lastChapterBundle.putString("chaTitle", holder.chapterUrl);
                lastChapterBundle.putString("ltimes", holder.course.getExtra4());
                lastChapterBundle.putString("isSelected", holder.course.getIsSelected());
                holder.activity.onDataTransfer(lastChapterBundle, 0, 0);
                break;
            case 2:
                Bundle playBundle = new Bundle();
                playBundle.putInt("num", 1);
                playBundle.putSerializable("course", holder.course);
                playBundle.putLong("cid", chapterId);
                playBundle.putLong("classroomid", holder.course.getId());
                playBundle.putString("header", holder.course.getSubtitle());
                playBundle.putString("value", holder.course.getNote());
                playBundle.putLong("rcoid", holder.course.getSeq());
                playBundle.putString("tcid", holder.course.getRegion());
                playBundle.putString("chaTitle", holder.chapterUrl);
                playBundle.putString("test", "testFragment");
                playBundle.putString("chaptertype", holder.fileExtension);
                // Looks up the chapter in mediaChapters, which must be non-null here. If nothing
                // matches, chapterType keeps its earlier value, and that value is sent as
                // currentPoint. For example, a chapterId of 42 with no matching entry resends the
                // previous index.
                for (int i = 0; i < holder.mediaChapters.size(); i++) {
                    if (chapterId == holder.mediaChapters.get(i).getChapterId()) {
                        holder.chapterType = holder.mediaChapters.get(i).getIndex();
                        break;
                    }
                }
                playBundle.putInt("currentPoint", holder.chapterType);
                // A non-empty savePath means the file is local, so it plays offline with no
                // network check.
                if (!"".equals(savePath)) {
                    playBundle.putBoolean("onlineFlag", false);
                    playBundle.putString("path", savePath);
                    holder.activity.onDataTransfer(playBundle, 0, 0);
                } else {
                    playBundle.putBoolean("onlineFlag", true);
                    playBundle.putString("path", chapterUrl);
                    int networkType = holder.application.getNetworkType();
                    // For network types 2 and 3, the first online request clears isEnabled and
                    // shows the confirm dialog. Later ones go straight through until a request on
                    // any other type (other than -1) sets isEnabled back to true. Trace: type 3
                    // with true gives a dialog and false; the next type 3 plays directly; a type 1
                    // request resets to true.
                    if ((networkType == 3) || (networkType == 2)) {
                        if (holder.isEnabled) {
                            holder.isEnabled = false;
                            holder.showPlayConfirmDialog(playBundle);
                        } else {
                            holder.activity.onDataTransfer(playBundle, 0, 0);
                        }

                    } else if (networkType == -1) {
                        Toast.makeText(holder.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                    } else {
                        holder.isEnabled = true;
                        holder.activity.onDataTransfer(playBundle, 0, 0);
                    }

                }
                break;
            case 3:
                Intent pdfIntent;
                try {
                    // The intent is redirected to PdfViewerActivity and started for a result with
                    // request code 1, unlike the other file types, which use startActivity.
                    pdfIntent = FileIntentUtils.getPdfFileIntent(savePath);

                    pdfIntent.setClass(holder.activity, PdfViewerActivity.class);
                    holder.activity.startActivityForResult(pdfIntent, 1);
                    holder.activity.needsTimeUpdate = true;
                    holder.activity.chapterId = chapterId;
                    holder.activity.startTimestamp = holder.course.getId();
                    holder.activity.videoPath = holder.course.getRegion();
                    holder.activity.resumeTimestamp = System.currentTimeMillis();
                    CourseDetailActivity.tempFilePath = savePath;
                }
                catch (Exception e2) {
                    Toast.makeText(holder.activity, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
                    e2.printStackTrace();
                }
                break;
            case 4:
                Intent wordIntent;
                try {
                    // Same order as case 0: the tracking fields are set only after the Word intent
                    // starts.
                    wordIntent = FileIntentUtils.getWordFileIntent(savePath);
                    holder.activity.startActivity(wordIntent);
                    holder.activity.needsTimeUpdate = true;
                    holder.activity.chapterId = chapterId;
                    holder.activity.startTimestamp = holder.course.getId();
                    holder.activity.videoPath = holder.course.getRegion();
                    holder.activity.resumeTimestamp = System.currentTimeMillis();
                    CourseDetailActivity.tempFilePath = savePath;
                }
                catch (Exception e) {
                    Toast.makeText(holder.activity, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;

            case 5:
                try {
                    // Same pattern, for Excel files.
                    Intent excelIntent = FileIntentUtils.getExcelFileIntent(savePath);
                    holder.activity.startActivity(excelIntent);
                    holder.activity.needsTimeUpdate = true;
                    holder.activity.chapterId = chapterId;
                    holder.activity.startTimestamp = holder.course.getId();
                    holder.activity.videoPath = holder.course.getRegion();
                    holder.activity.resumeTimestamp = System.currentTimeMillis();
                    CourseDetailActivity.tempFilePath = savePath;
                }
                catch (Exception e3) {
                    Toast.makeText(holder.activity, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
                    e3.printStackTrace();
                }
                break;

            case 6:
                try {
                    // Same pattern, for PPT files.
                    Intent pptIntent = FileIntentUtils.getPptFileIntent(savePath);
                    holder.activity.startActivity(pptIntent);
                    holder.activity.needsTimeUpdate = true;
                    holder.activity.chapterId = chapterId;
                    holder.activity.startTimestamp = holder.course.getId();
                    holder.activity.videoPath = holder.course.getRegion();
                    holder.activity.resumeTimestamp = System.currentTimeMillis();
                    CourseDetailActivity.tempFilePath = savePath;
                }
                catch (Exception e4) {
                    Toast.makeText(holder.activity, R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
                    e4.printStackTrace();
                }
                break;

            case 7:
                Bundle bundle = new Bundle();
                bundle.putSerializable("course", holder.course);
                bundle.putString("chaptertype", holder.fileExtension);
                bundle.putInt("num", 1);
                bundle.putLong("cid", chapterId);
                bundle.putString("header", holder.course.getSubtitle());
                bundle.putString("value", holder.course.getNote());
                bundle.putInt("activity", 1);

                bundle.putLong("classroomid", holder.course.getId());
                bundle.putString("tcid", holder.course.getRegion());
                bundle.putLong("rcoid", holder.course.getSeq());
                bundle.putString("chaTitle", holder.chapterUrl);
                bundle.putString("isSelected", holder.course.getIsSelected());
                // The list is reused and cleared, so each case-7 message rebuilds it from scratch
                // instead of adding duplicates.
                if (holder.mediaChapters == null)
                    holder.mediaChapters = new ArrayList();
                else {
                    holder.mediaChapters.clear();
                }

                // collect the mp3 chapters as the play list
                for (Iterator iterator = holder.chapters.iterator(); iterator.hasNext();) {
                    TreeElement element = (TreeElement) iterator.next();
                    Chapter chapter = element.getPayload();
                    // Every chapter URL must be non-null. The extension is taken from the last '.'
                    // and compared in lower case. "x/Lesson.MP3" gives ".mp3", which matches.
                    // "x.d/file" gives ".d/file", which does not, and a URL with no dot gives "".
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

                // Unlike case 2, onlineFlag is put only in this local branch.
                if (!"".equals(savePath)) {
                    bundle.putBoolean("onlineFlag", false);
                    bundle.putString("path", savePath);
                    holder.activity.onDataTransfer(bundle, 0, 0);
                } else {
                    bundle.putString("path", chapterUrl);
                    int networkType = holder.application.getNetworkType();
                    // Here types 2 and 3 show the confirm dialog every time; isEnabled is neither
                    // read nor changed.
                    if ((networkType == 3) || (networkType == 2)) {
                        holder.showPlayConfirmDialog(bundle);
                    } else if (networkType == -1) {
                        Toast.makeText(holder.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                    } else {
                        bundle.putString("path", chapterUrl);
                        holder.activity.onDataTransfer(bundle, 0, 0);
                    }

                }
                break;
            default:
                // Any unhandled what value shows a fixed error toast.
                Toast.makeText(holder.activity, "解压失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
