/*
 * Lets the user type feedback and send it to the server. A click on send checks debug mode and
 * blank input, shows loading dialog 5, and posts a protobuf Feedback message through HttpRequest2
 * with this activity as callback. onFinish or onError then close the dialog and report the
 * outcome. The toasts in onClick and the dialog use the parent activity as context.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.feedback;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import evtenia.net.proto.request.FeedbackProto;
import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.view.LoadingDialog;

public class Feedback extends BaseActivity implements 
	View.OnClickListener, RequestCallback{

	private Button sendButton = null ;
	private EditText feedbackInput ;
	
	private int status=0; 
	private void initViews(){
		sendButton = (Button) findViewById(R.id.send_btn);
		sendButton.setOnClickListener(this);
		feedbackInput = (EditText) findViewById(R.id.feedback_content);
	}
	
	public void onCancel() {
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn:
			// In debug mode nothing is sent; only the offline notice appears.
			if(MlsApplication.debugMode){
				Toast.makeText(getParent(), R.string.feedback_offline, Toast.LENGTH_SHORT).show();
			}else{
				// Input made only of whitespace counts as empty; otherwise the untrimmed text is
				// sent.
				if("".equals(feedbackInput.getText().toString().trim())){
					Toast.makeText(getParent(), R.string.feedback_isNull, Toast.LENGTH_LONG).show();
				}else{
					// The id must match the case in onCreateDialog so the non-cancelable submit
					// message is used.
					showDialog(5);
					submitFeedback(feedbackInput.getText().toString());
				}
			}
			break;
		case R.id.return_btn:
			finish();
			break;
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
	}

	/**
	 * Every id gets a LoadingDialog, but only id 5 is made non-cancelable and given the submit
	 * text.
	 */
	protected Dialog onCreateDialog(int id) {
		LoadingDialog progressDialog = new LoadingDialog(getParent());
		switch (id) {
		case 5:
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.submit_data));
			break;
		default:
			break;
		}
		return progressDialog;
	}
	
	public void onError() {
		closeDialog() ;
	}
	
	public void onFinish(byte[] data) {
		try {
			closeDialog() ;
			// Code 1 means success, 10 sends the user to log in again, and any other code, or a
			// parse failure caught below, shows the failure message.
			CommonResponseProto.CommonResponse commonResponse = CommonResponseProto.CommonResponse.parseFrom(data);
			ResponseHeaderProto.ResponseHeader header = commonResponse.getHeader();
			int code = header.getCode();
			if (code == 1) {
				Toast.makeText(this,R.string.feedback_ok, Toast.LENGTH_SHORT).show();
			}else if(code==10){
				reLogin(this,"");
			}else{
				Toast.makeText(this,R.string.feedback_fail, Toast.LENGTH_LONG).show();
			}
		}catch (Exception e) {
			closeDialog() ;
			Toast.makeText(this,R.string.feedback_fail, Toast.LENGTH_LONG).show();
		}
	}
	
	public void submitFeedback(String feedback) {
		try {
			FeedbackProto.Feedback.Builder feedbackBuilder = FeedbackProto.Feedback.newBuilder() ;
			// The client type is fixed to "A" and the content is the raw input.
			feedbackBuilder.setClientType("A") ;
			feedbackBuilder.setContent(feedback) ;
			FeedbackProto.Feedback feedbackTmp = feedbackBuilder.build() ;
			HttpRequest2 httpReq2 = new HttpRequest2(ServerConfig.feedbackUrl, null);
			httpReq2.setBody(feedbackTmp.toByteArray());
			httpReq2.setCallback(this);
			// The request runs asynchronously; its result arrives in onFinish or onError, which
			// close the dialog opened in onClick.
			httpReq2.executeAsync(Feedback.this);
		}catch (Exception e) {
			// If building or starting the request throws, no callback follows, so the dialog is
			// closed here.
			closeDialog() ;
			Toast.makeText(this,R.string.feedback_fail, Toast.LENGTH_LONG).show();
		}
	}
}
