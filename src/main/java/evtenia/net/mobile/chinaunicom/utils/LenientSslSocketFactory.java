package evtenia.net.mobile.chinaunicom.utils;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HTTPS连接工厂.<br/>
 * https采用SSLSocketFactory进行socket创建<br/>
 */
public class LenientSslSocketFactory extends SSLSocketFactory
{     
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public LenientSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
    {
        super(truststore);

        sslContext.init(null, null, null);
    }

    

    @Override
    public Socket createSocket() throws IOException
    {
        Socket socket = sslContext.getSocketFactory().createSocket();
        return socket;
    }



    /*
     * socket创建方式
     * @see org.apache.http.conn.ssl.SSLSocketFactory#createSocket(java.net.Socket, java.lang.String, int, boolean)
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
    {
        Socket resultSocket = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        if (resultSocket instanceof SSLSocket) {
            getHostnameVerifier().verify(host, (SSLSocket) resultSocket);
        }
        return resultSocket;
    }
}
