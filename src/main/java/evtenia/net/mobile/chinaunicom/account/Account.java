package evtenia.net.mobile.chinaunicom.account;

import java.io.Serializable;

/**
 * The client version the login answer offers: status 1 forces the update, token is the package's
 * download address and nickname the notice shown.
 */
public class Account implements Serializable {

	private String username;
	private String nickname;
	private String token;
	private int status;

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
