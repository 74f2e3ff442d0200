/*
 * Shows a horizontal progress dialog, downloads a file on a DownloadThread and opens it with a
 * matching viewer when done. Its package-private fields are shared state. DownloadThread reads url
 * and fileName and reports through handler. ProgressHandler updates progressDialog and calls
 * openFile, and CancelClickListener clears downloading.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.pdf.PdfViewerActivity;

public class FileDownloader {
	Activity activity;
	String url;
	String fileName;

	ProgressDialog progressDialog = null;
	boolean downloading;
	Handler handler;

	/**
	 * Builds an instance without url or fileName that can only be used for openFile.
	 */
	public FileDownloader(Activity activity) {
		this.activity = activity;
	}

	public FileDownloader(Activity activity, String url, final String fileName) {
		this.activity = activity;
		this.url = url;
		this.fileName = fileName;

		// The dialog step comes first because it also creates the handler the download thread
		// posts to; that handler binds to the calling thread's Looper, so this constructor must
		// run on a thread that has one, such as the UI thread.
		showProgressDialog();
		startDownload();
	}

	private void showProgressDialog() {
		handler = new ProgressHandler(this);
		progressDialog = new ProgressDialog(activity);
		// The maximum of 100 is replaced by the length in KB when message 0 arrives.
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(R.string.download_file);
		progressDialog.setCancelable(false);
		progressDialog.setButton("取消下载", new CancelClickListener(this));
		progressDialog.show();
	}

	private void startDownload() {
		new DownloadThread(this).start();
	}

	public void openFile(String fileName) {
		try {
			Intent intent = null;
			// The extension is the text from the last dot, lowercased, so "Report.PDF" opens in
			// PdfViewerActivity; a name without a dot throws here and ends in the not-found toast.
			String extension = fileName
					.substring(fileName.lastIndexOf(".")).toLowerCase();
			if (".pdf".equals(extension)) {
				intent = FileIntentUtils.getPdfFileIntent(fileName);
				intent.setClass(activity, PdfViewerActivity.class);
				activity.startActivity(intent);
			} else if (".doc".equals(extension) || ".docx".equals(extension)) {
				intent = FileIntentUtils.getWordFileIntent(fileName);
				activity.startActivity(intent);
			} else if (".xls".equals(extension) || ".xlsx".equals(extension)) {
				intent = FileIntentUtils.getExcelFileIntent(fileName);
				activity.startActivity(intent);
			} else if (".ppt".equals(extension) || ".pptx".equals(extension)) {
				intent = FileIntentUtils.getPptFileIntent(fileName);
				activity.startActivity(intent);
			} else if (".txt".equals(extension)) {
				intent = FileIntentUtils.getTextFileIntent(fileName, true);
				activity.startActivity(intent);
			} else if (".chm".equals(extension)) {
				intent = FileIntentUtils.getChmFileIntent(fileName);
				activity.startActivity(intent);
			} else if (".mp4".equals(extension)) {
				intent = FileIntentUtils.getVideoFileIntent(fileName);
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity, R.string.data_nonsupport_hint, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(activity, R.string.other_course_tool_notfind,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

}
