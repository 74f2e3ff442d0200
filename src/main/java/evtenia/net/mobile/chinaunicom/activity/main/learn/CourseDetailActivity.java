/*
 * Runs the course detail screen: a video area, a chapter list and a side panel as three fragments,
 * plus a toolbar of select, download, favorite, share and like buttons. The fragments report back
 * through onDataTransfer, which either forwards the bundle to another fragment by its type number
 * or updates this screen's layout and button states. Toolbar actions build a ValueRecord protobuf
 * and post it asynchronously, with the reply handled by a separate callback class. The shared
 * state is the ContentInfo in course together with loadingState, isRegistered and onLineFlag.
 * onCreate must build the DAOs before the views, and the toolbar stays disabled until a fragment
 * reports loadingState 1.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.activity.main.NewMainActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragmentActivity;
import evtenia.net.mobile.chinaunicom.activity.main.base.widget.RoundCornerDialog;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.DataTransferListener;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.chapters.ChaptersFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.chapters.RightFragment;
import evtenia.net.mobile.chinaunicom.activity.main.mediaplayer.Mp4PlayerFragment;
import evtenia.net.mobile.chinaunicom.database.CourseDao2;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.database.PlayRecordDao;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.service.PhoneNetReceiver;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.ShareHelper;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord.ValueRecordBuilder;

public class CourseDetailActivity extends BaseFragmentActivity implements DataTransferListener {

    /**
     * Study time in whole seconds, set in onResume from resumeTimestamp; static, so it is shared
     * by every instance.
     */
    public static int studyDurationSeconds;
    /**
     * Path of a temporary file that onResume deletes and then clears back to "" after a time
     * update; static, so any class can set it.
     */
    public static String tempFilePath = "";
    boolean unusedFlag;
    String downloadFileName;
    String downloadUrl;
    /**
     * Created in onCreateDialog the first time dialog 1 is shown, so it is null until the first
     * download.
     */
    Handler downloadHandler;
    /**
     * Used only through isFinished(courseId) to tell whether a course has been fully downloaded.
     */
    EnrollDao downloadChecker;
    ProgressDialog progressDialog = null;
    ChaptersFragment chapterFragment;

    public InputMethodManager inputMethodManager2;
    private RelativeLayout videoLayout;
    private RelativeLayout mainLayout;
    private RelativeLayout titleLayout;
    private LinearLayout toolbarLayout;
    private LinearLayout backLayout;
    private ScrollView scrollView;
    /**
     * True while the video area fills the screen; the back key checks it to leave full screen
     * instead of closing.
     */
    private boolean isFullscreen = false;
    private RelativeLayout whiteLayout;
    private LinearLayout.LayoutParams videoLayoutParams = null;
    private RightFragment rightFragment;
    private Mp4PlayerFragment mediaPlayerFragment;
    private AudioManager audioManager;
    private PlayRecordDao chapterDao;
    /**
     * Public flag set from outside; onResume does the time update and temp-file cleanup only when
     * it is true, and resets it first.
     */
    public boolean needsTimeUpdate;
    private int isClass;
    private boolean isShare;
    /**
     * Arrives as the "currentCourse" intent extra or from saved state, may be replaced from the
     * local database when offline, and is returned to the caller on back.
     */
    public ContentInfo course;
    public int detailType;
    public int courseType;
    /**
     * 1 online, 0 offline or debug; onDataTransfer uses 0 to show the video without the toolbar.
     */
    public int onLineFlag;
    public String fromTag;
    private CourseDao2 courseService;
    public long lastChapterId;
    /**
     * Set only by onDataTransfer type 7.
     */
    Chapter chapter;
    private RelativeLayout messageRemindView;
    private ImageView refreshButton;
    private TextView loadingText;
    private boolean isPdf = false;
    /**
     * Last "loadingState" from a fragment bundle; the message view's click handler retries loading
     * only when it is -1 or 0.
     */
    private int loadingState;
    public int playTime;
    public long chapterId;
    public String videoPath;
    public FragmentManager fragmentManager;
    /**
     * Start time in milliseconds that onResume subtracts from the current time to get the elapsed
     * study time.
     */
    public long startTimestamp;
    public long resumeTimestamp;

    private LinearLayout selectButton;
    private LinearLayout downloadButton;
    private LinearLayout favoriteButton;
    private LinearLayout shareButton;
    private LinearLayout supportButton;

    ImageView selectImage;
    ImageView favoriteImage;
    ImageView supportImage;

    TextView selectStateText;
    TextView downloadStateText;
    TextView favoriteStateText;
    TextView supportStateText;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private DownLoadedInfoReceiver downloadInfoReceiver;
    /**
     * "1" means selected; any other non-empty value means not selected.
     */
    private String selectedState;
    /**
     * Starts false, so select and download are refused until a fragment bundle reports it; a
     * bundle without the key counts as true.
     */
    private boolean isRegistered;
    public RelativeLayout loadingView;
    /**
     * Set to "1" on every download button click.
     */
    public String downloadState;
    private TextView titleText;

    /**
     * Created with this activity as soon as the instance exists.
     */
    final Handler uiHandler = new CourseDetailMessageHandler(this);

    /**
     * 收藏课程 type:0 取消收藏
     * <p/>
     * type:1 收藏
     */
    private void setFavorite(int type) {
        // The course id goes into the timeMillis field and value is always 1; only the type
        // carries the action, so an argument of 1 sends type 1 and any other value, e.g. 2, sends
        // type 0. CourseCollectCallback receives the same type to read the server reply.
        try {
            ValueRecordBuilder valueRecordBuilder = ValueRecord.newBuilder();
            valueRecordBuilder.setTimeMillis(course.getId());// courseId
            valueRecordBuilder.setValue(1);
            if (type == 1) {
                valueRecordBuilder.setType(1);
            } else {
                valueRecordBuilder.setType(0);
            }
            ValueRecord request = valueRecordBuilder.buildChecked();
            HttpRequest2 httpRequest = new HttpRequest2(ServerConfig.addFavoritesUrl, null);
            httpRequest.setBody(request.toByteArray());
            httpRequest.setCallback(new CourseCollectCallback(this, type));
            httpRequest.executeAsync(this);
        } catch (Exception e) {
            e.printStackTrace();

            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.INVISIBLE);
            }

            ToastUtil.postToast("操作失败!", Toast.LENGTH_LONG);
        }
    }

    /**
     * update the like state(赞，已赞)
     */
    private void updateSupportState(ContentInfo info) {

        // With no info the button shows the not-liked state; the like flag is read from isFree.
        boolean isFavorites = false;

        if (info != null) {
            isFavorites = info.isFree();
        }

        // The image and label always change together, so the two states cannot get out of step.
        if (isFavorites) {
            supportImage.setImageResource(R.drawable.course_detail_support_active);
            supportStateText.setText("已赞");
        } else {
            supportImage.setImageResource(R.drawable.course_detail_support);
            supportStateText.setText("赞");
        }

        // The like button has no click listener until this runs, so it does nothing before a
        // fragment first sends course info.
        supportButton.setOnClickListener(this);
    }

    /**
     * update the favorite state(收藏、已收藏)
     */
    private void updateFavoriteState(ContentInfo info) {

        // A favorite counts only when getPublishDate() is non-null and ends in "1"; null info
        // shows the plain state.
        String isFavorites = null;

        if (info != null) {
            isFavorites = info.getPublishDate();
        }

        if (isFavorites != null && isFavorites.endsWith("1")) {
            favoriteImage.setImageResource(R.drawable.course_detail_collect_active);
            favoriteStateText.setText("已收藏");
        } else {
            favoriteImage.setImageResource(R.drawable.course_detail_collect);
            favoriteStateText.setText("收藏");
        }

        // Attaches the click listener here, not in initActionViews, so favoriting stays inert
        // until course info arrives.
        favoriteButton.setOnClickListener(this);
    }

    /**
     * 启用button
     *
     * @param isEnabled whether the tool buttons accept clicks
     */
    private void setControlsEnabled(boolean isEnabled) {

        // Toggles all five toolbar buttons together; onCreate disables them and a loadingState of
        // 1 enables them again.
        if (isEnabled) {
            shareButton.setEnabled(true);
            downloadButton.setEnabled(true);
            favoriteButton.setEnabled(true);
            selectButton.setEnabled(true);
            supportButton.setEnabled(true);
        } else {
            shareButton.setEnabled(false);
            downloadButton.setEnabled(false);
            favoriteButton.setEnabled(false);
            selectButton.setEnabled(false);
            supportButton.setEnabled(false);
        }
    }

    /**
     * establish UI views.
     */
    private void initViews() {

        // Must run before initActionViews and before any data arrives, because onDataTransfer and
        // the click handlers use loadingView, mainLayout and toolbarLayout.
        videoLayout = (RelativeLayout) findViewById(R.id.video_fragment_relayout);
        backLayout = (LinearLayout) findViewById(R.id.course_detail_back_layout);
        backLayout.setOnClickListener(this);
        whiteLayout = (RelativeLayout) findViewById(R.id.white_layout);
        mainLayout = (RelativeLayout) findViewById(R.id.course_detail_main_lyt);
        titleLayout = (RelativeLayout) findViewById(R.id.course_detail_title_lyt);
        toolbarLayout = (LinearLayout) findViewById(R.id.course_detail_toolbtn_lyt);

        //打开课程时，自动定位到顶部
        scrollView = (ScrollView) findViewById(R.id.course_detail_sv);
        scrollView.scrollTo(0, 0);

        // Debug mode and courseType 1 hide the whole toolbar, so none of its actions can be
        // reached.
        if (MlsApplication.debugMode || courseType == 1) {
            toolbarLayout.setVisibility(View.GONE);
        }

        loadingView = (RelativeLayout) findViewById(R.id.loadingView);

        messageRemindView = (RelativeLayout) findViewById(R.id.messageRemindView);
        refreshButton = (ImageView) messageRemindView.findViewById(R.id.refresh_hand_btn);
        loadingText = (TextView) messageRemindView.findViewById(R.id.txt_loading);
        messageRemindView.setOnClickListener(this);

        //设置Video的layout的背景为黑色
        videoLayout.setBackgroundColor(getResources().getColor(R.color.black));

        // The normal video size is two thirds of the screen width by width*3/5*9/16 with integer
        // steps; for a width of 1080 that is 720 by 364 (1080*3/5=648, 648*9/16=364).
        // exitFullScreen uses the same formula.
        videoLayoutParams = new LinearLayout.LayoutParams(screenWidth * 2 / 3, screenWidth * 3 / 5 * 9 / 16);
        videoLayout.setLayoutParams(videoLayoutParams);

        // All three fragments go into one transaction; commit schedules it, so the fragments
        // attach after onCreate, and until then only the null checks protect calls on them.
        FragmentTransaction transaction;
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        mediaPlayerFragment = new Mp4PlayerFragment();
        transaction.add(R.id.video_fragment_relayout, mediaPlayerFragment);

        chapterFragment = new ChaptersFragment();
        transaction.add(R.id.course_detail_chapter_lyt, chapterFragment);

        rightFragment = new RightFragment();
        transaction.add(R.id.course_detail_right_lyt, rightFragment);
        transaction.commit();
    }


    private void initCourseData() {

        // a finished download is read from the local database while offline
        if (!MlsApplication.debugMode && !PhoneNetReceiver.connected
                && downloadChecker.isFinished(course.getId())) {

            // Offline mode: the course is reloaded from the local database by id, replacing the
            // object from the intent.
            onLineFlag = 0;
            courseService = new CourseDao2(DbHelper.getInstance(this),
                    app);
            // Runs before initActionViews, so the title and button states show the locally stored
            // course.
            course = courseService.getCourseById(course.getId());
        }
    }

    /**
     * initial the commenting views(favorite,download,share,like,select)
     */
    private void initActionViews() {

        // The title is taken from course.getKind().
        titleText = (TextView) findViewById(R.id.course_detail_title);
        titleText.setText(course.getKind());

        //elective
        initSelectButton();

        //download
        initDownloadButton();

        //support
        supportButton = (LinearLayout) findViewById(R.id.course_detail_top_btn);
        supportImage = (ImageView) findViewById(R.id.course_detail_top_img);
        supportStateText = (TextView) findViewById(R.id.top_state_tv);

        //favorite
        favoriteButton = (LinearLayout) findViewById(R.id.course_detail_favorite_btn);
        favoriteImage = (ImageView) findViewById(R.id.course_detail_favorite_img);
        favoriteStateText = (TextView) findViewById(R.id.favorite_state_tv);

        //share
        shareButton = (LinearLayout) findViewById(R.id.course_detail_share_btn);
        // Only share gets its listener here; select and download get theirs in their init methods,
        // favorite and like only after data arrives.
        shareButton.setOnClickListener(this);
    }

    private void initDownloadButton() {

        downloadButton = (LinearLayout) findViewById(R.id.course_detail_download_btn);
        downloadStateText = (TextView) findViewById(R.id.download_state_tv);

        // The label shows whether the course is already fully stored; it is set once here and not
        // updated when a later download finishes.
        if (downloadChecker.isFinished(course.getId())) {
            downloadStateText.setText("已下载");
        } else {
            downloadStateText.setText("下载");
        }

        downloadButton.setOnClickListener(this);

    }

    private void initSelectButton() {

        selectButton = (LinearLayout) findViewById(R.id.course_detail_select_btn);
        selectImage = (ImageView) findViewById(R.id.course_detail_select_img);
        selectStateText = (TextView) findViewById(R.id.select_course_state);

        String coverPath = course.getCoverPath();

        // Not selected means getCoverPath() is "0" and getSize() is not "A"; any other
        // combination, e.g. coverPath "0" with size "A", shows the selected state. The click
        // handlers use the same test.
        if ("0".equals(coverPath) && (course.getSize() == null || !"A".equals(course.getSize()))) {
            selectImage.setImageResource(R.drawable.course_detail_elective_normal);
            selectStateText.setText("未选");
        } else {
            selectImage.setImageResource(R.drawable.course_detail_elective);
            selectStateText.setText("已选");
        }

        selectButton.setOnClickListener(this);
    }

    /**
     * download the course.---》cur chapterFragment
     */
    final void startDownload() {

        // Checks in order: already downloaded, then registered, then getCover() "Y" with a
        // non-empty tag. "Y" with an empty tag and "N" both show the cannot-download toast; any
        // other cover value shows nothing.
        if (downloadChecker.isFinished(course.getId())) {//是否已下载完成
            Toast.makeText(this, "此课程已下载!", Toast.LENGTH_SHORT).show();
        } else {
            // isRegistered is false until a fragment bundle sets it, so a click before loading
            // finishes always ends here.
            if (isRegistered) {
                // The chapter fragment runs the actual download.
                if ("Y".equalsIgnoreCase(course.getCover())) {
                    if (null != course.getTag() && !"".equals(course.getTag())) {
                        if (chapterFragment != null) {
                            chapterFragment.downloadCourse();
                        }
                    } else {
                        Toast.makeText(this, "此课程暂时无法下载!", Toast.LENGTH_SHORT).show();
                    }
                } else if ("N".equalsIgnoreCase(course.getCover())) {
                    Toast.makeText(this, "此课程暂时无法下载!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "此课程未注册，暂不能下载!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * show dialog for electing or cancelling elect.
     */
    private void showSelectDialog() {

        // The same dialog serves both directions; only the text changes, and the submit listener
        // gets the note field and the dialog.
        RoundCornerDialog dialog = new RoundCornerDialog(this, R.layout.select_course_dialog);
        TextView textView = (TextView) dialog.findViewById(R.id.select_course_dialog_content);
        EditText editText = (EditText) dialog.findViewById(R.id.select_course_approve_content);

        // The text depends only on getCoverPath() being "0", without the size check used by the
        // select button.
        if ("0".equals(course.getCoverPath())) {//判断是选课还是取消选课
            textView.setText(R.string.confirm_select_course_down);
        } else {
            textView.setText(R.string.confirm_unselect_course_hint);
        }

        // The submit listener receives the note EditText, whose text becomes the emailtext that
        // updateStudyRecord sends.
        dialog.setButtonClickListener(R.id.submit_btn, new CourseDetailNoteSubmitListener(this,
                editText, dialog));
        dialog.setButtonClickListener(R.id.cancel_btn,
                new CourseDetailDialogCancelListener(this, dialog));

        dialog.show();
    }

    /**
     * 进入全屏
     */
    private void enterFullScreen() {

        // The title bar is hidden so the video can take the area below the window's content top.
        titleLayout.setVisibility(View.GONE);
        isFullscreen = true;
        //获取内容区域顶部位置
        int contentTop = this.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        // The height is the screen height minus the content area's top, so the video fills what
        // remains below the status bar.
        videoLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight - contentTop);
        videoLayout.setLayoutParams(videoLayoutParams);

    }

    /**
     * 退出全屏
     */
    private void exitFullScreen() {

        titleLayout.setVisibility(View.VISIBLE);
        isFullscreen = false;
        // Restores the same size that initViews set, e.g. 720 by 364 on a 1080-wide screen.
        videoLayoutParams = new LinearLayout.LayoutParams(screenWidth * 2 / 3,
                screenWidth * 3 / 5 * 9 / 16);
        videoLayout.setLayoutParams(videoLayoutParams);
    }

    /**
     * 课程点赞方法
     */
    private void supportCourse() {

        // The like request sends the course id with type 0 and no value; CourseLikeCallback
        // handles the reply.
        try {
            ValueRecordBuilder valueRecordBuilder = ValueRecord.newBuilder();
            valueRecordBuilder.setTimeMillis(course.getId());//courseId
            // On failure the spinner shown by the like click is hidden and a failure toast is
            // posted.
            valueRecordBuilder.setType(0);//标识为点赞
            ValueRecord request = valueRecordBuilder.buildChecked();

            HttpRequest2 httpRequest = new HttpRequest2(ServerConfig.supportUrl, null);
            httpRequest.setBody(request.toByteArray());
            httpRequest.setCallback(new CourseLikeCallback(this));
            httpRequest.executeAsync(this);
        } catch (Exception e) {
            e.printStackTrace();

            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.INVISIBLE);
            }

            ToastUtil.postToast("操作失败!", Toast.LENGTH_LONG);
        }
    }

    /**
     * notify Chapter, Media player, or right fra to reset their data.
     *
     * @param bundle   the new data.
     * @param type     which part receives the data or which layout change to apply.
     * @param infoType the kind of information passed on.
     */
    @Override
    public void onDataTransfer(Bundle bundle, int type, int infoType) {

        System.out.println("由Fragment传输过来的信息进行分发");

        // Types 0, 2 and 3 forward the call to the player, chapter list and side panel; 4 and 5
        // switch full screen; 1 refreshes favorite and like; 7 stores the chapter; every other
        // type, including 6, is a loading-state report.
        switch (type) {
            case 0:
                if (mediaPlayerFragment != null) {
                    mediaPlayerFragment.onDataTransfer(bundle, type, infoType);
                }
                break;

            // The "simpleintroduction" entry may be missing; both update methods then show the
            // not-favorited and not-liked state.
            case 1:

                ContentInfo courseInfo = (ContentInfo) bundle
                        .getSerializable("simpleintroduction");
                this.updateFavoriteState(courseInfo);

                this.updateSupportState(courseInfo);

                break;

            case 2:
                if (chapterFragment != null) {
                    chapterFragment.onDataTransfer(bundle, type, infoType);
                }
                break;

            case 3:
                if (rightFragment != null) {
                    rightFragment.onDataTransfer(bundle, type, infoType);
                }
                break;

            case 4:
                //进入全屏
                enterFullScreen();
                break;

            case 5:
                //退出全屏
                exitFullScreen();
                break;

            // Only stores the chapter; nothing else on this screen reacts to it.
            case 7:
                chapter = (Chapter) bundle.getSerializable("chapter");
                break;

            // loadingState defaults to 1000 when the bundle lacks it, which matches none of 1, -1,
            // 0 or 10 and so falls through to the onLineFlag check.
            default:
                // Order matters: 1 shows content and enables the toolbar, -1 shows the retry view,
                // 0 shows the no-data image, and only then is offline mode checked, so
                // loadingState 10 while offline takes the offline branch.
                loadingState = bundle.getInt("loadingState", 1000);
                if (loadingState == 1) {

                    ContentInfo courseInfo2 = (ContentInfo) bundle
                            .getSerializable("simpleintroduction");

                    this.updateFavoriteState(courseInfo2);

                    this.updateSupportState(courseInfo2);

                    // Showing the content and hiding the spinner before the check below is what
                    // lets the toolbar be enabled.
                    mainLayout.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);

                    if (loadingView.getVisibility() == View.GONE
                            && mainLayout.getVisibility() == View.VISIBLE) {
                        setControlsEnabled(true);
                    }

                } else if (loadingState == -1) {
                    mainLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    messageRemindView.setVisibility(View.VISIBLE);
                } else if (loadingState == 0) {
                    mainLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);

                    refreshButton
                            .setBackgroundResource(R.drawable.not_found_serach_data_img);
                    loadingText.setText(R.string.not_found_search_data);

                    messageRemindView.setVisibility(View.VISIBLE);
                } else if (onLineFlag == 0) {

                    // Offline or debug: video and content are shown with the toolbar hidden, since
                    // the online actions cannot be used.
                    toolbarLayout.setVisibility(View.GONE);

                    videoLayout.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);

                } else if (loadingState == 10) {
                    whiteLayout.setVisibility(View.VISIBLE);
                }

                // These fields are read from every loading report, whatever the state, so a later
                // bundle overrides the earlier registration and selection state.
                isRegistered = bundle.getBoolean("isRegistered", true);

                bundle.getInt("totalEvaluation", 0);

                // A null or empty value leaves the select button as initSelectButton set it.
                selectedState = bundle.getString("selected");
                if (TextUtil.isNotEmpty(selectedState)) {
                    if (selectedState.equals("1")) {
                        selectImage.setImageResource(R.drawable.course_detail_elective);
                        selectStateText.setText("已选");
                    }
                    //取消选课
                    else {
                        selectImage.setImageResource(R.drawable.course_detail_elective_normal);
                        selectStateText.setText("未选");
                    }
                }

                bundle.getBoolean("favorites");
                break;
        }
    }

    /**
     * 选课，取消选课
     *
     * @param courseId the course to select or deselect
     * @param action   0.取消选课 1.选课
     */
    public void updateStudyRecord(Long courseId, int action, String emailtext) {

        // With an empty emailtext only the course id and action are sent; a note also sends
        // getRegion() parsed as a long, and a non-numeric region makes Long.valueOf throw, which
        // the catch below handles by hiding the spinner without a toast.
        try {
            ValueRecordBuilder valueRecordBuilder = ValueRecord.newBuilder();
            valueRecordBuilder.setTimeMillis(courseId);//courseId
            valueRecordBuilder.setValue(action);

            // Compared against "" rather than checked for null, so only an exact empty string
            // skips the note fields.
            if (!"".equals(emailtext)) {
                valueRecordBuilder.setValueStr(emailtext);
                valueRecordBuilder.setLastTime(Long.valueOf(course.getRegion()));
            }

            ValueRecord request = valueRecordBuilder.buildChecked();
            HttpRequest2 httpRequest = new HttpRequest2(ServerConfig.takeCourseUrl, null);
            httpRequest.setBody(request.toByteArray());
            httpRequest.setCallback(new CourseSelectionCallback(this, action));
            httpRequest.executeAsync(this);

        } catch (Exception e) {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            e.printStackTrace();
        }
    }

    public void downloadFile(String downloadName, String downloadUrl, long eid, long versionCode, String covPath) {
        // Stored on fields so the download thread and the progress dialog can read the name and
        // URL.
        this.downloadUrl = downloadUrl;
        this.downloadFileName = downloadName;
        // The first showDialog(1) calls onCreateDialog, which builds the progress dialog and
        // downloadHandler; later calls reuse the same dialog.
        showDialog(1);

        // The download runs on its own thread started after the dialog is shown.
        new CourseDetailDownloadThread(this, downloadName, versionCode, eid, covPath).start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Handles only the first down event of the back key; it returns true, so repeats and the
        // default back handling never run.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {

            // In full screen, back leaves full screen and tells the player with type 0, info 3
            // instead of closing the screen.
            if (!isFullscreen) {

                if (!isShare) {
                    Intent intent = new Intent();
                    intent.putExtra("currentCourse", course);
                    setResult(1, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(CourseDetailActivity.this, NewMainActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {

                // The activity stays open; only the layout shrinks back.
                exitFullScreen();

                if (mediaPlayerFragment != null) {
                    mediaPlayerFragment.onDataTransfer(null, 0, 3);
                }
            }

            // Consumes the key so onKeyDown and the default back handling do not also close the
            // screen.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The player always sees the result, even with null data.
        if (mediaPlayerFragment != null) {
            mediaPlayerFragment.onActivityResult(requestCode, resultCode, data);
        }

        // Android delivers this before onResume, so isPdf and playTime are ready when onResume
        // computes the time.
        if (data != null) {
            if (chapterFragment != null) {
                // The chapter id becomes -1 when the extra is missing, overwriting the id read in
                // onCreate.
                lastChapterId = data.getLongExtra("chapterId", -1);
                chapterFragment.onActivityResult(requestCode, resultCode, data);
            }
            // Both reset to false and 0 whenever the result lacks them.
            isPdf = data.getBooleanExtra("isPdf", false);
            playTime = data.getIntExtra("time", 0);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // Back: as with the back key, a normal launch returns result 1 with the current course,
        // while a share launch opens NewMainActivity instead.
        switch (v.getId()) {
            case R.id.course_detail_back_layout:

                if (!isShare) {
                    Intent intent = new Intent();
                    intent.putExtra("currentCourse", course);
                    setResult(1, intent);
                    finish();
                } else {

                    finish();

                    Intent intent = new Intent();
                    intent.setClass(CourseDetailActivity.this, NewMainActivity.class);
                    startActivity(intent);
                }

                break;

            case R.id.course_detail_select_btn:

                if (isRegistered == true) {

                    // An unselected course is selected at once with an empty note; a selected one,
                    // or coverPath "0" with size "A", opens the dialog.
                    if ("0".equals(course.getCoverPath())
                            && (course.getSize() == null || !"A".equals(course.getSize()))) {//点击选课
                        loadingView.setVisibility(View.VISIBLE);

                        updateStudyRecord(course.getId(), 1, "");

                    } else {
                        showSelectDialog();
                    }
                } else {

                    Toast.makeText(this, "您还未注册，此功能不可用!", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.course_detail_download_btn:
                // An unselected course must be selected first, so the click opens the select
                // dialog instead of downloading.
                downloadState = "1";

                // Uses the same selection test as the select button.
                if ("0".equals(course.getCoverPath())
                        && (course.getSize() == null || !"A".equals(course.getSize()))) {
                    showSelectDialog();
                } else {

                    startDownload();
                }
                break;

            case R.id.course_detail_favorite_btn:
                // Toggles: a getPublishDate() ending in "1" sends type 0 to remove the favorite,
                // anything else, including null, sends type 1 to add it.
                loadingView.setVisibility(View.VISIBLE);
                // 是否收藏  1:已收藏
                if (course.getPublishDate() != null && course.getPublishDate().endsWith("1")) {
                    setFavorite(0);
                } else {
                    setFavorite(1);
                }
                break;

            case R.id.course_detail_share_btn:

                byte[] bytes = null;
                String string = null;
                try {
                    // Encodes the title to UTF-8 and decodes it back; UTF-8 is a charset every
                    // Java platform must support, so the text comes back unchanged and the catch
                    // is not expected to run.
                    bytes = course.getKind().getBytes("UTF-8");
                    string = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The last argument is a page link built from ServerConfig.serverHost and the
                // course id.
                ShareHelper.showShare(false, string, course.getDesc2(), course.getPageUrl(), getApplicationContext(),
                        "http://" + ServerConfig.serverHost + "/ilearn/mls/player/course_view_msg.jsp?icr_id=" + course.getId());

                break;

            case R.id.course_detail_top_btn:

                // isFree() marks a course already liked, so a second like is refused locally
                // without a request.
                boolean isFavorites = course.isFree();
                //未点赞，点赞
                if (!isFavorites) {
                    loadingView.setVisibility(View.VISIBLE);
                    supportCourse();
                } else {
                    ToastUtil.showToast("抱歉，不能重复点赞");
                }

                break;

            case R.id.messageRemindView:
                // Retry only from the error (-1) or no-data (0) state; in any other state a click
                // on this view does nothing.
                if (loadingState == -1) {
                    loadingView.setVisibility(View.VISIBLE);
                    messageRemindView.setVisibility(View.GONE);

                    if (chapterFragment != null) {
                        chapterFragment.loadChapters(course.getId());
                    }
                } else if (loadingState == 0) {

                    loadingView.setVisibility(View.VISIBLE);
                    messageRemindView.setVisibility(View.GONE);

                    if (chapterFragment != null) {
                        chapterFragment.loadChapters(course.getId());
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_detail);

        // A fresh launch reads the intent; debug mode forces offline (onLineFlag 0).
        if (savedInstanceState == null) {
            if (MlsApplication.debugMode) {
                onLineFlag = 0;
            } else {
                onLineFlag = 1;
            }

            course = (ContentInfo) this.getIntent().getSerializableExtra("currentCourse");
            detailType = this.getIntent().getIntExtra("type", 1);
            courseType = this.getIntent().getIntExtra("courseType", 0);
            fromTag = this.getIntent().getStringExtra("frome");
            isClass = this.getIntent().getIntExtra("isclass", 1);
            isShare = this.getIntent().getBooleanExtra("isShare", false);
        } else {
            // A restored instance reads the saved values; isShare is not saved, so it stays false
            // and back then returns a result instead of opening the main screen.
            course = (ContentInfo) savedInstanceState.getSerializable("course");
            detailType = savedInstanceState.getInt("detailType");
            courseType = savedInstanceState.getInt("curCourseType", 0);
            onLineFlag = savedInstanceState.getInt("onLineFlag");
            fromTag = savedInstanceState.getString("fromTag");
            isClass = savedInstanceState.getInt("isclass");
        }

        // Must exist before initCourseData and initActionViews, which both call isFinished.
        downloadChecker = new EnrollDao(DbHelper.getInstance(app), app);

        chapterDao = new PlayRecordDao(DbHelper.getInstance(this), app);
        // Loads the last played chapter for this course; course must already be non-null here.
        lastChapterId = chapterDao.getLastChapterId(course.getId());
        LogUtil.logDebug("LastChapterid::" + lastChapterId);

        // Listens for broadcasts with the download service's action string for as long as the
        // activity lives.
        IntentFilter downloadReceiverFilter = new IntentFilter(
                "evtenia.net.mobile.chinaunicom.service.DownloadService");
        downloadInfoReceiver = new DownLoadedInfoReceiver();
        registerReceiver(downloadInfoReceiver, downloadReceiverFilter);

        // Order: views first, then the offline reload of course, then the toolbar built from that
        // course, then the toolbar disabled until loading succeeds.
        initViews();
        initCourseData();

        //init the commenting views(favorite,download,share,like,select)
        initActionViews();

        // The buttons from initActionViews must exist before they can be disabled.
        setControlsEnabled(false);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        inputMethodManager2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog;

        switch (id) {

            case 1:

                // Created together with the dialog, so the download thread's handler exists once
                // dialog 1 has been shown.
                downloadHandler = new CourseDetailDownloadHandler(this);

                // Progress runs 0 to 100 as a horizontal bar.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setTitle(R.string.download_file);
                // The back key cannot close it; only the cancel button, with its own listener,
                // stops the download.
                progressDialog.setCancelable(false);
                progressDialog.setButton("取消下载", new CourseDetailDownloadCancelListener(this));

                dialog = progressDialog;

                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate.
        if (downloadInfoReceiver != null) {
            unregisterReceiver(downloadInfoReceiver);
        }

        // Only asks the runtime to collect garbage; it does not force it.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Both volume keys pass the current music-stream volume to the player; the key still goes
        // on to the default handling below.
        if (mediaPlayerFragment != null) {
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    mediaPlayerFragment.sendProgressMessage(streamVolume);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    mediaPlayerFragment.sendProgressMessage(streamVolume);
                    break;

            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {

        // Runs only once per flag set, since the flag is cleared before any work.
        if (needsTimeUpdate) {

            needsTimeUpdate = false;

            // Elapsed milliseconds divided by 1000 with integer division, e.g. 90500 ms gives 90
            // seconds.
            studyDurationSeconds = ((int) System.currentTimeMillis() - (int) resumeTimestamp) / 1000;

            int videoTime = 0;
            if (isPdf) {
                videoTime = playTime;
            } else {

                // For anything that is not a PDF, the reported time is the elapsed milliseconds
                // since resumeTimestamp. For a PDF it is the "time" extra kept from the last
                // activity result.
                videoTime = (int) System.currentTimeMillis() - (int) resumeTimestamp;
            }

            // The time is passed to the player as a synthetic activity result with request and
            // result codes 0 and isVideo true.
            if (mediaPlayerFragment != null) {
                Intent intent = new Intent();

                intent.putExtra("timestamp", 0);
                intent.putExtra("time", videoTime);
                intent.putExtra("isVideo", true);
                intent.putExtra("chapterId", chapterId);
                mediaPlayerFragment.onActivityResult(0, 0, intent);

            }

            // The static path is cleared even when the file did not exist, so the next time update
            // will not try it again.
            if (!"".equals(tempFilePath)) {

                try {
                    File file = new File(tempFilePath);
                    if (file.exists()) {
                        file.delete();
                    }

                    // Not reached if File throws, so a failing path stays set.
                    tempFilePath = "";

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the six values onCreate restores; the key for courseType is "curCourseType".
        outState.putSerializable("course", course);
        outState.putInt("detailType", detailType);
        outState.putInt("curCourseType", courseType);
        outState.putInt("onLineFlag", onLineFlag);
        outState.putString("fromTag", fromTag);
        outState.putInt("isclass", isClass);

        super.onSaveInstanceState(outState);
    }

    /**
     * Inner receiver bound to the activity through its activity field.
     */
    public class DownLoadedInfoReceiver extends BroadcastReceiver {

        final CourseDetailActivity activity = CourseDetailActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {

            // Each broadcast starts a new DownloadCompleteNotifier built from this receiver, so
            // the work is done there and not in onReceive.
            DownloadCompleteNotifier notifier = new DownloadCompleteNotifier(this);
            notifier.start();

        }
    }
}
