/*
 * ShareSDK callback for shares started from HomePageActivity. Cancel and completion do nothing; an
 * error prints its trace and shows a toast chosen from the error text.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

class ShareActionListener implements PlatformActionListener {
    final HomePageActivity activity;

    ShareActionListener(HomePageActivity homePageActivity) {
        activity = homePageActivity;
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        String errorMessage = throwable.toString();
        // The error's string form is searched for the WeChat-client-missing exception name. A
        // match gets the "WeChat not installed" toast, and a null string or any other text gets
        // the generic share-failed toast.
        if (errorMessage == null || !errorMessage.contains("WechatClientNotExistException")) {
            ToastUtil.showToast("分享失败");
        } else {
            ToastUtil.showToast("未安装微信客户端");
        }
    }
}
