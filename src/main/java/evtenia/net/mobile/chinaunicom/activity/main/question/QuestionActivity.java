/*
 * Lists discussion topics, either for one plate (a non-zero "plateid" extra) or, when that id is
 * 0, for the current user, with search, paging and pull-to-refresh, plus a topic detail panel with
 * vote and comment controls. List loads start in loadDataIfIdle or onResume, go through
 * requestTopicList as an async HttpRequest2 with this activity as the callback, and come back in
 * onFinish, which refills topicItems and signals the handler. Topic, comment, vote and detail
 * requests use their own callback objects instead. The shared isLoading flag is set before every
 * request and cleared on request-building failures, cancel and error. The post dialogs rebind the
 * input and face-panel fields each time they open.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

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

import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.proto.mobile.message.response.TopicListProto;
import evtenia.net.proto.mobile.message.response.TopicInfoProto;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter.FaceGridAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter.GridPagerAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.image.IndicatorPageListener;
import evtenia.net.mobile.chinaunicom.activity.main.question.adapter.QuestionAdapter;
import evtenia.net.mobile.chinaunicom.schedule.ScheduleDetail;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.Encryptor;
import evtenia.net.mobile.chinaunicom.utils.FaceResources;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.utils.UploadUtils;
import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.request.CommentRequestProto.CommentRequest;
import evtenia.net.proto.mobile.api.request.TopicSubmitProto.TopicSubmit;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;

/**
 * The activity itself is the RequestCallback only for topic-list requests; every other request in
 * this class gets its own callback object.
 */
public class QuestionActivity extends BaseActivity implements RequestCallback {
    EditText inputEdit;
    ImageView faceButton;
    private ImageView upButton;
    private ImageView downButton;

    /**
     * Rebound by initInputViews each time a post dialog opens, so these always refer to the most
     * recently opened dialog; titleEdit is only rebound for the add-topic dialog.
     */
    EditText titleEdit;
    EditText contentEdit;
    private ViewPager facePager;
    private LinearLayout pageSelectLayout;
    InputMethodManager inputMethodManager;

    File photoFile;
    String imagePath;
    String photoName;

    ImageView topicImage;
    TextView topicTitleText;
    TextView topicNameText;
    TextView topicTimeText;
    private WebView contentWebView;
    private RelativeLayout loadingLayout;
    RelativeLayout topicDetailLayout;

    EditText searchEdit;
    private ImageButton searchButton;
    com.lidroid.xutils.BitmapUtils cacheHelper;
    private RelativeLayout topLayout;
    /**
     * Read from the "isShowTopLayout" extra; 1 hides the top bar and makes dialogs use the parent
     * activity as their context.
     */
    private int showTopLayout;

    /**
     * Context for the comment and photo dialogs: the parent activity when embedded (showTopLayout
     * == 1), otherwise this activity.
     */
    private Context dialogContext;

    private LinearLayout backLayout;
    ImageView photoButton;
    /**
     * 0 switches every request to the current user as target and hides the add-topic button.
     */
    long plateId;
    public long topicId;
    long userId;
    String userAlias;
    /**
     * Both come from the display metrics in onCreate; used to size face grids and to compute the
     * maximum image width in topic HTML.
     */
    float screenDensity;
    int screenWidth;
    private LinearLayout listLayout,emptyLayout;
    /**
     * Result of requestSharedPre(); any non-empty value shows the empty layout in initViews and
     * stops onResume from loading.
     */
    private String sharedPrefs;
    private TextView titleText;
    private Button addTopicButton;
    private LinearLayout commentLayout;
    TextView commentCountText;
    TextView upCountText;
    TextView downCountText;
    private RelativeLayout editBoxLayout;

    /**
     * Refilled from scratch by each successful onFinish; it holds only the latest page, not the
     * accumulated list.
     */
    final ArrayList<ScheduleDetail> topicItems = new ArrayList<ScheduleDetail>();
    /**
     * 1 means the next request asks from index 1; onFinish increments it after every non-empty
     * page.
     */
    int pageIndex = 1;
    int totalCount = 0;

    /**
     * onResume sets needRefresh back to true after checking it, so setting it false skips only one
     * resume.
     */
    public boolean needRefresh = true;
    public boolean isLoading = false;
    RollToRefreshListView listView = null;
    QuestionAdapter adapter = null;
    /**
     * Holds only the most recently started request; each new request replaces it.
     */
    private HttpRequest2 requestTask = null;
    String plateTitle = "";

    private Encryptor accountHelper = null;

    ScheduleDetail draftItem = new ScheduleDetail();

    /**
     * Listeners created once and shared by every dialog; they act on whatever views the fields
     * currently hold.
     */
    private final Handler handler = new QuestionActivityHandler(this);
    private final View.OnClickListener detailClickListener = new EmptyFeedbackClickListener(this);
    private final View.OnClickListener faceClickListener = new FaceToggleClickListener(this);
    private final View.OnClickListener photoClickListener = new PhotoPickClickListener(this);
    private final View.OnClickListener upClickListener = new UpVoteClickListener(this);
    private final View.OnClickListener downClickListener = new DownVoteClickListener(this);

    /**
     * Depends on showTopLayout, plateId, plateTitle and sharedPrefs, so onCreate must set them
     * before calling this.
     */
    private void initViews(){
        topLayout = (RelativeLayout)findViewById(R.id.question_top_lyt);
        if(showTopLayout == 1){
            topLayout.setVisibility(View.GONE);
        }else{
            topLayout.setVisibility(View.VISIBLE);
        }
        backLayout = (LinearLayout)findViewById(R.id.question_back_layout);
        titleText = (TextView)findViewById(R.id.question_title_tv);
        titleText.setText("板块");
        addTopicButton = (Button)findViewById(R.id.question_add_topic_btn);

        // User mode gets the string-resource title and no add-topic button; plate mode uses
        // plateTitle when present, otherwise keeps the default title.
        if(0 == plateId){
            titleText.setText(getResources().getText(R.string.info_myquestion));
            addTopicButton.setVisibility(View.GONE);
        }else{
            if(null != plateTitle && !plateTitle.equals("")){
                titleText.setText(plateTitle);
            }
            addTopicButton.setOnClickListener(new AddTopicClickListener(QuestionActivity.this));
        }
        searchEdit = (EditText)findViewById(R.id.course_list_search_eidt);
        searchButton =(ImageButton)findViewById(R.id.course_list_search_btn);
        searchButton.setOnClickListener(new SearchClickListener(QuestionActivity.this));
        backLayout.setOnClickListener(new BackClickListener(QuestionActivity.this));


        listLayout = (LinearLayout)findViewById(R.id.notice_listview_layout);
        emptyLayout = (LinearLayout)findViewById(R.id.notice_nothing_layout);
        // A non-empty sharedPrefs value replaces the list with the empty view.
        if(!"".equals(sharedPrefs)){
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        listView = (RollToRefreshListView)findViewById(R.id.question_listview);
        adapter = new QuestionAdapter(QuestionActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PlateItemClickListener(QuestionActivity.this));
        listView.setOnRefreshListener(new RollRefreshListener(QuestionActivity.this));
        listView.setonDownRefreshListener(new RollReloadListener(QuestionActivity.this));
        listView.setOnClickRefreshListener(new ReloadClickListener(QuestionActivity.this));
    }

    /**
     * Builds a TopicSubmit from the dialog's trimmed title and content and posts it
     * asynchronously; TopicSubmitCallback receives the dialog so it can close it on completion.
     */
    void submitTopic(Dialog dialog){
        try{
            isLoading = true;
            TopicSubmit.Builder builder = TopicSubmit.newBuilder();
            // Target type 3 with the user id in user mode, 2 with the plate id otherwise.
            if(0 == plateId){
                builder.setTargetId(userId);
                builder.setTargetType(3);
            }else{
                builder.setTargetId(plateId);
                builder.setTargetType(2);
            }

            builder.setTitle(titleEdit.getText().toString().trim());
            builder.setContent(contentEdit.getText().toString().trim());
            TopicSubmit request = builder.build();
            requestTask = new HttpRequest2(ServerConfig.newTopicUrl, null);
            requestTask.setBody(request.toByteArray());
            requestTask.setCallback(new TopicSubmitCallback(QuestionActivity.this,dialog));
            requestTask.executeAsync(QuestionActivity.this);
        }catch (Exception e){
            isLoading = false;
            closeDialog();
        }
    }

    /**
     * dialogType 0 is the add-topic dialog, which also has a title field; any other value binds
     * only content, face and photo controls.
     */
    private void initInputViews(View dialogRoot, int dialogType) {
        if(0 == dialogType){
            titleEdit = (EditText)dialogRoot.findViewById(R.id.question_pub_title);
            titleEdit.setOnFocusChangeListener(new FaceFocusListener(QuestionActivity.this));
        }


        contentEdit = (EditText)dialogRoot.findViewById(R.id.question_pub_content);
        faceButton = (ImageView)dialogRoot.findViewById(R.id.comment_pub_foot_face);
        photoButton = (ImageView)dialogRoot.findViewById(R.id.comment_pub_foot_photo);
        faceButton.setOnClickListener(faceClickListener);
        photoButton.setOnClickListener(photoClickListener);
    }

    /**
     * Each grid gets its own item listener with the same id and description arrays, so position n
     * maps to faceIds[n] and faceDescs[n].
     */
    private void initFaceGrid(GridView faceGrid, int[] faceIds, String[] faceDescs) {
        faceGrid.setAdapter(new FaceGridAdapter(mContext, faceIds, screenDensity));
        faceGrid.setOnItemClickListener(new FaceItemClickListener(QuestionActivity.this, faceIds, faceDescs));
    }

    /**
     * Converts the face id and bitmap to a spannable and appends it at the end of the current
     * dialog's content field, not at the cursor.
     */
    void appendFace(String faceId, Bitmap bitmap) {
        SpannableString spannable = UploadUtils.toSpannable(faceId, bitmap);
        contentEdit.append(spannable);
    }

    /**
     * Enables or disables the vote, edit-box and comment controls together; initTopicViews must
     * have run first or these fields are null.
     */
    void setLoadState(boolean clickable){
        upButton.setClickable(clickable);
        downButton.setClickable(clickable);
        editBoxLayout.setClickable(clickable);
        commentLayout.setClickable(clickable);
    }

    /**
     * The detail panel starts invisible (still taking space) with the loading view hidden;
     * showDetailLayout reveals it.
     */
    private void initDetailViews(){
        loadingLayout = (RelativeLayout)findViewById(R.id.loadingView);
        loadingLayout.setVisibility(View.GONE);
        topicDetailLayout = (RelativeLayout)findViewById(R.id.question_topic_detail_lyt);
        topicDetailLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends a CommentRequest for the current topicId with the untrimmed content;
     * ReplySubmitCallback gets the dialog to close.
     */
    void submitComment(Dialog dialog){
        try{
            isLoading = true;
            CommentRequest.Builder builder = CommentRequest.newBuilder();
            builder.setTopicId(topicId);
            builder.setContent(contentEdit.getText().toString());
            // Type 3 with the user id in user mode, type 1 with the plate id otherwise.
            if(plateId == 0){
                builder.setTargetId(userId);
                builder.setType(3);
            } else{
                builder.setTargetId(plateId);
                builder.setType(1);
            }
            CommentRequest request = builder.build();
            requestTask = new HttpRequest2(ServerConfig.topicCommentsUrl, null);
            requestTask.setBody(request.toByteArray());
            requestTask.setCallback(new ReplySubmitCallback(QuestionActivity.this,dialog));
            requestTask.executeAsync(QuestionActivity.this);
        }catch(Exception e){
            isLoading = false;
        }
    }

    /**
     * Guards against overlapping list loads: while isLoading is set it only shows a wait toast,
     * otherwise it sets the flag before requesting.
     */
    void loadDataIfIdle(String searchText){
        LogUtil.logDebug("loadingData------------------------");
        if (isLoading) {
            ToastUtil.showToast("正在读取数据请稍等...");
        } else {
            isLoading = true;
            requestTopicList(searchText);
        }
    }

    /**
     * Binds the detail panel's views and listeners; must run before setLoadState or
     * loadContentHtml(String) are used.
     */
    private void initTopicViews(){
        TextView emptyText = (TextView)findViewById(R.id.discuss_topic_detail_comment_text);
        emptyText.setText("回复");
        topicImage = (ImageView)findViewById(R.id.topic_detail_imgs);
        upButton =  (ImageView)findViewById(R.id.topic_detail_footbar_up);
        downButton =  (ImageView)findViewById(R.id.topic_detail_footbar_down);
        upButton.setOnClickListener(upClickListener);
        downButton.setOnClickListener(downClickListener);
        topicTitleText = (TextView)findViewById(R.id.topic_detail_title);
        topicNameText= (TextView)findViewById(R.id.topic_detail_name);
        topicTimeText = (TextView)findViewById(R.id.topic_detail_dtime);
        contentWebView = (WebView)findViewById(R.id.topic_detail_content);
        commentCountText = (TextView)findViewById(R.id.discuss_topic_detail_comment_size);
        upCountText = (TextView)findViewById(R.id.topic_detail_footbar_upcount_size);
        downCountText = (TextView)findViewById(R.id.topic_detail_footbar_downcount_size);
        editBoxLayout = (RelativeLayout)findViewById(R.id.topic_detail_footbar_editebox);
        editBoxLayout.setOnClickListener(new CommentBoxClickListener(QuestionActivity.this));
        commentLayout = (LinearLayout)findViewById(R.id.discuss_topic_detail_comment_btn);
        commentLayout.setOnClickListener(new ToAnswerClickListener(QuestionActivity.this));
        // JavaScript is turned off and the background made transparent before any content is
        // loaded.
        contentWebView.getSettings().setJavaScriptEnabled(false);
        contentWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Callers set isLoading first; on success onFinish receives the response, on a build failure
     * the flag is cleared and the list shows its failed state.
     */
    void requestTopicList(String searchText){
        try{
            listView.startRefresh();
            ApiRequest.Builder builder = ApiRequest.newBuilder();
            // Target type 4 with the user id in user mode, 2 with the plate id otherwise.
            if(0 == plateId){
                builder.setTargetId(userId);
                builder.setTargetType(4);
            }else{
                builder.setTargetId(plateId);
                builder.setTargetType(2);
            }
            // The first page starts at 1; later pages start one past what the adapter holds, e.g.
            // 12 loaded items give start index 13.
            if(1 == pageIndex)
                builder.setStartIndex(1);
            else {
                builder.setStartIndex(adapter.getCount() + 1);
            }
            // Always requests pages of 12.
            builder.setPageSize(Integer.parseInt("12"));
            // The search text goes in as the keyword, so an empty search requests an unfiltered
            // list.
            builder.setKeyword(searchText);
            ApiRequest request = builder.build();
            requestTask = new HttpRequest2(ServerConfig.topicListUrl,null);
            requestTask.setBody(request.toByteArray());
            // Using this as the callback routes the reply to onFinish, onError or onCancel.
            requestTask.setCallback(this);
            requestTask.executeAsync(this);
        }catch (Exception e){
            isLoading = false;
            listView.loadFailed();
            Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * A tag of 1 marks face mode; toggleFacePanel checks the tag for null to decide which way to
     * switch.
     */
    private void showFacePanel() {
        faceButton.setImageResource(R.drawable.widget_bar_keyboard);
        faceButton.setTag(Integer.valueOf(1));
        facePager.setVisibility(View.VISIBLE);
        pageSelectLayout.setVisibility(View.VISIBLE);
    }

    /**********
     * 提交回复
     **********/
    final void submitReply(String title) {
        // Sends topicId in the time field, value 1 and the given title to the topic update URL;
        // UpDownCallback receives the title too.
        try{
            isLoading = true;
            ValueRecord.ValueRecordBuilder builder = ValueRecord.newBuilder();
            builder.setTimeMillis(topicId);
            builder.setValue(1);
            builder.setValueStr(title);
            // buildChecked may throw; the catch below then clears isLoading.
            ValueRecord request = builder.buildChecked();
            requestTask = new HttpRequest2(ServerConfig.updateTopicUrl,null);
            requestTask.setBody(request.toByteArray());
            requestTask.setCallback(new UpDownCallback(QuestionActivity.this,title));
            requestTask.executeAsync(QuestionActivity.this);
        }catch (Exception e){
            isLoading = false;
        }

    }


    /**
     * Restores the face icon and clears the tag, which returns toggleFacePanel to keyboard mode.
     */
    final void hideFacePanel(){
        faceButton.setImageResource(R.drawable.widget_bar_face);
        faceButton.setTag(null);
        facePager.setVisibility(View.GONE);
        pageSelectLayout.setVisibility(View.GONE);
    }

    /**
     * Face mode hides the soft keyboard before showing the panel; keyboard mode shows it again
     * before hiding the panel, so only one of the two is visible.
     */
    final void toggleFacePanel() {
        if (faceButton.getTag() == null) {
            inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(),
                    0);
            showFacePanel();
        } else {
            inputMethodManager.showSoftInput(contentEdit, 0);
            hideFacePanel();
        }
    }

    /**
     * Cancelable dialog offering album or camera; both listeners get the dialog so they can
     * dismiss it before starting the pick.
     */
    final void showPhotoPickDialog() {
        View pickPhotoDialog = LayoutInflater.from(QuestionActivity.this).inflate(
                R.layout.photo_pick_dialog, null);
        TextView photoAlbum=(TextView)pickPhotoDialog.findViewById(R.id.phone_album_btn);
        TextView cameraBtn = (TextView)pickPhotoDialog.findViewById(R.id.phone_picture_btn);
        final Dialog showUploadPhotoDialog = new Dialog(dialogContext, R.style.dialog);
        showUploadPhotoDialog.setContentView(pickPhotoDialog);
        showUploadPhotoDialog.setCancelable(true);
        showUploadPhotoDialog.show();
        photoAlbum.setOnClickListener(new AlbumClickListener(QuestionActivity.this,showUploadPhotoDialog));
        cameraBtn.setOnClickListener(new CameraCaptureClickListener(QuestionActivity.this,showUploadPhotoDialog));
    }

    /**
     * Swaps the loading view for the detail panel.
     */
    final void showDetailLayout(){
        loadingLayout.setVisibility(View.GONE);
        topicDetailLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Non-cancelable, so only the submit and cancel listeners can close it; input views and face
     * pager must be bound before the listeners run.
     */
    final void showAddTopicDialog(){
        View view =  LayoutInflater.from(mContext).
                inflate(R.layout.discuss_add_topic_dialog, null);

        Dialog addTopicDialog = new Dialog(mContext, R.style.dialog);
        addTopicDialog.setContentView(view);
        addTopicDialog.setCancelable(false);
        addTopicDialog.show();
        Button addTopicSubmitBtn =  (Button)view.findViewById(R.id.submit_btn);
        Button addTopicCancelBtn =   (Button)view.findViewById(R.id.cancel_btn);
        initInputViews(view, 0);
        initFacePager(view);
        addTopicSubmitBtn.setOnClickListener(new AddTopicSubmitClickListener(QuestionActivity.this,addTopicDialog));
        addTopicCancelBtn.setOnClickListener(new DismissDialogClickListener(QuestionActivity.this,addTopicDialog));
    }

    /**
     * Same flow as the add-topic dialog, but type 1 leaves titleEdit untouched and the dialog uses
     * dialogContext.
     */
    final void showCommentDialog(){
        View addCommentDialog =  LayoutInflater.from(mContext).
                inflate(R.layout.discuss_comment_dialog,null);
        Dialog commentDialog = new Dialog(dialogContext, R.style.dialog);
        commentDialog.setContentView(addCommentDialog);
        commentDialog.setCancelable(false);
        commentDialog.show();

        Button submitBtn =  (Button)addCommentDialog.findViewById(R.id.submit_btn);
        Button cancelBtn =   (Button)addCommentDialog.findViewById(R.id.cancel_btn);
        initInputViews(addCommentDialog, 1);
        initFacePager(addCommentDialog);
        submitBtn.setOnClickListener(new AddAnswerSubmitClickListener(QuestionActivity.this,commentDialog));
        cancelBtn.setOnClickListener(new CancelDialogClickListener(QuestionActivity.this,commentDialog));
    }

    /**
     * Requests the detail of a topic, with topicId in the time field and value 1;
     * TopicDetailLoadCallback handles the reply.
     */
    public void loadContentHtml(long topicId){
        try {
            isLoading = true;
            ValueRecord.ValueRecordBuilder builder = ValueRecord.newBuilder();
            builder.setTimeMillis(topicId);
            builder.setValue(1);
            ValueRecord request = builder.buildChecked();
            requestTask = new HttpRequest2(ServerConfig.topicDetailUrl, null);
            requestTask.setBody(request.toByteArray());
            requestTask.setCallback(new TopicDetailLoadCallback(this));
            requestTask.executeAsync(QuestionActivity.this);
        } catch (Exception e) {
            isLoading = false;
            // On failure the vote and comment controls are also disabled, so the user can't act on
            // a topic that never loaded.
            setLoadState(false);
            closeDialog();
        }
    }


    /**
     * Wraps the topic HTML in a page whose images are limited to finalWidth CSS pixels and loads
     * it with the server as base URL, so relative image paths resolve.
     */
    public void loadContentHtml(String contentHtml){
        // w is half the screen width minus 20dp in pixels, converted to dp and rounded, minus 16;
        // e.g. width 1080 at density 3: 540-60=480, 480/3+0.5=160, finalWidth 144.
        int w = (int) (screenWidth / 2 - (int) (20 * screenDensity));
        int maxImagewidth = (int) (w/ getResources().getDisplayMetrics().density + 0.5f);
        int finalWidth = maxImagewidth - 16;
        // The script scales each image down by width alone (max height 0), never up; the CSS
        // max-width rule applies the same limit.
        String temp = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">" + "<html> "
                + "<head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=3\">" +
                "<script type=\"text/javascript\">" +
                "function refreshImg(name){ " +
                "var images=document.getElementsByTagName(\"img\");   " +
                "if(images!=null&&images.length>0){ " +
                "for(var i=0;i<images.length;i++){" +
                        "if(images[i].src.indexOf(name)>-1){ " +
                           "images[i].src=images[i].src;" +
                            "AutoResizeImage(" + finalWidth + ",0,images[i]); " +
                            "} " +
                        "}" +
                    "}" +
                "}" +
                "function setImageAutoWith(){ " +
                    "var images=document.getElementsByTagName(\"img\"); " +
                    "if(images!=null&&images.length>0){ " +
                        "for(var i=0;i<images.length;i++){ " +
                            "AutoResizeImage(" + finalWidth + ",0,images[i]); " +
                    "} " + "}" + "}" +
                "function AutoResizeImage(maxWidth,maxHeight,objImg){ " +
                    "var img = new Image(); " +
                    "img = objImg; " +
                    "var hRatio; " +
                    "var wRatio;" +
                    "var Ratio = 1; " +
                    "var w = img.width; " +
                    "var h = img.height; " +
                    "wRatio = maxWidth / w; " +
                    "hRatio = maxHeight / h; " +
                    "if (maxWidth ==0 && maxHeight==0){" +
                        "Ratio = 1; " +
                    "}else if (maxWidth==0){ " +
                    "if (hRatio<1) Ratio = hRatio; " +
                    "}else if (maxHeight==0){ " +
                    "if (wRatio<1) Ratio = wRatio;" +
                    "}else if (wRatio<1 || hRatio<1){ " +
                        "Ratio = (wRatio<=hRatio?wRatio:hRatio); " +
                    "} " +
                    "if (Ratio<1){ " +
                        "w = w * Ratio; " +
                        "h = h * Ratio; " +
                    "} " +
                    " objImg.height = h; " +
                    "objImg.width = w; }" +
                "</script>" + "<style>img{max-width:" + finalWidth + "px;height:auto;}</style>" + "</head>"+"<body onload=\"setImageAutoWith()\">";
        final StringBuffer msg = new StringBuffer();
        msg.append(temp);
        msg.append(contentHtml);
        msg.append("</body></html>");
        String html = msg.toString();
        // https by default, http when ServerConfig.useHttp is set.
        String baseUrl = "https://"+ServerConfig.serverHost;
        if(ServerConfig.useHttp) baseUrl = "http://" + ServerConfig.serverHost;
        contentWebView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
    }

    /**
     * Only a RESULT_OK return from the album or camera starts the upload; the wait dialog is shown
     * before the image thread starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK){
            QuestionUploadHandler handler = new QuestionUploadHandler(QuestionActivity.this);
            showWaitDialog(R.string.topic_detail_uploading_wait);
            new ImageLoadThread(QuestionActivity.this, requestCode, data,handler).start();
        }
    }

    /**
     * A cancelled list request clears the loading flag so the next load is not blocked.
     */
    @Override
    public void onCancel() {
        isLoading = false;
        listView.cancelLoading();
    }

    /**
     * Reads intent extras, user and display data before building views, because the init methods
     * branch on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        sharedPrefs = requestSharedPre();
        plateId = getIntent().getLongExtra("plateid",0);
        plateTitle = getIntent().getStringExtra("platetitle");
        cacheHelper= BitmapUtilsHolder.getInstance(QuestionActivity.this).getDiscussBitmapUtils();
        // Encryptor instance is used to encrypt the user id string into userAlias.
        if(accountHelper == null) {
            accountHelper = Encryptor.getInstance(getApplicationContext());
        }
        userId = ((MlsApplication)getApplication()).getCurrentUser().getUserId();
        userAlias = accountHelper.encrypt(String.valueOf(userId));
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        screenDensity = dm.density;
        screenWidth = dm.widthPixels;
        inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Extra defaults to 0, so without it the top bar shows and dialogs use this activity.
        showTopLayout = getIntent().getIntExtra("isShowTopLayout",0);
        if(showTopLayout == 1){
            dialogContext = getParent();
        }else{
            dialogContext = QuestionActivity.this;
        }
        // Order matters: the list views, then the detail views, then the loading and detail
        // layouts.
        initViews();
        initTopicViews();
        initDetailViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Clears the loading flag and shows the list's failed state.
     */
    @Override
    public void onError() {
        isLoading = false;
        listView.loadFailed();
    }

    /**
     * Parses the topic-list reply; every parsed outcome, success or not, ends with handler message
     * 0.
     */
    @Override
    public void onFinish(byte[] response) {
        // A null body is treated as a failed load and the handler is not notified.
        if(response == null){
            LogUtil.logError("课程读取失败！！！");
            listView.loadFailed();
        }else{
            try {
                TopicListProto.TopicList res = TopicListProto.TopicList.parseFrom(response);
                ResponseHeaderProto.ResponseHeader header = res.getHeader();
                // Header code 1 means success; any other code marks the load failed but still
                // notifies the handler.
                if (header.getCode() == 1) {
                    topicItems.clear();
                    totalCount = res.getTotal();
                    listView.setTotal(totalCount);
                    ScheduleDetail item = null;
                    List<TopicInfoProto.TopicInfo> result = res.getTopicsList();
                    for (TopicInfoProto.TopicInfo course : result) {
                        item = new ScheduleDetail();
                        item.setId(course.getId());
                        item.setTitle(course.getTitle());
                        item.setTopicType(String.valueOf(course.getTopicType()));
                        // ScheduleDetail fields are reused: parentCode holds the author,
                        // parentName the date, pageSize the comment count, offset the up count,
                        // total the down count.
                        item.setParentCode(course.getAuthorName());
                        // A creation time of 0 shows fixed placeholder text instead of a date.
                        if(course.getCreateTime()==0){
                            item.setParentName("无");
                        }else{
                            // createTime is in seconds and is multiplied to milliseconds, e.g.
                            // 86400 becomes 86,400,000, 1970-01-02 in UTC.
                            item.setParentName(new SimpleDateFormat("yyyy-MM-dd").format(course.getCreateTime()*1000L));
                        }
                        item.setPageSize(course.getCommentCount());
                        item.setTopFlag(course.getTopFlag());
                        item.setOffset(course.getUpCount());
                        item.setOriginalUpCount(course.getUpCount());
                        item.setTotal(course.getDownCount());
                        item.setReadCount(course.getReadCount());
                        item.setUpState(course.getUpState());
                        // Image paths from the server are made absolute by prefixing the host URL.
                        item.setUrl(ServerConfig.hostUrl + course.getImageUrl());

                        item.setDownState(course.getDownState());
                        // Replies are enabled only when replyState is 1.
                        item.setEnabled(course.getReplyState() == 1);
                        item.setPlateId(course.getPlateId());
                        topicItems.add(item);
                    }
                    // Advancing only on a non-empty page keeps the next start index from running
                    // past the end.
                    if(result!=null && result.size()>0){
                        pageIndex++;
                    }
                    handler.sendEmptyMessage(0);
                } else {
                    if (header.getCode()== 10) {
                    }
                    listView.loadFailed();
                    handler.sendEmptyMessage(0);
                }
            }catch (Exception e) {
                listView.loadFailed();
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Auto-loads only when sharedPrefs is empty, a refresh is wanted, nothing is loading and the
     * adapter is empty.
     */
    @Override
    protected void onResume() {
        if("".equals(sharedPrefs)){
            if(needRefresh&&!isLoading){
                if(0 == adapter.getCount()){
                    // Starts over from page 1 and tells the adapter not to keep existing rows.
                    adapter.keepExisting = false;
                    pageIndex = 1;
                    // The search runs 300 ms later through a new Handler, after the activity has
                    // resumed.
                    new Handler().postDelayed(new SearchRunnable(QuestionActivity.this),300);
                }
            }
            needRefresh = true;

        }
        super.onResume();
    }

    /**
     * Builds four face grids in one ViewPager with a four-dot indicator; facePager and
     * pageSelectLayout are rebound to the dialog passed in.
     */
    private void initFacePager(View dialogRoot){
        pageSelectLayout = (LinearLayout) dialogRoot
                .findViewById(R.id.page_select);
        ImageView page0Select = (ImageView) dialogRoot.findViewById(R.id.page0_select);
        ImageView page1Select = (ImageView) dialogRoot.findViewById(R.id.page1_select);
        ImageView page2Select = (ImageView) dialogRoot.findViewById(R.id.page2_select);
        ImageView page3Select = (ImageView) dialogRoot.findViewById(R.id.page3_select);
        facePager = (ViewPager) dialogRoot
                .findViewById(R.id.viewpager);
        // A limit of 3 keeps all four pages in memory, so swiping never rebuilds a grid.
        facePager.setOffscreenPageLimit(3);
        LayoutInflater inflater = LayoutInflater.from(this);
        ArrayList<GridView> pageViewList = new ArrayList<GridView>();
        // four face pages, each backed by its own id and description set
        for (int page = 1; page <= 4; page++) {
            GridView faceGrid = (GridView) inflater.inflate(R.layout.face_grid, null);
            if (page == 1) {
                initFaceGrid(faceGrid, FaceResources.faceIds1, FaceResources.faceDescs1);
            } else if (page == 2) {
                initFaceGrid(faceGrid, FaceResources.faceIds2, FaceResources.faceDescs2);
            } else if (page == 3) {
                initFaceGrid(faceGrid, FaceResources.faceIds3, FaceResources.faceDescs3);
            } else {
                initFaceGrid(faceGrid, FaceResources.faceIds4, FaceResources.faceDescs4);
            }
            pageViewList.add(faceGrid);
        }
        GridPagerAdapter pagerAdapter = new GridPagerAdapter(pageViewList);
        facePager.setAdapter(pagerAdapter);
        facePager.setOnPageChangeListener(new IndicatorPageListener(this, page0Select, page1Select,
                page2Select, page3Select));
    }
}
