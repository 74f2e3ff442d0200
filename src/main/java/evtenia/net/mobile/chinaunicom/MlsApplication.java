/*
 * Sets up app-wide services when the process starts and holds state shared by the rest of the app.
 * onCreate sets the static instance, configures the image loader's disk cache, opens the local
 * database and the bundled city database, then starts a background thread (CityLoadTask) that
 * calls buildCityIndex to group cities by initial letter. It also schedules a one-off toast about
 * the network two seconds later and makes sure an external cache folder exists. The current user
 * is kept in a static field, so every caller sees the same value through the instance getter and
 * setter.
 */
package evtenia.net.mobile.chinaunicom;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.location.LocationClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import evtenia.net.mobile.chinaunicom.database.CityDao;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.model.city.CityInfo;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.utils.ActivityStack;
import evtenia.net.mobile.chinaunicom.utils.CrashHandler;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.proxy.HttpUtils;

public class MlsApplication extends Application {

    public static boolean debugMode = false;
    public static boolean cacheEnabled = true;
    public static boolean offlineMode = false;
    public static MlsApplication instance = null;
    public float density;
    private ActivityStack commonUtils = null;
    public int pendingCount = 0;
    public int displayType;
    private DbHelper dbHelper;
    private CityDao cityDatabase;
    private SQLiteDatabase database;
    /**
     * Maps each group key ("#" or an uppercase letter) to its cities in the order the query
     * returned them; filled by buildCityIndex.
     */
    private Map<String, List<CityInfo>> groupedCities;
    private List<CityInfo> cities;
    /**
     * Group keys, sorted once buildCityIndex finishes; "#" sorts before "A".
     */
    private List<String> letters;
    /**
     * Entry i is the number of cities in all groups before letters[i], as if the groups were laid
     * end to end in letter order.
     */
    private List<Integer> sectionOffsets;
    /**
     * Same start positions as sectionOffsets, looked up by group key instead of by position.
     */
    private Map<String, Integer> sectionIndexes;
    public static User currentUser;
    /**
     * Written only through setLastNetworkType; getNetworkType does not update it.
     */
    private int lastNetworkType;

    /**
     * 百度地图管理器
     */
    public BMapManager mapManager = null;
    private LocationClient locationClient = null;

    public static void initImageLoader(Context context) {
        File cacheDir = null;
        // Uses external storage when it is mounted, otherwise the app's internal cache directory,
        // so images are still cached without an SD card.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(),
                    "/UnicomMobileLearning/cache/");
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCache(createDiskCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(config);
    }

    private static DiskCache createDiskCache(File cacheDir) {
        try {
            // Caps the cache at 50 MB and 100 files and evicts the least recently used entries; if
            // the LRU cache cannot be created, it falls back to a cache with no limit in the same
            // folder.
            return new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(),
                    50 * 1024 * 1024, 100);
        } catch (IOException e) {
            e.printStackTrace();
            return new UnlimitedDiskCache(cacheDir);
        }
    }

    public static boolean isApiLevelAtLeast(int level) {
        return (Build.VERSION.SDK_INT >= level);
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setCurrentUser(User currentUser) {
        MlsApplication.currentUser = currentUser;
    }

    private void startCityLoading() {
        new Thread(new CityLoadTask(this)).start();
    }

    private CityDao openCityDatabase() {
        // Places city.db beside the files directory, inside the app's own data folder.
        String dbPath = getFilesDir().getParent() + File.separator + "city.db";
        File dbFile = new File(dbPath);
        // The asset is copied only when the file is missing, so later launches reuse the existing
        // copy.
        if (!dbFile.exists()) {
            try {
                // Copying into a .tmp file and renaming it at the end means a half-written copy is
                // never found under the name city.db.
                File tmpFile = new File(dbPath + ".tmp");
                InputStream is = this.getAssets().open("city.db");
                FileOutputStream fos = new FileOutputStream(tmpFile);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                    fos.flush();
                }
                fos.close();
                is.close();
                if (!tmpFile.renameTo(dbFile)) {
                    throw new IOException("rename failed");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any copy or rename failure prints the stack trace and ends the process.
                System.exit(0);
            }
        }
        return new CityDao(this, dbPath);
    }

    /**
     * Replaces every index field and refills it from cityDatabase, which must already be open;
     * onCreate opens it before starting the CityLoadTask thread that calls this. Always returns
     * true.
     */
    final boolean buildCityIndex() {
        this.cities = new ArrayList<CityInfo>();
        this.letters = new ArrayList<String>();
        this.groupedCities = new HashMap<String, List<CityInfo>>();
        this.sectionOffsets = new ArrayList<Integer>();
        this.sectionIndexes = new HashMap<String, Integer>();

        this.cities = this.cityDatabase.queryCities();

        // 直接按城市对应的字母进行分组
        for (CityInfo city : cities) {
            // Each sort key must have at least one character, because substring(0, 1) throws
            // otherwise.
            String initial = city.getSortKey().substring(0, 1).toUpperCase();
            // Example: sort key "beijing" gives "B" and joins group B; a key starting with a digit
            // or a Chinese character fails the test and joins group "#".
            if (initial.matches("^[a-z,A-Z].*$")) {
                // letters and groupedCities change together: a key enters letters at the same
                // moment its list is put in the map, so get() here always finds a list.
                if (this.letters.contains(initial)) {
                    this.groupedCities.get(initial).add(city);
                } else {
                    this.letters.add(initial);
                    List<CityInfo> group = new ArrayList<CityInfo>();
                    group.add(city);
                    this.groupedCities.put(initial, group);
                }
            } else {
                if (this.letters.contains("#")) {
                    this.groupedCities.get("#").add(city);
                } else {
                    this.letters.add("#");
                    List<CityInfo> group = new ArrayList<CityInfo>();
                    group.add(city);
                    this.groupedCities.put("#", group);
                }
            }
        }

        // 对各组分配索引
        Collections.sort(this.letters);
        // Sorting puts "#" ahead of "A" because '#' has the lower char code. Offsets are running
        // totals: with groups # = 2, A = 3 and B = 4 cities, the starts are 0, 2 and 5.
        int offset = 0;
        for (int i = 0; i < this.letters.size(); ++i) {
            this.sectionIndexes.put(this.letters.get(i), offset);
            this.sectionOffsets.add(offset);
            offset += this.groupedCities.get(this.letters.get(i)).size();
        }

        return true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so that classes held in secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    public ActivityStack getCommonUtils() {
        return commonUtils;
    }

    public void setLastNetworkType(int lastNetworkType) {
        this.lastNetworkType = lastNetworkType;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // Returns 1 for Wi-Fi, 2 for mobile data, and -1 when there is no active network or it is
        // of another type such as Ethernet.
        int connectMode = -1;
        if (activeNetInfo != null) {
            int netType = activeNetInfo.getType();
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                connectMode = 2;
            } else if (netType == ConnectivityManager.TYPE_WIFI) {
                connectMode = 1;
            }
        }
        return connectMode;
    }

    public int getLastNetworkType() {
        return lastNetworkType;
    }

    public int getDisplayType() {
        return displayType;
    }

    @Override
    public void onCreate() {
        // instance is set first so that code reached from the later steps can already use
        // MlsApplication.instance.
        instance = this;
        initImageLoader(getApplicationContext());
        this.commonUtils = ActivityStack.getInstance();
        this.dbHelper = DbHelper.getInstance(getApplicationContext());
        this.database = this.dbHelper.getWritableDatabase();
        // The city database is opened on this thread before startCityLoading, because
        // buildCityIndex reads cityDatabase as soon as the background thread starts.
        this.cityDatabase = this.openCityDatabase();
        this.startCityLoading();
        CrashHandler.getInstance().init(this.getApplicationContext(), this);
        ServerConfig.cityTotal = HttpUtils.randomPort();
        // 定时输出网络类型
        boolean autoPush = PreferenceManager.getDefaultSharedPreferences(
                MlsApplication.this).getBoolean("autopush", true);
        // The "autopush" preference counts as true when it was never set; the Handler is created
        // on the main thread, so the toast task runs there 2000 ms later.
        if (autoPush) {
            new Handler().postDelayed(new NetworkToastTask(this), 2000);
        }
        boolean existCache = FileUtils.fileExists(Environment
                .getExternalStorageDirectory().getPath()
                + "/ILearning/cache/");

        // Creates the ILearning cache folder on external storage when it is missing; it is a
        // separate folder from the image cache chosen in initImageLoader.
        if (!existCache) {
            FileUtils.createDirs(Environment.getExternalStorageDirectory()
                    .getPath() + "/ILearning/cache/");
        }
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        // Closes both databases, the city database only while it is still open.
        if (this.dbHelper != null) {
            this.dbHelper.close();
        }
        if (this.cityDatabase != null && this.cityDatabase.isOpen()) {
            this.cityDatabase.close();
        }
        super.onTerminate();
        Log.i("Vopen", "vopen is terminated");
    }

    /**
     * 授权验证结果监听，输出验证结果
     */
    public static class PermissionListener implements MKGeneralListener {
        @Override
        public void onGetPermissionState(int result) {
            // A result of 0 means the key check passed; any other value is logged together with
            // its error code.
            if (result != 0) {
                LogUtil.logDebug("请在AndoridManifest.xml中输入正确的授权Key,并检查您的网络连接是否正常！error: " + result);
            } else {
                LogUtil.logDebug("key认证成功");
            }
        }
    }

}
