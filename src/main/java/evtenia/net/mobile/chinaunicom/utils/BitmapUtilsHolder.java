package evtenia.net.mobile.chinaunicom.utils;

import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinaunicom.R;

/**
 * bitmapUtils的管理
 */
public class BitmapUtilsHolder {
	
	private BitmapUtils bitmapUtils;
	private BitmapUtils discussBitmapUtils;
	private BitmapUtils vpBitmapUtils;
	private BitmapUtils headBitmapUtils;
	private BitmapUtils interactBitmapUtils;
	private BitmapUtils recommendBitmapUtils;
	private static BitmapUtilsHolder instance;
	private static Context context;
	public static BitmapUtilsHolder getInstance(Context c){
		if(instance==null){
			instance=new BitmapUtilsHolder();
			context=c;
		}
		return instance;
	}

	public BitmapUtils getBitmapUtils() {
		if(bitmapUtils==null){
			LogUtil.logDebug("getBitmapUtils");
			bitmapUtils= new	BitmapUtils(context,Environment.getExternalStorageDirectory()+"/UnicomMobileLearning/cache/");
			bitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.my_course_default).configDefaultLoadFailedImage(R.drawable.my_course_default);//设置线程数，默认图片，加载失败图片
		}
		return bitmapUtils;
	}

	public  BitmapUtils getDiscussBitmapUtils(){
	
		if(discussBitmapUtils==null){
			LogUtil.logDebug("getDiscussBitmapUtils");
			discussBitmapUtils = new	BitmapUtils(context,Environment.getExternalStorageDirectory()+"/UnicomMobileLearning/cache/");
			discussBitmapUtils.configThreadPoolSize(3).configDefaultLoadingImage(R.drawable.head_default_img).configDefaultLoadFailedImage(R.drawable.head_default_img);//设置线程数，默认图片，加载失败图片
		}
		return discussBitmapUtils;
	}

	public  BitmapUtils getVpBitmapUtils(){
		
		if(vpBitmapUtils==null){
			LogUtil.logDebug("vpBaseadapterBitmapUtils");
			vpBitmapUtils = new	BitmapUtils(context,Environment.getExternalStorageDirectory()+"/UnicomMobileLearning/cache/");
			vpBitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.my_course_recommend_default).configDefaultLoadFailedImage(R.drawable.my_course_recommend_default);//设置线程数，默认图片，加载失败图片
		}
		return vpBitmapUtils;
	}

	
	public  BitmapUtils getHeadBitmapUtils(){
		
		if(headBitmapUtils==null){
			LogUtil.logDebug("headBitmapUtils");
			headBitmapUtils = new	BitmapUtils(context,Environment.getExternalStorageDirectory()+"/UnicomMobileLearning/cache/");
			headBitmapUtils.configThreadPoolSize(3).configDefaultLoadingImage(R.drawable.head).configDefaultLoadFailedImage(R.drawable.head);//设置线程数，默认图片，加载失败图片
		}
		return headBitmapUtils;
	}
	
	public  BitmapUtils getInteractBitmapUtils(){
		
		if(interactBitmapUtils==null){
			LogUtil.logDebug("interactBitmapUtils");
			interactBitmapUtils = new	BitmapUtils(context,Environment.getExternalStorageDirectory()+"/UnicomMobileLearning/cache/");
			interactBitmapUtils.configThreadPoolSize(3).configDefaultLoadingImage(R.drawable.interact_default_pic).configDefaultLoadFailedImage(R.drawable.interact_default_pic);//设置线程数，默认图片，加载失败图片
		}
		return interactBitmapUtils;
	}

	public BitmapUtils getRecommendBitmapUtils(){
		if(recommendBitmapUtils==null){
			recommendBitmapUtils=new BitmapUtils(
					context, Environment
							.getExternalStorageDirectory()
							+ "/UnicomMobileLearning/cache/");
			recommendBitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(
					R.drawable.recommend_inf_default);
		}
		return recommendBitmapUtils;
	}
}
