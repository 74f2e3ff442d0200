/*
 * Shows a course's chapter tree as a flat list and turns a tap on a chapter into playback of its
 * courseware. The list rows come from setChapters, which also numbers the mp4 and mp3 chapters. A
 * click runs through ChapterClickListener, updatePlayingState, playChapter and then startPlayback.
 * startPlayback picks an integer flag from the file extension and then plays the file at once,
 * first unzips the course archive in a ChapterDownloadTask, or asks the activity to download the
 * file. Playback always ends in sendPlayMessage, which posts the flag, the chapter id, the url and
 * a file path to the shared handler, for some types after making a temporary copy of the file.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;
import evtenia.net.mobile.chinaunicom.activity.main.mediaplayer.Mp4PlayerFragment;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.database.ResourceDao;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.tree.TreeElement;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.FileXorUtil;
import evtenia.net.mobile.chinaunicom.utils.zip.ProgressCallback;
import evtenia.net.mobile.chinaunicom.utils.zip.ZipUtils;

/**
 * Description: 章节列表适配器，用于显示章节以及播放课件
 */

public class ChapterController extends ArrayAdapter {
	/**
	 * Cast from the FragmentActivity passed to the constructor, so that activity must be a
	 * CourseDetailActivity; it supplies the resources, the data transfer to the player and file
	 * downloads.
	 */
	CourseDetailActivity activity;
	private LayoutInflater inflater;
	/**
	 * Id of the chapter currently marked "I". The start value of 1000 is only replaced once
	 * updatePlayingState sees a different chapter id.
	 */
	public long playingChapterId = 1000;
	/**
	 * Set only for mp4 chapters in startPlayback. A second tap on the same mp4 returns early while
	 * Mp4PlayerFragment.isFinished is false.
	 */
	public long lastPlayedChapterId = 1000; //上次播放的mp4章节，用来防止重复播放

	public static int counter; 
	/**
	 * The rows the adapter shows. The same instance is handed to the ArrayAdapter constructor, and
	 * setChapters refills it in place.
	 */
	ArrayList<TreeElement> chapters = new ArrayList<TreeElement>();
	ContentInfo course;
	boolean isEnabled = true;
	private EnrollDao downloadDb;
	MlsApplication application;

	TitleHolder viewHolder = null;
	/**
	 * Receives each play request built by sendPlayMessage. The message's what field is the
	 * file-type flag, and its data bundle holds chapterId, chapterUrl and savePath.
	 */
	Handler handler = new ChapterMessageHandler(this);
	private ResourceDao fileStore;
	private boolean isOfflineMode;
	private ProgressDialog progressDialog;
	
	/**
	 * Only the chapters whose url ends in .mp4 or .mp3, in list order, each stamped with its
	 * position in this list by setChapters.
	 */
	ArrayList<Chapter> mediaChapters;
	private int mediaCount;

	/**
	 * The key parameter is not stored. The two DAOs share the DbHelper instance obtained from the
	 * application context.
	 */
	public ChapterController(FragmentActivity activity, int resourceId,
			ArrayList<TreeElement> chapters, ContentInfo course, String key,
			boolean isOffline) {
		super(activity, resourceId, chapters);
		this.activity = (CourseDetailActivity) activity;
		this.application = (MlsApplication) activity.getApplicationContext();
		this.course = course;
		this.isOfflineMode = isOffline;
		downloadDb = new EnrollDao(DbHelper.getInstance(application), application);
		fileStore = new ResourceDao(DbHelper.getInstance(application));
		inflater = LayoutInflater.from(activity);
		mediaChapters = new ArrayList<Chapter>();
	}

	/**
	 * Description:根据路径播放课件
	 * @param chapterId
	 * @param chapterUrl
	 * @param savePath
	 * @param flag
	 */
	private void sendPlayMessage(long chapterId, String chapterUrl,
			String savePath, int flag) {
		// Flags 1, 2 and 7 are what startPlayback sends for html, mp4 and mp3. Every other flag
		// goes through FileXorUtil first and sends the temporary copy's path instead of the stored
		// one.
		if (2 != flag && 1 != flag && 7 != flag) {//mp4、mp3和html是不用解密的
			// The key passed in is a fixed prefix followed by the course seq, so every file in one
			// course uses the same key.
			String tempFilePath = FileXorUtil.saveTempCopy(savePath, "mobileilearning"+course.getSeq());
			// An empty result means the copy could not be made. Only a toast is shown and no
			// message reaches the handler.
			if ("".equals(tempFilePath)) {
				Toast.makeText(activity, "解密文件失败", Toast.LENGTH_SHORT).show();
			} else {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putLong("chapterId", chapterId);
				data.putString("chapterUrl", chapterUrl);
				data.putString("savePath", tempFilePath);
				msg.setData(data);
				msg.what = flag;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putLong("chapterId", chapterId);
			data.putString("chapterUrl", chapterUrl);
			data.putString("savePath", savePath);
			msg.setData(data);
			msg.what = flag;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Description:根据文件类型设置下面子节点的图标
	 * @param fileExtension
	 * @param childTitle
	 * @param fileName
	 */
	private void setFileTypeIcon(String fileExtension, TextView childTitle,
			String fileName) {
		BitmapDrawable drawable = null;
		ImageSpan span = null;
		SpannableString ss = null;
		int textSize = 0;
		// The extension is lower-cased so that, for example, ".PDF" and ".pdf" get the same icon.
		fileExtension = fileExtension.toLowerCase(Locale.CHINA);
		if (".html".equals(fileExtension) || ".htm".equals(fileExtension)
				|| ".ppt".equals(fileExtension) || ".pptx".equals(fileExtension)
				|| ".pdf".equals(fileExtension) || ".xls".equals(fileExtension)
				|| ".xlsx".equals(fileExtension) || ".doc".equals(fileExtension)
				|| ".docx".equals(fileExtension) || ".txt".equals(fileExtension)) {//html统一图标
			// The icon is drawn twice as wide as the text height and exactly as tall. With 40px
			// text that gives an 80x40 bounds rectangle.
			textSize =  (int) childTitle.getTextSize();
			Drawable  myDrawable = activity.getResources().getDrawable(R.drawable.detail_filetype_text);  
	        myDrawable.setBounds(0, 0, textSize*2, textSize);  
	          span = new ImageSpan(myDrawable, ImageSpan.ALIGN_BOTTOM);  
	          
	          // 设置图片后需要在其后添加一个空格 
	          ss = new SpannableString(fileName + " ");  
	          // The span covers only the trailing space added to the name, so the icon replaces
	          // that space and appears after the title text.
	          ss.setSpan(span, ss.length() - 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	          childTitle.setText(ss);
		} else if (".mp4".equals(fileExtension)) {//mp4和mp3图标不同
			textSize = (int) childTitle.getTextSize();
			Drawable  myDrawable = activity.getResources().getDrawable(R.drawable.detail_filetype_video);  
	        myDrawable.setBounds(0, 0, textSize*2, textSize);  
	          span = new ImageSpan(myDrawable, ImageSpan.ALIGN_BOTTOM);  
	          
	          // 设置图片后需要在其后添加一个空格 
	          ss = new SpannableString(fileName + " ");  
	          ss.setSpan(span, ss.length() - 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	          childTitle.setText(ss);
		} else if (".mp3".equals(fileExtension)) {
			textSize =  (int) childTitle.getTextSize();
			Drawable  myDrawable = activity.getResources().getDrawable(R.drawable.detail_filetype_audio);  
	        myDrawable.setBounds(0, 0, textSize*2, textSize); 
	        span = new ImageSpan(myDrawable, ImageSpan.ALIGN_BOTTOM);  
	          
	          // 设置图片后需要在其后添加一个空格 
	        ss = new SpannableString(fileName + " ");  
	        ss.setSpan(span, ss.length() - 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	        childTitle.setText(ss);
		} else {
			// Any unlisted extension, including the empty one used for urls without a dot, falls
			// here. It gets a left compound drawable instead of a span.
			drawable = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.other_file);
			childTitle.setCompoundDrawablesWithIntrinsicBounds(drawable,
					null, null, null);

			childTitle.setText(fileName);
		}
	}

	/**
	 * Description:根据index获取章节
	 * @param index
	 */
	public TreeElement getChapter(int index) {
		return chapters.get(index);
	}

	/**
	 * Description:根据id获取章节
	 * @param chapterId
	 */
	public TreeElement findChapterById(long chapterId) {
		// Returns the first element whose payload has the given id, or null when none matches.
		TreeElement currPlayingChapter = null;
		for (TreeElement chapter : chapters) {
			if (chapter.getPayload().getChapterId() == chapterId) { //用来获取当前正在播放的课件
				currPlayingChapter = chapter;
				break;
			}
		}
		return currPlayingChapter;
	}

	/**
	 * The cancel button gets a DialogCancelListener, and the bundle is passed on to the OK
	 * listener.
	 */
	public void showPlayConfirmDialog(Bundle data) {
		final RoundCornerDialog dialog = new RoundCornerDialog(activity,
				R.layout.select_course_dialog);
		TextView mContent = (TextView) dialog
				.findViewById(R.id.select_course_dialog_content);
		mContent.setText("您当前处于运营商网络，播放课件将会产生较大资费，确定要播放吗？");
		dialog.setButtonClickListener(R.id.submit_btn, new ChapterDialogOkListener(this,
				 dialog,data));
		dialog.setButtonClickListener(R.id.cancel_btn, new DialogCancelListener(this,
				dialog));
		dialog.show();
	}
	
	
	/**
	 * Description: 设置章节树
	 * @param chapters
	 */
	public void setChapters(List<TreeElement> chapters) {
		// Clearing and refilling the same list keeps the instance the ArrayAdapter was built with.
		this.chapters.clear();
		this.mediaChapters.clear();
		for (TreeElement chapter : chapters) {
			this.chapters.add(chapter);
		}
		// mediaCount restarts at 0 on each call, so media indexes are always dense from 0. For
		// [folder, a.mp4, b.pdf, c.MP3], a gets index 0, c gets index 1 and mediaCount ends at 2.
		mediaCount = 0;
		for (int i = 0; i < this.chapters.size(); i++) {
			Chapter chapter = this.chapters.get(i).getPayload();
			// Folder nodes have an empty url and are skipped. The extension is everything from the
			// last dot, and it stays empty when the url has no dot.
			if (!"".equals(chapter.getUrl())) {
				String extension = ""; 
				if (chapter.getUrl().contains(".")) {
					extension = chapter.getUrl().substring(
							chapter.getUrl().lastIndexOf("."));
				}
				if (".mp4".equals(extension.toLowerCase()) || ".mp3".equals(extension.toLowerCase())) {
					chapter.setIndex(mediaCount);
					mediaChapters.add(chapter);
					mediaCount++;
				}
			}
		}
		// Redraws the rows from the rebuilt list.
		notifyDataSetChanged();

	}
	
	
	/**
	 * Description:更新播放状态
	 * @param chapter
	 */
	public void updatePlayingState(Chapter chapter) {
		// An empty or null url marks a folder, which has no playing state.
		if (chapter.getUrl() == null || chapter.getUrl().equals("")) {
			// 文件夹节点
		} else {
			// Example: chapter 5 is playing and chapter 8 is tapped. Chapter 5's payload becomes
			// "C", playingChapterId becomes 8, and chapter 8 becomes "I" below. Tapping 8 again
			// skips this block and only re-marks it "I".
			if (playingChapterId != chapter.getChapterId()) {
				TreeElement preChapter = findChapterById(playingChapterId);
				if (null != preChapter) {
					preChapter.getPayload().setState("C");
				}
				playingChapterId = chapter.getChapterId();
			}
			TreeElement currChapter = findChapterById(chapter.getChapterId());
			currChapter.getPayload().setState("I");
			// The new states only show after this refresh, through the state branch in getView.
			notifyDataSetChanged();
		}
	}

	/**
	 * Description:绑定监听器
	 * @param chapter
	 * @param rowView
	 */
	public void bindClickListener(final Chapter chapter, final View rowView) {
		// A new listener is set on every getView call, because recycled rows may now show a
		// different chapter.
		rowView.setOnClickListener(new ChapterClickListener(chapter));

	}

	/**
	 * Description:播放课件
	 * @param chapter
	 */
	public void playChapter(Chapter chapter) {
		
		// The download dialog appears only when all three conditions hold: the count is 1, the
		// cover path is "0", and the size is anything other than "A" (null included). In every
		// other case the chapter plays straight away.
		if ("1".equals(String.valueOf(course.getCount()))) {
			if ("0".equals(course.getCoverPath())
					&& (course.getSize() == null || !"A".equals(course
							.getSize()))) {
				showDownloadDialog(chapter);
			} else {
				startPlayback(chapter);
			}
		} else {
			startPlayback(chapter);
		}
	}
	/**
	 * These fields are shared between startPlayback and the click listener. fileExtension is only
	 * assigned when the url contains a dot, so for a url without one it keeps the value left by
	 * the previous chapter.
	 */
	String fileExtension;
	String chapterUrl;
	int chapterType;
	/**
	 * Description:播放
	 * @param chapter
	 */
	public void startPlayback(Chapter chapter) {
		if (chapter.getUrl().contains(".")) {
			 fileExtension = chapter.getUrl().substring(
					chapter.getUrl().lastIndexOf("."));
		}
		chapterUrl = chapter.getTitle();
		chapterType = chapter.getIndex();
		// The repeat check runs before setLastChapter, so a blocked repeat tap does not record the
		// chapter as the last one.
		if (".mp4".equalsIgnoreCase(fileExtension)) {
			if (lastPlayedChapterId == chapter.getChapterId() && !Mp4PlayerFragment.isFinished) {
				return;
			} 
			lastPlayedChapterId = chapter.getChapterId();
		} 
		course.setLastChapter(chapter);
		// The mp3, html and mp4 branches follow the same pattern. A stored path exists only when
		// the course download is finished. Unzip state 0 or 2 starts a ChapterDownloadTask, and
		// any other state plays the stored path. With no stored path, playback gets an empty path
		// and the url alone.
		if (".mp3".equalsIgnoreCase(fileExtension)) {
			String savePath = "";
			if (downloadDb.isFinished(course.getId().longValue())){
				 savePath = fileStore.getSavePath(chapter.getChapterId());
			}
			// Each DAO query is repeated in every condition, so a finished course is looked up
			// several times per tap.
			if (savePath != null && !"".equals(savePath) && downloadDb.isFinished(course.getId().longValue()) && downloadDb.getUnzipState(course.getId().longValue()) == 0) {
				// Flag 7 is carried through the task so that, after unzipping, the same mp3 play
				// message goes out as in the direct case.
				new ChapterDownloadTask(chapter.getChapterId(), downloadDb.getFinishedZipSavePath(course.getId().longValue()), chapter.getUrl(), 7, savePath).execute(new URL[] {});	
			} else if (savePath != null && !"".equals(savePath) && downloadDb.isFinished(course.getId().longValue())) {
				Log.d("playingmp3----------------->", downloadDb.getUnzipState(course.getId().longValue()) + "----");
				// Unzip state 2 is handled like 0: the finished zip is extracted again before
				// playing.
				if (2 == downloadDb.getUnzipState(course.getId().longValue())) {//有可能出现此状态，那么需要重新解压
					new ChapterDownloadTask(chapter.getChapterId(), downloadDb.getFinishedZipSavePath(course.getId().longValue()), chapter.getUrl(), 7, savePath).execute(new URL[] {});
				} else {
					sendPlayMessage(chapter.getChapterId(),
							chapter.getUrl(), savePath, 7);
				}
			}else {
				sendPlayMessage(chapter.getChapterId(), chapter.getUrl(),
						savePath, 7);
			}
		} else if (".html".equalsIgnoreCase(fileExtension) || ".htm".equalsIgnoreCase(fileExtension)) {
			String savePath = "";
			if (downloadDb.isFinished(course.getId().longValue())){
				 savePath = fileStore.getSavePath(chapter.getChapterId());
			}
			if (savePath != null && !"".equals(savePath) && downloadDb.isFinished(course.getId().longValue()) && downloadDb.getUnzipState(course.getId().longValue()) == 0) {
				new ChapterDownloadTask(chapter.getChapterId(), downloadDb.getFinishedZipSavePath(course.getId().longValue()), chapter.getUrl(), 1, savePath).execute(new URL[] {});	
			} else if (savePath != null && !"".equals(savePath) && downloadDb.isFinished(course.getId().longValue())) {
				Log.d("playingmp4----------------->", downloadDb.getUnzipState(course.getId().longValue()) + "----");
				if (2 == downloadDb.getUnzipState(course.getId().longValue())) {//有可能出现此状态，那么需要重新解压，而不是提示解压
					new ChapterDownloadTask(chapter.getChapterId(), downloadDb.getFinishedZipSavePath(course.getId().longValue()), chapter.getUrl(), 1, savePath).execute(new URL[] {});
				} else {
					sendPlayMessage(chapter.getChapterId(),
							chapter.getUrl(), savePath, 1);
				}
			}else {
				sendPlayMessage(chapter.getChapterId(), chapter.getUrl(),
						savePath, 1);
			}
		} else if (".mp4".equalsIgnoreCase(fileExtension)) {
			String savePath = "";
			if (downloadDb.isFinished(course.getId().longValue())){
				 savePath = fileStore.getSavePath(chapter.getChapterId());
			}
			if (savePath != null && !"".equals(savePath) && downloadDb.isFinished(course.getId().longValue()) && downloadDb.getUnzipState(course.getId().longValue()) == 0) {
				new ChapterDownloadTask(chapter.getChapterId(), downloadDb.getFinishedZipSavePath(course.getId().longValue()), chapter.getUrl(), 2, savePath).execute(new URL[] {});	
			} else if (savePath != null && !"".equals(savePath) && downloadDb.isFinished(course.getId().longValue())) {
				Log.d("playingmp4----------------->", downloadDb.getUnzipState(course.getId().longValue()) + "----");
				if (2 == downloadDb.getUnzipState(course.getId().longValue())) {//有可能出现此状态，那么需要重新解压
					new ChapterDownloadTask(chapter.getChapterId(), downloadDb.getFinishedZipSavePath(course.getId().longValue()), chapter.getUrl(), 2, savePath).execute(new URL[] {});
				} else {
					sendPlayMessage(chapter.getChapterId(),
							chapter.getUrl(), savePath, 2);
				}
			} else {
				sendPlayMessage(chapter.getChapterId(), chapter.getUrl(),
						savePath, 2);
			}
		} else if (".pdf".equalsIgnoreCase(fileExtension)) {
			String savePath = "";
			if (downloadDb.isFinished(course.getId().longValue())){
				 savePath = fileStore.getSavePath(chapter.getChapterId());
			}
			if (savePath != null && !"".equals(savePath) && downloadDb.isFinished(course.getId().longValue())) {
				if (savePath != null && !"".equals(savePath) && downloadDb.getUnzipState(course.getId().longValue()) == 0) {
					new ChapterDownloadTask(chapter.getChapterId(), downloadDb.getFinishedZipSavePath(course.getId().longValue()), chapter.getUrl(), 3, savePath).execute(new URL[] {});	
				} else if (savePath != null && !"".equals(savePath)) {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(), savePath, 3);
				} else {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(),
							savePath, 3);
				}
			} else {
				// The path is the download directory, then the course id, then the file name taken
				// from the url. For course 12 and ".../a.pdf" it ends in "/download/12/a.pdf".
				String path = "/mnt/sdcard/UnicomMobileLearning/download/" + course.getId() + "/" + FileUtils.getFileName(chapter.getUrl());
				if (FileUtils.fileExists(path)) {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(),
							path, 3);
				} else {
					// The activity receives the same path that was checked above, so a second tap
					// after the download finishes takes the fileExists branch.
					activity.downloadFile(chapter.getUrl(), path,
							course.getId().longValue(), chapter.getChapterId(),
							course.getRegion());
				}
			}
		} else if (".doc".equalsIgnoreCase(fileExtension) || ".docx".equalsIgnoreCase(fileExtension)) {
			String savePath = "";
			if (downloadDb.isFinished(course.getId().longValue())){
				 savePath = fileStore.getSavePath(chapter.getChapterId());
			}
			if (savePath != null && !"".equals(savePath) && downloadDb.isFinished(course.getId().longValue())) {
				if (savePath != null && !"".equals(savePath) && downloadDb.getUnzipState(course.getId().longValue()) == 0) {
					new ChapterDownloadTask(chapter.getChapterId(), downloadDb.getFinishedZipSavePath(course.getId().longValue()), chapter.getUrl(), 4, savePath).execute(new URL[] {});	
				} else if (savePath != null && !"".equals(savePath)) {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(), savePath, 4);
				} else {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(),
							savePath, 4);
				}
			} else {
				String path = "/mnt/sdcard/UnicomMobileLearning/download/" + course.getId() + "/" + FileUtils.getFileName(chapter.getUrl());
				if (FileUtils.fileExists(path)) {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(),
							path, 4);
				} else {
					activity.downloadFile(chapter.getUrl(), path,
							course.getId().longValue(), chapter.getChapterId(),
							course.getRegion());
				}
			}
		}else if (".xls".equalsIgnoreCase(fileExtension) || ".xlsx".equalsIgnoreCase(fileExtension)) {
			String savePath = "";
			if (downloadDb.isFinished(course.getId().longValue())){
				 savePath = fileStore.getSavePath(chapter.getChapterId());
			}
			if (savePath != null && !"".equals(savePath) && downloadDb.isFinished(course.getId().longValue())) {
				if (savePath != null && !"".equals(savePath) && downloadDb.getUnzipState(course.getId().longValue()) == 0) {
					new ChapterDownloadTask(chapter.getChapterId(), downloadDb.getFinishedZipSavePath(course.getId().longValue()), chapter.getUrl(), 5, savePath).execute(new URL[] {});	
				} else if (savePath != null && !"".equals(savePath)) {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(), savePath, 5);
				} else {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(),
							savePath, 5);
				}
			} else {
				String path = "/mnt/sdcard/UnicomMobileLearning/download/" + course.getId() + "/" + FileUtils.getFileName(chapter.getUrl());
				if (FileUtils.fileExists(path)) {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(),
							path, 5);
				} else {
					activity.downloadFile(chapter.getUrl(), path,
							course.getId().longValue(), chapter.getChapterId(),
							course.getRegion());
				}
			}
		} else if (".ppt".equalsIgnoreCase(fileExtension) || ".pptx".equalsIgnoreCase(fileExtension)) {
			String savePath = "";
			if (downloadDb.isFinished(course.getId().longValue())){
				 savePath = fileStore.getSavePath(chapter.getChapterId());
			}
			if (savePath != null && !"".equals(savePath) && downloadDb.isFinished(course.getId().longValue())) {
				if (savePath != null && !"".equals(savePath) && downloadDb.getUnzipState(course.getId().longValue()) == 0) {
					new ChapterDownloadTask(chapter.getChapterId(), downloadDb.getFinishedZipSavePath(course.getId().longValue()), chapter.getUrl(), 6, savePath).execute(new URL[] {});	
				} else if (savePath != null && !"".equals(savePath)) {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(), savePath, 6);
				} else {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(),
							savePath, 6);
				}
			} else {
				String path = "/mnt/sdcard/UnicomMobileLearning/download/" + course.getId() + "/" + FileUtils.getFileName(chapter.getUrl());
				if (FileUtils.fileExists(path)) {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(),
							path, 6);
				} else {
					activity.downloadFile(chapter.getUrl(), path,
							course.getId().longValue(), chapter.getChapterId(),
							course.getRegion());
				}
			}
		}else if (".txt".equalsIgnoreCase(fileExtension)) {//TXT
			String savePath = "";
			if (downloadDb.isFinished(course.getId().longValue())){
				 savePath = fileStore.getSavePath(chapter.getChapterId());
			}
			if (savePath != null && !"".equals(savePath) && downloadDb.isFinished(course.getId().longValue())) {
				if (savePath != null && !"".equals(savePath) && downloadDb.getUnzipState(course.getId().longValue()) == 0) {
					// txt uses flag 0, which is not one of 1, 2 or 7, so it goes through the
					// temporary copy in sendPlayMessage.
					new ChapterDownloadTask(chapter.getChapterId(), downloadDb.getFinishedZipSavePath(course.getId().longValue()), chapter.getUrl(), 0, savePath).execute(new URL[] {});	
				} else if (savePath != null && !"".equals(savePath)) {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(), savePath, 0);
				} else {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(),
							savePath, 0);
				}
			} else {
				String path = "/mnt/sdcard/UnicomMobileLearning/download/" + course.getId() + "/" + FileUtils.getFileName(chapter.getUrl());
				if (FileUtils.fileExists(path)) {
					sendPlayMessage(chapter.getChapterId(), chapter.getUrl(),
							path, 0);
				} else {
					activity.downloadFile(chapter.getUrl(), path,
							course.getId().longValue(), chapter.getChapterId(),
							course.getRegion());
				}
			}
		} 
	}

	/**
	 * Description:弹出提示下载的对话框
	 * @param chapter
	 */
	public void showDownloadDialog(Chapter chapter) {
		// The dialog text depends on whether the cover path is "0". The confirm button hands the
		// chapter to ChapterStartListener.
		final RoundCornerDialog dialog = new RoundCornerDialog(activity,
				R.layout.select_course_dialog);
		TextView mContent = (TextView) dialog
				.findViewById(R.id.select_course_dialog_content);
		if ("0".equals(course.getCoverPath())) {
			// 选课状态
			mContent.setText(R.string.confirm_select_course_down);
		} else {
			mContent.setText(R.string.confirm_unselect_course_hint);
		}
		dialog.setButtonClickListener(R.id.submit_btn,
				new ChapterStartListener(this, chapter, dialog));
		dialog.setButtonClickListener(R.id.cancel_btn,
				new DialogDismissListener(this, dialog));
		dialog.show();
	}

	@Override
	public int getCount() {
		// Counts come from the internal list, so they match setChapters and not any other list
		// given to the ArrayAdapter.
		return chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return getChapter(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id is not stable once setChapters reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated only when there is nothing to recycle. Its view holder is kept in
		// the row's tag and in the shared viewHolder field, which always points to the last row
		// bound.
		if (convertView == null) {
			viewHolder = new TitleHolder();
			convertView = inflater.inflate(R.layout.chapters_detail_item, null);
			viewHolder.parentTitleLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_parent_title_layout);
			viewHolder.parentImage = (ImageView) convertView
					.findViewById(R.id.detail_item_parent_image);
			viewHolder.parentTitle = (TextView) convertView
					.findViewById(R.id.detail_item_parent_title);
			viewHolder.horizontalLine = (ImageView) convertView
					.findViewById(R.id.horizontal_line);
			viewHolder.childTitleLayout = (RelativeLayout) convertView
					.findViewById(R.id.detail_child_title_layout);
			viewHolder.childImage = (ImageView) convertView
					.findViewById(R.id.detail_item_child_image);
			viewHolder.childTitle = (TextView) convertView
					.findViewById(R.id.detail_item_child_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TitleHolder) convertView.getTag();
		}
		Chapter currentChapter = chapters.get(position).getPayload();
		String state = currentChapter.getState();

		// Folder rows show the parent layout and the divider line and hide the child layout. File
		// rows do the reverse, so a recycled row never shows both layouts.
		if (currentChapter.getUrl() == null
				|| currentChapter.getUrl().equals("")) {
			// 文件夹节点
			viewHolder.parentTitleLayout.setVisibility(View.VISIBLE);
			viewHolder.horizontalLine.setVisibility(View.VISIBLE);
			viewHolder.childTitleLayout.setVisibility(View.GONE);
			viewHolder.parentImage
					.setBackgroundResource(R.drawable.detail_chapter_menu);


			viewHolder.parentTitle.setText(chapters.get(position).getNodeName());
		} else {
			viewHolder.parentTitleLayout.setVisibility(View.GONE);
			viewHolder.horizontalLine.setVisibility(View.GONE);
			viewHolder.childTitleLayout.setVisibility(View.VISIBLE);

			String extension = "";
			if (currentChapter.getUrl().contains(".")) {
				extension = currentChapter.getUrl().substring(
						currentChapter.getUrl().lastIndexOf("."));
			}
			// Two trailing spaces go before the icon's own space, which leaves a gap between the
			// name and the icon.
			String fileName = chapters.get(position).getNodeName() + "  ";
			setFileTypeIcon(extension,viewHolder.childTitle, fileName);
		}

		// A null state leaves the row's previous image and colour in place, so a recycled row can
		// keep another chapter's look.
		if (null != state) {
			if ("N".equals(state) || "".equals(state)) {
				viewHolder.childImage
						.setBackgroundResource(R.drawable.detail_chapter_no_play);
				viewHolder.childTitle.setTextColor(activity.getResources()
						.getColor(R.color.black));
			} else if ("I".endsWith(state)) {
				viewHolder.childTitle.setTextColor(activity.getResources()
						.getColor(R.color.detail_learning_chapter));
				viewHolder.childImage
						.setBackgroundResource(R.drawable.detail_chapter_playing);
			} else if ("C".endsWith(state)) {
				viewHolder.childTitle.setTextColor(activity.getResources()
						.getColor(R.color.black));
				viewHolder.childImage
						.setBackgroundResource(R.drawable.detail_chapter_over_play);
			}
		}

		bindClickListener(currentChapter, convertView);
		return convertView;
	}


	/**
	 * Taps on folder rows return at once. For file rows the state is updated before playChapter,
	 * so the row is highlighted even when a download dialog opens instead of playback.
	 */
	public class ChapterClickListener implements View.OnClickListener {
		Chapter chapter;

		public ChapterClickListener(Chapter chapter) {
			this.chapter = chapter;
		}

		@Override
		public void onClick(View v) {
			if (chapter.getUrl() == null
					|| chapter.getUrl().equals("")) {
				return;
			}
			if (chapter.getUrl().contains(".")) {
				// This writes the outer fileExtension field, the same one startPlayback reads and
				// overwrites.
				fileExtension = chapter.getUrl().substring(
						chapter.getUrl().lastIndexOf("."));
			}
			// Media types tell the player first (last argument 1), so it can close the record of
			// the mp4 it plays.
			if (".mp4".equalsIgnoreCase(fileExtension)) {
				Bundle data = new Bundle();
				data.putLong("chapterId", chapter.getChapterId());
				data.putString("fileType", fileExtension);
				activity.onDataTransfer(data, 0, 1);
			} else if (".mp3".equalsIgnoreCase(fileExtension)) {
				Bundle data = new Bundle();
				data.putLong("chapterId", chapter.getChapterId());
				data.putString("fileType", fileExtension);
				activity.onDataTransfer(data, 0, 1);
			} 
			updatePlayingState(chapter);
			playChapter(chapter);
		}
	}
	
	/**
	 * Extracts the course's finished zip into the per-course download directory, with a blocking
	 * progress dialog. On success it sends the play message that startPlayback held back.
	 */
	class ChapterDownloadTask extends AsyncTask {
		private long chapterId;
		private String chapterUrl;
		private String zipPath;
		private String savePath;
		private int flag;
		/**
		 * Used as the progress dialog's maximum on every update, and it starts at 0.
		 */
		int maxProgress = 0;

		public ChapterDownloadTask(long chapterId, String zipPath,
				String chapterUrl, int flag, String savePath) {
			this.chapterId = chapterId;
			this.chapterUrl = chapterUrl;
			this.zipPath = zipPath;
			this.savePath = savePath;
			this.flag = flag;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return decompressInBackground((URL[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleDecompressResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			// The dialog and the listener are stored in outer fields. onPreExecute runs on the UI
			// thread before doInBackground, so the listener is in place before the unzip reads it.
			// A second task started meanwhile would replace both.
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("正在解压课件,请稍候...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			unzipListener = new DownloadProgressListener(this);
		}

		@Override
		protected void onProgressUpdate(Object[] progress) {
			updateProgress((Integer[]) progress);
		}

		protected String decompressInBackground(URL... urls) {
			// ZipUtils returns a status string, which handleDecompressResult interprets. The urls
			// argument is always an empty array and is not used.
			String  state = ZipUtils
					.unzip(zipPath, "/mnt/sdcard/UnicomMobileLearning/download/"+ course.getId() + "/",
							unzipListener);
			  
			return state;
		}

		protected void handleDecompressResult(String result) {
			// Only "3" is a success. It records the unzip for the course, deletes the zip so the
			// next tap finds a non-zero state, and sends the pending play message. "1" and "2" get
			// their own toasts, and any other value gets the retry toast.
			if ("3".equals(result)) {
				Log.d("downloadedDecodeZip---------", course.getSeq() + "success");
				downloadDb.markUnzipped(course.getId());//record state
				FileUtils.deletePath(zipPath);	//delete zip
				Toast.makeText(activity, "解压成功", Toast.LENGTH_SHORT).show();
				sendPlayMessage(chapterId, chapterUrl, savePath, flag);
			} else if ("1".equals(result)) {
				Toast.makeText(activity, "内存卡不可用", Toast.LENGTH_SHORT).show();
			} else if ("2".equals(result)) {
				Toast.makeText(activity, "剩余空间不足", Toast.LENGTH_SHORT).show();
			} else {
				Log.d("downloadedDecodeZip---------", course.getSeq() + "fail");
				Toast.makeText(activity, "解压失败，请重试", Toast.LENGTH_SHORT).show();	
			}
			// The dialog is cancelled on every outcome, including failures.
			progressDialog.cancel(); 
		}

		protected void updateProgress(Integer... progress) {
			// The maximum is set again before each progress value, so any change to maxProgress
			// takes effect on the next update.
			progressDialog.setMax(maxProgress);
			progressDialog.setProgress(progress[0]);
		}

		// publishProgress is protected, so the progress listener hands its value on through here;
		// the Integer array is what onProgressUpdate casts back to.
		void postProgress(int progress) {
			publishProgress(new Integer[] { progress });
		}
	}
	/**
	 * Created fresh in each task's onPreExecute and passed to ZipUtils.unzip from
	 * decompressInBackground.
	 */
	private ProgressCallback unzipListener;

	/**
	 * Holds the views of one inflated row. Folder rows use the parent views, and file rows use the
	 * child views.
	 */
	static class TitleHolder {
		LinearLayout parentTitleLayout;
		ImageView parentImage;
		TextView parentTitle;
		ImageView horizontalLine;
		RelativeLayout childTitleLayout;
		ImageView childImage;
		TextView childTitle;
	}

}
