// Stand-in for the X5 web view: a frame holding an android.webkit.WebView, to which it hands every
// call on, and whose client callbacks it passes to the X5 clients.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebView extends FrameLayout {
	private final android.webkit.WebView webView;
	private final WebSettings settings;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new android.webkit.WebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		settings = new WebSettings(webView.getSettings());
	}

	public WebSettings getSettings() {
		return settings;
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	public void addJavascriptInterface(Object object, String name) {
		webView.addJavascriptInterface(object, name);
	}

	public void clearCache(boolean includeDiskFiles) {
		webView.clearCache(includeDiskFiles);
	}

	public void saveState(Bundle outState) {
		webView.saveState(outState);
	}

	public void onPause() {
		webView.onPause();
	}

	public void onResume() {
		webView.onResume();
	}

	public void destroy() {
		removeView(webView);
		webView.destroy();
	}

	public void setDownloadListener(final DownloadListener listener) {
		webView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
			}
		});
	}

	public void setWebViewClient(final WebViewClient client) {
		webView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
					String failingUrl) {
				client.onReceivedError(WebView.this, errorCode, description, failingUrl);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		webView.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public boolean onConsoleMessage(final android.webkit.ConsoleMessage message) {
				return client.onConsoleMessage(new ConsoleMessage() {
					@Override
					public String message() {
						return message.message();
					}

					@Override
					public String sourceId() {
						return message.sourceId();
					}

					@Override
					public int lineNumber() {
						return message.lineNumber();
					}
				});
			}

			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}

			@Override
			public void onShowCustomView(View view, final CustomViewCallback callback) {
				client.onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
					@Override
					public void onCustomViewHidden() {
						callback.onCustomViewHidden();
					}
				});
			}

			@Override
			public void onHideCustomView() {
				client.onHideCustomView();
			}

			@Override
			public View getVideoLoadingProgressView() {
				return client.getVideoLoadingProgressView();
			}
		});
	}
}
