package evtenia.net.mobile.chinaunicom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.R;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.lidroid.xutils.cache.FileNameGenerator;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;

public class ShareHelper {
	private static String defaultImagePath;
	private static String cachedImagePath;
	private static FileNameGenerator fileNameGenerator = new MD5FileNameGenerator();

	private static void ensureDefaultImage(Context context) {
		try {
			defaultImagePath = R.getCachePath(context, null)
					+ "my_course_default.png";
			File defaultFile = new File(defaultImagePath);

			if (!defaultFile.exists()) {
				defaultFile.createNewFile();
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(),
						evtenia.net.mobile.chinaunicom.R.drawable.my_course_default);
				FileOutputStream fileOutputStream = new FileOutputStream(
						defaultFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				fileOutputStream.flush();
				fileOutputStream.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			defaultImagePath = null;
		}

	}

	public static void showShare(boolean silent, String shareTitle,
			String shareContent, String shareImageUrl, Context context,
			String url) {
		ensureDefaultImage(context);
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(evtenia.net.mobile.chinaunicom.R.drawable.logo,
				context.getString(evtenia.net.mobile.chinaunicom.R.string.app_name));
		// title标题
		oks.setTitle(shareTitle);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		if (TextUtil.isNotEmpty(shareContent))
			oks.setText(shareContent);
		else
			oks.setText("分享内容");

		// 有缓存的图片时使用缓存图片，否则使用默认图片
		if (isCached(shareImageUrl, 0)) {
			oks.setImagePath(cachedImagePath);
		} else {
			oks.setImagePath(defaultImagePath);
		}

		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(evtenia.net.mobile.chinaunicom.R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.setSilent(silent);
		
			oks.setShareFromQQAuthSupport(false);
		// 启动分享GUI
		oks.show(context);

	}

	public static boolean isCached(String url, int type) {
		String filename = fileNameGenerator.generate(url);
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/UnicomMobileLearning/cache/", filename + "." + type);
		boolean flag = false;
		if (file.exists()) {
			cachedImagePath = Environment.getExternalStorageDirectory()
					+ "/UnicomMobileLearning/cache/" + filename + "." + type;
			flag = true;
		}
		return flag;
	}
}
