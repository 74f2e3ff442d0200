package evtenia.net.mobile.chinaunicom.activity.main.myself.information;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.ActivityResultListener;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.PerformanceDao;
import evtenia.net.mobile.chinaunicom.model.course.CourseInfo;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.utils.Encryptor;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.view.LoadingDialog;
import evtenia.net.proto.mobile.message.request.SyncRequestProto.SyncRequest;
import evtenia.net.proto.mobile.message.response.CommonResponseProto.CommonResponse;
import evtenia.net.proto.request.ProgressRecordProto.ProgressRecord;

/**
 * 个人信息：头像、姓名、账号、部门和单位。点头像拍照或从相册选图，上传为新头像；
 * 打开时把离线学习记录同步到服务器，结果经 handler 提示。
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener,
        ActivityResultListener, RequestCallback {

    /** 拍照存放的目录 */
    static final File photoDir = new File(Environment.getExternalStorageDirectory().getPath() + "/UnicomMobileLearning/photo/");

    MlsApplication app;
    /** 上传文件时的用户标识（加密后的用户 id） */
    String userId;
    Bitmap avatarBitmap;
    File photoFile;
    LoadingDialog progressDialog;
    AvatarStore avatarStore;
    ImageView avatarOwner;
    PerformanceDao performanceDao;
    /** 同步结果在网络线程上返回，由它回到界面线程提示 */
    final Handler handler = new InformationHandler(this);

    static Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    static Intent createCameraIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    String newPhotoName() {
        return "face_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        app = (MlsApplication) getApplication();
        final User user = app.getCurrentUser();
        userId = Encryptor.getInstance(getApplicationContext()).encrypt(String.valueOf(user.getUserId()));

        progressDialog = new LoadingDialog(getParent());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.submit_data));

        avatarStore = new AvatarStore(this);
        avatarOwner = (ImageView) findViewById(R.id.info_avatar_img);
        avatarOwner.setOnClickListener(this);
        if (TextUtil.isNotEmpty(user.getAvatar())) {
            avatarStore.reportAvatarPath(avatarOwner, TextUtil.toAbsoluteUrl(user.getAvatar()));
        }
        ((TextView) findViewById(R.id.info_name_tv)).setText(user.getName());
        ((TextView) findViewById(R.id.info_username_tv)).setText(user.getUsername());
        ((TextView) findViewById(R.id.info_department_tv)).setText(user.getDepartment());
        ((TextView) findViewById(R.id.info_site_tv)).setText(user.getSiteName());

        performanceDao = new PerformanceDao(DbHelper.getInstance(getApplicationContext()), app);
        // 离线登录时连不上服务器，不同步
        if (!MlsApplication.debugMode && performanceDao.hasOfflineRecords()) {
            uploadOfflineRecords();
        }
    }

    /**
     * 点头像：选择拍照或相册
     */
    public void onClick(View v) {
        View pickView = LayoutInflater.from(this).inflate(R.layout.photo_pick_dialog, null);
        Dialog dialog = new Dialog(getParent(), R.style.dialog);
        dialog.setContentView(pickView);
        dialog.setCancelable(true);
        pickView.findViewById(R.id.phone_album_btn).setOnClickListener(new PickImageClickListener(this, dialog));
        pickView.findViewById(R.id.phone_picture_btn).setOnClickListener(new TakePhotoClickListener(this, dialog));
        dialog.show();
    }

    /**
     * 拍照（请求码 0）或选图（请求码 1）的结果由 MyselfActivity 转来，解码后上传为头像
     */
    public void onChildResult(int requestCode, int result, Intent data) {
        Uri uri = null;
        if (requestCode == 0 && photoFile != null) {
            uri = Uri.fromFile(photoFile);
        } else if (requestCode == 1 && data != null) {
            uri = data.getData();
        }
        if (result != RESULT_OK || uri == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            avatarBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            avatarBitmap = null;
        }
        if (avatarBitmap != null) {
            new UploadAvatarTask(this).execute();
        }
    }

    /**
     * 上传离线学习记录：每门离线课程一条进度记录，每条离线记录一项
     */
    void uploadOfflineRecords() {
        try {
            final User user = app.getCurrentUser();
            final SyncRequest.Builder builder = SyncRequest.newBuilder();
            for (CourseInfo course : performanceDao.getOfflineCourses()) {
                final ProgressRecord.Builder record = ProgressRecord.newBuilder();
                for (CourseInfo info : performanceDao.getOfflineRecords(course.getCourseId())) {
                    record.addUpdProgress(ProgressRecord.CourseMessageHolder.newBuilder()
                            .setChapterId(info.getChapterId())
                            .setTimestamp(info.getTimestamp())
                            .setLtimes(info.getOfflineTimes())
                            .setTime(info.getTime())
                            .setStatus(info.getStatus() != null ? info.getStatus() : "D"));
                }
                record.setCourseId(course.getCourseId());
                record.setTcId(Long.valueOf(course.getClassroomId()));
                builder.addProgressRecords(record);
            }
            builder.setDownloadedSize(user.getSiteId());
            builder.setTotalSize(user.getUserId());
            HttpRequest2 request = new HttpRequest2(ServerConfig.updateDownProgressUrl, null);
            request.setBody(builder.build().toByteArray());
            request.setCallback(this);
            request.runAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只有返回码 1 清掉本地离线记录并提示成功，其余都提示网络异常
     */
    public void onFinish(byte[] data) {
        try {
            if (data != null && CommonResponse.parseFrom(data).getHeader().getCode() == 1) {
                performanceDao.resetUserPerformance();
                handler.sendEmptyMessage(2);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(3);
    }

    public void onError() {
        handler.sendEmptyMessage(3);
    }

    public void onCancel() {
    }
}
