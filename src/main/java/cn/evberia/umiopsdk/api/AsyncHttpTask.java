package cn.evberia.umiopsdk.api;

import android.os.AsyncTask;

/**
 * Sends one request of the SDK off the main thread. A reply reaches the listener's onSuccess on
 * the main thread; a failure reaches onFailure on the worker thread.
 */
public class AsyncHttpTask extends AsyncTask<HttpRequestHelper.RequestParams, Void, HttpRequestHelper.ApiResponse> {

	private final ResultListener listener;

	public AsyncHttpTask(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected HttpRequestHelper.ApiResponse doInBackground(HttpRequestHelper.RequestParams... params) {
		try {
			return HttpRequestHelper.post(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure(e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(HttpRequestHelper.ApiResponse response) {
		if (response != null) {
			listener.onSuccess(response);
		}
	}

	public interface ResultListener {
		void onSuccess(HttpRequestHelper.ApiResponse apiResponse);

		void onFailure(String message);
	}
}
