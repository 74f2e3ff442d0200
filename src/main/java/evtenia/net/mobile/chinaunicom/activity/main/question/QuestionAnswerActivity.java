/*
 * Shows a topic's answer thread: it pages comments from the server into a pull-to-refresh list and
 * lets the user pick one as a quote. From a dialog with an emoji pager and photo picker the user
 * can post a comment, optionally quoting the pick, and the topic owner can mark the picked answer
 * as adopted. onCreate reads the topic ids and flags from the Intent before building the list, the
 * quote panel and the loading views, and onResume starts the first load. All three network calls
 * share the requestTask field and the loading flag, which refuses a second list request while one
 * is marked as running. List replies come back through onFinish, which turns protobuf items into
 * CommentItem rows and advances pageNum.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import android.graphics.Color;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import com.lidroid.xutils.BitmapUtils;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter.CommentAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter.FaceGridAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter.GridPagerAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.image.IndicatorPageListener;
import evtenia.net.mobile.chinaunicom.model.comment.CommentItem;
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
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;
import evtenia.net.proto.mobile.message.request.CommentRequestProto.CommentRequest;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;
import evtenia.net.proto.mobile.message.response.TopicItemProtos.TopicItem;
import evtenia.net.proto.mobile.message.response.TopicListProtos.TopicListResponse;

/**
 * Implements RequestCallback so the comment-list request reports back through onFinish, onError
 * and onCancel; the submit and adopt requests are given their own callback objects instead.
 */
public class QuestionAnswerActivity extends BaseActivity implements RequestCallback {

    Context appContext;
    private RelativeLayout loadingView;
    RelativeLayout commentLayout;

    private Button closeButton;
    private Button commentButton;
    private Button replyButton;
    private TextView titleView;
    private TextView replyNameView;
    private WebView quoteWebView;
    private ImageView replyImageView;
    private TextView replyTimeView;
    Button adoptButton;
    private BitmapUtils imageLoader;

    private EditText titleEditText;
    EditText contentEditText;
    private ImageView faceButton;
    private ViewPager facePager;
    private LinearLayout faceIndicatorLayout;

    long topicId;
    /**
     * Zero when the Intent has no "trainid" extra; submitComment then addresses the comment to the
     * current user with type 3 instead of to the train with type 1.
     */
    long trainId;
    long userId;
    String encodedUserId;
    /**
     * density and screenWidth come from the display metrics in onCreate and are only used to size
     * quoted images in loadQuoteHtml.
     */
    float density;
    int screenWidth;
    String topicTitle;
    /**
     * Together with isMyTopic this decides whether initReplyViews shows the adopt button.
     */
    boolean isAdopted;
    boolean isMyTopic;
    RollToRefreshListView listView;
    CommentAdapter adapter;
    /**
     * The same list instance is handed to the CommentAdapter; selectComment reads it with position
     * - 1, and requestComments uses its size as the paging offset.
     */
    ArrayList<CommentItem> comments = new ArrayList<CommentItem>();
    private Handler uiHandler = new AnswerHandler(this);
    private Encryptor encryptor = null;
    /**
     * Holds whichever request was started last: list load, comment submit or adopt.
     */
    private HttpRequest2 requestTask = null;
    /**
     * Starts at 1; onFinish clears the list while it is 1 and increments it after every successful
     * reply that leaves the list non-empty, so the first reply replaces and later ones append.
     */
    int pageNum = 1;
    int totalCount = 0;
    public boolean autoRefresh = true;
    /**
     * Set before each request and cleared by onError, onCancel and the catch blocks; while it is
     * true loadComments only shows a toast.
     */
    boolean loading = false;
    private String quoteText;
    private String replyName;
    private String replyContent;
    private String replyImageUrl;
    private String replyTime;
    InputMethodManager inputMethodManager;
    /**
     * Starts as an empty item so requestAdopt has an object to read before any row is picked;
     * selectComment replaces it.
     */
    private CommentItem selectedComment = new CommentItem();
    File photoFile;
    String imagePath;
    String imageUrl;

    /**
     * Needs topicTitle, so it runs after onCreate has read the Intent extras.
     */
    private void initViews () {
        ((TextView)findViewById(R.id.discuss_comment_title_tv)).setText(getResources().getText(R.string.questionanswer));

        closeButton = (Button) findViewById(R.id.discuss_comment_close_btn);
        titleView = (TextView) findViewById(R.id.discuss_comment_topic_title);
        titleView.setText(topicTitle);
        commentButton = (Button) findViewById(R.id.discuss_comment_btn);
        replyButton =  (Button) findViewById(R.id.discuss_reply_btn);

        closeButton.setOnClickListener (new CloseClickListener(this));
        commentButton.setOnClickListener (new CommentClickListener(this));
        replyButton.setOnClickListener (new ReplyClickListener(this));


        listView = (RollToRefreshListView) findViewById(R.id.comment_listview);
        adapter = new CommentAdapter (QuestionAnswerActivity.this, comments);
        listView.setAdapter(adapter);
        // 选择listitem显示评论
        listView.setOnItemClickListener(new AnswerItemClickListener(this));

        // 下拉刷新
        listView.setOnRefreshListener(new LoadMoreRefreshListener(this));
        // 已经是最新的,重载刷新
        listView.setonDownRefreshListener(new ReloadRefreshListener(this));
        // 刷新加载
        listView.setOnClickRefreshListener(new RefreshClickListener(this));
    }

    /**
     * The list position is one-based relative to comments: position 3 selects comments.get(2) and
     * labels the quote "(3楼)". Fills the reply fields and then redraws the quote panel through
     * bindReplyInfo.
     */
    void selectComment(int position){
        //更新评论编号，显示点击行的评论
        selectedComment = comments.get(position -1);
        //更新引用显示框的内容
        replyName = comments.get(position -1).getName();
        replyContent = comments.get(position -1).getRawContent();
        replyImageUrl = comments.get(position -1).getAvatarUrl();
        replyTime = comments.get(position -1).getTime();
        // Builds a quote such as "引用 Name(3楼)#content"; onFinish later splits quotes at the first
        // '#' into a name part and a content part, so the '#' separator must stay.
        quoteText = "引用 "+ comments.get(position -1).getName() + "(" + position + "楼)#" + comments.get(position -1).getContent();
        bindReplyInfo();
    }
    /**
     * Sends the text of contentEditText from the most recently opened dialog; the dialog is passed
     * on so SubmitCallback can act on it when the reply arrives.
     */
    void submitComment(final Dialog dialog, final int position){

        try {
            // Marks a request as running before anything can throw, so the catch below has a state
            // to undo.
            loading = true;
            CommentRequest.Builder requestBuilder = CommentRequest.newBuilder();
            requestBuilder.setTopicId(topicId);
            requestBuilder.setContent(contentEditText.getText().toString());
            // Chooses the comment target: a topic without a train is addressed to the current user
            // (type 3), otherwise to the train (type 1).
            if(trainId == 0) {
                requestBuilder.setTargetId(userId);
                requestBuilder.setType(3);
            }else{
                requestBuilder.setTargetId(trainId);
                requestBuilder.setType(1);
            }
            // Only position 1 attaches quoteText; any other value posts the comment without a
            // quote.
            if (position == 1 ){
                requestBuilder.setQuote(quoteText);
            }

            CommentRequest request = requestBuilder.build();
            requestTask = new HttpRequest2(ServerConfig.topicCommentsUrl, null);
            requestTask.setBody(request.toByteArray());

            requestTask.setCallback(new SubmitCallback(QuestionAnswerActivity.this, dialog));
            requestTask.executeAsync(QuestionAnswerActivity.this);

        } catch(Exception e) {
            // A failure while building or starting the request leaves no request running, so the
            // flag is cleared and nothing is shown to the user.
            loading = false;
        }
    }

    /**
     * Called for every new dialog, so these fields always point at the views of the dialog opened
     * last; submitComment and the face panel methods read them from here.
     */
    private void initDialogViews(View dialogView){

        titleEditText = (EditText) dialogView.findViewById(R.id.question_pub_title);
        contentEditText = (EditText) dialogView.findViewById(R.id.question_pub_content);

        faceButton = (ImageView) dialogView.findViewById(R.id.comment_pub_foot_face);
        ImageView photoButton = (ImageView) dialogView.findViewById(R.id.comment_pub_foot_photo);
        faceButton.setOnClickListener(faceToggleListener);
        photoButton.setOnClickListener(photoPickListener);
        // Kept for toggleFacePanel, which swaps between the soft keyboard and the emoji pager.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * One emoji page: the adapter draws the icons scaled by density, and the click listener gets
     * both arrays so it can pair each icon with its text code.
     */
    private void setupFaceGrid(GridView gridView,
                               final int[] faceResources, final String[] textResources)
    {
        FaceGridAdapter faceAdapter = new FaceGridAdapter(mContext, faceResources, density);
        gridView.setAdapter(faceAdapter);
        gridView.setOnItemClickListener(new EmojiClickListener(this, faceResources, textResources));
    }

    /**
     * UploadUtils.toSpannable pairs the emoji text with its bitmap; append always adds it at the
     * end of the text, not at the cursor.
     */
    void insertFace(String faceText, Bitmap faceBm)
    {
        SpannableString spannableString = UploadUtils.toSpannable(faceText, faceBm);
        contentEditText.append(spannableString);
    }

    /**
     * INVISIBLE rather than GONE keeps the comment layout's space in the screen while it is
     * hidden.
     */
    private void initLoadingViews () {
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);
        commentLayout = (RelativeLayout) findViewById(R.id.discuss_topic_comment_lyt);
        commentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The dialog cannot be cancelled with Back, so only its submit and cancel buttons close it;
     * position is passed through to ConfirmSubmitListener and so to submitComment.
     */
    void showCommentDialog(final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.discuss_comment_dialog, null);
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();

        Button commentSubmitButton = (Button) view.findViewById(R.id.submit_btn);
        Button commentCancelButton = (Button) view.findViewById(R.id.cancel_btn);

        // Must run before initFacePager and before any button click, because the face toggle and
        // submit read the fields set here.
        initDialogViews(view);
        initFacePager(view);

        commentSubmitButton.setOnClickListener(new ConfirmSubmitListener(this, dialog, position));
        commentCancelButton.setOnClickListener(new DismissClickListener(this, dialog));
    }
    /**
     * Builds four emoji pages, one per FaceResources array pair, and links the pager to four
     * indicator dots.
     */
    private void initFacePager(View dialog) {
        // 表情底部图标
        faceIndicatorLayout = (LinearLayout)dialog.findViewById(R.id.page_select);
        ImageView select0 = (ImageView)dialog.findViewById(R.id.page0_select);
        ImageView select1 = (ImageView)dialog.findViewById(R.id.page1_select);
        ImageView select2 = (ImageView)dialog.findViewById(R.id.page2_select);
        ImageView select3 = (ImageView)dialog.findViewById(R.id.page3_select);

        // 表情主体部分选择
        facePager = (ViewPager)dialog.findViewById(R.id.viewpager);
        // A limit of 3 on each side keeps all four pages alive, so swiping never rebuilds a grid.
        facePager.setOffscreenPageLimit(3);
        LayoutInflater inflater = LayoutInflater.from(this);
        ArrayList<GridView> pages = new ArrayList<GridView>();
        // i runs 1 to 4; every value above 3 falls to the last branch and uses the fourth set.
        for(int i=1; i<=4; i++) {
            GridView gridFir = (GridView) inflater.inflate(R.layout.face_grid, null);

            if(i == 1){
                setupFaceGrid(gridFir, FaceResources.faceIds1, FaceResources.faceDescs1);
            }
            else if(i == 2){
                setupFaceGrid(gridFir, FaceResources.faceIds2, FaceResources.faceDescs2);
            }
            else if(i == 3){
                setupFaceGrid(gridFir, FaceResources.faceIds3, FaceResources.faceDescs3);
            }else{
                setupFaceGrid(gridFir, FaceResources.faceIds4, FaceResources.faceDescs4);
            }
            pages.add(gridFir);
        }

        GridPagerAdapter faceGridPagerAdapter = new GridPagerAdapter(pages);

        facePager.setAdapter(faceGridPagerAdapter);
        facePager.setOnPageChangeListener(new IndicatorPageListener(this, select0, select1, select2, select3));
    }


    /**
     * The loadflag string is passed straight into the ApiRequest; onResume passes an empty string.
     */
    void loadComments(String loadflag){
        LogUtil.logDebug("loadingData------------------------");
        if (loading) {
            ToastUtil.showToast("正在读取数据请稍等...");
        } else {
            loading = true;
            requestComments(loadflag);
        }
    }

    /**
     * The adopt button is shown only to the topic's owner while no answer is adopted yet.
     */
    private void initReplyViews () {
        replyNameView = (TextView) findViewById(R.id.reply_comment_name);
        quoteWebView = (WebView) findViewById(R.id.comment_pub_quote);
        replyImageView = (ImageView) findViewById(R.id.reply_comment_imgs);
        replyTimeView = (TextView) findViewById(R.id.reply_comment_dtime);

        adoptButton = (Button) findViewById(R.id.question_adopt_btn);
        if(isMyTopic && !isAdopted){
            adoptButton.setVisibility(View.VISIBLE);
            adoptButton.setOnClickListener(adoptListener);
        }else{
            adoptButton.setVisibility(View.GONE);
        }

        quoteWebView.setWebViewClient(new SslAcceptingWebViewClient(QuestionAnswerActivity.this));

        // The quote panel only renders HTML here; its JavaScript setting is off.
        quoteWebView.getSettings().setJavaScriptEnabled(false);
        //让背景是透明的
        quoteWebView.setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * startRefresh puts the list into its loading state; either onFinish, onError, onCancel or the
     * catch below must end it.
     */
    private void requestComments(final String loadflag) {
        try {

            listView.startRefresh();

            ApiRequest.Builder requestBuilder = ApiRequest.newBuilder();
            requestBuilder.setTopicId(topicId);
            // Offsets are one-based: the first page starts at 1, and with 12 comments already
            // loaded the next request starts at 13.
            if(1 == pageNum){
                requestBuilder.setStartIndex(1);
            }else {
                requestBuilder.setStartIndex(comments.size()+1);
            }
            // Page size is fixed at 12 items per request.
            requestBuilder.setPageSize(Integer.parseInt("12"));
            requestBuilder.setLoadFlag(loadflag);
            requestBuilder.setSortType(0);

            ApiRequest request = requestBuilder.build();
            requestTask = new HttpRequest2(ServerConfig.commentsListUrl, null);
            requestTask.setBody(request.toByteArray());

            requestTask.setCallback(QuestionAnswerActivity.this);
            requestTask.executeAsync(QuestionAnswerActivity.this);

        } catch (Exception e) {
            // If the request cannot be built or started, the list leaves its loading state and a
            // network error toast is shown.
            loading = false;

            listView.loadFailed();

            Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the fields that selectComment set just before; the avatar is loaded through the shared
     * BitmapUtils from onCreate.
     */
    private void bindReplyInfo () {

        replyNameView.setText(replyName);
        replyTimeView.setText(replyTime);

        // 加载头像图片.
        imageLoader.display(replyImageView, replyImageUrl);

        loadQuoteHtml(replyContent);
    }

    private void showFacePanel() {
        faceButton.setImageResource(R.drawable.widget_bar_keyboard);
        // The tag is the panel's state flag: 1 while the emoji pager is showing, null while it is
        // hidden.
        faceButton.setTag(1);
        facePager.setVisibility(View.VISIBLE);
        faceIndicatorLayout.setVisibility(View.VISIBLE);
    }

    final void hideFacePanel() {
        faceButton.setImageResource(R.drawable.widget_bar_face);
        faceButton.setTag(null);
        facePager.setVisibility(View.GONE);
        faceIndicatorLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the tag: when the panel is hidden it closes the keyboard and opens the pager,
     * otherwise it reopens the keyboard and hides the pager, so the two never show together.
     */
    final void toggleFacePanel() {
        if(faceButton.getTag() == null) {
            inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
            showFacePanel();
        } else {
            inputMethodManager.showSoftInput(contentEditText, 0);
            hideFacePanel();
        }
    }

    /**
     * Offers album or camera; the camera branch is handled by CameraCaptureListener, and both
     * results come back through onActivityResult.
     */
    final void showPhotoPickDialog() {

        View photoPickDialog = LayoutInflater.from(QuestionAnswerActivity.this).inflate(R.layout.photo_pick_dialog, null);
        TextView albumButton = (TextView) photoPickDialog.findViewById(R.id.phone_album_btn);
        TextView pictureButton = (TextView) photoPickDialog.findViewById(R.id.phone_picture_btn);

        final Dialog photoDialog = new Dialog(QuestionAnswerActivity.this, R.style.dialog);
        photoDialog.setContentView(photoPickDialog);
        photoDialog.setCancelable(true);
        photoDialog.show();


        albumButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Asks any app that can open images for one, with request code 0; the picker
                // dialog is dismissed once the chooser starts.
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "选择本地图片"), 0);
                photoDialog.dismiss();
            }
        });
        pictureButton.setOnClickListener(new CameraCaptureListener(this, photoDialog));

    }

    private void showEmptyState(){
    }

    /**
     * Posts a ValueRecord built from the selected comment's id and the topic id cast to int;
     * AnswerSubmitCallback handles the reply.
     */
    final void requestAdopt(){
        try {
            loading = true;
            ValueRecord.ValueRecordBuilder requestBuilder = ValueRecord.newBuilder();
            requestBuilder.setTimeMillis(selectedComment.getId());
            requestBuilder.setValue((int)topicId);

            ValueRecord request = requestBuilder.buildChecked();
            requestTask = new HttpRequest2(ServerConfig.acceptUrl, null);
            requestTask.setBody(request.toByteArray());

            requestTask.setCallback(new AnswerSubmitCallback(QuestionAnswerActivity.this));
            requestTask.executeAsync(QuestionAnswerActivity.this);

        } catch(Exception e) {
            loading = false;
        }
    }


    /**
     * Wraps the raw comment HTML in a page whose images are limited in width so a quote fits in
     * half the screen.
     */
    public void loadQuoteHtml(String content) {
        quoteWebView.clearView();

        // Half the screen width minus a 30 dp margin in pixels, then turned back into dp: a 1080
        // px wide screen at density 3 gives 540 - 90 = 450 px, 450 / 3 + 0.5 = 150 dp, and images
        // are capped at 150 - 16 = 134 CSS px.
        int maxWidth = screenWidth / 2 - (int)(30 * density);

        maxWidth = (int) (maxWidth / (getResources().getDisplayMetrics().density) + 0.5f);

        String header = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">" +
                "<html> " +
                "<head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=3\">" +
                "<script type=\"text/javascript\">" +
                "function refreshImg(name)" +
                "{ var images=document.getElementsByTagName(\"img\");   " +
                "if(images!=null&&images.length>0){ for(var i=0;i<images.length;i++){" +
                "if(images[i].src.indexOf(name)>-1){" +
                " images[i].src=images[i].src;" +
                "AutoResizeImage("+(maxWidth-16)+",0,images[i]); } }}}" +
                "function setImageAutoWith(){ " +
                "var images=document.getElementsByTagName(\"img\"); " +
                "if(images!=null&&images.length>0){ " +
                "for(var i=0;i<images.length;i++){ " +
                "AutoResizeImage("+(maxWidth-16)+",0,images[i]);" +
                " } }}" +
                "function AutoResizeImage(maxWidth,maxHeight,objImg)" +
                "{ var img = new Image(); img = objImg; var hRatio; " +
                "var wRatio;var Ratio = 1; var w = img.width; var h = img.height; " +
                "wRatio = maxWidth / w; hRatio = maxHeight / h; if (maxWidth ==0 && maxHeight==0)" +
                "{Ratio = 1; }else if (maxWidth==0){ if (hRatio<1) Ratio = hRatio; }" +
                "else if (maxHeight==0){ if (wRatio<1) Ratio = wRatio;}" +
                "else if (wRatio<1 || hRatio<1)" +
                "{ Ratio = (wRatio<=hRatio?wRatio:hRatio); } if (Ratio<1){ w = w * Ratio; h = h * Ratio; }  objImg.height = h; objImg.width = w; }" +
                "</script>" +
                "<style>img{max-width:" + (maxWidth-16) + "px;height:auto;}</style>" +
                "</head>" +
                "<body onload=\"setImageAutoWith()\">";

        // The content is inserted into the body as it is, so its own markup, including img tags,
        // is rendered.
        String html = header + content;
        html = html + "</body></html>";

        // The base URL decides how relative image paths in the content resolve, so it follows the
        // same http or https choice as the server config.
        if ( ServerConfig.useHttp) {
            quoteWebView.loadDataWithBaseURL("http://" + ServerConfig.serverHost, html, "text/html", "utf-8",null);
        }else {
            quoteWebView.loadDataWithBaseURL("https://" + ServerConfig.serverHost, html, "text/html", "utf-8",null);
        }
    }
    private View.OnClickListener closeListener = new CloseClickListener(this);

    private View.OnClickListener faceToggleListener = new FaceToggleListener(this);

    private View.OnClickListener photoPickListener = new PhotoPickListener(this);
    private View.OnClickListener adoptListener = new AdoptClickListener(this);


    /**
     * Only a RESULT_OK answer is handled; the picked or captured image is processed off the main
     * thread while a wait dialog is showing, and UploadResultHandler receives the outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(resultCode != Activity.RESULT_OK)
            return;

        UploadResultHandler uploadHandler = new UploadResultHandler(this);
        showWaitDialog(R.string.topic_detail_uploading_wait);
        new ImageProcessThread(this, requestCode, data, uploadHandler).start();
    }
    /**
     * Order matters: the user id, display metrics and Intent extras must be set before the init
     * methods, which read topicTitle, isMyTopic and isAdopted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discuss_comment);
        appContext = getApplicationContext();
        imageLoader = BitmapUtilsHolder.getInstance(this).getDiscussBitmapUtils();
        // The Encryptor comes from the application context and is then used to encode the current
        // user id.
        if(encryptor == null) {
            encryptor = Encryptor.getInstance(getApplicationContext());
        }
        userId = ((MlsApplication)getApplication()).getCurrentUser().getUserId();
        encodedUserId = encryptor.encrypt(String.valueOf(userId) );

        DisplayMetrics metrics = new DisplayMetrics();
        metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;

        // Missing extras fall back to 0 and false, so a topic opened without flags never shows the
        // adopt button.
        Intent intent = getIntent();
        topicId = intent.getLongExtra("topicid", 0);
        trainId = intent.getLongExtra("trainid", 0);
        topicTitle = intent.getStringExtra("topictitle");
        isAdopted = intent.getBooleanExtra("isadopt", false);
        isMyTopic = intent.getBooleanExtra("isminetopic", false);

        // 初始化comment列表数据
        initViews();

        // 初始化listview中点击后出现的引用回答显示框；
        initReplyViews();

        //加载过程中的loadingView显示
        initLoadingViews();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Handles only the comment-list reply. A null body, a failed parse or a non-1 header code all
     * end up sending message 0 to uiHandler, except the null case, which only marks the list as
     * failed.
     */
    @Override
    public void onFinish(byte[] data){

        if(data == null){
            LogUtil.logError("课程读取失败！！！");
            listView.loadFailed();
        }
        else {
            try {
                TopicListResponse response;
                response = TopicListResponse.parseFrom(data);

                ResponseHeader header = response.getHeader();
                if(header.getCode() == 1){

                    // On the first page the old rows are dropped from both the list and the
                    // adapter before the new ones are added, so a reload replaces rather than
                    // appends.
                    if(pageNum == 1)
                    {
                        comments.clear();
                        adapter.clear();
                        totalCount = 0;
                        adapter.notifyDataSetChanged();
                    }

                    // The server's total is handed to the list view on every reply, not only the
                    // first.
                    totalCount = response.getTotal();
                    listView.setTotal(totalCount);

                    for(TopicItem item : response.getItemsList())
                    {

                        CommentItem commentItem = new CommentItem();

                        commentItem.setId(item.getId());
                        commentItem.setRawContent(item.getContent());
                        commentItem.setPlainContent(TextUtil.removeImgTags(item.getContent()));
                        commentItem.setImages(TextUtil.extractImageSrcs(item.getContent()));
                        commentItem.setThumbnails(TextUtil.getThumbnailUrls(commentItem.getImages()));
                        // Only self-closing img tags are matched; each one is shown as a coloured
                        // "[图片]" marker in the list text, while the raw HTML stays in rawContent
                        // for the quote panel.
                        commentItem.setContent(item.getContent().replaceAll("<img[^>]*/>", "<font color='#a04807'>[图片]</font>"));
                        if(item.getCreateTime() == 0){
                            commentItem.setTime("无");
                        }else {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            // createTime is in seconds, so it is multiplied by 1000 before
                            // formatting.
                            commentItem.setTime(formatter.format(item.getCreateTime() * 1000L));
                        }
                        commentItem.setTime(item.getTimeText());
                        commentItem.setName(item.getName());
                        // Avatar paths from the server are relative and are prefixed with the host
                        // URL.
                        commentItem.setAvatarUrl(ServerConfig.hostUrl + item.getAvatar());
                        commentItem.setImageUrl(item.getImageUrl());
                        commentItem.setQuoteId(item.getQuoteId());
                        commentItem.setFloor(item.getFloor());

                        if(!TextUtil.isBlank(item.getQuote())){
                            // The quote is split at its first '#': "引用 Name(3楼)#text" gives the
                            // name "引用 Name(3楼)" and the content "text"; a quote without '#' makes
                            // substring throw, and the catch below marks the load as failed.
                            commentItem.setQuoteName(item.getQuote().substring(0, item.getQuote().indexOf("#")));
                            commentItem.setQuoteContent(item.getQuote().substring(item.getQuote().indexOf("#")+ 1, item.getQuote().length()).replaceAll("<img[^>]*/>", "<font color='#a04807'>[图片]</font>"));
                        }else {
                            commentItem.setQuoteName("");
                            commentItem.setQuoteContent("");
                        }
                        commentItem.setAdopted(item.getAdopted());

                        comments.add(commentItem);

                    }
                    // pageNum only moves on while comments is non-empty, so an empty first reply
                    // keeps the next request on page 1.
                    if(comments != null && comments.size() > 0){
                        if(pageNum == 1){
                            adapter.setComments(comments);
                        }
                        pageNum++;

                    }else{
                        showEmptyState();
                    }
                    uiHandler.sendEmptyMessage(0);

                }else{
                    if(header.getCode() == 10){

                    }
                    uiHandler.sendEmptyMessage(0);

                }

                // Dismisses the wait dialog on the reply path; the catch below does the same on
                // failure.
                closeDialog();

            } catch (Exception e) {
                listView.loadFailed();
                uiHandler.sendEmptyMessage(0);
                e.printStackTrace();
                closeDialog();
            }
        }
    }
    @Override
    protected void onResume(){
        // Loads only when nothing is running and no comments are held, so returning from the photo
        // picker or camera does not reload a filled list.
        if(!loading){
            if(comments.size() == 0) {
                loadComments("");
            }
        }
        super.onResume();
    }

    /**
     * Clears the running flag so the next loadComments call is allowed, and puts the list into its
     * failed state.
     */
    @Override
    public void onError() {
        loading = false;
        listView.loadFailed();
    }

    @Override
    public void onCancel() {
        // A cancelled request also frees the loading flag so a later refresh can start.
        loading = false;
        listView.cancelLoading();
    }
}
