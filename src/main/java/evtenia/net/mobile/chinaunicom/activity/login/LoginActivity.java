/*
 * Runs the sign-in screen, either online with a protobuf request to the server or offline against
 * the local user database, and restores the previous session's encrypted name, password, site and
 * server/proxy settings from the "data" preferences. onCreate creates the ciphers and the User
 * before initDisplay, which calls initViews to fill the form and loadProxySettings to set
 * ProxyConfig. The submit button goes through validateInput and then attemptLogin, which picks
 * sendLoginRequest (online) or doLogin (offline). HttpRequest2 then calls back onFinish, onError
 * or onCancel, and every path closes the wait dialog. The static sharedPrefs handle is shared by
 * most methods and is fetched again on demand whenever it is null.
 */
package evtenia.net.mobile.chinaunicom.activity.login;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import evtenia.net.proto.request.ProtocolRequest;
import evtenia.net.proto.mobile.message.response.LoginResponseProto;
import evtenia.net.proto.mobile.message.response.VersionInfoProto;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.DataWebViewAcitvity;
import evtenia.net.mobile.chinaunicom.activity.main.NewMainActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mycourse.MyCourseGridActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.help.LoginHelpActivity;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.UserDao;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.account.Account;
import evtenia.net.mobile.chinaunicom.utils.AesCipher;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.Md5Util;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ProxyConfig;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.utils.Encryptor;
import evtenia.net.mobile.chinaunicom.view.CircleImageView;

/**
 * Implements RequestCallback so that the HttpRequest2 started in sendLoginRequest reports its
 * result back to onFinish, onError or onCancel on this activity.
 */
public class LoginActivity extends BaseActivity implements RequestCallback {
	
	private LinearLayout centerlayout;
	private LinearLayout transitionlayout;
	
	private LinearLayout helpLayout;
	
	private LinearLayout forgotLayout;
	
	/**
	 * true shows the transition panel and makes the form INVISIBLE, so it keeps its layout space.
	 * false removes the transition panel with GONE and shows the form again. Every failure branch
	 * in onFinish calls visibility(false) so the user can retry.
	 */
	private void visibility(boolean b) {
		if (b) {
			transitionlayout.setVisibility(LinearLayout.VISIBLE);
			centerlayout.setVisibility(LinearLayout.INVISIBLE);
		} else {
			transitionlayout.setVisibility(LinearLayout.GONE);
			centerlayout.setVisibility(LinearLayout.VISIBLE);
		}
	}

	final String tag = "LoginActivity";

	EditText nameEdit = null;

	EditText pwdEdit = null;

	EditText siteEdit = null;

	Button submitBtn = null;
	ImageButton imageButton = null;
	CheckBox rememberPwdCheck = null;
	Drawable headDrawable = null;
	Drawable backgroundDrawable = null;

	/**
	 * Created in onCreate before initDisplay, which writes its status. validateInput fills it from
	 * the form and onFinish fills it from the server response, and it then becomes the
	 * application's current user.
	 */
	User userInfo = null;

	MlsApplication app;

	/**
	 * Set in onFinish: true when no "firstlogin" preference exists yet, meaning no online login
	 * has been saved. It decides between LoginHelpActivity and NewMainActivity.
	 */
	private boolean firstLogin;

	private String faceUrl;

	private BitmapUtils imageLoader;

	/**
	 * Raw data string of the launching intent, parsed by onResume as a course link in the form
	 * ?courseid=..&title=..&imgurl=...
	 */
	private String dataUri;

	Button settingsBtn = null;

	private final int defaultFlag = 0;

	/**
	 * Reversible cipher used only for the name and password kept in preferences. initViews
	 * decrypts them and saveCredentials encrypts them.
	 */
	AesCipher cipher = null;
	private Encryptor deviceEncoder = null;

	UserDao loginService;

	CheckBox offlineCheckBox;
	/**
	 * Must run after onCreate has set userInfo and cipher, because it writes userInfo's status and
	 * initViews decrypts through cipher. It first pops the app's activity stack back to this
	 * class. The screen height picks the status value: 596 px or more gives 380, less gives 320,
	 * so a 1280 px screen gets 380 and a 480 px screen gets 320. density is truncated to int, so
	 * 1.5 becomes 1.
	 */
	final void initDisplay() {
		app = ((MlsApplication) getApplication());
		app.getCommonUtils().popUntilClass(this.getClass());
		loginService = new UserDao(DbHelper.getInstance(this),app);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int density = (int) dm.density;
		if (height >= 750) {
			userInfo.setStatus(380);
		} else if (height >= 596 && height < 750) {
			userInfo.setStatus(380);
		} else if (height < 596) {
			userInfo.setStatus(320);
		}
		Log.e("分辨率：", width + "*" + height +"----density---"+ density);
		
		// The layout must be set before initViews calls findViewById. changeVersion takes the
		// configured default here, and initViews may override it with the stored "changeVer".
		setContentView(R.layout.activity_login);
		changeVersion = ServerConfig.protocolVersion;
		app.setDensity((float) density);
		app.setDisplayType(width);
		app.setLastNetworkType(height);
		initViews();
		loadProxySettings();
	}

	CircleImageView headImage;



	/**
	 * 1 selects http and 2 selects https, as set in onActivityResult. A stored 0 means the user
	 * never chose, and the default stays.
	 */
	int changeVersion;// 切换参数

	public String loginName;

	/**
	 * Binds the views and restores the saved form state. It also assigns the static sharedPrefs
	 * that later methods reuse without fetching it again.
	 */
	private void initViews() {
		
		centerlayout = (LinearLayout) findViewById(R.id.login_center_layout);
		transitionlayout = (LinearLayout) findViewById(R.id.login_transition_layout);
		forgotLayout = (LinearLayout) findViewById(R.id.login_forgot_layout);
	
		helpLayout = (LinearLayout) findViewById(R.id.login_help_layout);
		
		headImage = (CircleImageView) findViewById(R.id.login_top_head_img);

		rememberPwdCheck = (CheckBox) findViewById(R.id.rememberPwdText);
		nameEdit = (EditText) findViewById(R.id.loginNameEdit);
		nameEdit.addTextChangedListener(new LoginNameTextWatcher(this));
		pwdEdit = (EditText) findViewById(R.id.loginpwdEdit);
		siteEdit = (EditText) findViewById(R.id.loginsiteEdit);

		submitBtn = (Button) findViewById(R.id.loginSubmitBtn);
		submitBtn.setOnClickListener(new ButtonClickListener());
		offlineCheckBox = (CheckBox) findViewById(R.id.offlinelogin);
		submitBtn.setFocusable(true);
		
		sharedPrefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		String name = sharedPrefs.getString("name", "");
		String password = sharedPrefs.getString("password", "");
		String siteName = sharedPrefs.getString("sitname", "");
		String offlinetemp = sharedPrefs.getString("offlinelogin", "");
		int protocul = sharedPrefs.getInt("changeVer", 0);
		// A stored protocol replaces the default. Only 2 turns useHttp off, and setServerHost is
		// called again with the current host after the scheme flag changes.
		if (protocul != 0) {
			changeVersion = protocul;
			ServerConfig.protocolVersion = protocul;
			ServerConfig.useHttp = (2 == changeVersion) ? false : true;
			ServerConfig.setServerHost(ServerConfig.serverHost);
		}
		// Runs only when a name was saved. If decryption throws, temp stays null and the name
		// field keeps its empty value, but the password and site are still restored.
		if (!"".equals(name)) {
			String temp = null;
			try {
				temp = cipher.decrypt(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null != temp) {
				loginName = temp;
				nameEdit.setText(temp);
				nameEdit.setSelection(temp.length());
			}
			// saveCredentials stores an empty password when "remember" was off, so a non-empty
			// value means the box was ticked last time. The box is re-checked even if decryption
			// fails.
			if (!"".equals(password)) {
				String password_temp = null;
				try {
					password_temp = cipher.decrypt(password);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null != password_temp) {
					pwdEdit.setText(password_temp);
				}
				rememberPwdCheck.setChecked(true);
			} else {
				pwdEdit.setText("");
				rememberPwdCheck.setChecked(false);
			}
			siteEdit.setText(siteName);
			// 判断文本框的值不为空，就加载头像信息
			if (TextUtil.isNotEmpty(nameEdit.getText().toString().trim())) {
				loadFaceImage();
			}
		}
		settingsBtn = (Button) findViewById(R.id.setBtn);
		settingsBtn.setOnClickListener(new ButtonClickListener());
		forgotLayout.setOnClickListener(new ButtonClickListener());
		helpLayout.setOnClickListener(new ButtonClickListener());
		// The server settings button is shown only in testMode, so normal users cannot change the
		// host or proxy from this screen.
		if (ServerConfig.testMode) {
			settingsBtn.setVisibility(View.VISIBLE);
		} else {
			settingsBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog is not cancelable, so it can only be dismissed through one of its two buttons. It
	 * is shown by onError and by onResume when there is no network.
	 */
	private void showNoNetworkDialog() {
		Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.noNetwork)
				.setCancelable(false)
				.setPositiveButton(R.string.exitApp, new RetryDialogListener(this))
				.setNegativeButton(R.string.offLineLogin,
						new ExitDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Copies the saved proxy values into the static ProxyConfig. An empty value leaves the current
	 * ProxyConfig field unchanged, but proxyEnabled is always overwritten and defaults to false. A
	 * non-numeric saved port makes parseInt throw NumberFormatException.
	 */
	private void loadProxySettings() {
		SharedPreferences prefs = this.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		String proxyIP = prefs.getString("proxyIP", "");

		if (!"".equals(proxyIP))
			ProxyConfig.proxyHost = proxyIP;
		String proxyPort = prefs.getString("proxyPORT", "");
		if (!"".equals(proxyPort))
			ProxyConfig.proxyPort = Integer.parseInt(proxyPort);

		String proxyName = prefs.getString("proxyNAME", "");
		if (!"".equals(proxyName))
			ProxyConfig.proxyUsername = proxyName;

		String proxyPWD = prefs.getString("proxyPWD", "");
		if (!"".equals(proxyPWD))
			ProxyConfig.proxyPassword = proxyPWD;
		ProxyConfig.proxyEnabled = prefs.getBoolean("proxyAPPLY", false);
	}

	HttpRequest2 requestTask = null;

	/**
	 * Static, so every LoginActivity instance shares one handle. Each method that reads it checks
	 * it for null first and fetches it again.
	 */
	static SharedPreferences sharedPrefs = null;

	/**
	 * Shows the avatar saved by saveCredentials under "faceURL". The image loader is created
	 * lazily on first use.
	 */
	final void loadFaceImage() {
		if (sharedPrefs == null) {
			sharedPrefs = this.getSharedPreferences("data",
					Context.MODE_PRIVATE);
		}
		faceUrl = sharedPrefs.getString("faceURL", "");
		if (imageLoader == null) {
			imageLoader = BitmapUtilsHolder.getInstance(this)
					.getHeadBitmapUtils();
		}
		if (TextUtil.isNotEmpty(faceUrl)) {
			String url_image = "http://" + ServerConfig.serverHost + faceUrl;
			imageLoader.display(headImage, url_image);
			
		}
	}

	/**
	 * Runs only after at least one online login, when saveCredentials has stored "firstlogin" as
	 * "1". It then posts CredentialsLoader to run 1500 ms later on this thread's looper.
	 */
	private void showFirstLoginGuide() {
		prefsMap = (Map<String, Object>) getAllPrefs();
		if (prefsMap != null) {
			if (!prefsMap.isEmpty()) {
				if ("1".equals(prefsMap.get("firstlogin"))) {
					Handler handler = new Handler();
					Runnable runnable = new CredentialsLoader(this);
					handler.postDelayed(runnable, 1500);
				}
			}
		}
	}

	private Map<String, ?> getAllPrefs() {
		if (sharedPrefs == null) {
			sharedPrefs = this.getSharedPreferences("data",
					Context.MODE_PRIVATE);
		}
		Map<String, ?> maPrefs = sharedPrefs.getAll();
		return maPrefs;
	}

	/**
	 * In secureMode the offline checkbox is ignored and the request always goes online. Otherwise
	 * the checkbox state is committed as "offlinelogin" ("1" or ""). The value is then read back,
	 * and it decides between doLogin (offline) and sendLoginRequest (online).
	 */
	final void attemptLogin() {
		if (sharedPrefs == null) {
			sharedPrefs = this.getSharedPreferences("data",
					Context.MODE_PRIVATE);
		}
		Editor editor = sharedPrefs.edit();
		if (ServerConfig.secureMode) {
			sendLoginRequest(sharedPrefs);
		} else {
			if (offlineCheckBox.isChecked()) {
				editor.putString("offlinelogin", "1");
			} else {
				editor.putString("offlinelogin", "");
			}
			editor.commit(); // 应用提交
			if ("".equals(sharedPrefs.getString("offlinelogin", ""))) {
				sendLoginRequest(sharedPrefs);
			} else {
				doLogin();
			}
		}
	}

	/**
	 * Copies the form into userInfo and returns a string resource id to show as a toast, or 0 when
	 * the input is acceptable. The name is trimmed but the password is not, so a password of three
	 * spaces passes this check.
	 */
	private int validateInput() {
		userInfo.setUsername(nameEdit.getText().toString().trim());//用户名
		userInfo.setPassword(pwdEdit.getText().toString());//密码
		userInfo.setSiteName(siteEdit.getText().toString());//站点名称
		if ("".equals(userInfo.getUsername())) {
			return R.string.please_input_account_text;
		}
		if ("".equals(userInfo.getPassword())) {
			return R.string.please_input_password_text;
		}
		return 0;
	}

	/**
	 * Offline login. It looks up a locally stored user by name, the MD5 of the trimmed password,
	 * and the site. On a match it restores the plain-text fields and the screen-height status,
	 * sets debugMode to true (onFinish sets it to false online), and opens the course grid with
	 * flag "1". This activity is not finished, so it stays on the back stack.
	 */
	final void doLogin() {
		int toast = validateInput();
		if (toast != 0) {
			Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
			return;
		}
		User bi = loginService.findUser(nameEdit
				.getText().toString().trim(), Md5Util.md5(pwdEdit.getText()
				.toString().trim()), siteEdit.getText().toString().trim());
		if (bi != null) {
			Intent intent = new Intent();
			MlsApplication.debugMode = true;
			bi.setUsername(nameEdit.getText().toString().trim());
			bi.setPassword(pwdEdit.getText().toString().trim());  
			bi.setSiteName(siteEdit.getText().toString().trim());
			bi.setStatus(userInfo.getStatus());
			app.setCurrentUser(bi);
			resetQuitFlag();
			readDownloadSetting();
			
			ToastUtil.showToast("您当前处在离线登录模式"+"\n"+"只能学习已下载的课程！");
			
			intent.setClass(LoginActivity.this, MyCourseGridActivity.class);
			intent.putExtra("flag", "1");//表示从登陆页面跳转到我的课程
			startActivity(intent);
		} else {
			Toast.makeText(this, "用户名或密码错误！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Called only after a successful online login. "firstlogin" is always set to "1", so later
	 * logins see firstLogin as false. All these edits are committed only in the branch where the
	 * password is non-empty. With an empty name or password nothing written here is saved.
	 */
	private void saveCredentials() {
		if (sharedPrefs == null)
			sharedPrefs = this.getSharedPreferences("data",
					Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();

		// 保存第一次登录状态
		editor.putString("firstlogin", "1");

		String pwdTemp = null;
		String nameTemp = nameEdit.getText().toString().trim();
		if (nameTemp.isEmpty()) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();

		} else {
			try {
				// Despite its name, pwdTemp holds the encrypted login name. If encryption throws,
				// the previously stored name is kept.
				pwdTemp = new String(cipher.encrypt(nameTemp));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null != pwdTemp) {
				editor.putString("name", pwdTemp);
			}

			editor.putString("sitname", siteEdit.getText().toString());
			
			// The avatar path is stored only when the server sent one, so an older "faceURL"
			// survives a login that returns none.
			String txt = userInfo.getAvatar();
			if (TextUtil.isNotEmpty(txt))
				editor.putString("faceURL", txt);
			
			// 保存消息数量到客户端
			editor.putInt("unicomMsgCountAP", userInfo.getUnreadCount());

			String password = pwdEdit.getText().toString().trim();
			if (password.isEmpty()) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				String password_temp = null;
				try {
					password_temp = new String(cipher.encrypt(password));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null != password_temp) {
					// The encrypted password is stored only when "remember password" is ticked,
					// otherwise an empty string. initViews reads this to restore the checkbox.
					editor.putString("password", rememberPwdCheck.isChecked() ? password_temp : "");
				}
				editor.commit();
			}
		}
	}

	/**
	 * Writes "0" under "quit" in the "quit" preferences file, on both online and offline success.
	 */
	private void resetQuitFlag() {
		SharedPreferences sharedPreferences = getSharedPreferences("quit",
				MODE_WORLD_READABLE);
		// 实例化SharedPreferences.Editor对象
		Editor editor = sharedPreferences.edit();
		// 用putString的方法保存数据
		editor.putString("quit", "0");
		// 提交当前数据
		editor.commit();
	}

	private void readDownloadSetting() {
		SharedPreferences sharedPreferences = getSharedPreferences("download",
				MODE_PRIVATE);
		sharedPreferences.getString("bkdownload", "");
	}

	/**
	 * Pre-fills the server and proxy dialog. It relies on sharedPrefs already being set by
	 * initViews. Saving is done by ProxySettingsSaveListener with all the fields and spinners
	 * passed in, and cancelling by DialogCancelListener.
	 */
	private void showSettingsDialog() {
		final RoundCornerDialog customDialog = new RoundCornerDialog(
				LoginActivity.this, R.layout.login_setting_preference_dialog);
		final EditText url = (EditText) customDialog
				.findViewById(R.id.server_ip);
		final EditText imgurl = (EditText) customDialog
				.findViewById(R.id.proxy_ip);
		final EditText proxyPORT = (EditText) customDialog
				.findViewById(R.id.proxy_port);
		final EditText proxyNAME = (EditText) customDialog
				.findViewById(R.id.proxy_name);
		final EditText proxyPWD = (EditText) customDialog
				.findViewById(R.id.proxy_password);
		final LinearLayout lyt = (LinearLayout) customDialog
				.findViewById(R.id.proxy_setting_lyt);

		final Spinner proxySpinner = (Spinner) customDialog
				.findViewById(R.id.proxy_spinner);
		final Spinner txtSpinner = (Spinner) customDialog
				.findViewById(R.id.protocol_spinner);
		proxySpinner.setOnItemSelectedListener(new LayoutVisibilityListener(
				LoginActivity.this, lyt));

		// Protocol spinner index 1 stands for https (changeVer 2). Any other stored value,
		// including an unset 0, selects index 0.
		int flag = sharedPrefs.getInt("changeVer", 0);
		if (2 == flag) {
			txtSpinner.setSelection(1);
		} else {
			txtSpinner.setSelection(0);
		}

		ProxyConfig.proxyEnabled = sharedPrefs.getBoolean("proxyAPPLY", false);
		if (ProxyConfig.proxyEnabled)
			proxySpinner.setSelection(1);
		else
			proxySpinner.setSelection(0);

		String servUrl = sharedPrefs.getString("IP", "");

		// With no "IP" saved, the defaults from R.xml.preferences are applied. With readAgain
		// false, only values never set before are written. The server address is then read under
		// the cbp_key resource string.
		if ("".equals(servUrl)) {
			PreferenceManager.setDefaultValues(LoginActivity.this,
					R.xml.preferences, false);
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(LoginActivity.this);

			servUrl = sharedPreferences.getString(
					getResources().getString(R.string.cbp_key), "");
		}

		String proxyIP = sharedPrefs.getString("proxyIP", "");
		if (!"".equals(proxyIP))
			ProxyConfig.proxyHost = proxyIP;
		String proxyPort = sharedPrefs.getString("proxyPORT", "");
		if (!"".equals(proxyPort))
			ProxyConfig.proxyPort = Integer.parseInt(proxyPort);

		String proxyName = sharedPrefs.getString("proxyNAME", "");
		if (!"".equals(proxyName))
			ProxyConfig.proxyUsername = proxyName;

		String proxyPwd = sharedPrefs.getString("proxyPWD", "");
		if (!"".equals(proxyPwd))
			ProxyConfig.proxyPassword = proxyPwd;

		url.setText(servUrl);
		imgurl.setText(proxyIP);
		proxyPORT.setText(proxyPort);
		proxyNAME.setText(proxyName);
		proxyPWD.setText(proxyPwd);
		customDialog.setButtonClickListener(R.id.submit_btn,
				new ProxySettingsSaveListener(LoginActivity.this, url, imgurl,
						proxyPORT, proxyNAME, proxyPWD, proxySpinner,
						txtSpinner, customDialog));
		customDialog.setButtonClickListener(R.id.cancel_btn,
				new DialogCancelListener(LoginActivity.this, customDialog));
		customDialog.show();
	}

	/**
	 * One listener class serves the submit, settings, forgot and help views, and the action is
	 * chosen by view id.
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.loginSubmitBtn:
				// A network type of -1 is treated as no connection, and onResume uses the same
				// test. Ticking the offline box lets the user continue without a network, because
				// attemptLogin then goes to doLogin.
				if (app.getNetworkType() != -1 || offlineCheckBox.isChecked()) {
					int toast = validateInput();

					if (toast != 0) {
						Toast.makeText(LoginActivity.this, toast,
								Toast.LENGTH_SHORT).show();
						return;
					}
					attemptLogin();
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.network_error, Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.setBtn:
				showSettingsDialog();
				break;
			case R.id.login_forgot_layout:
				ToastUtil.showToast( "此功能暂时无法使用！");
				break;
			case R.id.login_help_layout:
				Intent intent1 = new Intent();
				// The help page uses the same scheme as the login server. The current milliseconds
				// are added as the dc parameter, so each opened URL is different.
				if (ServerConfig.useHttp) {
					intent1.putExtra(
							"url",
							"http://"
									+ ServerConfig.serverHost
									+ "/ilearn/mls/help/help.htm?dc="
									+ System.currentTimeMillis());
				} else {
					intent1.putExtra(
							"url",
							"https://"
									+ ServerConfig.serverHost
									+ "/ilearn/mls/help/help.htm?dc="
									+ System.currentTimeMillis());
				}
				// 跳转标识
				intent1.putExtra("help", "1");
				intent1.setClass(LoginActivity.this,
						DataWebViewAcitvity.class);
				startActivity(intent1);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 发送登录请求
	 */
	public void sendLoginRequest(SharedPreferences sharedPreferences) {

		// Resolves the server host, builds the protobuf request and sends it asynchronously. The
		// reply arrives in onFinish, onError or onCancel. Any exception here closes the wait
		// dialog so the screen is not left blocked.
		try {
			String s_url = sharedPreferences.getString("IP", "");
			// An empty "IP" falls back to the default server address from the preferences XML, the
			// same way as in showSettingsDialog.
			if ("".equals(s_url)) {
				PreferenceManager.setDefaultValues(LoginActivity.this,
						R.xml.preferences, false);
				SharedPreferences sharedPreferences_1 = PreferenceManager
						.getDefaultSharedPreferences(LoginActivity.this);

				s_url = sharedPreferences_1.getString(
						getResources().getString(R.string.cbp_key), "");//设置默认值中的server_ip
			}

			if (s_url != null && !s_url.equals(""))//将服务器地址（ip+port）设置到server_config
				ServerConfig.setServerHost(s_url);

			Log.d("appconst_server", ServerConfig.baseUrl+"----------------------------");
			/**
			 * 启用Protobuf协议
			 */
			ProtocolRequest.Request.Builder reqBuilder = ProtocolRequest.Request
					.newBuilder();

			// A normal login sends the password encrypted by deviceEncoder, the app's versionCode
			// and the client type "AP". A secureMode login sends only the flag "S" and no
			// password. The encrypted password is also kept in userInfo's temp path.
			if (!ServerConfig.secureMode) {
				String userPassword = userInfo.getPassword();
				userPassword = deviceEncoder.encrypt(userPassword);
				reqBuilder.setPassword(userPassword);
				userInfo.setTempPath(userPassword);
				reqBuilder
						.setVersion(getPackageManager().getPackageInfo(
								"evtenia.net.mobile.chinaunicom", 0).versionCode + "");
				reqBuilder.setClientType("AP");  
			} else {
				reqBuilder.setSecureFlag("S");
			}
			// The user name is always sent encrypted, and the encrypted form is kept as userInfo's
			// save path until onFinish replaces that path with the server's nickname.
			String usertext = userInfo.getUsername();
			usertext = deviceEncoder.encrypt(usertext);
			reqBuilder.setUserName(usertext);
			userInfo.setSavePath(usertext);
			try {
				// Builds the comma-separated string model,SDK level,release,"pad", for example
				// "X1,30,11,pad". It is stored in userInfo's error message field and sent from
				// there. A failure here is ignored and the request is sent without device info.
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append(Build.MODEL).append(",");// model
				sBuffer.append(Build.VERSION.SDK_INT).append(",");// SDK
																	// Version
				sBuffer.append(Build.VERSION.RELEASE).append(",");// Release
																	// Version
				sBuffer.append("pad");// Device Type
				userInfo.setErrorMessage(sBuffer.toString());
				reqBuilder.setDeviceInfo(userInfo.getErrorMessage());
			} catch (Exception e) {
			}
			ProtocolRequest.Request request = reqBuilder
					.build();

			request.toByteArray();

			if (!loginDialogShown) {
				showLoginWiaitDialog();
			}

			// The task is kept in requestTask. It is set to retry with the arguments 1 and 1000,
			// and it reports to this activity through setCallback(this).
			HttpRequest2 loginRequestTask = new HttpRequest2(
					ServerConfig.loginUrl, null);
			requestTask = loginRequestTask;
			loginRequestTask.setBody(request.toByteArray());
			loginRequestTask.setRetryPolicy(1, 1000);
			loginRequestTask.setCallback(this);
			loginRequestTask.executeAsync(this);
		} catch (Exception e) {
			e.printStackTrace();
			closeDialog();
		}
	}

	/**
	 * For BACK the event is consumed without calling super, and the first key-down clears the
	 * app's activity stack. Repeats and key-up events do nothing. All other keys get the default
	 * dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isCapture = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				MlsApplication mlsApplication = (MlsApplication) getApplication();
				mlsApplication.getCommonUtils().clearStack();
			}
		} else {
			isCapture = super.dispatchKeyEvent(event);
		}
		return isCapture;
	}

	/**
	 * Only resultCode 1 with an intent is handled. Non-null server and image addresses are saved.
	 * "http" stores changeVer 1 and "https" stores 2, and any other protocol value keeps the
	 * stored changeVer. setServerHost is called again with the current host whenever a protocol
	 * value is present.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (1 == resultCode && null != intent) {
			String sURL = intent.getStringExtra("surl");
			String iURL = intent.getStringExtra("simage");
			String ver = intent.getStringExtra("cver");
			Editor editor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();

			if (null != sURL) {
				editor.putString("IP", sURL);
			}
			if (null != iURL) {
				editor.putString("imagIP", iURL);
			}

			if (null != ver) {
				if ("http".equals(ver)) {
					changeVersion = 1;
					editor.putInt("changeVer", changeVersion);
					ServerConfig.useHttp=true;
				} else if ("https".equals(ver)) {
					changeVersion = 2;
					editor.putInt("changeVer", changeVersion);
					ServerConfig.useHttp=false;
				}
				ServerConfig.setServerHost(ServerConfig.serverHost);
			}

			editor.commit();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * A cancelled request only closes the wait dialog, and the form stays as it is.
	 */
	@Override
	public void onCancel() {
		closeDialog();
	}

	/**
	 * The encoders and userInfo are created before initDisplay because initViews decrypts saved
	 * credentials and initDisplay writes userInfo's status. dataUri is captured here and used in
	 * onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (deviceEncoder == null)
			deviceEncoder = Encryptor
					.getInstance(getApplicationContext());

		if (cipher == null) {
			cipher = AesCipher.getInstance();
		}

		userInfo = new User();

		Bundle extras = getIntent().getExtras();
		dataUri = getIntent().getDataString();
		initDisplay();
	}

	/**
	 * Drops the drawable references before the framework's own teardown.
	 */
	@Override
	protected void onDestroy() {

		headDrawable = null;
		backgroundDrawable = null;

		super.onDestroy();
	}

	/**
	 * A network failure closes the wait dialog and shows the no-network dialog. The toast depends
	 * on whether any online login has ever succeeded, that is, whether "firstlogin" is stored.
	 */
	@Override
	public void onError() {
		closeDialog();
		showNoNetworkDialog();
		if (sharedPrefs == null) {
			sharedPrefs = this.getSharedPreferences("data",
					Context.MODE_PRIVATE);
		}
		if ("".equals(sharedPrefs.getString("firstlogin", ""))) {
			Toast.makeText(LoginActivity.this,
					R.string.first_login_network_error, Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(LoginActivity.this, R.string.login_network_error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A null body skips parsing, so only the dialog is closed. A header code of 1 means success.
	 * Any exception while parsing or applying the response, such as a non-numeric score, shows
	 * login_error and brings back the form.
	 */
	@Override
	public void onFinish(byte[] byteArray) {
		if (null != byteArray) {
			try {
				LoginResponseProto.Response response = LoginResponseProto.Response
						.parseFrom(byteArray);

				String errorMsg = response.getHeader().getMessage();
				if (response.getHeader().getCode() == 1) {
					if (sharedPrefs == null) {
						sharedPrefs = this.getSharedPreferences("data",
								Context.MODE_PRIVATE);
					}
					// This must be read before saveCredentials writes "firstlogin", or every login
					// would count as a repeat one.
					if ("".equals(sharedPrefs.getString("firstlogin", ""))) {
						firstLogin = true;
					} else {
						firstLogin = false;
					}
					// Clearing debugLog stops onResume from wiping the saved password and site
					// when the user returns to this screen.
					ServerConfig.debugLog = false;
					resetQuitFlag();
					readDownloadSetting();

					MlsApplication.debugMode = false;

					// setDownloadEnabled is called three times, and the value that remains is
					// response.getDownloadEnabled(). The nickname replaces the encrypted name
					// stored as the save path earlier.
					userInfo.setDownloadEnabled(true);
					userInfo.setToken(response.getToken());
					userInfo.setName(response.getRealName());
					userInfo.setSiteName(siteEdit.getText().toString());
					userInfo.setSavePath(response.getNickname());
					userInfo.setDownloadEnabled(response.getRole());
					userInfo.setUserId(response.getUserId());
					// An empty score leaves the previous score in place.
					String score = response.getScore();
					if (!"".equals(score))
						userInfo.setScore(Integer.parseInt(score));

					if (!"".equals(response.getDisplayName())) {
						userInfo.setAvatar(response.getDisplayName());
					}
					userInfo.setExpireTime(response.getExpireTime());
					userInfo.setDownloadEnabled(response.getDownloadEnabled());

					LogUtil.logDebug("token::***");

					// Items of type "2" carry the unread message count. If there are several, the
					// last one wins, and a non-numeric value throws into the outer catch.
					for (LoginResponseProto.Response.Item item : response
							.getItemsList()) {
						if ("2".equals(item.getType()))
							userInfo.setUnreadCount(Integer.valueOf(item.getValue()));
					}
					// Saved before the user is stored and the next screen starts, so the
					// remembered name and password match this successful login.
					saveCredentials();

					// Gets the device's UTC offset by splitting Date.toString() on "+", and on "-"
					// if there is no "+". The server time in seconds becomes milliseconds plus 8
					// hours.
					String str = new Date().toString();
					String[] date = str.split("\\+");
					if (date.length <= 1) {
						date = str.split("\\-");
					}
					// With no offset found, the time is formatted with only the 8-hour shift
					// added.
					if (date.length <= 1) {
						userInfo.setLastLoginTime(new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss").format(response
								.getServerTime() * 1000L + 60 * 60 * 8 * 1000));
					} else {
						// The first four characters after the sign are read as hhmm. For example,
						// "+0530" gives GMT+05:30, a raw offset of 19800000 ms, so the formatted
						// instant is serverTime*1000 + 28800000 - 19800000.
						long localTime = (TimeZone.getTimeZone(
								"GMT+" + date[1].substring(0, 2) + ":"
										+ date[1].substring(2, 4))
								.getRawOffset());
						userInfo.setLastLoginTime(new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss").format(response
								.getServerTime() * 1000L + 60 * 60 * 8 * 1000
								- localTime));
					}

					app.setCurrentUser(userInfo);

					// Persisted through the same UserDao that doLogin searches when logging in
					// offline.
					loginService.saveUser(userInfo);
					List<String[]> dataList = new ArrayList<String[]>();

					// 创建要传递的参数对象
					Bundle bundle = new Bundle();
					// 创建意图
					Intent intentver = new Intent();
					// 为参数对象添加附加数据
					if (response.getVersionInfo() != null) {
						VersionInfoProto.VersionInfo version = response.getVersionInfo();
						// Version info with a non-empty token is passed on to the next screen as a
						// serializable Account under "ver". Otherwise the intent carries no "ver"
						// extra.
						if (version != null && !"".equals(version.getToken())) {

							Account userObj = new Account();
							userObj.setUsername(version.getUsername());
							userObj.setNickname(version.getNickname());
							userObj.setToken(version.getToken());
							userObj.setStatus(version.getStatus());
							bundle.putSerializable("ver", userObj);
							// 将参数对象添加到意图参数
							intentver.putExtras(bundle);
						}
					}

					// A first login opens the four-image help slideshow with flag "login". Later
					// logins go straight to the main screen with an empty flag.
					if (firstLogin) {
						intentver.putExtra(
								"photos",
								new int[] { R.drawable.first_help_01,
										R.drawable.first_help_02,
										R.drawable.first_help_03,
										R.drawable.first_help_04 });
						intentver.putExtra("flag", "login");
						intentver.setClass(LoginActivity.this,
								LoginHelpActivity.class);
					} else {
						intentver.setClass(LoginActivity.this,
								NewMainActivity.class);
						// 表示从登陆页面跳转到首页
						intentver.putExtra("flag", "");
					}
					startActivity(intentver);

					// Finishing removes the login screen, so BACK from the next screen does not
					// return here.
					finish();

				} else {
					// Code 3 shows the account-locked message and code 2 the no-permission
					// message. Any other code shows the server's message, or a generic
					// name/password error if that message is empty.
					if (response.getHeader().getCode() == 3) {
						visibility(false);
						Toast.makeText(LoginActivity.this,
								R.string.account_locked, Toast.LENGTH_SHORT)
								.show();
					} else if (response.getHeader().getCode() == 2) {
						visibility(false);
						Toast.makeText(LoginActivity.this,
								R.string.login_no_root, Toast.LENGTH_SHORT)
								.show();
					} else if (response.getHeader().getCode() == 3) {
						// 密码超时
						visibility(false);
						Toast.makeText(LoginActivity.this,
								R.string.login_password_overdue,
								Toast.LENGTH_SHORT).show();
					} else {
						visibility(false);
						if (TextUtil.isEmpty(errorMsg))
							Toast.makeText(LoginActivity.this,
									R.string.name_or_pwd_error, Toast.LENGTH_SHORT)
									.show();
						else
							Toast.makeText(LoginActivity.this, errorMsg,
									Toast.LENGTH_SHORT).show();

					}

					// In secureMode a rejected login closes this screen instead of leaving the
					// form up for another try.
					if (ServerConfig.secureMode) {
						finish();
					}
				}

			} catch (Exception e) {
				visibility(false);
				Toast.makeText(LoginActivity.this, R.string.login_error, Toast.LENGTH_SHORT)
						.show();
				Log.e(tag, "json字符解析错误 str：" + new String(byteArray));
				e.printStackTrace();
			}
		}
		// Runs on every path, including a null body and parse failures, so the wait dialog never
		// stays open after a reply.
		closeDialog();
	}

	boolean loginDialogShown = false;

	/**
	 * BACK shows managed dialog 1 and consumes the key, and every other key gets the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isCapture = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(1);
		} else {
			isCapture = super.onKeyDown(keyCode, event);
		}
		return isCapture;
	}

	Map<String, Object> prefsMap = null;

	/**
	 * Decides, each time the screen returns, whether to show the form or the transition panel. A
	 * saved password with a network means a remembered session, so the screen either opens a
	 * shared course link or schedules the first-login guide.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// When debugLog is set, the saved password and site are erased both from preferences and
		// from the fields, and remember-password is unticked.
		if (ServerConfig.debugLog) {
			if (sharedPrefs == null) {
				sharedPrefs = this.getSharedPreferences("data",
						Context.MODE_PRIVATE);
			}
			Editor editor = sharedPrefs.edit();
			editor.putString("password", "");
			editor.putString("sitname", "");
			editor.commit();
			pwdEdit.setText("");
			siteEdit.setText("");
			rememberPwdCheck.setChecked(false);
		}
		// Without a network, the screen only chooses the panel. The no-network dialog appears only
		// after a past successful login, and the method returns early so no link or guide is
		// processed.
		if (app.getNetworkType() == -1 || sharedPrefs == null) {
			if (!"".equals(sharedPrefs.getString("password", ""))) {
				visibility(true);
			}else{
				visibility(false);
			}
			if (!sharedPrefs.getString("firstlogin", "").equals("")) {
				showNoNetworkDialog();
			}
			
			return;
		} else {
			if (!"".equals(sharedPrefs.getString("password", ""))) {
				
				visibility(true);
				if (TextUtil.isNotEmpty(dataUri)) {
					try {
						Intent intent = new Intent();
						// Assumes the markers appear in the order courseid, title, imgurl. For
						// example, ?courseid=42&title=v&imgurl=/a.png gives id 42, kind "v" and
						// page URL "/a.png". A missing marker makes indexOf return -1, substring
						// or parseLong then throws, and the catch falls back to the guide.
						int courseidStart = dataUri.indexOf("?courseid=");
						int courseidEnd = dataUri.indexOf("&title=");
						int imgurlStart = dataUri.indexOf("&imgurl=");
						String courseid = dataUri.substring(courseidStart
								+ "?courseid=".length(), courseidEnd);
						String ver = dataUri.substring(courseidEnd+ "&title=".length(), imgurlStart);
						String imgurl = dataUri.substring(imgurlStart
								+ "&imgurl=".length());
						ContentInfo mc = new ContentInfo();
						mc.setId(Long.parseLong(courseid));
						mc.setKind(ver);
						mc.setPageUrl(imgurl);
						intent.putExtra("currentCourse", mc);
						intent.putExtra("isShare", true);
						intent.setClass(this, CourseDetailActivity.class);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						showFirstLoginGuide();
					}
				} else
					showFirstLoginGuide();
			}else{
				visibility(false);
			}
		}
	}

}
