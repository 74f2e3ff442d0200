/*
 * A public activity that inherits all of LoginActivity's behaviour unchanged.
 */
package evtenia.net.mobile.chinaunicom.activity.login;

public class LoginJumpActivity extends LoginActivity {

}
