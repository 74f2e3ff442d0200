/*
 * Html.ImageGetter that maps an image source string to a local emoticon drawable, letting emoticon
 * codes inside HTML text render as inline images.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import evtenia.net.mobile.chinaunicom.utils.EmoticonUtils;
import evtenia.net.mobile.chinaunicom.utils.FaceResources;

public class HtmlImageGetter implements Html.ImageGetter {
	private Context context;
	public HtmlImageGetter(Context context){
		this.context = context;
	}
	@Override
	public Drawable getDrawable(String source) {
		int resourceId = 0;
		// Searches the four face key/id tables in order and stops at the first non-zero id, so a
		// code found in several tables resolves to the earliest one; zero means not found.
		for (int i = 0; i < 4; i++) {
			if(i==0){
				resourceId = EmoticonUtils.emoticonResId(source, FaceResources.faceKeys1, FaceResources.faceIds1);
				if(resourceId!=0){
					break;
				}
			}else if(i==1){
				resourceId = EmoticonUtils.emoticonResId(source, FaceResources.faceKeys2, FaceResources.faceIds2);
				if(resourceId!=0){
					break;
				}
			}else if(i==2){
				resourceId = EmoticonUtils.emoticonResId(source, FaceResources.faceKeys3, FaceResources.faceIds3);
				if(resourceId!=0){
					break;
				}
			}else{
				resourceId = EmoticonUtils.emoticonResId(source, FaceResources.faceKeys4, FaceResources.faceIds4);
				if(resourceId!=0){
					break;
				}
			}
		}
		
		Drawable d=null;
		// A source found in none of the tables returns null instead of a drawable.
		if(resourceId!=0){
    		d = context.getResources().getDrawable(resourceId);
    		// Bounds must be set before the drawable can take up space in the text; using its
    		// intrinsic size shows each emoticon at its resource's own size.
    		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    	}
    	return d;
	}

}
