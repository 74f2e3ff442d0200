/*
 * Receives the sign-in response for ElectronicBookActivity. Every outcome closes the activity's
 * dialogs first; a parsed response with header code 1 shows a success toast, and any other code or
 * failure shows a network error toast.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.proto.mobile.message.response.CommonResponseProto.CommonResponse;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;

class SignInCallback implements RequestCallback{
	final ElectronicBookActivity activity;
	
	SignInCallback(ElectronicBookActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCancel() {
		activity.dismissDialogs();
	}

	@Override
	public void onError() {
		activity.dismissDialogs();
    	Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish(byte[] result) {
		activity.dismissDialogs();
		// A null result closes the dialogs and shows nothing.
		if (result != null){
		    try {
			   	 CommonResponse common = CommonResponse.parseFrom(result);
			   	 ResponseHeader header = common.getHeader();
			   	 // Only code 1 counts as success, and every other code gets the same network error
			   	 // toast with no server message.
			   	 if (header.getCode()==1){
			   		Toast.makeText(activity,"签到成功", Toast.LENGTH_SHORT).show();
			   	 }else{
			   		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
			   	 }
		    } catch (Exception e) {
			   e.printStackTrace();
			   Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
		    }
		}
	}

}
