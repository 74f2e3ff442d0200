/*
 * Shows a paged, searchable list of online classes fetched from the server as protobuf. The helper
 * listeners set page, keyword and status and call refresh, which clears the local list and after
 * 300 ms runs DelayedLoadTask, whose loadData call sends a SegmentRecord request with this
 * activity as callback. onFinish turns each returned ClassItem into a Song, passes the list to the
 * adapter and switches between the list, the loading spinner and a shared error view that also
 * shows the empty-search message. The loading flag, cleared in every callback, makes refresh
 * refuse overlapping loads.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import evtenia.net.proto.request.SegmentRecordProto;
import evtenia.net.proto.mobile.message.response.BookInfoMessage;
import evtenia.net.proto.mobile.message.response.ClassListResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.onlineclass.adapter.OnlineClassAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass.TrainClassDetailActivity;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

public class OnLineClassActivity extends BaseActivity implements AdapterView.OnItemClickListener, RequestCallback {
    XListView listView;
    FrameLayout loadingView;
    RelativeLayout errorView;
    OnlineClassAdapter adapter;
    private RelativeLayout backLayout, listLayout;
    private ImageButton searchBtn;
    private ImageView errorImage;
    private TextView errorText;
    EditText searchEdit;
    /**
     * 1-based page counter; at 1 the request starts from the first record and onFinish replaces
     * the list instead of appending, and each non-empty response increments it.
     */
    int page = 1;
    /**
     * Total record count reported by the server; compared with the adapter's data size to decide
     * when there is no more data to load.
     */
    int totalCount = 0;
    public boolean autoLoad = true;
    /**
     * True from when a load is scheduled or sent until onFinish, onError or onCancel runs; refresh
     * and RetryClickListener check it before starting another load.
     */
    boolean loading = false;
    /**
     * Songs built from responses since the last refresh; onItemClick looks rows up here by
     * position, and onResume reloads when it is empty.
     */
    private ArrayList<Song> items = new ArrayList<Song>();
    Date refreshTime;
    private HttpRequest2 task = null;
    private RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    InputMethodManager inputMethodManager;
    /**
     * Sent as the request's type; 0 is the default, and loadData lets the adapter handle item
     * clicks only for 0.
     */
    int status = 0;
    private RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    private View.OnClickListener tabClickListener = new TabClickListener(this);
    /**
     * Trimmed search text set by the search and tab listeners; when null or empty, an empty name
     * is sent.
     */
    String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_trainclass_list);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Order matters: initLoadViews must run before initListView, which hands errorView to the
        // list and replaces its click listener.
        initSearch();
        initLoadViews();
        initTitleBar();

        initListView();
    }

    private void initLoadViews() {
        listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);

        LayoutInflater factory = LayoutInflater.from(this);
        loadingView = (FrameLayout) factory.inflate(R.layout.clock_loading_layout, null);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        listLayout.addView(loadingView, loadingParams);

        errorView = (RelativeLayout) factory.inflate(R.layout.mycourse_error_hand_layout, null);
        // The child image and text are also kept as keyed tags on errorView so they can be fetched
        // from the view alone; the plain tag is -1.
        errorView.setTag(-1);
        errorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        errorParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        errorImage = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
        errorView.setTag(R.id.refresh_hand_btn, errorImage);
        errorText = (TextView) errorView.findViewById(R.id.txt_loading);
        errorView.setTag(R.id.txt_loading, errorText);
        listLayout.addView(errorView, errorParams);
        // initListView later sets ErrorViewClickListener on this same view, and a View keeps only
        // one click listener, so this handler is replaced once onCreate finishes.
        errorView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Builds and sends one list request for the given keyword; the reply arrives in onFinish,
     * onError or onCancel. Any exception while building or sending clears loading and shows the
     * error view.
     */
    final void loadData(String keyword) {
        try {
            loading = true;
            SegmentRecordProto.SegmentRecord.SegmentRecordBuilder builder = SegmentRecordProto.SegmentRecord.newBuilder();
            // Start is a 1-based record index: page 1 starts at 1, later pages continue after what
            // the adapter holds, e.g. 12 loaded items give start 13.
            if (1 == page) {
                builder.setStart(1);
            } else {
                builder.setStart(adapter.getDataSize() + 1);
            }
            // Requests 12 records per page.
            builder.setSize(Integer.parseInt("12"));
            builder.setName(keyword);
            builder.setType(status);
            if (status == 0) {
                adapter.setCanClick(true);
            } else {
                adapter.setCanClick(false);
            }

            SegmentRecordProto.SegmentRecord loginRequest = builder.buildChecked();

            // Each call creates a fresh request whose body is the serialized record, with this
            // activity receiving the result.
            task = new HttpRequest2(ServerConfig.trainClassListUrl, null);
            task.setBody(loginRequest.toByteArray());
            task.setCallback(this);
            task.executeAsync(this);
        } catch (Exception e) {
            loading = false;
            showError();
        }

    }

    private void initTitleBar() {
        TextView titleTxt = (TextView) findViewById(R.id.top_title);
        titleTxt.setText("在线班");
        backLayout = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
        backLayout.setOnClickListener(new BackClickListener(this));
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.trainclass_list_pull_refresh_grid);
        // Pull-down, click refresh and load-more all go through PullRefreshListener, while the
        // list's own error view retries through ErrorRetryListener.
        listView.setClickRefreshEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new PullRefreshListener(this));
        listView.setErrorView(errorView, new ErrorRetryListener(this));
        errorView.setOnClickListener(new ErrorViewClickListener(this));
        // tabClickListener is handed to the adapter here, the one place this activity passes it
        // out.
        adapter = new OnlineClassAdapter(this, 0, tabClickListener);
        listView.setAdapter(adapter);
    }

    /**
     * Resets paging and the local list, then loads after 300 ms through a Handler on the calling
     * thread's looper. While a load is running it only shows a wait toast.
     */
    final void refresh() {
        if (loading) {
            ToastUtil.showToast("正在读取数据请稍等...");
        } else {
            // loading is set before the delay, so a second tap during the 300 ms gap also lands in
            // the toast branch.
            loading = true;
            errorView.setVisibility(View.GONE);
            // Clearing totalCount and items means the following page-1 response starts from an
            // empty list.
            totalCount = 0;
            page = 1;
            items.clear();

            new Handler().postDelayed(new DelayedLoadTask(this), 300);
        }
    }

    private void showResult() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // No-more-data is flagged once the adapter holds at least totalCount records, e.g. 24 of
        // 24 stops further load-more.
        listView.setNoMoreData(adapter.getDataSize() >= totalCount);
        // The time is saved so the list header can show when data was last loaded.
        refreshTime = new Date();
        listView.setRefreshTime(DateFormatUtil.formatDate(refreshTime));
    }

    /**
     * Hides list and spinner and turns the shared error view into its tap-to-retry state; taps go
     * to whichever listener errorView currently holds.
     */
    private void showError() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        errorView.setClickable(true);
        errorImage.setBackgroundResource(R.drawable.error_hand);
        errorText.setText(R.string.error_hand_hint);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses errorView with the not-found image and text while keeping the list visible, and ends
     * the list's refresh state.
     */
    private void showEmpty() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.stopRefresh();
        errorView.setClickable(true);
        errorText.setText(R.string.not_found_search_data);
        errorImage.setBackgroundResource(R.drawable.not_found_serach_data_img);
        errorView.setVisibility(View.VISIBLE);
    }

    private void initSearch() {
        searchEdit = (EditText) findViewById(R.id.searchET);
        searchBtn = (ImageButton) findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new SearchClickListener(this));
    }


    @Override
    protected void onResume() {
        // Loads on first display and whenever the screen returns with an empty list and no load in
        // flight; the check runs before super.onResume.
        if (!loading && items.size() == 0) {
            refresh();
        }
        super.onResume();
    }

    @Override
    public void onCancel() {
        // Cancellation only clears the flag and closes the dialog; no view is switched.
        loading = false;
        this.closeDialog();
    }

    @Override
    public void onError() {
        // The flag is cleared first so a later retry or refresh is accepted.
        loading = false;
        showError();
        this.closeDialog();

    }

    @Override
    public void onFinish(byte[] body) {
        loading = false;
        if (body != null) {
            try {
                ClassListResponseProto.ClassListResponse response = ClassListResponseProto.ClassListResponse.parseFrom(body);
                ResponseHeaderProto.ResponseHeader header = response.getHeader();
                if (header.getCode() == 1) {
                    // Page 1 replaces the list: local items and total are cleared before the new
                    // records are added.
                    if (page == 1) {
                        items.clear();
                        totalCount = 0;
                        adapter.notifyDataSetChanged();
                    }
                    // totalCount is taken from every successful reply and drives showResult's
                    // no-more-data check.
                    totalCount = response.getTotalCount();
                    for (BookInfoMessage.ClassItem item : response.getItemsList()) {
                        Song song = new Song();
                        song.setId(item.getId());
                        song.setTitle(item.getTitle());
                        song.setArtist(item.getArtist());
                        song.setAlbum(item.getAlbum());
                        song.setMaxItems(item.getMaxItems());
                        song.setCoverUrl(item.getCoverUrl());
                        song.setLyricsUrl(item.getLyricsUrl());
                        song.setThumbnailUrl(item.getThumbnailUrl());
                        song.setHidden(item.getHidden());
                        song.setDescription(item.getDescription());
                        song.setRating(item.getRating());
                        // Empty download and media paths are stored as the fixed text 无 instead of
                        // an empty string.
                        song.setDownloadUrl("".equals(item.getDownloadUrl()) ? "无" : item.getDownloadUrl());
                        song.setMediaPath("".equals(item.getMediaPath()) ? "无" : item.getMediaPath());
                        items.add(song);
                    }
                    // Non-empty result: the accumulated items go to the adapter and page advances,
                    // e.g. page 1 with 12 records becomes page 2.
                    if (items != null && items.size() > 0) {
                        adapter.addItems(items);
                        page++;
                    } else {
                        // Empty result: the adapter still gets the empty list, then showResult
                        // updates the list and showEmpty lays the not-found message over it.
                        adapter.addItems(items);
                        showResult();
                        showEmpty();
                    }
                    // For a non-empty result the load-more footer is stopped before the list is
                    // shown.
                    if (items.size() > 0) {
                        listView.stopLoadMore();
                        showResult();
                    }
                } else {
                    showError();
                }
                this.closeDialog();

            } catch (Exception e) {
                showError();
                e.printStackTrace();
                this.closeDialog();
            }
        } else {
            showError();
            this.closeDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row position indexes items directly, so items must match the adapter's row order;
        // putting the Song in an extra requires it to be Serializable or Parcelable.
        Song trainClass = items.get(position);
        Intent intent = new Intent();
        intent.putExtra("trainClass", trainClass);
        intent.putExtra("stateFlag", "training");
        intent.setClass(mContext, TrainClassDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }

}
