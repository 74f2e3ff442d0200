package evtenia.net.mobile.chinaunicom.utils;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 不校验证书的信任管理器
 */
class PermissiveTrustManager implements X509TrustManager {
    final LenientSslSocketFactory factory;

    PermissiveTrustManager(LenientSslSocketFactory f) {
        factory = f;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType)
    {
       
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
    {
       
    }

    public X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }
}
