/*
 * Reacts to the message-sound toggle. It stores "1" for on or "0" for off under the "messagesound"
 * key of the activity's "data" preferences, then starts the MsgReceiver service with the same
 * value as an intent extra.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import evtenia.net.mobile.chinaunicom.msgpush.MsgReceiver;

class MessageSoundListener implements CompoundButton.OnCheckedChangeListener {

    final SettingCenterActivity activity;

    MessageSoundListener(final SettingCenterActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        final Intent intent = new Intent(activity, MsgReceiver.class);
        final SharedPreferences.Editor editor = activity.preferences.edit();
        if (isChecked) {
            intent.putExtra("messagesound", "1");
            editor.putString("messagesound", "1");
        } else {
            intent.putExtra("messagesound", "0");
            editor.putString("messagesound", "0");
        }
        // commit writes synchronously, so the stored value is already in place when the service is
        // started on the next line.
        editor.commit();
        activity.startService(intent);
    }
}
