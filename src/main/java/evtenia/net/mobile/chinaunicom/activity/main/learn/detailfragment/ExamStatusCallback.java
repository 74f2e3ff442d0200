/*
 * Handles the reply to the exam status check that checkExamStatus sends. A JSON reply becomes
 * message 13, carrying flag and uceId, for QuestionnaireHandler to act on. A parse failure instead
 * dismisses the progress dialogs and posts message 10, a server-error toast.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONObject;

import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragmentActivity;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;

class ExamStatusCallback implements RequestCallback {
    final QuestionnaireListFragment fragment;

    ExamStatusCallback(QuestionnaireListFragment q) {
        fragment = q;
    }

    @Override
    public void onCancel() {
        ((BaseFragmentActivity) fragment.getActivity()).dismissDialogs();
    }

    @Override
    public void onError() {
        ((BaseFragmentActivity) fragment.getActivity()).dismissDialogs();
    }

    @Override
    public void onFinish(byte[] result) {
        // A null result is ignored: no message is posted and dismissDialogs is not called on this
        // path.
        if (null != result) {
            try {
                String str = new String(result);
                JSONObject json = new JSONObject(str);
                String flag = json.getString("flag");
                // uceId is read only when flag is "1". For example, flag "-1" sends an empty uceId
                // to the handler, which then only shows a toast.
                String uceId = "";
                if ("1".equals(flag)) {
                    uceId = json.getString("uceId");
                }
                Message msg = new Message();
                msg.what = 13;
                Bundle bund = new Bundle();
                bund.putString("flag", flag);
                bund.putString("uceId", uceId);
                msg.setData(bund);
                fragment.handler.sendMessage(msg);
            } catch (Exception e) {
                ((BaseFragmentActivity) fragment.getActivity()).dismissDialogs();
                fragment.handler.sendEmptyMessage(10);
                e.printStackTrace();
            }
        }
    }
}
