/*
 * Shows a searchable list of classes fetched from the server in pages of twelve, with a centred
 * loading view and an error or empty view laid over the list area. A load begins in startLoading,
 * which resets the paging state and after 300 ms runs InitialLoadRunnable, which calls loadData
 * with the current keyword; refresh, load-more and the error view's listeners all go back through
 * these methods. The activity is its own RequestCallback, so onFinish, onError and onCancel each
 * clear the loading flag that blocks overlapping requests. Each successful response becomes Song
 * objects that are appended to items, and only the new slice goes to the adapter.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.activity.main.homepage.electronicbook.adapter.ClassListAdapter;
import evtenia.net.mobile.chinaunicom.song.Song;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;
import evtenia.net.proto.request.SegmentRecordProto;
import evtenia.net.proto.mobile.message.response.BookInfoMessage.ClassItem;
import evtenia.net.proto.mobile.message.response.ClassListResponseProto.ClassListResponse;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;

/**
 * 电子书 - 搜索列表页面
 */
public class ElectronicBookListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, RequestCallback {
    private RelativeLayout backLayout;
    private ImageButton searchButton;
    private RelativeLayout listLayout;
    InputMethodManager inputMethodManager;
    EditText searchEdit;
    XListView listView;
    FrameLayout loadingLayout;
    ClassListAdapter adapter;
 
    /**
     * A value of 1 means the next successful response replaces the list. onFinish increments it
     * after each response that leaves items non-empty.
     */
    int pageIndex = 1;
    /**
     * Set by SearchClickListener and read only when a request is built, so a change between clicks
     * applies to the next load.
     */
    String searchKeyword;

    Date lastRefreshDate;
    /**
     * The server's total count from the last response, compared with the adapter's display size to
     * decide whether more pages exist.
     */
    int totalCount = 0;
    public boolean autoLoad = true;
    RelativeLayout errorLayout;
    private ImageView errorImage;
    private TextView errorText;
    private RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * True from startLoading or loadData until onFinish, onError, onCancel or a loadData exception
     * clears it. While it is set, startLoading only shows a toast.
     */
    boolean loading = false;
    /**
     * Every Song loaded since the last first-page load; onItemClick indexes into it directly.
     */
    private ArrayList<Song> items = new ArrayList<Song>();

    private HttpRequest2 loadTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_book_list);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // initLoadingViews must run before initListView, because initListView passes errorLayout
        // to setErrorView and errorLayout would still be null.
        initSearch();
        initLoadingViews();
        initTitleBar();
        initListView();
    }

    @Override
    protected void onResume() {
        // Loads on resume only when no request is running and nothing has been loaded, such as on
        // the first show or after an error or empty result.
        if (!loading && items.size() == 0) {
            startLoading();
        }
        super.onResume();
    }

    private void initLoadingViews() {
        listLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
        LayoutInflater inflater = LayoutInflater.from(this);
        loadingLayout = (FrameLayout) inflater.inflate(
                R.layout.clock_loading_layout, null);
        // Centres the loading view in the list area.
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        listLayout.addView(loadingLayout, centerParams);
        errorLayout = (RelativeLayout) inflater.inflate(
                R.layout.error_hand_layout, null);
        errorImage = (ImageView) errorLayout.findViewById(R.id.refresh_hand_btn);
        errorText = (TextView) errorLayout.findViewById(R.id.txt_loading);
        listLayout.addView(errorLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // A view keeps one OnClickListener, so ReloadClickListener, set on errorLayout in
        // initListView, replaces this one because onCreate runs initListView later.
        errorLayout.setOnClickListener(new SearchReloadClickListener(this));
    }

    private void initTitleBar() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("面授班");
        backLayout = (RelativeLayout) findViewById(R.id.top_backBtn_lyt);
        backLayout.setOnClickListener(new ListBackClickListener(this));
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.electronic_list_pull_refresh_grid);
        listView.setClickRefreshEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListListener(this));
        // errorLayout is handed to the list as its error view with a RefreshClickListener, and its
        // own click listener is then replaced again on the next line.
        listView.setErrorView(errorLayout, new RefreshClickListener(this));
        errorLayout.setOnClickListener(new ReloadClickListener(this));
        adapter = new ClassListAdapter(ElectronicBookListActivity.this, 0);
        listView.setAdapter(adapter);
    }

    /**
     * Builds the request segment for the current page and sends it asynchronously, with this
     * activity as the callback.
     */
    final void loadData(String str) {
        try {
            loading = true;
            SegmentRecordProto.SegmentRecord.SegmentRecordBuilder builder = SegmentRecordProto.SegmentRecord
                    .newBuilder();
            // The start index is 1-based: page one starts at 1, and a later page starts after
            // everything held, so with 12 items loaded the next request starts at 13.
            if (1 == pageIndex){
                builder.setStart(1);
            }else{
                builder.setStart(items.size()+1);
            }
            // Each request asks for 12 items.
            builder.setSize(Integer
                    .parseInt("12"));
            builder.setName(str);
            builder.setType(3);
            // Any exception while building or sending ends up in the catch below, which clears
            // loading and shows the error view.
            SegmentRecordProto.SegmentRecord segment = builder.buildChecked();
            loadTask = new HttpRequest2(ServerConfig.trainClassListUrl, null);
            loadTask.setBody(segment.toByteArray());
            loadTask.setCallback(this);
            loadTask.executeAsync(this);
        } catch (Exception e) {
            loading = false;
            showError();
        }
    }

    /**
     * A new load clears items and totalCount and resets pageIndex to 1, so the next response is
     * treated as page one.
     */
    final void startLoading() {
        // A second call while a load runs only shows a "please wait" toast and sends nothing.
        if (loading) {
            ToastUtil.showToast("正在读取数据请稍等...");
        } else {
            // loading is set here and not only in loadData, so a second call during the 300 ms
            // delay is refused.
            loading = true;
            errorLayout.setVisibility(View.GONE);
            totalCount = 0;
            pageIndex = 1;
            items.clear();
            // InitialLoadRunnable runs 300 ms later on this thread's looper and reads
            // searchKeyword at that time.
            new Handler().postDelayed(new InitialLoadRunnable(this), 300);
            
        }
    }

    /**
     * Shows the list and turns off load-more once the adapter holds at least totalCount rows; with
     * 24 shown and a total of 24, no more pages are offered.
     */
    private void showResult() {
        loadingLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        listView.setNoMoreData(adapter.getDisplaySize() >= totalCount);
        lastRefreshDate = new Date();
        listView.setRefreshTime(DateFormatUtil.formatDate(lastRefreshDate));
    }

    /**
     * The error and empty states share errorLayout and differ only in image and text. Clicking it
     * starts a fresh load.
     */
    private void showError() {
        loadingLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        errorLayout.setClickable(true);
        errorImage.setBackgroundResource(R.drawable.error_hand);
        errorText.setText(R.string.error_hand_hint);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        loadingLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        errorLayout.setClickable(true);
        errorText.setText(R.string.not_found_search_data);
        errorImage.setBackgroundResource(R.drawable.not_found_serach_data_img);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void initSearch() {
        searchEdit = (EditText) findViewById(R.id.searchET);
        searchButton = (ImageButton) findViewById(R.id.searchBtn);
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * A cancelled request only clears loading and closes the dialog, leaving the current views as
     * they are.
     */
    @Override
    public void onCancel() {
        loading = false;
        closeDialog();
    }

    @Override
    public void onError() {
        loading = false;
        showError();
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position is used directly as an index into items, so it must line up with the adapter
        // rows.
        Song trainClass = items.get(position);
        Intent intent = new Intent();
        intent.putExtra("trainClass", trainClass);
        intent.putExtra("stateFlag", "training");
        intent.setClass(mContext, ElectronicBookActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added because the start goes through mContext, which may not
        // be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Handles the list response: page one resets items and the adapter, each item is copied into a
     * Song and appended, and only the appended slice is passed to the adapter.
     */
    @Override
    public void onFinish(byte[] result) {
        loading = false;
        // A null result is shown as an error, the same as a failed request.
        if (result == null) {
            showError();
            closeDialog();
            return;
        }
        try {
        	ClassListResponse response = ClassListResponse.parseFrom(result);
        	ResponseHeader header = response.getHeader();
            if (header.getCode() == 1) {
                // On page one, items and totalCount are cleared and a new adapter replaces the old
                // one, so rows from an earlier search do not stay on screen.
                if (1 == pageIndex){
                	items.clear();
                	totalCount = 0;
                	adapter = new ClassListAdapter(ElectronicBookListActivity.this, 0);
                	listView.setAdapter(adapter);
                }
                // The index where this page's items begin; it slices out the new rows below.
                int pageStart = items.size();
                totalCount = response.getTotalCount();
                for (ClassItem trainClassMessage : response.getItemsList()) {
                    Song song = new Song();
                    song.setId(trainClassMessage.getId());
                    song.setTitle(trainClassMessage.getTitle());
                    song.setArtist(trainClassMessage.getArtist());
                    song.setAlbum(trainClassMessage.getAlbum());
                    song.setMaxItems(trainClassMessage.getMaxItems());
                    song.setCoverUrl(trainClassMessage.getCoverUrl());
                    song.setLyricsUrl(trainClassMessage.getLyricsUrl());
                    song.setThumbnailUrl(trainClassMessage.getThumbnailUrl());
                    song.setRating(trainClassMessage.getRating());
                    song.setDescription(trainClassMessage.getDescription());
                    song.setRank(trainClassMessage.getRank());
                    String downloadUrl = trainClassMessage.getDownloadUrl();
                    // An empty download URL is stored as the fixed text "无" and never as an empty
                    // string.
                    downloadUrl = "".equals(downloadUrl)?"无":downloadUrl;
                    song.setDownloadUrl(downloadUrl);
                    
                    String filesize = trainClassMessage.getMediaPath();
                    // An empty media path gets the same fixed text.
                    filesize = "".equals(filesize)?"无":filesize;
                    song.setMediaPath(filesize);
                    items.add(song);
                }

                // items holds everything loaded so far, and only this page's items are passed to
                // the adapter. Only a non-empty list advances the page.
                if(items != null && items.size() > 0){
                	if (1 == pageIndex){
                	}
                	// The slice is copied into a new list, because subList is only a view of
                	// items. For example, with 12 items held and 5 received, pageStart is 12 and
                	// the adapter gets items 12 to 16.
                	adapter.addItems(new ArrayList<Song>(items.subList(pageStart, items.size())));
                	pageIndex++;
                }else{
                	// showEmpty runs only when items is still empty after this response, so an
                	// empty later page leaves the earlier rows on screen.
                	showEmpty();
                }
                if(items.size() > 0){
                	showResult();
                }
            } else {
                if (header.getCode() == 10) {
                }
                showError();
            }
            closeDialog();
        } catch (Exception e) {
            showError();
            e.printStackTrace();
            closeDialog();
        }
    }

}
