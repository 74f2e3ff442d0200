package evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import evtenia.net.mobile.chinaunicom.activity.main.homepage.mymessage.adapter.MessageTypeAdapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentRecord;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;
import evtenia.net.proto.mobile.message.response.MessageTypeItemProto.MessageTypeItem;
import evtenia.net.proto.client.protocol.response.MessageTypeListProto.MessageTypeListResponse;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;

public class MyMessageTypeActivity extends BaseActivity implements RequestCallback {
    Date lastRefreshDate; //listview刷新时间
    XListView listView;

    /**
     * 消息列表
     */
    private RelativeLayout topBackLayout, listLayout;
    private FrameLayout loadingView;
    private LinearLayout noDataLayout;
    private ImageView errorImage;
    private TextView loadingText;
    // 初始化分页参数
    int pageIndex = 1, totalCount = 0;
    public boolean loadMore = true;
    boolean loading = false;
    List<ContentRecord> messages = new ArrayList<>();
    MessageTypeAdapter adapter;

    private MlsApplication app;

    private HttpRequest2 loader;
    private RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);


    private void initViews() {
        listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);

        loadingView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.clock_loading_layout, null);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        listLayout.addView(loadingView, loadingParams);

        noDataLayout = (LinearLayout) findViewById(R.id.no_offline_message);
        errorImage = (ImageView) findViewById(R.id.refresh_hand_img);
        loadingText = (TextView) findViewById(R.id.txt_loading);
        noDataLayout.setOnClickListener(new MyMessageTypeRetryClickListener(this));
    }

    /**
     * 清除搜索框
     */
    private void initTopBar() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("我的消息");

        EditText etSearch = (EditText) findViewById(R.id.searchET);
        ImageButton btnSearch = (ImageButton) findViewById(R.id.searchBtn);
        etSearch.setVisibility(View.INVISIBLE);
        btnSearch.setVisibility(View.INVISIBLE);

        topBackLayout = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
        topBackLayout.setOnClickListener(new MyMessageTypeBackClickListener(this));
    }

    private void initList() {
        listView = (XListView) findViewById(R.id.student_listview);
        adapter = new MessageTypeAdapter(this, messages);
        listView.setAdapter(adapter);
        listView.setClickRefreshEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new MyMessageTypeListViewListener(this)); // 上啦加载,下拉刷新
        listView.setOnItemClickListener(new MyMessageTypeItemClickListener(this));

    }

    /**
     * 加载数据
     */
    final void resetAndLoad() {
        noDataLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        adapter.clear();
        messages.clear();
        new Handler().postDelayed(new MyMessageTypeLoadTask(this), 300L);
    }

    /**
     * 请求服务器
     */
    final void requestTypes() {
        try {
            ValueRecord.ValueRecordBuilder requestBuilder = ValueRecord.newBuilder();
            // 发送消息url
            loader = new HttpRequest2(ServerConfig.msgCategoryListUrl, null);
            loader.setBody(requestBuilder.buildChecked().toByteArray());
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
        listView.setNoMoreData(adapter.getCount() >= totalCount);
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
     * 重新从网络加载数据
     */
    public void loadMessages() {
        if (loading) {
            ToastUtil.showToast("正在读取数据请稍等...");
        } else {
            this.loading = true;
            this.requestTypes();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((data != null)) {
            int pageCount = data.getIntExtra("isReadCount", 0);
            long id = data.getLongExtra("id", 0);
            if (pageCount != 0) {
                for (ContentRecord item : messages) {
                    if (item.getRecordId() == id) {
                        if (item.getPageCount() > 0) {
                            item.setPageCount(item.getPageCount() - pageCount);
                            adapter.setMessages(messages);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
        closeDialog();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);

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
        this.loading = false;

        if (data != null) {
            try {
                MessageTypeListResponse list = MessageTypeListResponse.parseFrom(data);
                //状态码
                ResponseHeader status = list.getHeader();

                if (status.getCode() == 1) {
                    if (pageIndex == 1) {
                        messages.clear();
                        adapter.clear();
                        totalCount = 0;
                        adapter.notifyDataSetChanged();
                    }

                    // 获取分页列表信息
                    List<MessageTypeItem> items = list.getItemsList();
                    totalCount = items.size();
                    LogUtil.logError("在学total：" + totalCount);

                    // 封装数据
                    int unreadTotal = 0;
                    for (MessageTypeItem item : items) {
                        ContentRecord contentRecord = new ContentRecord();
                        contentRecord.setRecordId(item.getId());
                        contentRecord.setName(item.getName());
                        contentRecord.setTag(item.getDescription());
                        contentRecord.setPageCount(item.getUnreadCount());
                        contentRecord.setAuthor(ServerConfig.hostUrl + item.getIconPath());
                        contentRecord.setRemark(item.getRemark());
                        unreadTotal += item.getUnreadCount();
                        messages.add(contentRecord);
                    }
                    app.getCurrentUser().setUnreadCount(unreadTotal);
                    if ((null != messages && messages.size() > 0)) {
                        if (pageIndex == 1) {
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
                    if (status.getCode() == 10) {
                    }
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
        if (!loading && messages.size() == 0) {
            resetAndLoad();
        }
        super.onResume();
    }
}
