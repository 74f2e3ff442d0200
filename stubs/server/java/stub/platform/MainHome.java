/*
 * Stand-in for the learning platform's server (see PlatformServer): the home page. The recommended
 * courses and course groups, the learner's credit records by year, the training classes signed in
 * to by QR code with their sign-in lists, and the study progress the app sends back.
 */
package stub.platform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.request.SyncRequestProto.SyncRequest;
import evtenia.net.proto.mobile.message.response.BookInfoMessage.ClassItem;
import evtenia.net.proto.mobile.message.response.CommonResponseProto.CommonResponse;
import evtenia.net.proto.mobile.message.response.CourseDetailResponse.CourseDetailResponseMessage;
import evtenia.net.proto.mobile.message.response.CourseItem.CourseItemInfo;
import evtenia.net.proto.mobile.message.response.CourseItemProto.CourseItem;
import evtenia.net.proto.mobile.message.response.CourseListProto.CourseList;
import evtenia.net.proto.mobile.message.response.CourseListResponse.CourseListData;
import evtenia.net.proto.mobile.message.response.RecordListProto.RecordListResponse;
import evtenia.net.proto.request.ProgressRecordProto.ProgressRecord;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;

public class MainHome {
    /** The sign-in list's type: 1 lists the students who signed in on the day, 2 those who did not. */
    static final int SIGNED_IN = 1;
    /** The recommend list's type for the paged course list; the home page asks for its groups. */
    static final int COURSE_PAGE = 1;

    static void register(PlatformServer server) {
        server.register("recommendlist", MainHome::recommendList);
        server.register("archiveslist", MainHome::archivesList);
        server.register("classinfo", MainHome::classInfo);
        server.register("classsignin", MainHome::classSignIn);
        server.register("classsigninlist", MainHome::classSignInList);
        server.register("updatedownpogress", MainHome::updateDownProgress);
    }

    /** The items from the 1-based start index, at most pageSize of them. */
    static <T> List<T> page(List<T> items, int startIndex, int pageSize) {
        int from = Math.min(Math.max(startIndex, 1) - 1, items.size());
        int to = pageSize > 0 ? Math.min(from + pageSize, items.size()) : items.size();
        return items.subList(from, to);
    }

    static boolean matches(String keyword, String... texts) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        for (String text : texts) {
            if (text != null && text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    static CourseItem courseItem(JSONObject course) throws Exception {
        return CourseItem.newBuilder()
                .setId(course.getLong("id"))
                .setName(course.getString("name"))
                .setKind(course.getString("title"))
                .setPath(course.optString("path"))
                .setPageUrl(course.getString("cover"))
                .setBanner(course.getString("banner"))
                .setElective(course.getBoolean("open"))
                .setDesc2(course.optString("type"))
                .setFileName(course.optString("source"))
                .setAuthor(String.valueOf(course.getInt("learners")))
                .setUpdatedAt(course.getString("updatedAt"))
                .setRegion(course.getString("region"))
                .build();
    }

    /**
     * The paged course list (type 1, searched by keyword) with the banner courses as its gallery;
     * for the home page the banner courses and the course groups, each group with its courses.
     */
    static byte[] recommendList(Call call) throws Exception {
        ApiRequest request = ApiRequest.parseFrom(call.body);
        CourseList.Builder reply = CourseList.newBuilder().setHeader(Accounts.header(Accounts.OK, ""));
        synchronized (call.store) {
            JSONArray courses = call.store.list("recommendCourses");
            List<CourseItem> found = new ArrayList<>();
            List<CourseItem> banners = new ArrayList<>();
            for (int i = 0; i < courses.length(); i++) {
                JSONObject course = courses.getJSONObject(i);
                if (matches(request.getKeyword(), course.getString("name"), course.getString("title"))) {
                    found.add(courseItem(course));
                }
                if (course.getBoolean("onBanner")) {
                    banners.add(courseItem(course));
                }
            }
            if (request.getType() == COURSE_PAGE) {
                return reply.setTotal(found.size())
                        .addAllItem(page(found, request.getStartIndex(), request.getPageSize()))
                        .addAllGallery(banners).build().toByteArray();
            }
            JSONArray groups = call.store.list("homeGroups");
            List<CourseList.CourseGroup> built = new ArrayList<>();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                CourseList.CourseGroup.Builder item = CourseList.CourseGroup.newBuilder()
                        .setName(group.getString("name"))
                        .setDesc(group.getString("kind"))
                        .setUrl(String.valueOf(group.getLong("sortId")))
                        .setCover(group.getString("title"));
                JSONArray ids = group.getJSONArray("courseIds");
                for (int j = 0; j < ids.length(); j++) {
                    JSONObject course = call.store.find("recommendCourses", "id", ids.getLong(j));
                    if (course != null) {
                        item.addCourse(courseItem(course));
                    }
                }
                built.add(item.build());
            }
            return reply.setTotal(built.size()).addAllItem(banners)
                    .addAllGroup(page(built, request.getStartIndex(), request.getPageSize()))
                    .build().toByteArray();
        }
    }

    /** The learner's credit records of the year asked for, searched by course name. */
    static byte[] archivesList(Call call) throws Exception {
        ApiRequest request = ApiRequest.parseFrom(call.body);
        long userId = call.requireUser();
        List<RecordListResponse.RecordItem> found = new ArrayList<>();
        synchronized (call.store) {
            for (JSONObject record : call.store.findAll("creditRecords", "userId", userId)) {
                if (record.getString("date").startsWith(request.getDate())
                        && matches(request.getKeyword(), record.getString("name"))) {
                    found.add(RecordListResponse.RecordItem.newBuilder()
                            .setAccount(record.getString("name"))
                            .setPlan(record.getString("learnType"))
                            .setRegion(record.getString("score"))
                            .setRatio((float) record.getDouble("credit"))
                            .setMobile(record.getString("date"))
                            .build());
                }
            }
        }
        return RecordListResponse.newBuilder().setHeader(Accounts.header(Accounts.OK, ""))
                .setTotal(found.size())
                .addAllItems(page(found, request.getStartIndex(), request.getPageSize()))
                .build().toByteArray();
    }

    static long classId(Call call) throws Exception {
        ValueRecord.ValueRecordBuilder request = ValueRecord.newBuilder();
        request.mergeFrom(call.body);
        return request.getTimeMillis();
    }

    /** The training class a scanned code names, for the learner to confirm the sign-in. */
    static byte[] classInfo(Call call) throws Exception {
        long id = classId(call);
        CourseDetailResponseMessage.Builder reply = CourseDetailResponseMessage.newBuilder();
        JSONObject trainClass = call.store.find("signinClasses", "id", id);
        if (trainClass == null) {
            return reply.setHeader(Accounts.header(Accounts.FAILED, "培训班不存在")).build().toByteArray();
        }
        return reply.setHeader(Accounts.header(Accounts.OK, ""))
                .setClassItem(ClassItem.newBuilder()
                        .setId(id)
                        .setTitle(trainClass.getString("title"))
                        .setArtist(trainClass.getString("startDate"))
                        .setAlbum(trainClass.getString("endDate"))
                        .setDownloadUrl(trainClass.getString("sponsor"))
                        .setMediaPath(trainClass.getString("organizer")))
                .build().toByteArray();
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Signs the learner in to the class for today; a second sign-in the same day adds nothing. */
    static byte[] classSignIn(Call call) throws Exception {
        long id = classId(call);
        long userId = call.requireUser();
        CommonResponse.Builder reply = CommonResponse.newBuilder();
        synchronized (call.store) {
            JSONObject trainClass = call.store.find("signinClasses", "id", id);
            if (trainClass == null || !isStudent(trainClass, userId)) {
                return reply.setHeader(Accounts.header(Accounts.FAILED, "您不是该培训班的学员")).build().toByteArray();
            }
            String date = today();
            if (signInTime(call.store, id, userId, date) == null) {
                call.store.add("classSignins", new JSONObject().put("classId", id).put("userId", userId)
                        .put("date", date).put("time", new SimpleDateFormat("HH:mm:ss").format(new Date())));
            }
        }
        return reply.setHeader(Accounts.header(Accounts.OK, "")).build().toByteArray();
    }

    static boolean isStudent(JSONObject trainClass, long userId) throws Exception {
        JSONArray students = trainClass.getJSONArray("students");
        for (int i = 0; i < students.length(); i++) {
            if (students.getJSONObject(i).getLong("userId") == userId) {
                return true;
            }
        }
        return false;
    }

    /** When the user signed in to the class on the date, or null. */
    static String signInTime(Store store, long classId, long userId, String date) throws Exception {
        for (JSONObject signin : store.findAll("classSignins", "classId", classId)) {
            if (signin.getLong("userId") == userId && signin.getString("date").equals(date)) {
                return signin.getString("time");
            }
        }
        return null;
    }

    /** The class's students who signed in on the date (type 1) or did not (type 2), searched by name. */
    static byte[] classSignInList(Call call) throws Exception {
        ApiRequest request = ApiRequest.parseFrom(call.body);
        call.requireUser();
        CourseListData.Builder reply = CourseListData.newBuilder();
        synchronized (call.store) {
            JSONObject trainClass = call.store.find("signinClasses", "id", request.getTrainId());
            if (trainClass == null) {
                return reply.setHeader(Accounts.header(Accounts.FAILED, "培训班不存在")).build().toByteArray();
            }
            JSONArray students = trainClass.getJSONArray("students");
            List<CourseItemInfo> found = new ArrayList<>();
            int signedIn = 0;
            for (int i = 0; i < students.length(); i++) {
                JSONObject student = students.getJSONObject(i);
                String time = signInTime(call.store, trainClass.getLong("id"), student.getLong("userId"),
                        request.getDate());
                if (time != null) {
                    signedIn++;
                }
                if ((time != null) == (request.getType() == SIGNED_IN)
                        && matches(request.getKeyword(), student.getString("name"))) {
                    found.add(CourseItemInfo.newBuilder()
                            .setId(student.getLong("userId"))
                            .setName(student.getString("name"))
                            .setDescription(student.getString("department"))
                            .setRemark(student.getString("number"))
                            .setAddress(student.getString("avatar"))
                            .setCreatedAt(time == null ? "" : request.getDate() + " " + time)
                            .build());
                }
            }
            return reply.setHeader(Accounts.header(Accounts.OK, ""))
                    .setTotal(found.size())
                    .addAllItems(page(found, request.getStartIndex(), request.getPageSize()))
                    .setSigninSize("已签到" + signedIn + "人，未签到" + (students.length() - signedIn) + "人")
                    .build().toByteArray();
        }
    }

    /**
     * Study progress of web lessons and downloaded courses, sent at once or kept offline and sent
     * later: each chapter's study time adds up, its last status, location and data are kept.
     */
    static byte[] updateDownProgress(Call call) throws Exception {
        SyncRequest request = SyncRequest.parseFrom(call.body);
        long userId = call.requireUser();
        synchronized (call.store) {
            for (ProgressRecord record : request.getProgressRecordsList()) {
                long courseId = record.hasCourseId() ? record.getCourseId() : record.getClassroomid();
                for (ProgressRecord.CourseMessageHolder chapter : record.getUpdProgressList()) {
                    JSONObject progress = null;
                    for (JSONObject candidate : call.store.findAll("studyProgress", "userId", userId)) {
                        if (candidate.getLong("courseId") == courseId
                                && candidate.getLong("chapterId") == chapter.getChapterId()) {
                            progress = candidate;
                        }
                    }
                    if (progress == null) {
                        progress = new JSONObject().put("userId", userId).put("courseId", courseId)
                                .put("chapterId", chapter.getChapterId()).put("time", 0);
                        call.store.add("studyProgress", progress);
                    }
                    progress.put("tcId", record.getTcId())
                            .put("time", progress.getInt("time") + chapter.getTime())
                            .put("status", chapter.hasStatus() ? chapter.getStatus() : chapter.getValueStr())
                            .put("location", chapter.getLocation())
                            .put("suspendData", chapter.getSuspendData())
                            .put("grade", chapter.getGrade())
                            .put("updatedAt", System.currentTimeMillis());
                }
            }
        }
        return CommonResponse.newBuilder().setHeader(Accounts.header(Accounts.OK, "")).build().toByteArray();
    }
}
