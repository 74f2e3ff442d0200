/*
 * Builds HttpURLConnection objects for the app's requests. The constructor installs its TLS
 * context and hostname verifier as process-wide defaults for HttpsURLConnection, so they apply to
 * every HTTPS connection opened later in the process, not only to those from openConnection.
 * openConnection rewrites plain http URLs to https unless configured otherwise and routes through
 * the ProxyConfig HTTP proxy when one is enabled. It sets a connect timeout before returning the
 * connection.
 */
package evtenia.net.mobile.chinaunicom.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.utils.proxy.HttpUtils;

public class HttpConnectionFactory
{
  SSLContext sslContext = null;
  InputStream inputStream = null;
  X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

  public HttpConnectionFactory()
  {
    try
    {
      TrustManager[] tm = { new CertTrustManager() };
      this.sslContext = SSLContext.getInstance("TLS");
      // If this throws, sslContext stays null and the default socket factory is left unchanged,
      // but the hostname verifier below is still installed.
      this.sslContext.init(null, tm, new SecureRandom());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (this.sslContext != null)
      HttpsURLConnection.setDefaultSSLSocketFactory(this.sslContext.getSocketFactory());
    HttpsURLConnection.setDefaultHostnameVerifier(this.hostnameVerifier);
  }

  public HttpURLConnection openConnection(String raw_url, boolean overrideScheme) throws IOException
  {
    HttpURLConnection urlConnection = null;
    if ((!ServerConfig.useHttp) && (!overrideScheme) && (raw_url.indexOf("http://") != -1))
    {
      raw_url = raw_url.replace("http://", "https://");
    }
    LogUtil.logDebug("getHttpURLConnection::" + raw_url);

    URL url = new URL(raw_url);
    // The branch is chosen by searching the whole URL text for "https". The two branches differ
    // only in the connection type they cast to.
    if (raw_url.contains("https")) {
      if ((ProxyConfig.proxyEnabled) && (ProxyConfig.proxyHost != null))
      {
        Proxy proxy = HttpUtils.createProxy(Proxy.Type.HTTP, ProxyConfig.proxyHost, ProxyConfig.proxyPort);
        urlConnection = (HttpsURLConnection)url.openConnection(proxy);

        // Proxy credentials are sent as a Basic header, the Base64 of "username:password", and
        // only when both are set.
        if ((ProxyConfig.proxyUsername != null) && (ProxyConfig.proxyPassword != null))
          urlConnection.setRequestProperty("Proxy-Authorization", "Basic " + Base64Encoder.encode((ProxyConfig.proxyUsername + ":" + ProxyConfig.proxyPassword).getBytes()));
      }
      else {
        urlConnection = (HttpsURLConnection)url.openConnection();
      }
    }
    else {
      if ((ProxyConfig.proxyEnabled) && (ProxyConfig.proxyHost != null))
      {
        Proxy proxy = HttpUtils.createProxy(Proxy.Type.HTTP, ProxyConfig.proxyHost, ProxyConfig.proxyPort);
        urlConnection = (HttpURLConnection)url.openConnection(proxy);

        if ((ProxyConfig.proxyUsername != null) && (ProxyConfig.proxyPassword != null))
          urlConnection.setRequestProperty("Proxy-Authorization", "Basic " + Base64Encoder.encode((ProxyConfig.proxyUsername + ":" + ProxyConfig.proxyPassword).getBytes()));
      }
      else {
        urlConnection = (HttpURLConnection)url.openConnection();
      }
    }

    // Only the connect timeout of 5000 ms is set. url.openConnection does not connect, so the
    // caller opens the connection.
    urlConnection.setConnectTimeout(5000);
    return urlConnection;
  }

}
