/*
 * Shows one message in a WebView. onCreate reads the launch extras, binds the views and calls
 * showLoading, which posts a MessageDetailLoadTask 300 ms later. loadDetail sends a ValueRecord to
 * the notice detail URL with this activity as the callback, so the reply arrives in onFinish.
 * onFinish copies the MessageItem into a LocalSong, marks the message read once, and calls
 * renderDetail to build and load an HTML page; onError and onCancel show the error overlay
 * instead. On leaving, exitPage either opens NewMainActivity or reports the read state to the
 * caller through a result intent.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.NewMainActivity;
import evtenia.net.mobile.chinaunicom.library.LocalSong;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;
import evtenia.net.proto.client.protocol.response.MessageDetailProto.MessageDetailResponse;
import evtenia.net.proto.client.protocol.response.MessageItemProto.MessageItem;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;

/**
 * @Description: 消息详情页面
 */
public class MessageDetailWebActivity extends BaseActivity
        implements RequestCallback {

    /**
     * Overlays switched by showLoading, hideLoading and showError; initLoadingViews must bind
     * loadingView and errorView before any of those run.
     */
    private RelativeLayout loadingView;
    private RelativeLayout errorView;
    private TextView refreshView;
    private WebView webView;

    // 返回上一层
    private LinearLayout backLayout;

    /**
     * MIME type and encoding passed to loadDataWithBaseURL when the generated page is loaded.
     */
    final String contentType = "text/html";
    final String charset = "utf-8";

    /**
     * fromPush and isRead come from the launch extras. markedRead becomes true once onFinish has
     * lowered the user's unread count, so the count drops at most once, and exitPage returns this
     * flag as isRead.
     */
    private boolean fromPush;
    private boolean isRead;
    private boolean markedRead;
    public boolean initialized = true;
    public boolean loading = false;

    int type;

    /**
     * Holds the current detail request; loadDetail replaces it on each call.
     */
    private HttpRequest2 loader = null;
    Long messageId;
    /**
     * Filled by onFinish from the response item and read by renderDetail, so it stays null until a
     * successful response arrives.
     */
    private LocalSong message;
    private MlsApplication app;


    /**
     * 无数据or加载失败
     */
    private void initLoadingViews() {
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        errorView = (RelativeLayout) findViewById(R.id.error_hand_lyt);
        errorView.setOnClickListener(new MessageDetailFirstClickListener(this));
    }

    /**
     * 加载网页布局
     */
    private void initWebViews() {
        webView = (WebView) findViewById(R.id.notice_webview);
        // JavaScript must stay enabled because the generated page's body onload handler and its
        // refreshImg function scale the images.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setBuiltInZoomControls(true); // 显示缩放按钮

        backLayout = (LinearLayout) findViewById(R.id.notice_detail_back_layout);
        backLayout.setOnClickListener(new MessageDetailBackClickListener(this));

        refreshView = (TextView) findViewById(R.id.notice_web_refresh);
        refreshView.setOnClickListener(new MessageDetailReloadClickListener(this));
    }


    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 加载网络失败
     */
    private void showError() {
        loadingView.setVisibility(View.GONE);
        // Making the overlay clickable lets its MessageDetailFirstClickListener receive taps while
        // the error state is shown.
        errorView.setClickable(true);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载中
     */
    final void showLoading() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // The Handler uses this thread's looper, so the task runs on the main thread 300 ms later,
        // after the loading overlay has been made visible.
        new Handler().postDelayed(new MessageDetailLoadTask(this), 300L);
    }


    /**
     * 返回键监听
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of Back runs exitPage; repeats and ACTION_UP are ignored, and
        // the event is still passed on to super afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            exitPage();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 俩种启动页面的方式；用户已读
     */
    final void exitPage() {
        // There are three exits. From a push, the page opens NewMainActivity and finishes. From
        // the list with an unread message, it returns result code 1 with the id and whether this
        // page marked it read. Otherwise it only finishes.
        if (fromPush) {
            Intent intent = new Intent(this, NewMainActivity.class);
            startActivity(intent);
            finish();
        } else if (!isRead) {
            Intent intent = new Intent();
            intent.putExtra("id", messageId);
            intent.putExtra("isRead", markedRead);
            setResult(1, intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * The message type goes in the value field next to timeMillis. Any exception while building or
     * sending clears loading and is otherwise swallowed.
     */
    public void loadDetail(int type, Long timeMillis) {
        try {
            loading = true;

            ValueRecord.ValueRecordBuilder requestBuilder = ValueRecord.newBuilder();
            requestBuilder.setTimeMillis(timeMillis);
            requestBuilder.setValue(type);

            ValueRecord request = requestBuilder.buildChecked();
            loader = new HttpRequest2(ServerConfig.noticeDetailUrl, null);
            loader.setBody(request.toByteArray());
            loader.setCallback(this);
            loader.executeAsync(this);
        } catch (Exception ex) {
            loading = false;
        }
    }

    /**
     * 显示消息内容
     */
    public void renderDetail(boolean incognito) {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Sets the image width cap in CSS pixels as the screen width divided by density, rounded,
        // minus 16. For example, 1080 px at density 3.0 gives (int)(360 + 0.5) - 16 = 344.
        int density = (int) (width / metric.density + 0.5f) - 16;

        // AutoResizeImage is always called with maxHeight 0, so only the width ratio applies. A
        // 688-pixel-wide image gets wRatio 344/688 = 0.5 and both sides halve, while narrower
        // images keep Ratio 1. Artist, album and backgroundPath are HTML-encoded after
        // String.valueOf, which turns null into the text "null". The title is appended without
        // encoding, so its markup renders as the message body.
        String htmlData = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">"
                + "<html> <head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=3\">"
                + "<script type=\"text/javascript\">"
                + "function refreshImg(name){ var images=document.getElementsByTagName(\"img\"); "
                + " if(images!=null&&images.length>0){ for(var i=0;i<images.length;i++){" //刷新图片
                + "if(images[i].src.indexOf(name)>-1){ images[i].src=images[i].src;"
                + "AutoResizeImage(" + density + ",0,images[i]); } }}}"
                + "function setImageAutoWith(){  var images=document.getElementsByTagName(\"img\"); "
                + " if(images!=null&&images.length>0){ for(var i=0;i<images.length;i++){ "
                + "AutoResizeImage(" + density + ",0,images[i]); } }}"
                + "function AutoResizeImage(maxWidth,maxHeight,objImg){ var img = new Image(); img = objImg;"
                + " var hRatio; var wRatio;var Ratio = 1; var w = img.width;"
                + " var h = img.height; wRatio = maxWidth / w; hRatio = maxHeight / h; "
                + "if (maxWidth ==0 && maxHeight==0){Ratio = 1; }else if (maxWidth==0){ "
                + "if (hRatio<1) Ratio = hRatio; }else if (maxHeight==0){ if (wRatio<1) Ratio = wRatio;}else if (wRatio<1 || hRatio<1){ "
                + "Ratio = (wRatio<=hRatio?wRatio:hRatio); } if (Ratio<1){ w = w * Ratio; h = h * Ratio; } "
                + " objImg.height = h; objImg.width = w; }"
                + "</script>"
                + "</head>"
                + "<body style=\"background-color:F9F9F9\" onload=\"setImageAutoWith()\">"
                + "<div>"
                + "<p><strong> <span style=\"line-height:1;font-size:18pt;\">" + TextUtils.htmlEncode(String.valueOf(message.getArtist())) + "</span></strong><p/>"
                + "</div>"
                + " <div><span style=\"line-height:1.5;color:#777777;font-size:13pt;\">发布日期：</span>"
                + "<span style=\"line-height:1.5;color:#777777;font-size:13pt;\">" + TextUtils.htmlEncode(String.valueOf(message.getAlbum())) + "</span>"
                + "&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"line-height:1.5;color:#777777;font-size:13pt;\">发布来源：</span>"
                + "<span style=\"line-height:1.5;color:#777777;font-size:13pt;\">" + TextUtils.htmlEncode(String.valueOf(message.getBackgroundPath())) + "</span>"
                + "<div><br/>"
                + message.getTitle() + "<body><html>";

        // With a null base URL, relative links and image paths in the body resolve against
        // about:blank.
        webView.loadDataWithBaseURL(null, htmlData, contentType, charset, null);
    }

    /**
     * A cancelled request is treated like a failure: error overlay plus a short toast.
     */
    @Override
    public void onCancel() {
        showError();
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail_webview);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // Missing extras default to 0 or false, so an absent id becomes 0.
        messageId = intent.getLongExtra("id", 0);
        fromPush = intent.getBooleanExtra("isMsgPush", false);
        isRead = intent.getBooleanExtra("isRead", false);

        this.app = (MlsApplication) this.getApplication();
        // Both init calls must come before showLoading, which touches errorView and loadingView.
        initWebViews();
        initLoadingViews();
        showLoading();
    }


    @Override
    public void onError() {
        showError();
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish(byte[] data) {
        // Only header code 1 with a non-null item renders the page. Any other code, a parse
        // exception or null data shows the error overlay.
        this.loading = false;
        if (data != null) {
            try {
                MessageDetailResponse noticeDetail = MessageDetailResponse.parseFrom(data);
                ResponseHeader status = noticeDetail.getHeader();

                if (status.getCode() == 1) {
                    MessageItem detail = noticeDetail.getItem();
                    if (detail != null) {
                        // a message read before is not counted down again
                        if (!isRead && !markedRead) {
                            // exitPage returns markedRead as isRead, so the list learns the
                            // message was read on this page.
                            markedRead = true;
                            app.getCurrentUser().decreaseUnreadCount();
                        }

                        // renderDetail reads only the title, artist, album and backgroundPath of
                        // this copy.
                        message = new LocalSong();
                        message.setId(detail.getId());
                        message.setTitle(detail.getTitle());
                        message.setArtist(detail.getArtist());
                        message.setAlbum(detail.getAlbum());
                        message.setFilePath(detail.getFilePath());
                        message.setLrcPath(detail.getLrcPath());
                        message.setBackgroundPath(detail.getBackgroundPath());
                        message.setCoverUrl(detail.getCoverUrl());
                        message.setShareUrl(detail.getShareUrl());
                        message.setDownloadUrl(detail.getDownloadUrl());

                        // The page is loaded before the loading overlay is hidden, so the WebView
                        // already has content when the overlay disappears.
                        this.renderDetail(false);
                        this.hideLoading();
                    }
                } else {
                    showError();
                    if (status.getCode() == 10) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showError();
            }
        } else {
            showError();
        }
    }

}
