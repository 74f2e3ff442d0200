/*
 * Shows a pageable, searchable list of discussion topics for either a training (when a "trainid"
 * extra is passed) or the current user, plus a detail panel with a WebView, vote buttons and
 * comment entry, and dialogs for posting topics and comments with an emoji pager. Every server
 * call builds a protobuf message, posts its bytes through HttpRequest2 asynchronously and stores
 * that request in task. List results come back through this activity's RequestCallback methods,
 * and other calls use their own callback objects. The loading flag is shared by all calls and
 * blocks a new list load while it is set. onCreate must read the intent extras before initViews,
 * because initViews branches on them.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.graphics.Color;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter.FaceGridAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter.GridPagerAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter.TopicAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.image.IndicatorPageListener;
import evtenia.net.mobile.chinaunicom.schedule.ScheduleDetail;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.Encryptor;
import evtenia.net.mobile.chinaunicom.utils.FaceResources;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.utils.UploadUtils;
import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.request.CommentRequestProto.CommentRequest;
import evtenia.net.proto.mobile.api.request.TopicSubmitProto.TopicSubmit;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord.ValueRecordBuilder;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;
import evtenia.net.proto.mobile.message.response.TopicInfoProto.TopicInfo;
import evtenia.net.proto.mobile.message.response.TopicListProto.TopicList;

/**
 * Implements RequestCallback so that list requests sent by requestList report to onFinish,
 * onCancel and onError; topic, comment, vote and detail requests use separate callback classes
 * instead.
 */
public class DiscussTopicActivity extends BaseActivity implements RequestCallback {
    /**
     * Holds only the topics parsed from the latest successful list response: onFinish clears it
     * before refilling, so pages are never accumulated here.
     */
    final ArrayList<ScheduleDetail> items = new ArrayList<ScheduleDetail>();
    /* cache pageNo */
    int pageNo = 1;
    /* cache count */
    int totalCount = 0;
    /* first loading */
    public boolean firstLoad = true;
    /* is the request? */
    public boolean loading = false;
    /* the list view. */
    RollToRefreshListView listView = null;

    /**
     * Created in initViews. Its row count sets the start index of later pages and decides whether
     * onResume starts the first search, and its reload flag is cleared before that search and when
     * the server answers code 0 with a message.
     */
    TopicAdapter adapter = null;
    /* search param key word. */
    EditText searchEdit;
    /* search button */
    private ImageButton searchButton;
    /* loader of image */
    com.lidroid.xutils.BitmapUtils imageLoader;

    /* the task. */
    private HttpRequest2 task = null;

    /**
     * Set to the parent activity when isShowTopLayout is 1 and to this activity otherwise; the
     * comment and photo dialogs are built on it, while the add-topic dialog uses mContext.
     */
    private Context context;
    /* top layout */
    private RelativeLayout topLayout;
    /**
     * Value of the isShowTopLayout extra, defaulting to 0; 1 hides the top bar and switches
     * context to the parent.
     */
    private int showTopLayout;
    private LinearLayout backLayout;
    private TextView titleText;

    /**
     * Filled from requestSharedPre in onCreate; any non-empty value shows the empty-notice layout
     * instead of the list and stops onResume from starting a search.
     */
    private String sharedPre;
    private LinearLayout noticeListLayout;
    private LinearLayout noticeEmptyLayout;

    /* train type. */
    private String trainType = "";
    /**
     * Obtained lazily in onCreate; in this class it only turns userId into userAvatar.
     */
    private Encryptor cache = null;

    /**
     * From the "trainid" extra, defaulting to 0; 0 makes every request target userId, shows the
     * my-post title and hides the add-topic button.
     */
    long trainId;
    long userId;
    String userAvatar;

    /**
     * These listener instances are created once and reattached by initEditView to the face and
     * photo buttons of every dialog that opens.
     */
    private final View.OnClickListener topicClickListener = new EmptyFeedbackClickListener(this);
    private final View.OnClickListener faceClickListener = new FinishEditClickListener(this);
    private final View.OnClickListener photoClickListener = new HideKeyboardRefreshClickListener(this);

    /**
     * Taken from the display metrics in onCreate; density scales the face grid cells, and with
     * screenWidth it sets the image width in loadContent.
     */
    float density;
    int screenWidth;

    /**
     * Used by toggleFace to hide or show the keyboard for contentEdit.
     */
    InputMethodManager inputMethodManager;
    Button addTopicButton;
    /**
     * titleEdit and contentEdit point at fields inside the most recently opened dialog;
     * initEditView rebinds contentEdit every time but titleEdit only for the add-topic dialog.
     */
    EditText titleEdit;
    EditText contentEdit;

    ImageView faceButton;
    ImageView photoButton;
    /**
     * Rebound by initFaceView for each dialog, so showFaceGrid and hideFaceGrid always act on the
     * latest dialog's pager and indicator row.
     */
    private ViewPager viewPager;
    private LinearLayout pageSelectLayout;

    File photoFile;
    String photoPath;
    /* photo url */
    String photoUrl;

    ImageView detailImage;

    /* detail current selected topic's id */
    public long topicId;
    /**
     * errorLayout, loadingView and detailLayout are looked up in initDetailViews; upButton,
     * downButton, editBox and commentLayout in initFooter, which must run before
     * setFooterClickable.
     */
    RelativeLayout errorLayout;
    TextView detailTitle;
    TextView detailName;
    TextView detailTime;
    private WebView detailWebView;
    private RelativeLayout loadingView;
    RelativeLayout detailLayout;
    TextView commentCount;
    LinearLayout bottomLayout;

    TextView upCount;
    TextView downCount;
    private ImageView upButton;
    private ImageView downButton;
    private RelativeLayout editBox;
    private LinearLayout commentLayout;
    /* temp */
    ScheduleDetail tempItem = new ScheduleDetail();

    /**
     * Created while the activity is constructed, so its messages are handled on that thread's
     * looper; onFinish sends 0 after a list result or a failure and 1 when the server reports code
     * 0 with a message.
     */
    private final Handler handler = new TopicLoadHandler(this);

    /**
     * Attached to the up and down footer buttons in initFooter.
     */
    private final View.OnClickListener upClickListener = new VoteUpClickListener(this);
    private final View.OnClickListener downClickListener = new VoteDownClickListener(this);

    /* init header field. */
    private void initViews() {

        // Relies on showTopLayout already being read in onCreate; value 1 hides the top bar, any
        // other value shows it.
        topLayout = (RelativeLayout) findViewById(R.id.discussTopic_top_lyt);
        if (showTopLayout == 1) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }

        backLayout = (LinearLayout) findViewById(R.id.discuss_topic_back_layout);
        titleText = (TextView) findViewById(R.id.discuss_title_tv);
        addTopicButton = (Button) findViewById(R.id.discuss_add_topic_btn);
        // With trainId 0 there is no training to post to, so the add-topic button is hidden and
        // never gets a listener.
        if (0 == trainId) {
            titleText.setText(getResources().getText(R.string.info_mypost));
            addTopicButton.setVisibility(View.GONE);
        } else {
            addTopicButton.setOnClickListener(new AddTopicClickListener(this));
        }

        searchEdit = (EditText) findViewById(R.id.course_list_search_eidt);
        searchButton = (ImageButton) findViewById(R.id.course_list_search_btn);
        searchButton.setOnClickListener(new SearchClickListener(this));
        backLayout.setOnClickListener(new BackClickListener(this));

        noticeListLayout = (LinearLayout) findViewById(R.id.notice_listview_layout);
        noticeEmptyLayout = (LinearLayout) findViewById(R.id.notice_nothing_layout);
        // A non-empty sharedPre swaps the list for the empty notice; the list below is still wired
        // so later calls on listView and adapter do not hit null fields.
        if (!"".equals(sharedPre)) {
            noticeListLayout.setVisibility(View.GONE);
            noticeEmptyLayout.setVisibility(View.VISIBLE);
        }

        // Wires the list to a new TopicAdapter and three refresh listeners: load more at the end,
        // pull down and tap to retry.
        listView = (RollToRefreshListView) findViewById(R.id.discuss_listview);
        adapter = new TopicAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TopicListItemClickListener(this));
        /* bind load more event. */
        listView.setOnRefreshListener(new LoadMoreRefreshListener(this));
        listView.setonDownRefreshListener(new PullRefreshListener(this));
        listView.setOnClickRefreshListener(new RefreshClickListener(this));
    }

    final void showAddTopicDialog() {
        // Not cancelable, so only the submit and cancel buttons close it; both listeners get the
        // dialog so they can dismiss it.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.discuss_add_topic_dialog, null);
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.show();

        Button submitButton = (Button) dialogView.findViewById(R.id.submit_btn);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_btn);
        // Position 0 binds the title field as well as the content field; initFaceView then points
        // viewPager and pageSelectLayout at this dialog.
        initEditView(dialogView, 0);
        initFaceView(dialogView);

        submitButton.setOnClickListener(new SubmitTopicClickListener(this, dialog));
        cancelButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
    }

    final void showCommentDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.discuss_comment_dialog, null);
        // Built on context rather than mContext, so an embedded activity shows it through its
        // parent.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.show();

        Button submitButton = (Button) dialogView.findViewById(R.id.submit_btn);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_btn);
        // Position 1 skips the title field, so titleEdit keeps whatever it pointed at before.
        initEditView(dialogView, 1);
        initFaceView(dialogView);

        submitButton.setOnClickListener(new SubmitFeedbackClickListener(this, dialog));
        cancelButton.setOnClickListener(new CancelDialogClickListener(this, dialog));
    }

    void submitQuestion(Dialog dialog) {
        try {
            // Sets loading first so loadData refuses a list load meanwhile. Target rules: trainId
            // 0 sends userId with type 3; otherwise trainId with type 4 when trainType is "R" and
            // type 3 for any other or null trainType. Example: trainId 42 and trainType "R" give
            // target 42, type 4.
            loading = true;
            TopicSubmit.Builder request = TopicSubmit.newBuilder();
            if (0 == trainId) {
                request.setTargetId(userId);
                request.setTargetType(3);
            } else {
                request.setTargetId(trainId);
                if (null != trainType) {
                    if (trainType.equals("R")) {
                        request.setTargetType(4);
                    } else {
                        request.setTargetType(3);
                    }
                } else {
                    request.setTargetType(3);
                }
            }
            // Title and content are trimmed; titleEdit must have been bound by the add-topic
            // dialog.
            request.setTitle(titleEdit.getText().toString().trim());
            request.setContent(contentEdit.getText().toString().trim());
            TopicSubmit data = request.build();

            // Overwrites task, so the field holds only the newest request; CommentSubmitCallback
            // receives the dialog to handle the result.
            task = new HttpRequest2(ServerConfig.newTopicUrl, null);
            task.setBody(data.toByteArray());
            task.setCallback(new CommentSubmitCallback(this, dialog));
            task.executeAsync(this);
        } catch (Exception e) {
            // Only failures raised while building or starting the request land here; loading is
            // reset and closeDialog from BaseActivity runs.
            loading = false;
            closeDialog();
        }

    }

    private void initFaceView(View dialogView) {
        pageSelectLayout = (LinearLayout) dialogView.findViewById(R.id.page_select);

        ImageView page0Select = (ImageView) dialogView.findViewById(R.id.page0_select);
        ImageView page1Select = (ImageView) dialogView.findViewById(R.id.page1_select);
        ImageView page2Select = (ImageView) dialogView.findViewById(R.id.page2_select);
        ImageView page3Select = (ImageView) dialogView.findViewById(R.id.page3_select);

        viewPager = (ViewPager) dialogView.findViewById(R.id.viewpager);
        // A limit of 3 keeps all four emoji pages alive once created, since at most three
        // neighbours of the current page ever exist.
        viewPager.setOffscreenPageLimit(3);
        LayoutInflater mLi = LayoutInflater.from(this);
        ArrayList<GridView> listViews = new ArrayList<GridView>();
        GridView gridView;

        // Builds four grids in order, one per face set, so page index i matches indicator image
        // page{i}_select.
        for (int i = 1; i <= 4; i++) {
            gridView = (GridView) mLi.inflate(R.layout.face_grid, null);
            if (i == 1) {
                bindFaceGrid(gridView, FaceResources.faceIds1, FaceResources.faceDescs1);
            } else if (i == 2) {
                bindFaceGrid(gridView, FaceResources.faceIds2, FaceResources.faceDescs2);
            } else if (i == 3) {
                bindFaceGrid(gridView, FaceResources.faceIds3, FaceResources.faceDescs3);
            } else {
                bindFaceGrid(gridView, FaceResources.faceIds4, FaceResources.faceDescs4);
            }
            listViews.add(gridView);
        }
        GridPagerAdapter mPagerAdapter = new GridPagerAdapter(listViews);
        viewPager.setAdapter(mPagerAdapter);
        // The listener gets the four indicator images so it can mark the current page.
        viewPager.setOnPageChangeListener(new IndicatorPageListener(this, page0Select, page1Select, page2Select,
                page3Select));
    }

    private void initEditView(View dialogView, int position) {
        // Position 0 is the add-topic dialog, which alone has a title field; any other value binds
        // only content and the footer buttons.
        if (position == 0) {
            titleEdit = (EditText) dialogView.findViewById(R.id.question_pub_title);
            titleEdit.setOnFocusChangeListener(new InputFocusChangeListener(this));
        }
        contentEdit = (EditText) dialogView.findViewById(R.id.question_pub_content);
        faceButton = (ImageView) dialogView.findViewById(R.id.comment_pub_foot_face);
        photoButton = (ImageView) dialogView.findViewById(R.id.comment_pub_foot_photo);
        faceButton.setOnClickListener(faceClickListener);
        photoButton.setOnClickListener(photoClickListener);
    }

    private void bindFaceGrid(GridView gridView, int[] ids, String[] labels) {
        // ids and labels are parallel arrays; the click listener gets both so a tapped cell can be
        // turned into a label and image for appendFace.
        gridView.setAdapter(new FaceGridAdapter(mContext, ids, density));
        gridView.setOnItemClickListener(new EmojiItemClickListener(this, ids, labels));
    }

    void appendFace(String label, Bitmap bitmap) {
        // Wraps the label and bitmap in a span and appends it at the end of contentEdit, not at
        // the cursor.
        SpannableString tag = UploadUtils.toSpannable(label, bitmap);
        contentEdit.append(tag);
    }

    void setFooterClickable(boolean isClickable) {
        // Toggles all four footer controls together; requestTopicDetail turns them off when its
        // request cannot be built.
        upButton.setClickable(isClickable);
        downButton.setClickable(isClickable);
        editBox.setClickable(isClickable);
        commentLayout.setClickable(isClickable);
    }

    private void initDetailViews() {
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        // The loading view starts hidden and is hidden again by showDetail.
        loadingView.setVisibility(View.GONE);

        // Reuses the shared error layout with a not-found image and the not-open hint text.
        errorLayout = (RelativeLayout) findViewById(R.id.error_hand_lyt);
        ((ImageView) errorLayout.findViewById(R.id.refresh_hand_btn))
                .setBackgroundResource(R.drawable.not_found_serach_data_img);
        ((TextView) errorLayout.findViewById(R.id.txt_loading)).setText(R.string.discuss_not_open_hint);

        detailLayout = (RelativeLayout) findViewById(R.id.discuss_topic_detail_lyt);
        // INVISIBLE rather than GONE keeps the detail area's space in the layout until showDetail
        // makes it visible.
        detailLayout.setVisibility(View.INVISIBLE);

        bottomLayout = (LinearLayout) findViewById(R.id.discuss_bottom_detail_layout);
    }

    /**
     * loading the data.
     *
     * @param keyword
     *            the search key word.
     */
    private void loadData(String keyword) {
        // The only guard against overlapping list loads: while loading is set a toast is shown and
        // the keyword is dropped; loading is cleared by onCancel, onError and the catch in
        // requestList.
        LogUtil.logDebug("loadingData------------------------");
        if (loading) {
            ToastUtil.showToast("正在读取数据请稍等...");
        } else {
            loading = true;
            requestList(keyword);
        }
    }

    /* init detail views and footer bar */
    private void initFooter() {
        // Binds the detail panel and footer; must run before setFooterClickable or showDetail,
        // which use these fields.
        detailImage = (ImageView) findViewById(R.id.topic_detail_imgs);

        upButton = (ImageView) findViewById(R.id.topic_detail_footbar_up);
        downButton = (ImageView) findViewById(R.id.topic_detail_footbar_down);
        upButton.setOnClickListener(upClickListener);
        downButton.setOnClickListener(downClickListener);

        detailTitle = (TextView) findViewById(R.id.topic_detail_title);
        detailName = (TextView) findViewById(R.id.topic_detail_name);
        detailTime = (TextView) findViewById(R.id.topic_detail_dtime);
        detailWebView = (WebView) findViewById(R.id.topic_detail_content);
        commentCount = (TextView) findViewById(R.id.discuss_topic_detail_comment_size);
        upCount = (TextView) findViewById(R.id.topic_detail_footbar_upcount_size);
        downCount = (TextView) findViewById(R.id.topic_detail_footbar_downcount_size);

        editBox = (RelativeLayout) findViewById(R.id.topic_detail_footbar_editebox);
        editBox.setOnClickListener(new OpenTopicClickListener(this));
        commentLayout = (LinearLayout) findViewById(R.id.discuss_topic_detail_comment_btn);
        commentLayout.setOnClickListener(new OpenCommentsClickListener(this));

        // JavaScript is turned off for topic content, and a transparent background lets the
        // panel's own background show behind it.
        detailWebView.setWebViewClient(new SslTrustWebViewClient(this));
        detailWebView.getSettings().setJavaScriptEnabled(false);
        detailWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    void requestList(String keyword) {
        try {
            // Starts the list's refresh indicator before the request is built, so each failure
            // path below has to call loadFailed.
            listView.startRefresh();
            ApiRequest.Builder builder = ApiRequest.newBuilder();
            // Target rules: trainId 0 sends userId with type 3; otherwise trainId with type 6 for
            // trainType "R" and type 5 for any other or null trainType.
            if (0 == trainId) {
                builder.setTargetId(userId);
                builder.setType(3);
            } else {
                builder.setTargetId(trainId);
                if (null != trainType) {
                    if (trainType.equals("R")) {
                        builder.setType(6);
                    } else {
                        builder.setType(5);
                    }
                } else {
                    builder.setType(5);
                }

            }
            // The first page starts at index 1, later pages right after the rows already shown:
            // with 24 rows in the adapter the next start index is 25.
            if (1 == pageNo) {
                builder.setStartIndex(1);
            } else {
                builder.setStartIndex(adapter.getCount() + 1);
            }
            // Page size is fixed at 12 rows.
            builder.setPageSize(Integer.parseInt("12"));
            builder.setKeyword(keyword);

            ApiRequest request = builder.build();

            task = new HttpRequest2(ServerConfig.topicListUrl, null);
            task.setBody(request.toByteArray());
            // Using this as the callback routes the result to onFinish, onCancel or onError.
            task.setCallback(this);
            task.executeAsync(this);

        } catch (Exception e) {
            // Undoes the state set for this load, marks the list failed and shows a network error
            // toast.
            loading = false;
            listView.loadFailed();
            Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    void submitComment(Dialog dialog) {
        try {
            // Uses whatever topicId holds at the time and sends the content untrimmed, unlike
            // submitQuestion. trainId 0 targets userId with type 3, otherwise trainId with type 1.
            loading = true;
            CommentRequest.Builder request = CommentRequest.newBuilder();
            request.setTopicId(topicId);
            request.setContent(contentEdit.getText().toString());

            if (trainId == 0) {
                request.setTargetId(userId);
                request.setType(3);
            } else {
                request.setTargetId(trainId);
                request.setType(1);
            }
            CommentRequest data = request.build();
            task = new HttpRequest2(ServerConfig.topicCommentsUrl, null);
            task.setBody(data.toByteArray());
            task.setCallback(new ReplySubmitCallback(this, dialog));
            task.executeAsync(this);
        } catch (Exception e) {
            // Only loading is reset; the comment dialog stays open.
            loading = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById in the init methods.
        setContentView(R.layout.activity_discuss_topic);

        /* shared prefernce */
        sharedPre = requestSharedPre();

        // trainType may be null when the extra is missing; the request builders treat null like
        // any value other than "R".
        this.trainId = this.getIntent().getLongExtra("trainid", 0);
        this.trainType = this.getIntent().getStringExtra("traintype");
        this.imageLoader = BitmapUtilsHolder.getInstance(this).getDiscussBitmapUtils();
        if (cache == null) {
            cache = Encryptor.getInstance(this.getApplicationContext());
        }

        userId = ((MlsApplication) (getApplication())).getCurrentUser().getUserId();
        // Derived from userId through the Encryptor obtained just above.
        userAvatar = cache.encrypt(String.valueOf(userId));

        DisplayMetrics metric = new DisplayMetrics();
        // The new DisplayMetrics is replaced by the resources' metrics, which supply density and
        // screen width.
        metric = getResources().getDisplayMetrics();
        density = metric.density;
        screenWidth = metric.widthPixels;

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        /* obtain parent */
        showTopLayout = getIntent().getIntExtra("isShowTopLayout", 0);
        if (showTopLayout == 1) {
            context = this.getParent();
        } else {
            context = this;
        }

        // Runs after trainId, trainType, sharedPre and showTopLayout are set, because initViews
        // branches on them.
        initViews();
        initFooter();
        initDetailViews();
    }

    /* destroy */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the VM for a collection after the activity is torn down.
        System.gc();
    }

    /* receive the response bytes. */
    @Override
    public void onFinish(byte[] result) {
        // A null result marks the list failed; no handler message is sent on this path.
        if (result == null) {
            LogUtil.logError("课程读取失败！！！");
            listView.loadFailed();
        } else {
            try {
                // Code 1 is success; the list total comes from the response and every TopicInfo is
                // copied into a new ScheduleDetail.
                TopicList rs = TopicList.parseFrom(result);
                ResponseHeader header = rs.getHeader();
                if (header.getCode() == 1) {
                    items.clear();
                    totalCount = rs.getTotal();
                    listView.setTotal(totalCount);

                    List<TopicInfo> topics = rs.getTopicsList();
                    for (TopicInfo t : topics) {
                        ScheduleDetail detail = new ScheduleDetail();
                        detail.setTitle(t.getTitle());
                        detail.setId(t.getId());
                        detail.setVisible(t.getVisible());
                        detail.setParentCode(t.getParentCode());
                        // createTime is in seconds: 0 shows a fixed placeholder, any other value
                        // is multiplied by 1000 and formatted as yyyy-MM-dd in the default time
                        // zone; for example 1500 becomes 1,500,000 ms before formatting.
                        if (t.getCreateTime() == 0) {
                            detail.setParentName("无");
                        } else {
                            detail.setParentName((new SimpleDateFormat("yyyy-MM-dd")).format(Long.valueOf(
                                    t.getCreateTime() * 1000L)));
                        }
                        detail.setDescription(t.getDescription());
                        detail.setFavorite(t.getFavorite());
                        detail.setTotal(t.getTotal());
                        detail.setPageIndex(t.getTotal());
                        detail.setPageSize(t.getPageSize());
                        detail.setPageIndex(t.getPageIndex());
                        detail.setComments(t.getCommentsList());
                        // The image path from the server is appended directly to
                        // ServerConfig.hostUrl.
                        detail.setUrl(ServerConfig.hostUrl + t.getImageUrl());
                        detail.setTotalRecords(t.getTotalRecords());
                        detail.setOffset(t.getOffset());
                        items.add(detail);
                    }
                    // pageNo advances only when the page held topics, so after an empty page the
                    // next request asks for the same start again.
                    if (topics != null && topics.size() > 0) {
                        pageNo++;
                    }
                    handler.sendEmptyMessage(0);
                } else if (header.getCode() == 0) {
                    // Code 0 with a message clears adapter.reload and sends message 1; code 0 with
                    // an empty message sends nothing at all.
                    if (!TextUtil.isEmpty(header.getMessage())) {
                        adapter.reload = false;
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // Any other code still sends message 0 after marking failure, the same as the
                    // parse error path below.
                    listView.loadFailed();
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                listView.loadFailed();
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }
        }
    }

    /* receive cancel event. */
    @Override
    public void onCancel() {
        // Both clear loading so loadData accepts the next request.
        loading = false;
        listView.cancelLoading();
    }

    /* receive the error. */
    @Override
    public void onError() {
        loading = false;
        listView.loadFailed();
    }

    /* show face grid view */
    private void showFaceGrid() {
        // The Integer tag 1 marks the grid as open; toggleFace reads only whether the tag is null.
        faceButton.setImageResource(R.drawable.widget_bar_keyboard);
        faceButton.setTag(Integer.valueOf(1));
        viewPager.setVisibility(View.VISIBLE);
        pageSelectLayout.setVisibility(View.VISIBLE);
    }

    final void sendReply(String content) {
        try {
            // Sends topicId in the timeMillis field with value 1 and the content string to
            // updateTopicUrl; VoteSubmitCallback receives the content too.
            loading = true;
            ValueRecordBuilder builder = ValueRecord.newBuilder();
            builder.setTimeMillis(topicId);
            builder.setValue(1);
            builder.setValueStr(content);
            ValueRecord data = builder.buildChecked();

            task = new HttpRequest2(ServerConfig.updateTopicUrl, null);
            task.setBody(data.toByteArray());
            task.setCallback(new VoteSubmitCallback(this, content));
            task.executeAsync(this);
        } catch (Exception e) {
            loading = false;
        }
    }

    /* hide face grid view */
    final void hideFaceGrid() {
        // Clearing the tag marks the grid closed for toggleFace.
        faceButton.setImageResource(R.drawable.widget_bar_face);
        faceButton.setTag(null);
        viewPager.setVisibility(View.GONE);
        pageSelectLayout.setVisibility(View.GONE);
    }

    /* toggle face grid view */
    final void toggleFace() {
        // Hides the keyboard before showing the grid and shows it again when the grid closes, so
        // only one is on screen.
        if (faceButton.getTag() == null) {
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            showFaceGrid();
        } else {
            inputMethodManager.showSoftInput(contentEdit, 0);
            hideFaceGrid();
        }
    }

    /* show photo pick dialog */
    final void showPhotoPickDialog() {
        // Cancelable, unlike the edit dialogs; both choices get the dialog so they can dismiss it,
        // and their results arrive in onActivityResult.
        LayoutInflater inflater = LayoutInflater.from(this);
        View pickView = inflater.inflate(R.layout.photo_pick_dialog, null);
        TextView localAlbumButton = (TextView) pickView.findViewById(R.id.phone_album_btn);
        TextView cameraButton = (TextView) pickView.findViewById(R.id.phone_picture_btn);

        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(pickView);
        dialog.setCancelable(true);
        dialog.show();

        localAlbumButton.setOnClickListener(new AlbumClickListener(this, dialog));
        cameraButton.setOnClickListener(new CameraClickListener(this, dialog));
    }

    /* request the topic detail */
    public void requestTopicDetail(long id) {
        try {
            // Same message shape as sendReply without a value string: the topic id goes in
            // timeMillis with value 1, posted to topicDetailUrl.
            loading = true;
            ValueRecordBuilder builder = ValueRecord.newBuilder();
            builder.setTimeMillis(id);
            builder.setValue(1);
            ValueRecord data = builder.buildChecked();

            task = new HttpRequest2(ServerConfig.topicDetailUrl, null);
            task.setBody(data.toByteArray());
            task.setCallback(new TopicDetailCallback(this));
            task.executeAsync(this);
        } catch (Exception e) {
            // If the request cannot be built, the footer stays disabled, loading is reset and any
            // open dialog is closed.
            setFooterClickable(false);
            loading = false;
            closeDialog();
        }
    }

    /* show detail */
    final void showDetail() {
        // Swaps the loading view for the detail panel.
        loadingView.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
    }

    /* load content into web view */
    public void loadContent(String content) {
        // Half the screen minus 20 dp, converted back to CSS pixels, rounded and reduced by 16.
        // Example: screenWidth 1080 and density 3 give 540 − 60 = 480, then 480 / 3 + 0.5 = 160.5,
        // truncated to 160, minus 16 = 144.
        int width = (int) ((screenWidth / 2 - (int) (20 * density))
                / getResources().getDisplayMetrics().density + 0.5f) - 16;

        // The page carries a viewport tag, scripts that shrink images wider than width while
        // keeping their aspect ratio (a 288×200 image at width 144 becomes 144×100), and a CSS
        // max-width on img.
        String html = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">" + "<html> "
                + "<head><meta name=\"viewport\" content=\"width=device-width,"
                + "initial-scale=1.0,maximum-scale=3\">"

                + "<script type=\"text/javascript\">"
                + "function refreshImg(name){ "
                + "var images=document.getElementsByTagName(\"img\");   "
                + "if(images!=null&&images.length>0){ for(var i=0;i<images.length;i++){"
                + "if(images[i].src.indexOf(name)>-1){ images[i].src=images[i].src;"
                + "AutoResizeImage(" + width
                + ",0,images[i]); } }}}function setImageAutoWith(){ var images=document.getElementsByTagName(\"img\");"
                + " if(images!=null&&images.length>0){ for(var i=0;i<images.length;i++){ AutoResizeImage(" + width
                + ",0,images[i]); } }}function AutoResizeImage(maxWidth,maxHeight,objImg){ var img = new Image(); "
                + "img = objImg; var hRatio; var wRatio;var Ratio = 1; var w = img.width; var h = img.height; "
                + "wRatio = maxWidth / w; hRatio = maxHeight / h; if (maxWidth ==0 && maxHeight==0){Ratio = 1; }"
                + "else if (maxWidth==0){ if (hRatio<1) Ratio = hRatio; }else if (maxHeight==0){ if (wRatio<1) Ratio "
                + "= wRatio;}else if (wRatio<1 || hRatio<1){ Ratio = (wRatio<=hRatio?wRatio:hRatio); } "
                + "if (Ratio<1){ w = w * Ratio; h = h * Ratio; }  objImg.height = h; objImg.width = w; }</script>"
                + "<style>img{max-width:" + width + "px;height:auto;}</style>"
                + "</head><body onload=\"setImageAutoWith()\">";

        // The content is placed into the body as given, without escaping.
        html = html + content;
        html = html + "</body></html>";

        // The base URL scheme follows ServerConfig.useHttp, so relative links and images in the
        // content resolve against serverHost.
        if (ServerConfig.useHttp) {
            detailWebView.loadDataWithBaseURL("http://" + ServerConfig.serverHost, html, "text/html", "utf-8", null);
        } else {
            detailWebView.loadDataWithBaseURL("https://" + ServerConfig.serverHost, html, "text/html", "utf-8", null);
        }
    }

    /* receive activity result */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks are processed: the wait dialog goes up first, then ThumbnailLoader
        // starts with the request code, intent and a handler created here for its results.
        if (resultCode == RESULT_OK) {
            UploadResultHandler uploadResultHandler = new UploadResultHandler(this);
            showWaitDialog(R.string.topic_detail_uploading_wait);
            new ThumbnailLoader(this, requestCode, data, uploadResultHandler).start();
        }
    }

    /* override onResume */
    @Override
    protected void onResume() {

        // The first search runs only when sharedPre is empty, firstLoad is set, no load is running
        // and the adapter is empty; it resets pageNo to 1 and posts SearchRunnable after 300 ms.
        if ("".equals(sharedPre)) {
            if (firstLoad) {
                if (!loading) {
                    if (adapter.getCount() == 0) {
                        adapter.reload = false;
                        pageNo = 1;
                        new Handler().postDelayed(new SearchRunnable(this), 300);
                    }
                }
            }
            // firstLoad is set back to true after every check, so the next resume checks again.
            firstLoad = true;
        }
        super.onResume();
    }
}
