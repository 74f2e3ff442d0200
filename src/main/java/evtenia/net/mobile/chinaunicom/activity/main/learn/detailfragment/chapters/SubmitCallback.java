/*
 * Handles the server's reply to submitEvaluate, according to the type that was sent with it.
 * Status code 1 counts as success. Type 0 forwards the new level and reloads, type 1 posts the
 * edited text for its row, types 2 and 3 post redraw messages, and type 4 reloads after a delete.
 * Any other code shows a failure toast for types 0, 1 and 4 only. List changes go through the
 * fragment's handler, whose handleMessage runs on that handler's looper.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.chapters;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.protocol.api.message.response.SubmitResultProto;

class SubmitCallback implements RequestCallback {
    final int type;
    final int position;
    final String content;
    final RightFragment fragment;

    SubmitCallback(RightFragment rightFragment, int type, int position, String content) {
        fragment = rightFragment;
        this.type = type;
        this.position = position;
        this.content = content;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError() {
        // A failed request only shows a toast, and the list is left unchanged.
        Toast.makeText(fragment.appContext, "网络不给力!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinish(byte[] body) {
        // A null body is ignored. A body that fails to parse only has its stack trace printed.
        if (body != null) {
            try {
                SubmitResultProto.SubmitResult result = SubmitResultProto.SubmitResult
                        .parseFrom(body);
                if (result.getStatus().getCode() == 1) {
                    switch (type) {
                        case 0:
                            Bundle bundle = new Bundle();
                            // Sends the new level with the course under "coureselevel" to the host
                            // with requestCode 3, which hands it back to this fragment's intro.
                            // Reloading page 1 then shows the new comment.
                            bundle.putFloat("coureselevel", result.getLevel());
                            bundle.putSerializable("simpleintroduction", fragment.course);
                            fragment.listener.onDataTransfer(bundle, 3, 0);
                            Toast.makeText(fragment.appContext, "评价成功!",
                                    Toast.LENGTH_LONG).show();
                            // Resetting to page 1 makes the reload replace the list. If a load is
                            // still in flight, loadData only shows its wait toast.
                            fragment.pageIndex = 1;
                            fragment.loadData();
                            break;
                        case 1:
                            // Matches EvaluateHandler case 1: arg1 is the row and obj becomes that
                            // row's name.
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = position;
                            message.obj = content;
                            fragment.handler.sendMessage(message);
                            Toast.makeText(fragment.appContext, "编辑成功!",
                                    Toast.LENGTH_LONG).show();
                            break;
                        // Types 2 and 3 carry only the row position, and the handler just redraws
                        // the list.
                        case 2:
                            Message message2 = new Message();
                            message2.what = 2;
                            message2.arg1 = position;
                            fragment.handler.sendMessage(message2);
                            break;
                        case 3:
                            Message message3 = new Message();
                            // Type 3 is posted as what -2, not 3.
                            message3.what = -2;
                            message3.arg1 = position;
                            fragment.handler.sendMessage(message3);
                            break;
                        // This is the last case, so the missing break changes nothing. A delete
                        // reloads from page 1.
                        case 4:
                            Toast.makeText(fragment.appContext, "删除成功!",
                                    Toast.LENGTH_LONG).show();
                            fragment.pageIndex = 1;
                            fragment.loadData();
                    }

                } else {
                    // A failed type 0 is reported as a repeated evaluation. Types 2 and 3 fail
                    // without any message.
                    if (type == 0) {
                        Toast.makeText(fragment.appContext, "不能重复评价!", Toast.LENGTH_LONG)
                                .show();
                    } else if (type == 1) {
                        Toast.makeText(fragment.appContext, "编辑失败!", Toast.LENGTH_LONG)
                                .show();
                    } else if (type == 4) {
                        Toast.makeText(fragment.appContext, "删除失败!", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
