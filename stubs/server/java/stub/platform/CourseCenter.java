/*
 * Stand-in for the learning platform's server (see PlatformServer): the course centre and course
 * detail. The course list with its sorts, a course's detail and chapters, taking and dropping a
 * course, favourites, likes, evaluations, and the case detail. It reads the store's courses (shared
 * with the course lists), enrollments and favorites, and its own courseSorts, courseDetails,
 * courseChapters, courseEvaluations, courseSupports and cases; study records (studyRecords) give a
 * user's progress.
 */
package stub.platform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

import evtenia.net.proto.mobile.api.request.CaseDetailRequestProtos.CaseDetailRequest;
import evtenia.net.proto.mobile.api.response.CaseDataProtos.CaseData;
import evtenia.net.proto.mobile.api.response.CaseDetailResponseProtos.CaseDetailResponse;
import evtenia.net.proto.mobile.message.request.CourseListRequestProtos.CourseListRequest;
import evtenia.net.proto.mobile.message.response.CommonResponseProto.CommonResponse;
import evtenia.net.proto.mobile.message.response.CourseItemProto.CourseItem;
import evtenia.net.proto.mobile.message.response.CourseListProtos.CourseListResponse;
import evtenia.net.proto.mobile.message.response.MessageTypeItemProto.MessageTypeItem;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;
import evtenia.net.protocol.api.message.request.CourseCommentRequestProto.CourseCommentRequest;
import evtenia.net.protocol.api.message.response.CommentItemProto.CommentItem;
import evtenia.net.protocol.api.message.response.CommentListProto.CommentListResponse;
import evtenia.net.protocol.api.message.response.SubmitResultProto.SubmitResult;
import evtenia.net.protocol.mobile.message.request.coursedetail.Request;
import evtenia.net.protocol.mobile.message.response.coursedetail.Response;
import evtenia.net.protocol.mobile.message.response.resource.ResourceItem;

public class CourseCenter {
    static final int OK = Accounts.OK;
    static final int FAILED = Accounts.FAILED;
    /** The course list's filters: every course, the compulsory ones, the elective ones. */
    static final String ALL = "5";
    static final String COMPULSORY = "6";
    static final String ELECTIVE = "7";
    /** The evaluate request's types: a new evaluation, an edit of one's own, its deletion. */
    static final int EVALUATE = 0;
    static final int EDIT = 1;
    static final int DELETE = 4;

    static void register(PlatformServer server) {
        server.register("courselist", CourseCenter::courseList);
        server.register("coursedtl", CourseCenter::courseDetail);
        server.register("takecourse", CourseCenter::takeCourse);
        server.register("addfavorites", CourseCenter::favorite);
        server.register("support", CourseCenter::support);
        server.register("evaluatelist", CourseCenter::evaluations);
        server.register("evaluate", CourseCenter::evaluate);
        server.register("casedtl", CourseCenter::caseDetail);
    }

    // ---- the course centre ----

    /**
     * The published courses of the chosen sort (a first-level sort takes its second-level ones
     * too; 0 or -1 is every sort), filter and keyword, a page of them, with every sort. A course
     * belongs to the first-level sort named as its category and the second-level one named as its
     * tags.
     */
    static byte[] courseList(Call call) throws Exception {
        CourseListRequest request = CourseListRequest.parseFrom(call.body);
        CourseListResponse.Builder reply = CourseListResponse.newBuilder();
        List<JSONObject> found = new ArrayList<>();
        synchronized (call.store) {
            JSONObject sort = call.store.find("courseSorts", "id", request.getSortId());
            JSONArray courses = call.store.list("courses");
            for (int i = 0; i < courses.length(); i++) {
                JSONObject course = courses.getJSONObject(i);
                if (course.optBoolean("published") && inSort(call.store, course, sort)
                        && passes(course, request.getFilter())
                        && (!request.hasKeyword() || course.optString("title").contains(request.getKeyword()))) {
                    found.add(course);
                }
            }
            JSONArray sorts = call.store.list("courseSorts");
            for (int i = 0; i < sorts.length(); i++) {
                JSONObject s = sorts.getJSONObject(i);
                reply.addType(MessageTypeItem.newBuilder().setId(s.getLong("id")).setName(s.getString("name"))
                        .setLevel(s.getInt("level")).setParentId(s.getLong("parentId")).setTag(s.optString("tag")));
            }
            reply.setHeader(Accounts.header(OK, "")).setTotal(found.size());
            for (JSONObject course : page(found, request.getStartIndex(), request.getPageSize())) {
                reply.addCourse(courseItem(call, course));
            }
        }
        return reply.build().toByteArray();
    }

    static boolean inSort(Store store, JSONObject course, JSONObject sort) throws Exception {
        if (sort == null) {
            return true;
        }
        if (sort.getInt("level") == 0) {
            return sort.getString("name").equals(course.optString("category"));
        }
        JSONObject parent = store.find("courseSorts", "id", sort.getLong("parentId"));
        return sort.getString("name").equals(course.optString("tags"))
                && (parent == null || parent.getString("name").equals(course.optString("category")));
    }

    static boolean passes(JSONObject course, String filter) {
        if (COMPULSORY.equals(filter)) {
            return !course.optBoolean("elective");
        }
        if (ELECTIVE.equals(filter)) {
            return course.optBoolean("elective");
        }
        return true;
    }

    /**
     * One course as the course centre reads it: kind the title, name the teacher, page_url and
     * banner the image paths, hash the period, count 1 when it may be opened (an elective course),
     * updated_at its star level, region its classroom, published whether the user keeps it as a
     * favourite, extra1 its sort, selected whether the user took it, author the learners, format
     * the likes, writer the evaluations, file_name its source.
     */
    static CourseItem courseItem(Call call, JSONObject course) throws Exception {
        long id = course.getLong("id");
        JSONObject detail = detail(call.store, id);
        return CourseItem.newBuilder()
                .setId(id)
                .setKind(course.getString("title"))
                .setName(course.optString("teacher"))
                .setPageUrl(course.optString("image"))
                .setBanner(course.optString("banner"))
                .setHash(course.optLong("period"))
                .setElective(course.optBoolean("elective"))
                .setCount(course.optBoolean("elective") ? 1 : 0)
                .setUpdatedAt(String.valueOf(level(call.store, id)))
                .setRegion(String.valueOf(detail.optLong("classroomId")))
                .setPublished(call.userId() != null && favorite(call.store, call.userId(), id) != null)
                .setExtra1(course.optString("category"))
                .setSelected(call.userId() != null && enrollment(call.store, call.userId(), id) != null)
                .setAuthor(String.valueOf(course.optInt("learners")))
                .setFormat(String.valueOf(course.optInt("supports")))
                .setWriter(String.valueOf(course.optInt("evaluations")))
                .setFileName(detail.optString("source"))
                .build();
    }

    // ---- the course detail ----

    /**
     * The course's details and chapters, with what the user has done: taken it, kept it as a
     * favourite, how often and how far studied. An unknown course is refused.
     */
    static byte[] courseDetail(Call call) throws Exception {
        Request request = Request.parseFrom(call.body);
        Response.Builder reply = Response.newBuilder();
        synchronized (call.store) {
            long id = request.getCourseId();
            JSONObject course = call.store.find("courses", "id", id);
            if (course == null) {
                return reply.setHeader(Accounts.header(FAILED, "课程不存在")).build().toByteArray();
            }
            JSONObject detail = detail(call.store, id);
            Long user = call.userId();
            List<JSONObject> chapters = call.store.findAll("courseChapters", "courseId", id);
            for (JSONObject chapter : chapters) {
                reply.addItems(ResourceItem.newBuilder()
                        .setChapterId(chapter.getLong("id"))
                        .setTitle(chapter.getString("title"))
                        .setFileName(chapter.getString("fileName"))
                        .setFormat(fileUrl(call, chapter.getString("url")))
                        .setSize(chapter.getString("type"))
                        .setLevel(chapter.getInt("level"))
                        .setParentId(chapter.getLong("parentId")));
            }
            boolean downloadable = detail.optBoolean("downloadable");
            reply.setHeader(Accounts.header(OK, ""))
                    .setDesc2(course.optString("description"))
                    .setDetail(detail.optString("target"))
                    .setLabel(detail.optString("audience"))
                    .setRegion(detail.optLong("classroomId"))
                    .setSeq(detail.optLong("rcoId"))
                    .setTag(downloadable ? fileUrl(call, detail.optString("zip")) : "")
                    .setCover(downloadable ? "Y" : "N")
                    .setHash(course.optLong("period"))
                    .setCategory(course.optString("category"))
                    .setUpdatedAt(level(call.store, id))
                    .setPrice((float) detail.optDouble("credit", 0))
                    .setEvaluationCount(call.store.findAll("courseEvaluations", "courseId", id).size())
                    .setFormat(course.optInt("supports"))
                    .setFileName(detail.optString("source"))
                    .setSize(course.getString("title"))
                    .setPageUrl(course.optString("image"))
                    .setRegistered(user != null)
                    .setPublished(user != null && favorite(call.store, user, id) != null)
                    .setCoverPath(user != null && enrollment(call.store, user, id) != null)
                    .setExtra4(user == null ? 0 : studied(call.store, user, id).size())
                    .setSign(user == null ? "0" : String.valueOf(progress(call.store, user, id, chapters)));
        }
        return reply.build().toByteArray();
    }

    /** The user's study records of the course's chapters (the players post them). */
    static List<JSONObject> studied(Store store, long user, long courseId) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : store.findAll("studyRecords", "userId", user)) {
            if (record.optLong("courseId") == courseId) {
                found.add(record);
            }
        }
        return found;
    }

    /** The share of the course's lessons (chapters with a file) the user has a study record of, in percent. */
    static int progress(Store store, long user, long courseId, List<JSONObject> chapters) throws Exception {
        int lessons = 0;
        int done = 0;
        List<JSONObject> records = studied(store, user, courseId);
        for (JSONObject chapter : chapters) {
            if (chapter.getString("url").isEmpty()) {
                continue;
            }
            lessons++;
            for (JSONObject record : records) {
                if (record.optLong("chapterId") == chapter.getLong("id")) {
                    done++;
                    break;
                }
            }
        }
        return lessons == 0 ? 0 : done * 100 / lessons;
    }

    /**
     * value 1 takes the course, 0 drops it (the note, when given, is kept with the drop). Taking a
     * course already taken, or dropping one not taken, fails.
     */
    static byte[] takeCourse(Call call) throws Exception {
        ValueRecord.ValueRecordBuilder request = valueRecord(call);
        CommonResponse.Builder reply = CommonResponse.newBuilder();
        long user = call.requireUser();
        long id = request.getTimeMillis();
        synchronized (call.store) {
            JSONObject course = call.store.find("courses", "id", id);
            JSONObject enrollment = enrollment(call.store, user, id);
            if (course == null || (request.getValue() == 1) == (enrollment != null)) {
                return reply.setHeader(Accounts.header(FAILED, "")).build().toByteArray();
            }
            if (request.getValue() == 1) {
                call.store.add("enrollments", new JSONObject().put("userId", user).put("courseId", id)
                        .put("status", "notstarted"));
            } else {
                remove(call.store.list("enrollments"), enrollment);
                if (request.hasValueStr()) {
                    call.store.add("courseDrops", new JSONObject().put("userId", user).put("courseId", id)
                            .put("note", request.getValueStr()).put("date", now()));
                }
            }
        }
        return reply.setHeader(Accounts.header(OK, "")).build().toByteArray();
    }

    /** type 1 keeps the course as a favourite, 0 lets it go; doing what is already done fails. */
    static byte[] favorite(Call call) throws Exception {
        ValueRecord.ValueRecordBuilder request = valueRecord(call);
        CommonResponse.Builder reply = CommonResponse.newBuilder();
        long user = call.requireUser();
        long id = request.getTimeMillis();
        synchronized (call.store) {
            JSONObject favorite = favorite(call.store, user, id);
            if (call.store.find("courses", "id", id) == null || (request.getType() == 1) == (favorite != null)) {
                return reply.setHeader(Accounts.header(FAILED, "")).build().toByteArray();
            }
            if (request.getType() == 1) {
                call.store.add("favorites", new JSONObject().put("userId", user).put("courseId", id));
            } else {
                remove(call.store.list("favorites"), favorite);
            }
        }
        return reply.setHeader(Accounts.header(OK, "")).build().toByteArray();
    }

    /** A like counts once per user and course; the course's like count goes up with it. */
    static byte[] support(Call call) throws Exception {
        ValueRecord.ValueRecordBuilder request = valueRecord(call);
        CommonResponse.Builder reply = CommonResponse.newBuilder();
        long user = call.requireUser();
        long id = request.getTimeMillis();
        synchronized (call.store) {
            JSONObject course = call.store.find("courses", "id", id);
            if (course == null || find(call.store, "courseSupports", user, id) != null) {
                return reply.setHeader(Accounts.header(FAILED, "")).build().toByteArray();
            }
            call.store.add("courseSupports", new JSONObject().put("userId", user).put("courseId", id));
            course.put("supports", course.optInt("supports") + 1);
        }
        return reply.setHeader(Accounts.header(OK, "")).build().toByteArray();
    }

    // ---- evaluations ----

    /** A page of the course's evaluations, newest first: url the person, avatar the stars, name the text, artist the date. */
    static byte[] evaluations(Call call) throws Exception {
        CourseCommentRequest request = CourseCommentRequest.parseFrom(call.body);
        CommentListResponse.Builder reply = CommentListResponse.newBuilder();
        synchronized (call.store) {
            List<JSONObject> found = call.store.findAll("courseEvaluations", "courseId", request.getCourseId());
            found.sort(Comparator.comparing((JSONObject e) -> e.optString("date")).reversed());
            reply.setStatus(Accounts.header(OK, "")).setTotal(found.size());
            for (JSONObject evaluation : page(found, request.getStartIndex(), request.getPageSize())) {
                reply.addComment(CommentItem.newBuilder()
                        .setUrl(evaluation.getString("person"))
                        .setAvatar(evaluation.getInt("level"))
                        .setName(evaluation.getString("content"))
                        .setArtist(evaluation.getString("date")));
            }
        }
        return reply.build().toByteArray();
    }

    /**
     * type 0 adds the user's evaluation (one per course; stars 1 to 5 and a text), 1 changes it,
     * 4 deletes it. The reply carries the course's star level afterwards.
     */
    static byte[] evaluate(Call call) throws Exception {
        ValueRecord.ValueRecordBuilder request = valueRecord(call);
        SubmitResult.Builder reply = SubmitResult.newBuilder();
        long user = call.requireUser();
        long id = request.getTimeMillis();
        synchronized (call.store) {
            JSONObject course = call.store.find("courses", "id", id);
            JSONObject own = find(call.store, "courseEvaluations", user, id);
            int type = request.getType();
            boolean starsValid = request.getValue() >= 1 && request.getValue() <= 5;
            boolean ok = course != null && (type == EVALUATE ? own == null && starsValid
                    : type == EDIT ? own != null && starsValid : type == DELETE && own != null);
            if (!ok) {
                return reply.setStatus(Accounts.header(FAILED, "")).build().toByteArray();
            }
            if (type == EVALUATE) {
                JSONObject person = call.store.find("users", "id", user);
                call.store.add("courseEvaluations", new JSONObject().put("courseId", id).put("userId", user)
                        .put("person", person == null ? String.valueOf(user) : person.getString("realName"))
                        .put("level", request.getValue()).put("content", request.getValueStr()).put("date", now()));
                course.put("evaluations", course.optInt("evaluations") + 1);
            } else if (type == EDIT) {
                own.put("level", request.getValue()).put("content", request.getValueStr()).put("date", now());
            } else {
                remove(call.store.list("courseEvaluations"), own);
                course.put("evaluations", Math.max(0, course.optInt("evaluations") - 1));
            }
            return reply.setStatus(Accounts.header(OK, "")).setLevel(level(call.store, id)).build().toByteArray();
        }
    }

    /** The mean of the course's evaluation stars, 0 without any. */
    static float level(Store store, long courseId) throws Exception {
        List<JSONObject> evaluations = store.findAll("courseEvaluations", "courseId", courseId);
        float sum = 0;
        for (JSONObject evaluation : evaluations) {
            sum += evaluation.getInt("level");
        }
        return evaluations.isEmpty() ? 0 : sum / evaluations.size();
    }

    // ---- cases ----

    /**
     * A case as a course record (kind the title, label the author, extra1 the classification,
     * updated_at the rating out of 10, detail the background, desc2 the content) and its files
     * (model the title, brand the URL, mac_address the file name).
     */
    static byte[] caseDetail(Call call) throws Exception {
        CaseDetailRequest request = CaseDetailRequest.parseFrom(call.body);
        CaseDetailResponse.Builder reply = CaseDetailResponse.newBuilder();
        synchronized (call.store) {
            JSONObject found = call.store.find("cases", "id", request.getCaseId());
            if (found == null) {
                return reply.setResultInfo(Accounts.header(FAILED, "案例不存在")).build().toByteArray();
            }
            reply.setResultInfo(Accounts.header(OK, "")).addCourse(CourseItem.newBuilder()
                    .setId(found.getLong("id"))
                    .setKind(found.getString("title"))
                    .setLabel(found.getString("author"))
                    .setExtra1(found.getString("classify"))
                    .setUpdatedAt(String.valueOf(found.getInt("rating")))
                    .setDetail(found.getString("summary"))
                    .setDesc2(found.getString("content")));
            JSONArray files = found.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                reply.addData(CaseData.newBuilder()
                        .setId(file.getLong("id"))
                        .setModel(file.getString("title"))
                        .setBrand(fileUrl(call, file.getString("url")))
                        .setMacAddress(file.getString("fileName")));
            }
        }
        return reply.build().toByteArray();
    }

    // ---- the store ----

    /** A file's path as the absolute URL the app fetches or plays it from; an empty path stays empty. */
    static String fileUrl(Call call, String path) {
        return path.isEmpty() ? "" : "http://" + call.host + path;
    }

    static ValueRecord.ValueRecordBuilder valueRecord(Call call) throws Exception {
        return ValueRecord.newBuilder().mergeFromStream(CodedInputStream.newInstance(call.body),
                ExtensionRegistryLite.getEmptyRegistry());
    }

    /** The course's own details; an empty object for a course that has none. */
    static JSONObject detail(Store store, long courseId) throws Exception {
        JSONObject detail = store.find("courseDetails", "courseId", courseId);
        return detail == null ? new JSONObject() : detail;
    }

    static JSONObject enrollment(Store store, long user, long courseId) throws Exception {
        return find(store, "enrollments", user, courseId);
    }

    static JSONObject favorite(Store store, long user, long courseId) throws Exception {
        return find(store, "favorites", user, courseId);
    }

    /** The user's entry of a list about courses (enrollments, favorites, ...) for one course, or null. */
    static JSONObject find(Store store, String key, long user, long courseId) throws Exception {
        for (JSONObject item : store.findAll(key, "userId", user)) {
            if (item.getLong("courseId") == courseId) {
                return item;
            }
        }
        return null;
    }

    static void remove(JSONArray items, JSONObject item) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.get(i) == item) {
                items.remove(i);
                return;
            }
        }
    }

    /** The items from the 1-based start on, at most size of them; a start of 0 reads as 1. */
    static <T> List<T> page(List<T> items, int start, int size) {
        int from = Math.min(Math.max(start, 1) - 1, items.size());
        return items.subList(from, Math.min(from + Math.max(size, 0), items.size()));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
