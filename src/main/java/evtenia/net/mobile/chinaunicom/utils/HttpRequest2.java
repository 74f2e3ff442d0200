package evtenia.net.mobile.chinaunicom.utils;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.model.user.User;

/**
 * 网络访问入口<br>
 */
public class HttpRequest2 {

	/**
	 * http的方法有8种，但常用的方法为GET和POST方法<br>
	 * 在访问网络时必须使用其中一种方法才能实现对网络数据的访问<br>
	 * 此类方法属于http工具类<br>
	 */

	public static CookieStore cookieStore = null; // 我的应用中的所有的http访问都使用这一个cookie<br>
	private int sslMode = 2; // sslmode为2的时候表示为https访问<br>
	private String url = null; // url为完整的http访问的URL<br>
	private String method = null; // method是http的访问方式必须为GET和POST<br>
	private byte[] body = null; // 请求体数据，发送前加密<br>
	private boolean applyTimeouts = true; // http connection和 response的超时设置<br>
	private boolean throwOnError = true; // 网络访问错误时是否会抛异常<br>
	private long contentLength = 0; // 内容长度<br>
	private int retryCount = 1; // 重新访问的次数<br>
	private long retryDelayMs = 100; // 重新访问的延迟<br>
	Thread worker = null; // 为http访问新建的网络线程，详情见executeAsync()<br>
	RequestCallback callback = null; // 网络回调函数，当访问网络结束时执行onFinish();回调和最终数据的接收在<br>
										// RequestCallback;<br>

	private List<NameValuePair> params = new ArrayList<NameValuePair>();;
	private boolean formEncoded = false;

	/*
	 * 直接接收url，method,applyTimeouts,throwOnError初始化成员变量
	 */
	public HttpRequest2(String u, String m, boolean applyTimeouts,boolean throwOnError) {
		url = u.trim();
		method = m;
		this.applyTimeouts = applyTimeouts;
		this.throwOnError = throwOnError;
	}

	/**
	 * 接收要访问网络的params列表，method默认为POST
	 */
	public HttpRequest2(String u,List<NameValuePair> send) {
		this(u, POST, true, true);
		params = send;
	}

	public HttpRequest2(String u, List<NameValuePair> send,boolean formEncoded) {
		this(u, POST, true, true);
		params = send;
		this.formEncoded = formEncoded;
	}

	/*
	 * 将从网络上下载的数据读取到byte[]中，并对得到的byte[]进行解密
	 */
	private byte[] readStream(InputStream in) {
	
			try {
				if (in != null) {
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					int bufSize = 2048;
					byte[] buffer = new byte[bufSize];
					int hasRead = 0;
					while (true) {
						hasRead = in.read(buffer, 0, bufSize);
						if (hasRead != -1) {
							bao.write(buffer, 0, hasRead);
						} else {
							break;
						}
					}
					bao.flush();
					return FileXorUtil.xorWithKey(bao.toByteArray(),
							"CRYPTO_KEY_PLACEHOLDER");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	

		return null;
	}

	/*
	 * 最近一次请求成功完成的时间
	 */
	public static long lastFinishTime;

	/*
	 * 执行网络访问的方法
	 */
	private byte[] doRequest() throws Exception {

		BasicHttpEntity entity = new BasicHttpEntity();

		byte[] result = null;
		if (url != null) {
			if (url.contains(ServerConfig.serverHost)) {
				LogUtil.logError("m_sUrl::" + url);

				InputStream in = null;
				OutputStreamWriter out = null;
				ByteArrayOutputStream baos = null;
				// isPath表示POST请求的url中带有需要写入请求体的参数
				boolean isPath = false;
				try {

					Thread.sleep(100);
					DefaultHttpClient httpclient = null;

					String modifyUrl = url;
					String path = "";
					Logger.log("url:" + url);
					if (method.equalsIgnoreCase("POST")) {
						// 得到该url中第一次出现？的位置
						int idx = url.indexOf("?");
						if (idx != -1) {
							// URL为系统已经生成的目标路径
							modifyUrl = url.substring(0, idx);
							// path为data文件后需要传的地址
							path = url.substring(idx + 1);
							isPath = true;
						}
					}
					url = modifyUrl;
					if (sslMode == 2) {
						// 得到默认的KeyStore
						String keyStoreType = KeyStore.getDefaultType();
						KeyStore keyStore = KeyStore.getInstance(keyStoreType);
						keyStore.load(null, null);
						SSLSocketFactory sf = null;
						sf = new LenientSslSocketFactory(keyStore);
						sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

						BasicHttpParams params_s = new BasicHttpParams();

						// 相关网络配置
						HttpProtocolParams.setVersion(params_s,
								HttpVersion.HTTP_1_1);
						HttpProtocolParams.setUseExpectContinue(params_s, true);
						ConnManagerParams.setTimeout(params_s, 10000);
						HttpConnectionParams.setConnectionTimeout(params_s,
								10 * 1000);
						HttpConnectionParams.setSoTimeout(params_s, 10 * 1000);

						SchemeRegistry schreg = new SchemeRegistry();
						schreg.register(new Scheme("http", PlainSocketFactory
								.getSocketFactory(), 80));
						schreg.register(new Scheme("https", sf, 443));
						ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
								params_s, schreg);
						httpclient = new DefaultHttpClient(conMgr, params_s);
					} else {
						httpclient = new DefaultHttpClient();
					}
					// 相关网络配置
					if (applyTimeouts) {
						int subTimeOut = 20;
						HttpConnectionParams.setConnectionTimeout(httpclient
								.getParams(), subTimeOut * 1000);
						HttpConnectionParams.setSoTimeout(httpclient
								.getParams(), subTimeOut * 1000);
						ConnManagerParams.setTimeout(httpclient.getParams(),
								subTimeOut * 1000);
					}

					if (ProxyConfig.proxyEnabled && ProxyConfig.proxyHost != null) {
						if (ProxyConfig.proxyUsername != null
								&& ProxyConfig.proxyPassword != null) {

							httpclient
									.getParams()
									.setParameter(
											ConnRouteParams.DEFAULT_PROXY,
											new HttpHost(
													ProxyConfig.proxyHost,
													ProxyConfig.proxyPort));

							httpclient.getCredentialsProvider()
									.setCredentials(
											AuthScope.ANY,
											new UsernamePasswordCredentials(
													ProxyConfig.proxyUsername,
													ProxyConfig.proxyPassword));
						} else {
							httpclient
									.getParams()
									.setParameter(
											ConnRouteParams.DEFAULT_PROXY,
											new HttpHost(
													ProxyConfig.proxyHost,
													ProxyConfig.proxyPort));
						}
					}
					// 执行网络请求,并接受网络回传的数据
					httpclient.setCookieStore(cookieStore);
					HttpResponse response = null;
					// 方法和路径都不为空时才发出请求
					if (method != null && url != null) {
						if (method.equalsIgnoreCase(GET)) {
							HttpGet httpget = new HttpGet(url);
							response = httpclient.execute(httpget);
						} else if (method.equalsIgnoreCase(POST)) {
							HttpPost httppost = new HttpPost(url);

							User task = MlsApplication.currentUser;

						    if (null != task) {

						    String path2=task.getSavePath();
						    String name=task.getTempPath();
						    String errorMessage =task.getErrorMessage();

							httppost.setHeader("a", path2);
							httppost.setHeader("b", name);
							httppost.setHeader("model", errorMessage);
							LogUtil.logDebug("net--------name:"+path2);
						    }

							// 以表单编码方式提交参数
							if (formEncoded) {
								UrlEncodedFormEntity entity2 = new UrlEncodedFormEntity(
										params, "UTF-8");
								httppost.setEntity(entity2);
								response = httpclient.execute(httppost);
							} else {
								baos = new ByteArrayOutputStream();
								out = new OutputStreamWriter(baos);
								if (isPath) {
									out.write(path, 0, path.length());
								}

								if (body != null) {
									Log.d("dataSource:", "  src:"+HexUtil.toHex(body));
									byte[] encrypted = FileXorUtil.xorWithKey(body.clone(), "CRYPTO_KEY_PLACEHOLDER");
									Log.d("data1:", "len:"+encrypted.length+"    data1:"+HexUtil.toHex(encrypted));
									baos.write(encrypted);
									baos.flush();
								}
								ByteArrayEntity entity2 = new ByteArrayEntity(
										baos.toByteArray());
								entity2.setContentType(entity.getContentType());
								httppost.setEntity(entity2);
								response = httpclient.execute(httppost);
							}
						}
					}
					// 如果服务器相应并且回传了数据
					if (response != null) {
						in = null;
						int statusCode = response.getStatusLine()
								.getStatusCode();
						LogUtil.logError(statusCode+"");
						if (statusCode != HttpStatus.SC_OK) {
							throw new Exception("Http error.");
						}

						HttpEntity decodedEntity = response.getEntity();
						if (decodedEntity != null) {
							contentLength = decodedEntity.getContentLength();
							in = decodedEntity.getContent();
						}
						// 客户端保存Cookies
						cookieStore = ((AbstractHttpClient) httpclient)
								.getCookieStore();
					}

					// 生成最终的byte数组data（文件，String都已基本数据形式读取数组data中）
					result = readStream(in);

				} catch (Exception e) {
					e.printStackTrace();
					if (throwOnError) {
						throw new Exception("Net error." + e.getMessage());
					}
				} finally {
					try {
						if (null != out) {
							out.close();
						}

						if (null != baos) {
							baos.close();
						}

						if (null != in) {
							in.close();
						}
					} catch (Exception e) {
					}
				}
			} else {
				throw new Exception("IP error...");
			}
		}
		return result;
	}

	public void setRetryPolicy(int retries, int delayMs) {

		if (retries >= 0) {
			retryCount = retries;
		}
		if (delayMs > 0) {
			retryDelayMs = delayMs;
		}
	}

	/*
	 * 为网络访问新建立一个线程，线程中的run方法调用sendWithRetry()去实现网络访问<br>
	 * 此时的activity来自请求它的类，主要目的为跟UI相关，一般由用户界面发出请求网络访问的消息<br>
	 */
	public void executeAsync(Activity activity) {

		if (activity != null) {
			worker = new Thread(new ActivityRunnable(this, activity));
			if (worker != null) {
				worker.start();
			}
		}
	}

	// 设置网络回调函数
	public void setCallback(RequestCallback cb) {
		callback = cb;
	}

	// 设置网络数据
	public void setBody(byte[] data) {
		body = data;
	}

	// 发送网络请求数据，出错时延迟一段时间后按设定的次数重新访问<br>
	// 次数为0时一直重新访问
	public byte[] sendWithRetry() {

		byte[] result = null;
		boolean isInfinite = false;

		int nleft = 0;
		int nretryCount = this.retryCount;
		nleft = nretryCount;
		isInfinite = (nretryCount == 0);

		do {
			try {
				// 如果一直重访问可以直接doRequest()
				if (isInfinite || nleft > 0) {
					return doRequest();
				}
				return result;
			} catch (Exception e) {
				try {
					Thread.sleep(retryDelayMs);
				} catch (Exception ex) {
				}
			}
			nleft--;
		} while (true);
	}

	// 利用线程实现异步的网络访问
	public void runAsync() {
		new RequestThread(this).start();
	}

	// 终止网络线程
	public void cancel() {

		if (worker != null) {
			synchronized (worker) {
				if (!worker.isInterrupted()) {
					worker.interrupt();
					// 并执行网络访问取消都功能
					if (callback != null) {
						callback.onCancel();
					}
				}
				worker = null;
			}
		}
	}

	public final static String GET = "GET";

	public final static String POST = "POST";
}
