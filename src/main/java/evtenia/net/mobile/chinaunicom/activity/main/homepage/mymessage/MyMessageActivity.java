/*
 * Lists the user's messages page by page in an XListView backed by MessageListAdapter. onResume
 * calls resetAndLoad when nothing is loaded and no request is running, and requestPage sends a
 * MessageListRequest whose reply arrives in onFinish. onFinish appends LocalSong rows to the
 * messages list and switches between the list, empty and error views. The loading flag, set in
 * loadMessages and cleared in onFinish and onError, keeps page requests from overlapping. Deletes
 * use requestDelete with their own callback, and reads reported by the detail page are counted for
 * the result that exitPage returns.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage.adapter.MessageListAdapter;
import evtenia.net.mobile.chinaunicom.library.LocalSong;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.request.MessageListRequestProto.MessageListRequest;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;
import evtenia.net.proto.client.protocol.response.MessageItemProto.MessageItem;
import evtenia.net.proto.client.protocol.response.MessageListProto.MessageListResponse;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;

public class MyMessageActivity extends BaseActivity implements RequestCallback {
    /**
     * Set each time showList runs and shown as the list's last refresh time.
     */
    Date lastRefreshDate; //listview刷新时间
    XListView listView;

    /**
     * 消息列表
     */
    private RelativeLayout topBackLayout, listLayout;
    FrameLayout loadingView;
    private LinearLayout noDataLayout;
    private ImageView errorImage;
    private TextView loadingText;
    // 初始化分页参数
    int pageIndex = 1, totalCount = 0;
    public boolean loadMore = true;
    boolean loading = false;
    /**
     * Rows filled by onFinish, cleared by resetAndLoad and onFinish's first-page branch, and
     * searched by onActivityResult to mark items read.
     */
    List<LocalSong> messages = new ArrayList<>();
    MessageListAdapter adapter;

    /**
     * Category id from the launch intent; it is sent as the list filter and returned to the caller
     * by exitPage.
     */
    private long messageId;
    /**
     * Number of messages the detail page reported as newly read; a non-zero value makes exitPage
     * set a result.
     */
    private int readCount = 0;

    MlsApplication app;

    private HttpRequest2 loader;
    private Handler handler = new MyMessageHandler(this);
    /**
     * Centres the inflated loading view inside listLayout; initViews adds the CENTER_IN_PARENT
     * rule before the view is attached.
     */
    private RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);


    /**
     * 删除消息
     */
    void requestDelete(final LocalSong message) {
        try {
            ValueRecord.ValueRecordBuilder builder = ValueRecord.newBuilder();
            // The message id is sent in the timeMillis field of a ValueRecord, and the reply goes
            // to MyMessageDeleteCallback rather than onFinish.
            builder.setTimeMillis(message.getId());
            loader = new HttpRequest2(ServerConfig.deleteMsgUrl, null);
            loader.setBody(builder.buildChecked().toByteArray());
            loader.setCallback(new MyMessageDeleteCallback(this, message));
            loader.executeAsync(this);
        } catch (Exception ex) {
            // If building or sending fails, the loading view is hidden and loading is cleared so
            // new loads can start.
            loadingView.setVisibility(View.GONE);
            loading = false;
            ex.printStackTrace();
        }
    }

    private void initViews() {
        listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);

        // The loading view is inflated in code and added to listLayout, centred, rather than taken
        // from the activity layout.
        loadingView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.clock_loading_layout, null);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        listLayout.addView(loadingView, loadingParams);

        noDataLayout = (LinearLayout) findViewById(R.id.no_offline_message);
        errorImage = (ImageView) findViewById(R.id.refresh_hand_img);
        loadingText = (TextView) findViewById(R.id.txt_loading);
        noDataLayout.setOnClickListener(new MyMessageRetryClickListener(this));
    }

    /**
     * 清除搜索框
     */
    private void initTopBar() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("我的消息");

        EditText etSearch = (EditText) findViewById(R.id.searchET);
        ImageButton btnSearch = (ImageButton) findViewById(R.id.searchBtn);
        // Search is hidden with INVISIBLE rather than GONE, so the top bar keeps its layout.
        etSearch.setVisibility(View.INVISIBLE);
        btnSearch.setVisibility(View.INVISIBLE);

        topBackLayout = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
        topBackLayout.setOnClickListener(new MyMessageRefreshClickListener(this));
    }

    private void initList() {
        listView = (XListView) findViewById(R.id.student_listview);
        adapter = new MessageListAdapter(this, messages, handler);
        listView.setAdapter(adapter);
        listView.setClickRefreshEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new MyMessageListViewListener(this)); // 上啦加载,下拉刷新

    }

    /**
     * 加载数据
     */
    final void resetAndLoad() {
        noDataLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // Both the adapter and messages are cleared so the next reply starts from an empty list;
        // the load task runs 300 ms later.
        adapter.clear();
        messages.clear();
        new Handler().postDelayed(new MyMessageLoadTask(this), 300L);
    }

    /**
     * 请求服务器
     */
    final void requestPage() {
        try {
            MessageListRequest.Builder requestBuilder = MessageListRequest.newBuilder();
            MessageListRequest.Builder pageBuilder;
            //分页参数
            if (1 == pageIndex) {
                pageBuilder = requestBuilder.setStartIndex(1);
            } else {
                pageBuilder = requestBuilder.setStartIndex(adapter.getItemCount() + 1);
            }
            // The long category id is narrowed to int for this field.
            pageBuilder.setCategoryId((int) messageId);
            // Page size is fixed at 12 rows.
            pageBuilder.setPageSize(Integer.parseInt("12"));
            // 发送消息url
            loader = new HttpRequest2(ServerConfig.noticeListUrl, null);
            loader.setBody(pageBuilder.build().toByteArray());
            loader.setCallback(this);
            loader.executeAsync(this);
        } catch (Exception ex) {
            loading = false;
            ex.printStackTrace();
        }
    }

    /**
     * 显示列表
     */
    private void showList() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // No-more-data is set once the adapter holds at least totalCount rows. For example, 24 of
        // 30 rows leaves loading more enabled.
        listView.setNoMoreData(adapter.getItemCount() >= totalCount);
        lastRefreshDate = new Date();
        listView.setRefreshTime(DateFormatUtil.formatDate(lastRefreshDate));
    }

    /**
     * 显示错误界面
     */
    private void showError() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.error_hand);
        loadingText.setText(R.string.error_hand_hint);
    }

    /**
     * 显示空数据界面
     */
    private void showEmpty() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.not_found_serach_data_img);
        loadingText.setText(R.string.not_found_search_data);
    }

    /**
     * 返回上一层
     */
    final void exitPage() {
        // Result code 1, carrying the category id and read count, is set only when at least one
        // message was read; otherwise the page just finishes.
        if (readCount != 0) {
            Intent intent = new Intent();
            intent.putExtra("id", messageId);
            intent.putExtra("isReadCount", readCount);
            setResult(1, intent);

            finish();
        } else {
            finish();
        }
    }

    /**
     * 重新从网络加载数据
     */
    public void loadMessages() {
        // Only one request at a time: while one is running, a second call only shows a toast.
        if (loading) {
            ToastUtil.showToast("正在读取数据请稍等...");
        } else {
            this.loading = true;
            this.requestPage();
        }
    }

    /**
     * 消息删除提示
     */
    public void confirmDelete(int idx) {
        // The negative button has no listener, so it only dismisses the dialog. The positive one
        // hands idx to MyMessageDeleteDialogListener.
        new AlertDialog.Builder(this).setTitle("确定要删除吗？")
                .setPositiveButton("确定", new MyMessageDeleteDialogListener(this, idx))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back works as on the detail page: the first down event runs exitPage, and the event
        // still reaches super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            exitPage();
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the id and isRead extras that the detail page sets in exitPage; neither the
        // request code nor the result code is checked.
        if ((data != null)) {
            boolean isMark = data.getBooleanExtra("isRead", false);
            long id = data.getLongExtra("id", 0);
            if (isMark) {
                for (LocalSong item : messages) {
                    if (item.getId().equals(id)) {
                        // Marks the row read through setSelected, the same field onFinish fills
                        // from the server's read flag.
                        item.setSelected(true);
                        // Counts one for each matching row, and exitPage returns the total as
                        // isReadCount.
                        readCount++;
                        adapter.setMessages(messages);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
        // A cancelled request only closes the dialog.
        closeDialog();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);
        // The id extra defaults to 0 when absent. No load starts here; onResume triggers the first
        // one.
        messageId = this.getIntent().getLongExtra("id", 0);

        this.app = (MlsApplication) this.getApplication();
        initViews();
        initTopBar();
        initList();
    }

    /**
     * 数据加载失败
     */
    @Override
    public void onError() {
        this.loading = false;
        showError();
        closeDialog();
    }

    /**
     * 解析服务器返回的数据
     */
    @Override
    public void onFinish(byte[] data) {
        // loading is cleared first so that any reply, even a failed one, allows a new request.
        this.loading = false;

        if (data != null) {
            try {
                MessageListResponse list = MessageListResponse.parseFrom(data);
                //状态码
                ResponseHeader status = list.getHeader();

                if (status.getCode() == 1) {
                    // For the first page, old rows and the count are reset before the new rows are
                    // appended.
                    if (pageIndex == 1) {
                        messages.clear();
                        adapter.clear();
                        totalCount = 0;
                        adapter.notifyDataSetChanged();
                    }

                    // 记录总数
                    totalCount = list.getTotalCount();
                    // 获取分页列表信息
                    List<MessageItem> items = list.getItemsList();
                    LogUtil.logError("在学total：" + totalCount);

                    // 封装数据到localsong
                    for (MessageItem item : items) {
                        LocalSong contentRecord = new LocalSong();
                        contentRecord.setArtist(item.getArtist());
                        contentRecord.setId(item.getId());
                        contentRecord.setBackgroundPath(item.getBackgroundPath());
                        contentRecord.setTitle(item.getTitle());
                        contentRecord.setAlbum(item.getAlbum());
                        // The server's read flag is stored as the selected state, which
                        // onActivityResult also sets when a message is read.
                        contentRecord.setSelected(item.getRead());
                        messages.add(contentRecord);

                    }
                    // pageIndex advances only when the list holds rows, so an empty first reply
                    // shows the empty view and the next request asks for page 1 again.
                    if ((null != messages && messages.size() > 0)) {
                        if (pageIndex == 1) {
                            // The adapter gets the list through setMessages only on the first
                            // page. Later pages are appended to messages and become visible
                            // through showList's notifyDataSetChanged.
                            adapter.setMessages(messages);
                        }
                        pageIndex++;
                    } else {
                        showEmpty();
                    }

                    if (messages.size() > 0) {
                        showList();
                    }
                } else {
                    showError();
                }

                closeDialog();
            } catch (Exception e) {
                showError();
                e.printStackTrace();
                closeDialog();
            }
        } else {
            closeDialog();
        }
    }

    @Override
    protected void onResume() {
        // Loads only when no rows are held and no request is running, so returning from the detail
        // page keeps the current list.
        if (!loading && messages.size() == 0) {
            resetAndLoad();
        }
        super.onResume();
    }
}
