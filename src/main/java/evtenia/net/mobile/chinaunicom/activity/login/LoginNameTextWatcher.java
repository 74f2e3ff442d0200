package evtenia.net.mobile.chinaunicom.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import evtenia.net.mobile.chinaunicom.R;

/**
 * 头像只属于上次登录的账号：输入的账号是它时显示其头像，否则显示默认头像
 */
class LoginNameTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginNameTextWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().equals(activity.loginName)) {
            activity.loadFaceImage();
        } else {
            activity.headImage.setImageResource(R.drawable.head_default_img);
        }
    }
}
