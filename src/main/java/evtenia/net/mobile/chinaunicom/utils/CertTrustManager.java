package evtenia.net.mobile.chinaunicom.utils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertTrustManager implements X509TrustManager {
	
	X509TrustManager delegate = null;
	
	public CertTrustManager() throws  KeyStoreException, NoSuchAlgorithmException {
		
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
		tmf.init((KeyStore) null);
		TrustManager[] tms = tmf.getTrustManagers();
		int nNum = tms.length;
		for (int i = 0; i < nNum; i++) {
			if (tms[i] instanceof X509TrustManager) {
				delegate = (X509TrustManager) tms[i];
				break;
			}
		}
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {

	}
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		delegate.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
