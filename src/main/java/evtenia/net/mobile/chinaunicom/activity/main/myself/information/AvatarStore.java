package evtenia.net.mobile.chinaunicom.activity.main.myself.information;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;

/**
 * 当前用户的头像：地址记在偏好设置里（登录页据此显示上次登录账号的头像），图片经头像缓存显示
 */
class AvatarStore {

    private final SharedPreferences preferences;
    private final BitmapUtils bitmapUtils;

    AvatarStore(final Context context) {
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        bitmapUtils = BitmapUtilsHolder.getInstance(context).getHeadBitmapUtils();
    }

    /**
     * 登录页在 faceURL 前加服务器地址，所以只存地址的路径部分
     */
    void saveAvatarPath(final String path) {
        preferences.edit().putString("faceURL", Uri.parse(path).getPath()).commit();
    }

    /**
     * 丢掉该地址已缓存的图片，下次显示时重新下载
     */
    void updateAvatarPath(final String path) {
        final ImageLoader imageLoader = ImageLoader.getInstance();
        MemoryCacheUtils.removeFromCache(path, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(path, imageLoader.getDiskCache());
    }

    /**
     * 在 owner 上显示该地址的头像
     */
    void reportAvatarPath(final ImageView owner, final String path) {
        bitmapUtils.display(owner, path);
    }
}
