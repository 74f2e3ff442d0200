/*
 * Installs itself as the default uncaught-exception handler after saving the previous one. On a
 * crash it fills one shared ErrorLog with user, device, app version and stack-trace data, adds it
 * to any stored crash logs, and passes the list to CrashLogUtil.uploadCrashLogs. It then starts a
 * CrashUploadThread, waits three seconds and kills the process. init must run before any crash,
 * because collection reads both the context and the application set there.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.model.log.ErrorLog;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    Context context;
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    private MlsApplication application;

    private static CrashHandler instance;

    /**
     * One instance is reused, so every crash overwrites the fields of the previous entry.
     */
    private ErrorLog crashInfo = new ErrorLog();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {

        if (instance == null) {
            instance = new CrashHandler();

        }
        return instance;
    }

    /**
     * Returns false only for a null throwable; any other throwable is collected, saved and handed
     * to an upload thread.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // 收集设备参数信息
         collectCrashInfo(context,ex);
        saveCrashInfo();
         new CrashUploadThread(this).start();

        return true;
    }

    /**
     * Starts from the stored logs when CrashLogUtil reports some and from an empty list otherwise,
     * then appends the current crash.
     */
    private void saveCrashInfo() {
        List<ErrorLog> logList = new ArrayList<ErrorLog>();

        if (CrashLogUtil.hasCrashLog()){
             logList = CrashLogUtil.readCrashLogs();
        }
            logList.add( crashInfo );
        CrashLogUtil.uploadCrashLogs(logList,true);

    }

    /**
     * The user name is stored as an empty string when null, and the app version as the text "null"
     * when versionName is null. A missing package is logged and skipped, so the version then keeps
     * its earlier value.
     */
    public void collectCrashInfo(Context context,Throwable ex) {
        User user = application.getCurrentUser();
        crashInfo.setUsername(user.getName() == null?"":user.getName());
        crashInfo.setUserid(user.getUserId());
        crashInfo.setProtocol(ServerConfig.useHttp ? "http" : "https");
        crashInfo.setBrand(Build.BRAND);
        crashInfo.setModel(Build.MODEL);
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                crashInfo.setAppVer(versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info",
                    e);
        }
            crashInfo.setSystemVer(Build.VERSION.SDK_INT + ","
                    + Build.VERSION.RELEASE);

            crashInfo.setSiteid(0);
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Appends the trace of each nested cause after the main trace, following getCause until it
        // returns null.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        crashInfo.setErrorContent(result);
    }

    /**
     * Saving the previous handler lets uncaughtException hand over to it when this handler
     * declines.
     */
    public void init(Context context, MlsApplication application) {
        this.context = context;
        this.application = application;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The system handler runs only when handleException returns false and a previous handler
        // exists; every other case takes the sleep-and-kill path.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // The three-second pause gives the upload thread time to run before the process is
            // killed.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }

}
