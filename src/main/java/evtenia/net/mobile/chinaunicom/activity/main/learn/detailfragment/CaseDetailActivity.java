/*
 * Shows one case and its attached files. onCreate reads the case id from the launching intent,
 * builds the header before the list that hosts it, and starts one asynchronous protobuf request,
 * with the loading flag blocking a second request. onFinish turns the response into caseInfo (from
 * the first course item) and itemList (from the data entries), then sends an empty message to
 * CaseDetailHandler, which shows the results and clears the flag. onCancel, onError and failed
 * responses all end in showLoadError, whose clickable error view retries the load. Tapping a row
 * opens a web view for html, htm or txt entries; other files are opened from the download temp
 * folder, or downloaded there first.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.DataWebViewAcitvity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter.CaseDetailAdapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.model.data.DeviceInfo;
import evtenia.net.mobile.chinaunicom.utils.FileDownloader;
import evtenia.net.mobile.chinaunicom.utils.FileUtils;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.view.CustomRatingBar;
import evtenia.net.proto.mobile.api.request.CaseDetailRequestProtos;
import evtenia.net.proto.mobile.api.response.CaseDataProtos;
import evtenia.net.proto.mobile.api.response.CaseDetailResponseProtos;
import evtenia.net.proto.mobile.message.response.CourseItemProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;

public class CaseDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RequestCallback {

    /**
     * Read from the "caseId" intent extra, which defaults to 0 when the launcher did not supply
     * it.
     */
    private  long caseId;
    /**
     * Stays null until a successful response carries at least one course item; CaseDetailHandler
     * uses null to decide whether to show the header.
     */
    ContentInfo caseInfo;
    /**
     * Shared by reference with the adapter and read by CaseDetailHandler, which is why these
     * fields are package-visible; onFinish clears it and refills it on each response.
     */
    List<DeviceInfo> itemList;
    private HttpRequest2 loadTask;
    /**
     * Set by startLoad and cleared by showLoadError, by a request-building failure, or by
     * CaseDetailHandler once results are shown.
     */
    boolean loading;
    CaseDetailAdapter adapter;
    LinearLayout headerView;

    RelativeLayout loadingView;
    RelativeLayout errorView;

    private FileDownloader fileDownloader;

    private TextView titleView;
    private TextView authorView;
    private TextView classifyView;
    private TextView summaryView;
    private TextView contentView;
    private ImageView selectorView;
    private LinearLayout levelLayout;
    private LinearLayout summaryLayout;
    private CustomRatingBar ratingBar;

    private LinearLayout backButton;
    private ListView listView;

    /**
     * Created during construction, so the handler is tied to the thread that built the activity;
     * onFinish posts to it rather than touching the views itself.
     */
    private final Handler handler = new CaseDetailHandler(this);

    /**
     * Called only from CaseDetailHandler and only when caseInfo is non-null, so its getters can be
     * read here without checks.
     */
    final void bindData(){
        titleView.setText(caseInfo.getKind());
        authorView.setText(caseInfo.getLabel());
        classifyView.setText(caseInfo.getExtra1());

        // updatedAt holds a numeric score as text. Halving it maps it onto a five-star bar, and
        // values of 5 or more are capped. For example, "7" gives 3.5 stars, and "12" gives 6,
        // which is shown as 5.
        float floatNum = (Float.parseFloat(caseInfo.getUpdatedAt())/2);
        if(floatNum<5){
            ratingBar.setStar(floatNum);
        }else{
            ratingBar.setStar(5);
        }

        // Empty summary or content text is replaced by a placeholder, so the header never shows a
        // blank section.
        if (!caseInfo.getDetail().isEmpty()) {
            summaryView.setText(caseInfo.getDetail());
        } else {
            summaryView.setText("暂无简介");
        }
        if (!caseInfo.getDesc2().isEmpty()) {
            contentView.setText(caseInfo.getDesc2());
        } else {
            contentView.setText("暂无内容");
        }
    }


    /**
     * Must run after initHeader, because addHeaderView needs headerView. The header also shifts
     * every row position by one, which onItemClick compensates for.
     */
    private void initViews(){
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        errorView = (RelativeLayout) findViewById(R.id.error_hand_lyt);
        errorView.setOnClickListener(this);

        backButton = (LinearLayout) findViewById(R.id.go_back);
        backButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.case_detail_listview);
        listView.addHeaderView(headerView);
        adapter = new CaseDetailAdapter(this, itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    /**
     * Inflated without a parent because the list adopts it as a header. It stays GONE until
     * CaseDetailHandler has a caseInfo to bind, and the summary section stays collapsed until the
     * selector is tapped.
     */
    private void initHeader(){

        headerView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.case_detail_header_rl, null);

        headerView.setVisibility(View.GONE);
        selectorView = (ImageView) headerView.findViewById(R.id.case_detail_selector);
        selectorView.setOnClickListener(this);

        titleView = (TextView) headerView.findViewById(R.id.case_detail_header_title);
        authorView = (TextView) headerView.findViewById(R.id.cese_header_author);
        classifyView = (TextView) headerView.findViewById(R.id.cese_header_classify);

        summaryView = (TextView) headerView.findViewById(R.id.case_header_background);
        contentView = (TextView) headerView.findViewById(R.id.case_header_decribe);

        levelLayout = (LinearLayout) headerView.findViewById(R.id.evaluate_level);
        summaryLayout = (LinearLayout) headerView.findViewById(R.id.case_header_background_ly);
        summaryLayout.setVisibility(View.GONE);

        ratingBar = (CustomRatingBar) headerView.findViewById(R.id.case_detail_header_ratingbar);
        // The rating bar is display-only, so both its own click flag and the view's click and
        // focus handling are turned off.
        ratingBar.setmClickable(false);
        ratingBar.setClickable(false);
        ratingBar.setFocusable(false);

    }

    /**
     * Blocks overlapping requests: while loading is set, a second call only shows a toast and
     * returns.
     */
    private void startLoad() {
        if(loading){
            ToastUtil.showToast("正在读取数据请稍等...");
            return;
        }
        loading = true;
        requestCase();
    }

    /**
     * Sends the serialized request with this activity as callback, so the outcome arrives in
     * onFinish, onError or onCancel. If building or starting the request throws, only the loading
     * flag is reset, so a later startLoad can try again.
     */
    private void requestCase(){
        try {

            CaseDetailRequestProtos.CaseDetailRequest.Builder build =
                    CaseDetailRequestProtos.CaseDetailRequest.newBuilder();
            build.setCaseId(caseId);

            loadTask = new HttpRequest2(ServerConfig.caseDetailUrl, null);
            loadTask.setBody(build.build().toByteArray());
            loadTask.setCallback(this);
            loadTask.executeAsync(this);
        } catch (Exception e) {
            loading  = false;
            e.printStackTrace();
        }

    }

    /**
     * The error view is made clickable so that a tap reaches onClick, which hides it and calls
     * startLoad again.
     */
    final void showLoadError() {
        loading = false;
        loadingView.setVisibility(View.GONE);
        errorView.setClickable(true);
        errorView.setVisibility(View.VISIBLE);
    }



    public void onCancel() {
        showLoadError();
    }


    /**
     * The selector toggles between two states. When selected, the summary is expanded and the
     * adapter gets a fresh empty list while itemList keeps the data. When deselected, the summary
     * collapses and itemList goes back into the adapter.
     */
    public void onClick(View v) {
        int _id = v.getId();
        switch (_id) {
            case R.id.go_back:
                finish();
                break;
            case R.id.case_detail_selector:
                if(!selectorView.isSelected()){
                    selectorView.setImageResource(R.drawable.case_detail_down);
                    summaryLayout.setVisibility(View.VISIBLE);
                    selectorView.setSelected(true);
                    adapter.setItems(new ArrayList<DeviceInfo>());
                }else{
                    selectorView.setImageResource(R.drawable.case_detail_right);
                    summaryLayout.setVisibility(View.GONE);
                    selectorView.setSelected(false);
                    adapter.setItems(itemList);
                }
                break;
            case R.id.error_hand_lyt:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                startLoad();
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: itemList must exist before initViews hands it to the adapter, and the
     * header must exist before initViews adds it to the list. startLoad comes last, once every
     * view it touches is in place.
     */
    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_case_detail);

        itemList = new ArrayList<DeviceInfo>();
        caseId = getIntent().getLongExtra("caseId", 0);

        initHeader();
        initViews();

        startLoad();

    }

    public void onError() {
        showLoadError();
    }

    /**
     * A null result or a parse failure is logged and shows the error view, which clears the
     * loading flag.
     */
    public void onFinish(byte[] result) {

        if ( result == null ) {
            LogUtil.logError("课程读取失败！！！");
            showLoadError();
            return;
        }

        // response stays null when parsing throws, so the null check below covers both the parse
        // failure and a missing message.
        CaseDetailResponseProtos.CaseDetailResponse response = null;
        try {
            response = CaseDetailResponseProtos.CaseDetailResponse.parseFrom(result);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtil.logError("课程读取失败！！！");
        }

        if (response == null) {
            LogUtil.logError("课程读取失败！！！");
            showLoadError();
            return;
        }

        // Clearing before the refill keeps a retry from appending a second copy of the rows.
        itemList.clear();

        ResponseHeaderProto.ResponseHeader tip = response.getResultInfo();
        String msg = tip.getMessage();
        int resultCode = tip.getCode();

        // Code 1 means success. Code 0 shows the server's message, or a network-error toast when
        // the message is empty. Any other code shows the network-error toast. Every non-success
        // path ends in showLoadError.
        if (resultCode == 1) {

            List<CourseItemProto.CourseItem> courses = response.getCourseList();
            if (courses != null && !courses.isEmpty()) {

                caseInfo = new ContentInfo();

                // Only the first course item is used, even when the list holds more.
                CourseItemProto.CourseItem message = response.getCourse(0);
                caseInfo.setPath(message.getPath());
                caseInfo.setToken(message.getToken());

                // The elective flag is stored as count 1 or 0.
                caseInfo.setCount(message.getElective()?1:0);
                LogUtil.logDebug("iselectives-------------------" + message.getElective());
                caseInfo.setChecksum(message.getChecksum());
                // pageUrl and source both get the host prefixed to the same relative page path.
                caseInfo.setPageUrl(ServerConfig.hostUrl+message.getPageUrl());
                caseInfo.setBanner(ServerConfig.hostUrl + message.getBanner());
                caseInfo.setSource(ServerConfig.hostUrl + message.getPageUrl());
                caseInfo.setId(Long.valueOf(message.getId()));
                caseInfo.setExtra2(message.getExtra2() + "");
                caseInfo.setExtra3(message.getExtra3() + "");

                caseInfo.setKind(message.getKind());
                caseInfo.setHash(String.valueOf(message.getHash()));
                caseInfo.setName(message.getName());
                caseInfo.setFileName(message.getFileName());

                caseInfo.setName(message.getName());
                // Stored as text; bindData later parses it as a float and halves it for the rating
                // bar.
                String updateAt = message.getUpdatedAt()+"";
                if (updateAt.isEmpty()) {
                    updateAt = "0";
                }
                caseInfo.setUpdatedAt(updateAt);

                String region = message.getRegion() + "";
                if (!region.isEmpty()) {
                    caseInfo.setRegion(region);
                }

                caseInfo.setPublishDate(message.getPublished() ? "1" : "0");
                caseInfo.setExtra1(message.getExtra1());
                caseInfo.setCoverPath(message.getSelected() ? "1" : "0");
                // pageCount is used here to carry a drawable resource id, not a count.
                caseInfo.setPageCount(R.drawable.my_course_default);
                caseInfo.setAuthor(message.getAuthor() + "");
                caseInfo.setExtra4(message.getAuthor() + "");
                caseInfo.setFormat(message.getFormat());
                caseInfo.setWriter(message.getWriter());
                caseInfo.setDesc2(message.getDesc2());
                caseInfo.setDetail(message.getDetail());
                caseInfo.setLabel(message.getLabel());

            }

            List<CaseDataProtos.CaseData> items = response.getDataList();
            if (items != null && !items.isEmpty()) {
                for (CaseDataProtos.CaseData message2 : items) {
                    DeviceInfo info = new DeviceInfo();
                    info.setId(message2.getId());
                    info.setNetworkType(message2.getNetworkType());
                    info.setMacAddress(message2.getMacAddress());
                    info.setModel(message2.getModel());
                    info.setAppVersion(message2.getAppVersion());
                    info.setIpAddress(message2.getIpAddress());
                    info.setOsVersion(message2.getOsVersion());
                    info.setBrand(message2.getBrand());
                    itemList.add(info);
                }
            }
            // Sent even when both the course list and the data list are empty; CaseDetailHandler
            // then shows the error view.
            handler.sendEmptyMessage(0);
        } else {
            if (resultCode == 0) {
                if (! TextUtil.isEmpty(msg)) {
                    ToastUtil.showToast(msg);
                } else {
                    ToastUtil.showResToast(R.string.network_error);
                }
                showLoadError();
            } else {
                showLoadError();
                ToastUtil.showResToast(R.string.network_error);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position 0 is the list header
        if (position != 0) {

            // Position 0 is the header, so row n maps to itemList index n-1.
            DeviceInfo deviceInfo = itemList.get(position - 1);
            // brand holds the entry's URL. An empty URL, or a file name with no dot, falls through
            // to the unsupported-file toast.
            if (!"".equals(deviceInfo.getBrand())) {

                // macAddress holds the file name, and its extension is taken from the last dot and
                // lowercased. For example, "guide.Final.PDF" gives ".pdf".
                if (deviceInfo.getMacAddress().indexOf(".") != -1) {
                    String temp = deviceInfo.getMacAddress().substring(deviceInfo.getMacAddress()
                            .lastIndexOf("."));
                    temp = temp.toLowerCase();
                    // Web and text types open in DataWebViewAcitvity, with the brand value as the
                    // "url" extra.
                    if (".html".equals(temp) || ".htm".equals(temp) || ".txt".equals(temp)) {
                        Intent intent = new Intent();
                        intent.putExtra("url", deviceInfo.getBrand());
                        intent.setClass(CaseDetailActivity.this, DataWebViewAcitvity.class);
                        startActivity(intent);

                    } else {

                        if (!FileUtils.isSupportedFileType(temp)) {
                            Toast.makeText(CaseDetailActivity.this, R.string.data_nonsupport_hint,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Other files live under the external storage download folder, in its temp
                        // subfolder, using the entry's file name.
                        String sdCardDir = Environment.getExternalStorageDirectory() + "/UnicomMobileLearning/download/";
                        String path = sdCardDir + "temp/" + deviceInfo.getMacAddress();
                        // Rejects any file name whose canonical path lands outside temp/. For
                        // example, a name containing "../" resolves to a parent folder and fails
                        // this check.
                        if (!isInDirectory(sdCardDir + "temp/", path)) {
                            Toast.makeText(CaseDetailActivity.this, R.string.data_nonsupport_hint,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // A file already on disk is opened directly; otherwise a FileDownloader is
                        // created with the URL and the target path.
                        if (FileUtils.fileExists(path)) {
                            fileDownloader = new FileDownloader(CaseDetailActivity.this);
                            fileDownloader.openFile(path);
                        } else {
                            fileDownloader = new FileDownloader(CaseDetailActivity.this, deviceInfo.getBrand(), path);
                        }
                    }
                } else {
                    Toast.makeText(CaseDetailActivity.this, R.string.data_nonsupport_hint,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(CaseDetailActivity.this, R.string.data_nonsupport_hint, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The separator appended to base stops sibling folders from matching by prefix: ".../temp2/a"
     * does not start with ".../temp/". Any IOException while resolving either path counts as
     * outside.
     */
    private static boolean isInDirectory(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
