/*
 * Message handler for ExamListActivity. Message 0 arrives after examList is filled: the exams are
 * added to the adapter, the loading view is hidden, the list is updated and the loading flag is
 * cleared. Message 2 carries flag and uceId in its data bundle. Flag "1" opens the exam in
 * NewExamDetailActivity; "-1", "-2" and "-3" each show their own toast; any other value shows a
 * server error toast.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.myexam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class ExamListHandler extends Handler {
    final ExamListActivity activity;

    ExamListHandler(ExamListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 更新数据
                LogUtil.logError("更新数据:" + activity.examList.size());
                activity.examAdapter.addExams(activity.examList);
                activity.loadingView.setVisibility(View.INVISIBLE);
                activity.updateList();
                // This is cleared last, so ExamListSearchListener ignores search clicks until the
                // new exams are in the list.
                activity.loading = false;
                break;
            case 2:
                // 关闭对话框
                activity.closeDialog();
                // 考试的标记
                String flag = msg.getData().getString("flag");
                // 获取考试的ID
                String uceId = msg.getData().getString("uceId");
                // 可以进入考试，启动考试页面
                if ("1".equals(flag)) {
                    // This marks the list for reloading once the exam screen has been opened.
                    activity.needReload = true;
                    // The values are joined as they are, so a uceId of 12 ends the URL with
                    // &uce_id=12.
                    String examUrl = ServerConfig.enterExamUrl + "?user_name=" + activity.userName + "&pass_word="
                            + activity.userAccount + "&uce_id=" + uceId;
                    Intent intent = new Intent(activity, NewExamDetailActivity.class);
                    intent.putExtra("url", examUrl);
                    activity.startActivity(intent);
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
