/*
 * Stores crash and error reports in one append-only text file, reads them back as ErrorLog objects
 * and uploads them to the server as one protobuf message. Each record starts with a line of '='
 * characters, followed by "key =value" lines that each end in "!@#". readCrashLogs splits on
 * exactly these markers, so the writer and the reader must change together. uploadCrashLogs passes
 * the outcome to CrashUploadCallback, which deletes the file on success or, when resend is set,
 * writes the last log back.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.model.log.ErrorLog;

/**
 * 捕获系统和网络异常
 */
public class CrashLogUtil {

	private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	/**
	 * 存储异常和错误信息
	 */
	public static String writeCrashLog(ErrorLog errorLog) {
		StringBuffer sb = new StringBuffer();
		long timestamp = System.currentTimeMillis();
		String time = dateFormat.format(new Date());
		// The timestamped crash-... name appears only as the first line of the record; the file
		// written is always system-error.log.
		String fileName = "crash-" + time + "-" + timestamp + ".log";
		sb.append("================================================\n");
		sb.append(fileName + "!@#\n");
		sb.append("username =" + errorLog.getUsername() + "!@#\n");
		sb.append("userid =" + errorLog.getUserid() + "!@#\n");
		sb.append("protocol =" + errorLog.getProtocol() + "!@#\n");
		sb.append("brand =" + errorLog.getBrand() + "!@#\n");
		sb.append("model =" + errorLog.getModel() + "!@#\n");
		sb.append("appver =" + errorLog.getAppVer() + "!@#\n");
		sb.append("systemver =" + errorLog.getSystemVer() + "!@#\n");
		sb.append("siteid =" + errorLog.getSiteid() + "!@#\n");
		sb.append("errorcontent =" + errorLog.getErrorContent() + "!@#\n");
		LogUtil.logDebug(sb.toString());
		try {
			// Returns "system-error.log" once the record is appended, or null when any step
			// throws.
			fileName = "system-error.log";
			String path = getLogDir();
			File dir = new File(path);
			if(!dir.exists()) {
				dir.mkdirs();
			}
			File dumpFile = new File(path + "system-error.log");
			if(!dumpFile.exists()) {
				dumpFile.createNewFile();
			}
			// Append mode keeps earlier records until deleteCrashLogs removes the whole file.
			FileOutputStream fos = new FileOutputStream(dumpFile, true);
			fos.write(sb.toString().getBytes());
			fos.close();
		} catch (Exception e) {
			fileName = null;
			Log.e("ErrorLogUtil", "an error occured while writing file...", e);
		}
		return fileName;
	}

	public static void uploadCrashLogs(final List<ErrorLog> logs, final boolean resend) {

		try {
			List<evtenia.net.proto.request.DeviceRecordProto.DeviceRecord.UserRecord> listUserRecord = new ArrayList<evtenia.net.proto.request.DeviceRecordProto.DeviceRecord.UserRecord>();
			for (ErrorLog errorLog: logs) {
				evtenia.net.proto.request.DeviceRecordProto.DeviceRecord.UserRecord.Builder user = evtenia.net.proto.request.DeviceRecordProto.DeviceRecord.UserRecord.newBuilder();
				user.setUsername(errorLog.getUsername());
				user.setUserid(errorLog.getUserid());
				user.setProtocol(errorLog.getProtocol());
				user.setAppVer(errorLog.getAppVer());
				user.setSystemVer(errorLog.getSystemVer());
				user.setErrorContent(errorLog.getErrorContent());
				user.setSiteid(errorLog.getSiteid());
				listUserRecord.add(user.build());
			}
			evtenia.net.proto.request.DeviceRecordProto.DeviceRecord.Builder builder = evtenia.net.proto.request.DeviceRecordProto.DeviceRecord.newBuilder();
			// Brand and model come from the first log only; an empty list still sends a message
			// that carries neither.
			if(listUserRecord.size() != 0) {
				builder.setBrand(logs.get(0).getBrand());
				builder.setModel(logs.get(0).getModel());
				builder.addAllErrorLog(listUserRecord);
			}
			HttpRequest2 request = new HttpRequest2(ServerConfig.sendErrorLogsUrl, null);
			request.setBody(builder.build().toByteArray());
			request.setCallback(new CrashUploadCallback(resend, logs));
			request.runAsync();
		} catch (Exception e) {
			if(resend) {
				if(logs.size() != 0) {
					writeCrashLog(logs.get(logs.size() - 1));
				}
			}
			e.printStackTrace();
		}
		
	}

	public static boolean hasCrashLog() {
		File file = new File(getLogDir() + "system-error.log");
		return file.exists();
	}

	public static List<ErrorLog> readCrashLogs() {
		String records = "";
		List<ErrorLog> errorLogs = new ArrayList<ErrorLog>();
		try {
			// A missing file throws here and the method returns an empty list.
			FileInputStream fis = new FileInputStream(getLogDir() + "system-error.log");
			BufferedReader bf = new BufferedReader(new InputStreamReader(fis));
			String content;
			while((content = bf.readLine()) != null) {
				// Blank lines are dropped and each kept line is rejoined with "\n", so every field
				// again ends in "!@#\n" for the split below.
				if(!content.trim().equals("")) {
					records +=content + "\n";
				}
			}
			String[] items = records.split("================================================");
			for (String item: items) {
				String[] logs = item.split("!@#\n");
				ErrorLog errorLog = new ErrorLog();
			    // Each field is matched by its "key =" text; userid and siteid go through
			    // Long.valueOf, so a non-numeric value throws and stops reading.
			    for (String str: logs) {
			    	if(str.indexOf("username =") != -1) {
			    		errorLog.setUsername(str.replace("username =", ""));
			    	} else if(str.indexOf("userid =") != -1) {
			    		errorLog.setUserid(Long.valueOf(str.replace("userid =", "")));
			    	} else if(str.indexOf("protocol =") != -1) {
			    		errorLog.setProtocol(str.replace("protocol =", ""));
			    	} else if(str.indexOf("brand =") != -1) {
			    		errorLog.setBrand(str.replace("brand =", ""));
			    	} else if(str.indexOf("model =") != -1) {
			    		errorLog.setModel(str.replace("model =", ""));
			    	} else if(str.indexOf("appver =") != -1) {
			    		errorLog.setAppVer(str.replace("appver =", ""));
			    	} else if(str.indexOf("systemver =") != -1) {
			    		errorLog.setSystemVer(str.replace("systemver =", ""));
			    	} else if(str.indexOf("siteid =") != -1) {
			    		errorLog.setSiteid(Long.valueOf(str.replace("siteid =", "")));
			    	} else if(str.indexOf("errorcontent =") != -1) {
			    		errorLog.setErrorContent(str.replace("errorcontent =", ""));
			    	}
			    }
				errorLogs.add(errorLog);
			}
			// The text starts with the separator, so the first split piece is empty and yields an
			// ErrorLog with no fields; removing index 0 drops it.
			errorLogs.remove(0);
			for(ErrorLog el : errorLogs){
				LogUtil.logDebug("errorLog" + el.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorLogs;
	}
	
	public static void deleteCrashLogs() {
		FileUtils.deleteFile(new File(getLogDir() + "system-error.log"));
	}
	
	private static String getLogDir() {
	    boolean state = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	    boolean direxits = Environment.getExternalStorageDirectory().exists();
	    String path;

	    // Uses external storage only when it is mounted and its root exists, and otherwise the
	    // app's internal files folder; the choice is made again on every call.
	    if (state && direxits) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UnicomMobileLearning/crashlog/";
	    } else {
	    	path = MlsApplication.instance.getFilesDir().getAbsolutePath() + "/UnicomMobileLearning/crashlog/";
	    }
		return path;
	}
}
