package evtenia.net.mobile.chinaunicom.utils;

/**
 * 在独立线程中请求网络并回调结果
 */
class RequestThread extends Thread {
	final HttpRequest2 request;
	RequestThread(HttpRequest2 hr) {
		request = hr;
	}

    public void run() {
    	
        byte[] result = request.sendWithRetry();
        if(result!=null){
        HttpRequest2.lastFinishTime =System.currentTimeMillis();
        LogUtil.logInfo("requestData方法执行，调用onFinish回调");
        request.callback.onFinish(result);
        }else{
		request.callback.onError();
		LogUtil.logError("===========requestDat=================");

        }
}
}
