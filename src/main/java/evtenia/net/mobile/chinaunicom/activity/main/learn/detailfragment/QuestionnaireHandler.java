/*
 * Dispatches the fragment's internal messages by their what code. 0 pushes loaded items into the
 * adapter and ends a list request, 10 shows a server-error toast, 11 and 12 read a bundle to start
 * a status check or open the detail dialog, and 13 acts on the exam status reply. The fragment
 * creates the handler in a field initializer, so these view updates run on that thread's looper.
 * Callbacks can therefore post here instead of touching views themselves.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragmentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam.NewExamDetailActivity;
import evtenia.net.mobile.chinaunicom.model.info.DetailInfo;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class QuestionnaireHandler extends Handler {
    final QuestionnaireListFragment fragment;

    QuestionnaireHandler(QuestionnaireListFragment q) {
        fragment = q;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Case 0 is the common end of every list load. requesting is cleared here as well
                // as in onFinish, so loadIfIdle accepts the next request, and updateListState
                // compares the new adapter count with totalCount.
                fragment.adapter.setItems(fragment.items);
                fragment.loadingView.setVisibility(View.INVISIBLE);
                fragment.requesting = false;
                fragment.updateListState();
                break;
            case 10:
                Toast.makeText(fragment.appContext, "服务器异常,请稍后再试", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 11:
                Bundle bd = msg.getData();
                long examId = bd.getLong("examId");
                fragment.checkExamStatus(examId);
                break;
            case 12:
                Bundle bd2 = msg.getData();
                DetailInfo entity = (DetailInfo) bd2.getSerializable("exam");
                fragment.showQuestionnaireDialog(entity);
                break;
            case 13:
                ((BaseFragmentActivity) fragment.getActivity()).dismissDialogs();
                Bundle data = msg.getData();
                String flag = data.getString("flag");
                String uceId = data.getString("uceId");
                if ("1".equals(flag)) {
                    // Setting reloadOnResume makes onResume reload the list from page 1 when the
                    // user returns from the exam screen.
                    fragment.reloadOnResume = true;
                    String basePath = ServerConfig.enterExamUrl;
                    // The user name and password are URL-encoded, while uceId is appended exactly
                    // as received.
                    String url = basePath + "?user_name=" + Uri.encode(fragment.userName)
                            + "&pass_word=" + Uri.encode(fragment.password) + "&uce_id=" + uceId;
                    Intent intent = new Intent(fragment.getActivity(),
                            NewExamDetailActivity.class);
                    intent.putExtra("url", url);
                    fragment.startActivity(intent);
                } else if ("-1".equals(flag)) {
                    ToastUtil.showToast("考试尚未开始");
                } else if ("-2".equals(flag)) {
                    ToastUtil.showToast("已超过允许进入截止时间");
                } else if ("-3".equals(flag)) {
                    ToastUtil.showToast("已超过考试允许最大次数");
                } else {
                    ToastUtil.showToast("服务器异常,请稍后再试");
                }
                break;
            default:
                break;
        }
    }
}
