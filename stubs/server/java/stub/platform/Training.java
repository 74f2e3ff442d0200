/*
 * Stand-in for the learning platform's server (see PlatformServer): training classes. The class
 * lists (online and face-to-face, by status), a class's detail with its courses, files, timetable
 * entries and assessment, its students, the check a scanned class code goes through, the class a
 * code names, signing in to a class and the day's sign-in list. Signing in adds to the store.
 */
package stub.platform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

import evtenia.net.proto.mobile.api.response.ScheduleResponse.ScheduleResponseMessage;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.response.BookInfoMessage.ClassItem;
import evtenia.net.proto.mobile.message.response.ClassListResponseProto.ClassListResponse;
import evtenia.net.proto.mobile.message.response.CommonResponseProto.CommonResponse;
import evtenia.net.proto.mobile.message.response.CourseDetailResponse.CourseDetailResponseMessage;
import evtenia.net.proto.mobile.message.response.CourseItem.CourseItemInfo;
import evtenia.net.proto.mobile.message.response.CourseItemProto.CourseItem;
import evtenia.net.proto.mobile.message.response.CourseListResponse.CourseListData;
import evtenia.net.proto.mobile.message.response.DataItemProto.DataItem;
import evtenia.net.proto.request.SegmentRecordProto.SegmentRecord;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;
import evtenia.net.protocol.api.model.learn.strategy.StrategyCondition;

public class Training {
    static final String CLASSES = "trainingClasses";
    static final String SIGNINS = "trainingSignins";
    static final String PROFILES = "trainingProfiles";

    /** The sign-in list's type: 1 lists the students signed in on the day, 2 those who are not. */
    static final int SIGNED_IN = 1;
    /** An assessment condition of this kind counts the learner's sign-ins to the class. */
    static final String SIGNIN_CONDITION = "signin";

    static void register(PlatformServer server) {
        server.register("trianclasslist", Training::classList);
        server.register("trianclassdtl", Training::classDetail);
        server.register("classtimetable", Training::classDetail);
        server.register("studentlist", Training::students);
        server.register("checkclass", Training::checkClass);
        server.register("classinfo", Training::classInfo);
        server.register("classsignin", Training::signIn);
        server.register("classsigninlist", Training::signInList);
    }

    /**
     * Which classes a list type asks for, as the lists send it: 0 and 4 the online classes under
     * way and finished, 2 every online class, 3 and 5 the face-to-face classes under way and
     * finished.
     */
    static boolean listed(JSONObject trainClass, int type) {
        boolean online = "online".equals(trainClass.optString("kind"));
        boolean finished = trainClass.optBoolean("finished");
        switch (type) {
        case 0:
            return online && !finished;
        case 4:
            return online && finished;
        case 2:
            return online;
        case 3:
            return !online && !finished;
        case 5:
            return !online && finished;
        default:
            return false;
        }
    }

    static byte[] classList(Call call) throws Exception {
        SegmentRecord.SegmentRecordBuilder request = SegmentRecord.newBuilder()
                .mergeFromStream(CodedInputStream.newInstance(call.body), ExtensionRegistryLite.getEmptyRegistry());
        List<JSONObject> found = new ArrayList<>();
        ClassListResponse.Builder reply = ClassListResponse.newBuilder();
        synchronized (call.store) {
            JSONArray classes = call.store.list(CLASSES);
            for (int i = 0; i < classes.length(); i++) {
                JSONObject trainClass = classes.getJSONObject(i);
                if (listed(trainClass, request.getType()) && matches(request.getName(), trainClass.getString("title"))) {
                    found.add(trainClass);
                }
            }
            for (JSONObject trainClass : page(found, request.getStart(), request.getSize())) {
                reply.addItems(classItem(call.store, trainClass));
            }
        }
        return reply.setHeader(Accounts.header(Accounts.OK, "")).setTotalCount(found.size()).build().toByteArray();
    }

    /**
     * A class as the screens read it: artist and album the start and end, lyrics and thumbnail
     * URL the sign-in window, cover URL the person in charge, play URL the introduction,
     * description the address, download URL the sponsor, media path the organizer, hidden whether
     * the class signs in by card, rank its new topics, max items its students and rating its
     * sign-ins.
     */
    static ClassItem.Builder classItem(Store store, JSONObject trainClass) throws Exception {
        long id = trainClass.getLong("id");
        return ClassItem.newBuilder()
                .setId(id)
                .setTitle(trainClass.getString("title"))
                .setArtist(trainClass.getString("startTime"))
                .setAlbum(trainClass.optString("endTime"))
                .setLyricsUrl(trainClass.optString("signStartTime"))
                .setThumbnailUrl(trainClass.optString("signEndTime"))
                .setCoverUrl(trainClass.optString("principal"))
                .setPlayUrl(trainClass.optString("intro"))
                .setDescription(trainClass.optString("address"))
                .setDownloadUrl(trainClass.optString("sponsor"))
                .setMediaPath(trainClass.optString("organizer"))
                .setHidden(trainClass.optBoolean("swipeSign"))
                .setRank(trainClass.optString("newTopicCount"))
                .setMaxItems(trainClass.getJSONArray("students").length())
                .setRating(store.findAll(SIGNINS, "classId", id).size());
    }

    static long classId(Call call) throws Exception {
        ValueRecord.ValueRecordBuilder request = ValueRecord.newBuilder();
        request.mergeFrom(call.body);
        return request.getTimeMillis();
    }

    /** The class detail and the timetable screen's detail: the class with all it holds. */
    static byte[] classDetail(Call call) throws Exception {
        long id = classId(call);
        CourseDetailResponseMessage.Builder reply = CourseDetailResponseMessage.newBuilder();
        synchronized (call.store) {
            JSONObject trainClass = call.store.find(CLASSES, "id", id);
            if (trainClass == null) {
                return reply.setHeader(Accounts.header(Accounts.FAILED, "培训班不存在")).build().toByteArray();
            }
            reply.setHeader(Accounts.header(Accounts.OK, "")).setClassItem(classItem(call.store, trainClass));
            JSONArray courses = trainClass.optJSONArray("courses");
            for (int i = 0; courses != null && i < courses.length(); i++) {
                reply.addCourse(courseItem(courses.getJSONObject(i), id));
            }
            JSONArray files = trainClass.optJSONArray("files");
            for (int i = 0; files != null && i < files.length(); i++) {
                reply.addData(dataItem(call, files.getJSONObject(i)));
            }
            JSONObject assessment = trainClass.optJSONObject("assessment");
            if (assessment != null) {
                reply.setSchedule(assessment(call, id, assessment));
            }
        }
        return reply.build().toByteArray();
    }

    /**
     * A course of a class: checksum and kind its name, hash its study hours (the row's period),
     * page URL its cover, elective whether it can be studied now, desc2 "P" when it can be studied
     * on the phone, updated_at the progress and time its start.
     */
    static CourseItem courseItem(JSONObject course, long classId) throws Exception {
        return CourseItem.newBuilder()
                .setId(course.getLong("id"))
                .setChecksum(course.getString("name"))
                .setPageUrl(course.optString("cover"))
                .setToken(course.optString("type"))
                .setElective(course.optBoolean("open"))
                .setKind(course.getString("name"))
                .setRegion(String.valueOf(classId))
                .setHash(course.optLong("studyHours"))
                .setPrice((float) course.optDouble("studyHours", 0))
                .setScore((float) course.optDouble("credit", 0))
                .setSeq(course.optLong("totalTime"))
                .setUpdatedAt(course.optString("progress"))
                .setPublished(course.optBoolean("required"))
                .setExtra1(course.optString("url"))
                .setExtra2(course.optInt("chapters"))
                .setExtra3(course.optInt("finishedChapters"))
                .setSelected(course.optBoolean("downloadable"))
                .setAuthor(course.optString("contentType"))
                .setFormat(course.optString("endTime"))
                .setWriter(course.optString("source"))
                .setDesc2(course.optString("code"))
                .setTime(new SimpleDateFormat("yyyy-MM-dd").parse(course.getString("startTime")).getTime())
                .build();
    }

    /**
     * A file of a class, or with type "5" an entry of its timetable: model its name, brand its
     * URL at the address the app reached, app version its size, ip_address its date or, for a
     * timetable entry, its text (shown as it is in the cell and on the day's page).
     */
    static DataItem dataItem(Call call, JSONObject file) throws Exception {
        return DataItem.newBuilder()
                .setId(file.getLong("id"))
                .setModel(file.getString("name"))
                .setBrand(CourseCenter.fileUrl(call, file.optString("url")))
                .setAppVersion(file.optString("size"))
                .setNetworkType(file.getString("type"))
                .setIpAddress(file.optString("content"))
                .setMacAddress(file.optString("suffix"))
                .build();
    }

    /**
     * What the class asks of a learner. A sign-in condition counts the caller's sign-ins, the
     * other conditions carry the progress the platform recorded.
     */
    static ScheduleResponseMessage assessment(Call call, long classId, JSONObject assessment) throws Exception {
        ScheduleResponseMessage.Builder schedule = ScheduleResponseMessage.newBuilder()
                .setName(assessment.getString("name"))
                .setCode(assessment.optString("code"))
                .setStartTime(assessment.optString("strategyScore"))
                .setEndTime(assessment.optString("standardScore"))
                .setDistance(assessment.optString("currentScore"))
                .setDuration(assessment.optString("examScore"))
                .setRemark(assessment.optString("requirement"));
        JSONArray conditions = assessment.getJSONArray("conditions");
        for (int i = 0; i < conditions.length(); i++) {
            JSONObject condition = conditions.getJSONObject(i);
            int required = condition.getInt("required");
            int completed = condition.optInt("completed");
            if (SIGNIN_CONDITION.equals(condition.optString("kind"))) {
                completed = 0;
                if (call.userId() != null) {
                    for (JSONObject signin : call.store.findAll(SIGNINS, "classId", classId)) {
                        completed += signin.getLong("userId") == call.userId() ? 1 : 0;
                    }
                }
            }
            schedule.addStops(StrategyCondition.newBuilder()
                    .setConditionName(condition.getString("name"))
                    .setCompletedValue(completed)
                    .setRequiredValue(required)
                    .setPercent(Math.min(100, required == 0 ? 100 : completed * 100 / required) + "%"));
        }
        return schedule.build();
    }

    /** A class's students, a page of them, each with the profile the lists show. */
    static byte[] students(Call call) throws Exception {
        ApiRequest request = ApiRequest.parseFrom(call.body);
        CourseListData.Builder reply = CourseListData.newBuilder();
        synchronized (call.store) {
            JSONObject trainClass = call.store.find(CLASSES, "id", request.getTrainId());
            if (trainClass == null) {
                return reply.setHeader(Accounts.header(Accounts.FAILED, "培训班不存在")).build().toByteArray();
            }
            List<CourseItemInfo> found = new ArrayList<>();
            JSONArray students = trainClass.getJSONArray("students");
            for (int i = 0; i < students.length(); i++) {
                found.add(student(call.store, students.getLong(i), null));
            }
            return reply.setHeader(Accounts.header(Accounts.OK, "")).setTotal(found.size())
                    .addAllItems(page(found, request.getStartIndex(), request.getPageSize()))
                    .build().toByteArray();
        }
    }

    /**
     * A student as the student and sign-in lists show one: name, description the department,
     * remark the employee number, address the picture's path, created_at the sign-in time.
     */
    static CourseItemInfo student(Store store, long userId, String signedAt) throws Exception {
        JSONObject user = store.find("users", "id", userId);
        JSONObject profile = store.find(PROFILES, "userId", userId);
        CourseItemInfo.Builder item = CourseItemInfo.newBuilder()
                .setId(userId)
                .setName(user == null ? "" : user.getString("realName"));
        if (profile != null) {
            item.setDescription(profile.optString("department"))
                    .setRemark(profile.optString("number"))
                    .setAddress(profile.optString("avatar"))
                    .setPhone(profile.optString("phone"))
                    .setEmail(profile.optString("email"));
        }
        if (signedAt != null) {
            item.setCreatedAt(signedAt);
        }
        return item.build();
    }

    static boolean isStudent(JSONObject trainClass, long userId) throws Exception {
        JSONArray students = trainClass.getJSONArray("students");
        for (int i = 0; i < students.length(); i++) {
            if (students.getLong(i) == userId) {
                return true;
            }
        }
        return false;
    }

    /** A scanned class code: the class opens for a learner who is one of its students. */
    static byte[] checkClass(Call call) throws Exception {
        ValueRecord.ValueRecordBuilder request = ValueRecord.newBuilder();
        request.mergeFrom(call.body);
        CommonResponse.Builder reply = CommonResponse.newBuilder();
        synchronized (call.store) {
            JSONObject trainClass = call.store.find(CLASSES, "id", request.getValue());
            if (trainClass == null) {
                return reply.setHeader(Accounts.header(Accounts.FAILED, "培训班不存在")).build().toByteArray();
            }
            if (!isStudent(trainClass, request.getTimeMillis())) {
                return reply.setHeader(Accounts.header(Accounts.FAILED, "您不是该培训班的学员")).build().toByteArray();
            }
        }
        return reply.setHeader(Accounts.header(Accounts.OK, "")).build().toByteArray();
    }

    /** The class a scanned sign-in code names, for the learner to confirm the sign-in. */
    static byte[] classInfo(Call call) throws Exception {
        long id = classId(call);
        CourseDetailResponseMessage.Builder reply = CourseDetailResponseMessage.newBuilder();
        synchronized (call.store) {
            JSONObject trainClass = call.store.find(CLASSES, "id", id);
            if (trainClass == null) {
                return reply.setHeader(Accounts.header(Accounts.FAILED, "培训班不存在")).build().toByteArray();
            }
            return reply.setHeader(Accounts.header(Accounts.OK, "")).setClassItem(classItem(call.store, trainClass))
                    .build().toByteArray();
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static JSONObject signin(Store store, long classId, long userId, String date) throws Exception {
        for (JSONObject signin : store.findAll(SIGNINS, "classId", classId)) {
            if (signin.getLong("userId") == userId && date.equals(signin.getString("date"))) {
                return signin;
            }
        }
        return null;
    }

    /** Signs the learner in to the class for today; a second sign-in the same day adds nothing. */
    static byte[] signIn(Call call) throws Exception {
        long id = classId(call);
        long userId = call.requireUser();
        CommonResponse.Builder reply = CommonResponse.newBuilder();
        synchronized (call.store) {
            JSONObject trainClass = call.store.find(CLASSES, "id", id);
            if (trainClass == null || !isStudent(trainClass, userId)) {
                return reply.setHeader(Accounts.header(Accounts.FAILED, "您不是该培训班的学员")).build().toByteArray();
            }
            String date = today();
            if (signin(call.store, id, userId, date) == null) {
                call.store.add(SIGNINS, new JSONObject().put("classId", id).put("userId", userId).put("date", date)
                        .put("time", new SimpleDateFormat("HH:mm:ss").format(new Date())));
            }
        }
        return reply.setHeader(Accounts.header(Accounts.OK, "")).build().toByteArray();
    }

    /**
     * The class's students who signed in on the day (type 1) or who did not (type 2), whose name
     * holds the keyword, a page of them; signin_size tells how many signed in that day and how
     * many did not. No date means today.
     */
    static byte[] signInList(Call call) throws Exception {
        ApiRequest request = ApiRequest.parseFrom(call.body);
        CourseListData.Builder reply = CourseListData.newBuilder();
        synchronized (call.store) {
            JSONObject trainClass = call.store.find(CLASSES, "id", request.getTrainId());
            if (trainClass == null) {
                return reply.setHeader(Accounts.header(Accounts.FAILED, "培训班不存在")).build().toByteArray();
            }
            String date = request.getDate().isEmpty() ? today() : request.getDate();
            List<CourseItemInfo> found = new ArrayList<>();
            int signedIn = 0;
            JSONArray students = trainClass.getJSONArray("students");
            for (int i = 0; i < students.length(); i++) {
                JSONObject signin = signin(call.store, request.getTrainId(), students.getLong(i), date);
                signedIn += signin == null ? 0 : 1;
                if ((signin != null) == (request.getType() == SIGNED_IN)) {
                    CourseItemInfo student = student(call.store, students.getLong(i),
                            signin == null ? null : signin.getString("time"));
                    if (matches(request.getKeyword(), student.getName())) {
                        found.add(student);
                    }
                }
            }
            return reply.setHeader(Accounts.header(Accounts.OK, "")).setTotal(found.size())
                    .addAllItems(page(found, request.getStartIndex(), request.getPageSize()))
                    .setSigninSize("已签到" + signedIn + "人，未签到" + (students.length() - signedIn) + "人")
                    .build().toByteArray();
        }
    }

    static boolean matches(String keyword, String text) {
        return keyword == null || keyword.isEmpty() || text.contains(keyword);
    }

    /** The items from the 1-based start on, at most size of them; a start of 0 reads as 1. */
    static <T> List<T> page(List<T> items, int start, int size) {
        int from = Math.min(Math.max(start, 1) - 1, items.size());
        return items.subList(from, Math.min(from + Math.max(size, 0), items.size()));
    }
}
