/*
 * Receives the class-detail response for ElectronicBookActivity. Every outcome first closes the
 * activity's dialogs. A parsed response with header code 1 is copied into a Song and passed to
 * onDetailLoaded; other codes and failures end in a toast.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.proto.mobile.message.response.BookInfoMessage.ClassItem;
import evtenia.net.proto.mobile.message.response.CourseDetailResponse.CourseDetailResponseMessage;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;

class DetailCallback implements RequestCallback{
	final ElectronicBookActivity activity;
	
	DetailCallback(ElectronicBookActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCancel() {
		activity.dismissDialogs();
	}

	@Override
	public void onError() {
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
		activity.dismissDialogs();
	}

	@Override
	public void onFinish(byte[] result) {
		// Dialogs are dismissed before anything else, so the loading dialog closes even when
		// parsing fails or the result is null.
		activity.dismissDialogs();
        // A null result ends the call silently, with no toast.
        if (result != null) {
            try {
           	 CourseDetailResponseMessage courseDetailResponse = CourseDetailResponseMessage.parseFrom(result);
           	 ResponseHeader header = courseDetailResponse.getHeader();
           	 // Only code 1 counts as success.
           	 if(header.getCode() == 1) {
           		ClassItem  item = courseDetailResponse.getClassItem();
           		// Only id, title, artist, album, media path and download URL are copied into the
           		// Song, so any other Song field read later keeps its default.
           		Song trainClassMessage = new Song();
           		 trainClassMessage.setId(item.getId());
           		 trainClassMessage.setTitle(item.getTitle());
           		 trainClassMessage.setArtist(item.getArtist());
           		 trainClassMessage.setAlbum(item.getAlbum());
           		 trainClassMessage.setMediaPath(item.getMediaPath());
           		 trainClassMessage.setDownloadUrl(item.getDownloadUrl());
           		activity.onDetailLoaded(trainClassMessage);
           	 } else if (header.getCode() == 0) {
           		 if(!TextUtil.isEmpty(header.getMessage())){
           			Toast.makeText(activity, header.getMessage(), Toast.LENGTH_SHORT).show();
           		 }else{
           			Toast.makeText(activity, "信息校验失败", Toast.LENGTH_SHORT).show();
           		 }
           	 } else {
            	 Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
           	 }
            } catch (Exception e) {
           	 e.printStackTrace();
           	 Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }
	}

}
