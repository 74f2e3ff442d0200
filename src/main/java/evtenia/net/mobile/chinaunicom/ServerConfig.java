/*
 * Holds global server settings and every endpoint URL the app calls, as public static fields. Each
 * URL is a base URL plus a fixed path, computed once when the class loads from the default
 * serverHost over http. setServerHost rebuilds all of them for a new host and picks http or https
 * from useHttp, so callers should read the fields after that call rather than keep copies. The
 * XMPP settings and deviceInfo are not touched by setServerHost.
 */
package evtenia.net.mobile.chinaunicom;

import android.os.Build;

public class ServerConfig {

    /**
     * Set in MlsApplication.onCreate from HttpUtils.randomPort().
     */
    public static int cityTotal;

    public static int retryCount = 0;

    public static int maxRetries = 0;

    public static boolean secureMode = false;
    public static boolean debugLog = false;
    /**
     * Read only by setServerHost, which picks the scheme from it at call time; change it before
     * calling setServerHost, because the URLs built at class load always use http.
     */
    public static boolean useHttp = true;
    public static boolean testMode = false;

    public static boolean logEnabled = false;

    /**
     * Built once at class load from Build fields, for example "android9 BRAND MODEL SDK28,pad" on
     * a device reporting release 9 and SDK level 28.
     */
    public final static String deviceInfo = "android" + Build.VERSION.RELEASE + " " + Build.BRAND + " " + Build.MODEL
            + " SDK" + Build.VERSION.SDK_INT + ",pad";

    /**
     * Not derived from serverHost, so setServerHost leaves the XMPP host and port as they are.
     */
    public static String xmppHost = "learning.example";
    public static int xmppPort = 5222;

    public static String appKey = "YOUR_APP_KEY";
    public static int protocolVersion = 2;

    /**
     * Assigning this field directly changes none of the URLs below; call setServerHost instead.
     */
    public static String serverHost = "learning.example";// 此处设置对服务器的访问地址


    /**
     * Static fields are initialised in the order written, so serverHost and baseUrl must stay
     * above every field built from them.
     */
    public static String baseUrl = "http://" + serverHost + "/ilearn/mlearn/";
    public static String loginUrl = baseUrl + "login";
    public static String myCourseUrl = baseUrl + "mycourse"; // 我的课程列表
    public static String courseListUrl = baseUrl + "courselist"; // 课程列表
    public static String myFavoritesUrl = baseUrl + "myfavorites";
    public static String recommendListUrl = baseUrl + "recommendlist"; // 推荐列表
    public static String updateProgressUrl = baseUrl + "updpogress"; //更新进度
    public static String evaluateListUrl = baseUrl + "evaluatelist"; // 课程评价列表
    public static String evaluateUrl = baseUrl + "evaluate"; // 课程评价
    public static String feedbackUrl = baseUrl + "feedback"; // 意见反馈
    public static String takeCourseUrl = baseUrl + "takecourse";  //学习
    public static String addFavoritesUrl = baseUrl + "addfavorites"; //添加到我的收藏
    public static String courseDetailUrl = baseUrl + "coursedtl"; //课程明细
    public static String supportUrl = baseUrl + "support"; //客服支持
    public static String updateDownProgressUrl = baseUrl + "updatedownpogress"; //更新下载进度
    public static String newHotCourseListUrl = baseUrl + "newhotcourselist"; //最新和最热课程列表
    public static String noticeListUrl = baseUrl + "noticelist";		//公告列表
    public static String noticeDetailUrl = baseUrl + "noticedtl"; 	//公告明细
    public static String trainClassListUrl = baseUrl + "trianclasslist"; 	//培训班列表
    public static String trainClassDetailUrl = baseUrl + "trianclassdtl"; 	//培训班明细
    public static String archivesListUrl = baseUrl + "archiveslist"; 	// 我的档案列表
    public static String scoreStrategyUrl = baseUrl + "scorestrategy"; // 积分策略
    public static String dataListUrl = baseUrl + "datalist"; // 资料下载列表
    public static String surveyListUrl = baseUrl + "surveylist"; // 调查列表
    public static String surveyDetailUrl = baseUrl + "surveydtl"; // 调查明细
    public static String surveyCommitUrl = baseUrl + "surveycommit"; // 调查提交
    public static String examListUrl = baseUrl + "examlist"; // 考试列表
    public static String examCheckUrl = baseUrl + "examcheck";
    public static String generateExamUrl = baseUrl + "generateexam"; // 考试生成
    public static String examDetailUrl = baseUrl + "examdtl"; // 考试明细
    public static String zoneListUrl = baseUrl + "zonelist"; // 社区列表
    public static String topicListUrl = baseUrl + "topiclist"; // 话题列表
    public static String topicDetailUrl = baseUrl + "topicdtl"; // 话题明细
    public static String updateTopicUrl = baseUrl + "uptopic"; //话题点赞
    public static String topicCommentsUrl = baseUrl + "commentstopic"; // 发言
    public static String newTopicUrl = baseUrl + "newtopic"; // 发起提问
    public static String commentsListUrl = baseUrl + "commentslist"; // 评论列表
    public static String siteListUrl = baseUrl + "sitelist";
    /**
     * Holds the same path as zoneListUrl.
     */
    public static String zoneListUrlAlt = baseUrl + "zonelist"; // 社区列表
    public static String zoneDetailUrl = baseUrl + "zonedtl"; // 社区明细
    public static String uploadFileUrl = baseUrl + "uploadfile"; // 文件上传
    public static String userInfoUrl = baseUrl + "userinfo"; // 用户信息
    public static String trainClassSignUrl = baseUrl + "trainclasssign"; // 培训班报名
    public static String studentListUrl = baseUrl + "studentlist"; // 学员列表
    public static String qaPlateListUrl = baseUrl + "qaplatelist"; // 问答版块列表
    public static String acceptUrl = baseUrl + "accept"; // 讨论区回贴采纳
    public static String classTimetableUrl = baseUrl + "classtimetable"; // 可排课时间
    public static String checkClassUrl = baseUrl + "checkclass"; // 检查排课
    public static String sendErrorLogsUrl = baseUrl + "senderrorlogs"; // 发送报错
    public static String specialColumnListUrl = baseUrl + "specialcolumnlist"; // 专区列表
    public static String specialColumnDetailUrl = baseUrl + "specialcolumndtl"; // 专区明细
    public static String classInfoUrl = baseUrl + "classinfo"; // 线下培训列表
    public static String classSignInUrl = baseUrl + "classsignin"; // 线下培训签到
    public static String classSignInListUrl = baseUrl + "classsigninlist"; // 线下培训签到列表
    public static String getPushTokenUrl = baseUrl + "getpushtoken"; // 获取推送码
    public static String msgCategoryListUrl = baseUrl + "msgcategorylist"; // 消息种类列表
    public static String deleteMsgUrl = baseUrl + "deletemsg"; // 删除消息
    public static String courseGroupListUrl = baseUrl + "coursegrouplist"; // 课程组列表
    public static String courseColumnDetailUrl = baseUrl + "coursecolumndtl"; // 栏目明细
    public static String takeAllCourseUrl = baseUrl + "takeallcourse"; // 加入学习全部章节
    public static String classSignInUserSelfUrl = baseUrl + "classsigninuserself"; // 获取本人签到列表
    /**
     * checkExamUrl and enterExamUrl live outside /mlearn/, so they are built from the host rather
     * than from baseUrl.
     */
    public static String checkExamUrl = "http://" + serverHost + "/ilearn/MobleExamAction!checkExam.action"; // 是否可以考试
    public static String enterExamUrl = "http://" + serverHost + "/ilearn/MobleExamAction!enterExam.action"; // 进入考试
    public static String caseDetailUrl = baseUrl + "casedtl"; //案例明细



    /**
     * hostUrl and publicBaseUrl are rebuilt by setServerHost as well.
     */
    public static String hostUrl = "http://" + serverHost; // 服务器根地址
    public static String publicBaseUrl = "http://" + serverHost + "/public/mlearn";  // 培训平台公共资源地址

    public static void setServerHost(String host) {
        // serverHost is assigned first because hostUrl is built from it on the lines that follow.
        serverHost = host;
        if (useHttp) {
            baseUrl = "http://" + host + "/ilearn/mlearn/";
            hostUrl = "http://" + serverHost;
            publicBaseUrl = "http://" + host + "/public/mlearn";
        } else {
            baseUrl = "https://" + host + "/ilearn/mlearn/";
            hostUrl = "https://" + serverHost;
            publicBaseUrl = "http://" + host + "/public/mlearn";
        }
        // Every URL field declared above must be reassigned in this list; any field left out keeps
        // pointing at the previous host.
        loginUrl = baseUrl + "login";
        myCourseUrl = baseUrl + "mycourse";
        courseListUrl = baseUrl + "courselist";
        myFavoritesUrl = baseUrl + "myfavorites";
        recommendListUrl = baseUrl + "recommendlist";
        updateProgressUrl = baseUrl + "updpogress";
        evaluateListUrl = baseUrl + "evaluatelist";
        evaluateUrl = baseUrl + "evaluate";
        feedbackUrl = baseUrl + "feedback";
        takeCourseUrl = baseUrl + "takecourse";
        addFavoritesUrl = baseUrl + "addfavorites";
        courseDetailUrl = baseUrl + "coursedtl";
        updateDownProgressUrl = baseUrl + "updatedownpogress";
        newHotCourseListUrl = baseUrl + "newhotcourselist";
        noticeListUrl = baseUrl + "noticelist";
        noticeDetailUrl = baseUrl + "noticedtl";
        trainClassListUrl = baseUrl + "trianclasslist";
        trainClassDetailUrl = baseUrl + "trianclassdtl";
        archivesListUrl = baseUrl + "archiveslist";
        scoreStrategyUrl = baseUrl + "scorestrategy";
        dataListUrl = baseUrl + "datalist";
        surveyListUrl = baseUrl + "surveylist";
        surveyDetailUrl = baseUrl + "surveydtl";
        surveyCommitUrl = baseUrl + "surveycommit";
        examListUrl = baseUrl + "examlist";
        examCheckUrl = baseUrl + "examcheck";
        generateExamUrl = baseUrl + "generateexam";
        examDetailUrl = baseUrl + "examdtl";
        zoneListUrl = baseUrl + "zonelist";
        topicListUrl = baseUrl + "topiclist";
        topicDetailUrl = baseUrl + "topicdtl";
        updateTopicUrl = baseUrl + "uptopic";
        topicCommentsUrl = baseUrl + "commentstopic";
        newTopicUrl = baseUrl + "newtopic";
        commentsListUrl = baseUrl + "commentslist";
        siteListUrl = baseUrl + "sitelist";
        zoneListUrlAlt = baseUrl + "zonelist";
        zoneDetailUrl = baseUrl + "zonedtl";
        uploadFileUrl = baseUrl + "uploadfile";
        userInfoUrl = baseUrl + "userinfo";
        trainClassSignUrl = baseUrl + "trainclasssign";
        studentListUrl = baseUrl + "studentlist";
        qaPlateListUrl = baseUrl + "qaplatelist";
        acceptUrl = baseUrl + "accept";
        classTimetableUrl = baseUrl + "classtimetable";
        checkClassUrl = baseUrl + "checkclass";
        sendErrorLogsUrl = baseUrl + "senderrorlogs";
        specialColumnListUrl = baseUrl + "specialcolumnlist";
        specialColumnDetailUrl = baseUrl + "specialcolumndtl";
        classInfoUrl = baseUrl + "classinfo";
        classSignInUrl = baseUrl + "classsignin";
        classSignInListUrl = baseUrl + "classsigninlist";
        getPushTokenUrl = baseUrl + "getpushtoken";
        // Position in this list does not matter, since each line depends only on baseUrl, which is
        // already updated by this point.
        supportUrl = baseUrl + "support";
        msgCategoryListUrl = baseUrl + "msgcategorylist";
        deleteMsgUrl = baseUrl + "deletemsg";
        courseGroupListUrl = baseUrl + "coursegrouplist";
        courseColumnDetailUrl = baseUrl + "coursecolumndtl";
        takeAllCourseUrl = baseUrl + "takeallcourse";
        classSignInUserSelfUrl = baseUrl + "classsigninuserself";
        // Built from hostUrl, so these two follow the chosen scheme too.
        checkExamUrl = hostUrl + "/ilearn/MobleExamAction!checkExam.action";
        enterExamUrl = hostUrl + "/ilearn/MobleExamAction!enterExam.action";
        caseDetailUrl = baseUrl + "casedtl";
    }
}
