/*
 * Stand-in for the learning platform's server (see PlatformServer): the course lists. My courses
 * by status, newest and hottest courses, favourites, theme columns and course groups with their
 * details, and taking all courses of a group. Everything is read from the store's courses,
 * enrollments, favorites, themeColumns and courseGroups; taking courses adds enrollments.
 */
package stub.platform;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.request.CourseListRequestProtos.CourseListRequest;
import evtenia.net.proto.mobile.message.response.CommonResponseProto.CommonResponse;
import evtenia.net.proto.mobile.message.response.CourseGroupProtos.CourseGroupList;
import evtenia.net.proto.mobile.message.response.CourseGroupProtos.CourseGroupResponse;
import evtenia.net.proto.mobile.message.response.CourseItem.CourseItemInfo;
import evtenia.net.proto.mobile.message.response.CourseItemProto.CourseItem;
import evtenia.net.proto.mobile.message.response.CourseListProtos.CourseListResponse;
import evtenia.net.proto.mobile.message.response.CourseListResponse.CourseListData;
import evtenia.net.proto.mobile.message.response.DataItemProto.DataItem;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;

public class CourseLists {
    static final int OK = Accounts.OK;
    static final int FAILED = Accounts.FAILED;
    /** The take-all reply's code for a session that has not logged in: the app asks to log in again. */
    static final int NOT_LOGGED_IN = 2;
    /** The sort the course group list starts with: every group. */
    static final String ALL_SORTS = "全部";

    static void register(PlatformServer server) {
        server.register("mycourse", CourseLists::myCourses);
        server.register("newhotcourselist", CourseLists::newHotCourses);
        server.register("myfavorites", CourseLists::favorites);
        server.register("specialcolumnlist", CourseLists::columns);
        server.register("specialcolumndtl", CourseLists::columnDetail);
        server.register("coursegrouplist", CourseLists::groups);
        server.register("coursecolumndtl", CourseLists::groupDetail);
        server.register("takeallcourse", CourseLists::takeAll);
    }

    // ---- my courses, newest and hottest, favourites, recommendations ----

    /** course_type 2 is every enrolled course, 6 those not started, 7 those being learnt, 3 the finished ones. */
    static byte[] myCourses(Call call) throws Exception {
        CourseListRequest request = CourseListRequest.parseFrom(call.body);
        long user = call.requireUser();
        String status = request.getCourseType() == 6 ? "notstarted" : request.getCourseType() == 7 ? "learning"
                : request.getCourseType() == 3 ? "finished" : null;
        List<JSONObject> found = new ArrayList<>();
        synchronized (call.store) {
            for (JSONObject enrollment : call.store.findAll("enrollments", "userId", user)) {
                JSONObject course = call.store.find("courses", "id", enrollment.getLong("courseId"));
                if (course != null && (status == null || status.equals(enrollment.getString("status")))
                        && matches(course, request.getKeyword())) {
                    found.add(course);
                }
            }
        }
        return courseList(call, found, request.getStartIndex(), request.getPageSize());
    }

    /** query_type 1 orders by hits, any other by publish time; newest and hottest first. */
    static byte[] newHotCourses(Call call) throws Exception {
        CourseListRequest request = CourseListRequest.parseFrom(call.body);
        List<JSONObject> found = new ArrayList<>();
        synchronized (call.store) {
            JSONArray courses = call.store.list("courses");
            for (int i = 0; i < courses.length(); i++) {
                JSONObject course = courses.getJSONObject(i);
                if (course.getBoolean("published") && matches(course, request.getKeyword())) {
                    found.add(course);
                }
            }
        }
        if (request.getQueryType() == 1) {
            found.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("hits")).reversed());
        } else {
            found.sort(Comparator.comparing((JSONObject c) -> c.optString("publishTime")).reversed());
        }
        return courseList(call, found, request.getStartIndex(), request.getPageSize());
    }

    static byte[] favorites(Call call) throws Exception {
        ApiRequest request = ApiRequest.parseFrom(call.body);
        long user = call.requireUser();
        List<JSONObject> found = new ArrayList<>();
        synchronized (call.store) {
            for (JSONObject favorite : call.store.findAll("favorites", "userId", user)) {
                JSONObject course = call.store.find("courses", "id", favorite.getLong("courseId"));
                if (course != null && matches(course, request.getKeyword())) {
                    found.add(course);
                }
            }
        }
        return courseList(call, found, request.getStartIndex(), request.getPageSize());
    }

    static byte[] courseList(Call call, List<JSONObject> courses, int start, int size) throws Exception {
        CourseListResponse.Builder reply = CourseListResponse.newBuilder()
                .setHeader(Accounts.header(OK, "")).setTotal(courses.size());
        for (JSONObject course : page(courses, start, size)) {
            reply.addCourse(courseItem(call, course));
        }
        return reply.build().toByteArray();
    }

    /**
     * One course as the list screens read it: kind is the title, page_url and banner the image
     * paths, author and extra4 the number of learners, format the supports, writer the
     * evaluations, hash the class hours, elective whether it may be opened, selected whether this
     * user has taken it, desc2 the type (V course, W group, T class). A class also carries its
     * sign-up state in category, its status in detail, its tab in label and whether sign-up is
     * open in sign.
     */
    static CourseItem courseItem(Call call, JSONObject course) throws Exception {
        long id = course.getLong("id");
        CourseItem.Builder item = CourseItem.newBuilder()
                .setId(id)
                .setKind(course.getString("title"))
                .setTitle(course.getString("title"))
                .setName(course.optString("teacher"))
                .setPageUrl(course.optString("image"))
                .setBanner(course.optString("banner"))
                .setAuthor(String.valueOf(course.optInt("learners")))
                .setExtra4(String.valueOf(course.optInt("learners")))
                .setFormat(String.valueOf(course.optInt("supports")))
                .setWriter(String.valueOf(course.optInt("evaluations")))
                .setHash(course.optLong("period"))
                .setKey(course.optLong("hits"))
                .setElective(course.optBoolean("elective"))
                .setPublished(course.optBoolean("published"))
                .setDesc2(course.optString("type", "V"))
                .setDescription(course.optString("description"))
                .setCategory(course.optString("signState", course.optString("category")))
                .setTags(course.optString("tags"))
                .setStartDate(course.optString("startDate"))
                .setEndDate(course.optString("endDate"))
                .setUpdatedAt(course.optString("level"))
                .setDetail(course.optString("status"))
                .setLabel(course.optString("tab"))
                .setSign(course.optString("signOpen"))
                .setSelected(call.userId() != null
                        && enrollment(call.store, call.userId(), id) != null);
        return item.build();
    }

    // ---- theme columns and course groups ----

    static byte[] columns(Call call) throws Exception {
        ApiRequest request = ApiRequest.parseFrom(call.body);
        List<JSONObject> found = new ArrayList<>();
        synchronized (call.store) {
            JSONArray columns = call.store.list("themeColumns");
            for (int i = 0; i < columns.length(); i++) {
                found.add(columns.getJSONObject(i));
            }
        }
        CourseListData.Builder reply = CourseListData.newBuilder().setHeader(Accounts.header(OK, ""))
                .setTotal(found.size());
        for (JSONObject column : page(found, request.getStartIndex(), request.getPageSize())) {
            reply.addItems(listItem(column, column.getString("kind"), column.getString("description")));
        }
        return reply.build().toByteArray();
    }

    /**
     * One column or group as the list screens read it: code is the title, name the kind or sort,
     * city the description or creator, email the creation time, phone the list image and remark
     * the cover, count the number of courses.
     */
    static CourseItemInfo listItem(JSONObject item, String name, String city) throws Exception {
        return CourseItemInfo.newBuilder()
                .setId(item.getLong("id"))
                .setCode(item.getString("title"))
                .setName(name)
                .setCity(city)
                .setEmail(item.getString("createTime"))
                .setPhone(item.getString("image"))
                .setRemark(item.getString("cover"))
                .setCount(item.getJSONArray("courses").length())
                .build();
    }

    /** type 0 asks for a column of kind S, 1 for any other kind; a column of the other kind is not found. */
    static byte[] columnDetail(Call call) throws Exception {
        ValueRecord.ValueRecordBuilder request = ValueRecord.newBuilder()
                .mergeFromStream(CodedInputStream.newInstance(call.body), ExtensionRegistryLite.getEmptyRegistry());
        CourseGroupResponse.Builder reply = CourseGroupResponse.newBuilder();
        synchronized (call.store) {
            JSONObject column = call.store.find("themeColumns", "id", request.getTimeMillis());
            if (column == null || "S".equals(column.getString("kind")) != (request.getType() == 0)) {
                return reply.setHeader(Accounts.header(FAILED, "栏目不存在")).build().toByteArray();
            }
            detail(call, column, reply);
            JSONArray data = column.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject file = data.getJSONObject(i);
                boolean isCase = file.getBoolean("case");
                // A case is told by network_type 6 and shows its title from model; a file shows
                // its name with its type's extension from model (the icon follows the extension),
                // is fetched from brand and shows its date from ip_address.
                reply.addData(DataItem.newBuilder()
                        .setId(file.getLong("id"))
                        .setModel(isCase ? file.getString("title") : file.getString("title") + "." + file.getString("fileType"))
                        .setBrand("http://" + call.host + file.getString("url"))
                        .setIpAddress(file.optString("date"))
                        .setNetworkType(isCase ? "6" : "1"));
            }
        }
        return reply.build().toByteArray();
    }

    static void detail(Call call, JSONObject owner, CourseGroupResponse.Builder reply) throws Exception {
        reply.setHeader(Accounts.header(OK, ""))
                .setDescription(owner.getString("description"))
                .setImageUrl(owner.getString("cover"));
        JSONArray ids = owner.getJSONArray("courses");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject course = call.store.find("courses", "id", ids.getLong(i));
            if (course != null) {
                reply.addCourse(courseItem(call, course));
            }
        }
    }

    /**
     * The groups of the chosen sort and keyword, a page of them, with every sort the list offers:
     * "全部" first, then each group's sort in store order. sort_type is a 1-based position in that
     * list; 0 reads as the first.
     */
    static byte[] groups(Call call) throws Exception {
        ApiRequest request = ApiRequest.parseFrom(call.body);
        List<JSONObject> found = new ArrayList<>();
        Set<String> sorts = new LinkedHashSet<>();
        sorts.add(ALL_SORTS);
        synchronized (call.store) {
            JSONArray groups = call.store.list("courseGroups");
            for (int i = 0; i < groups.length(); i++) {
                sorts.add(groups.getJSONObject(i).getString("sort"));
            }
            List<String> sortList = new ArrayList<>(sorts);
            int position = Math.max(request.getSortType(), 1) - 1;
            String sort = position < sortList.size() ? sortList.get(position) : null;
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                if ((ALL_SORTS.equals(sort) || group.getString("sort").equals(sort))
                        && matches(group, request.getKeyword())) {
                    found.add(group);
                }
            }
        }
        CourseGroupList.Builder reply = CourseGroupList.newBuilder().setHeader(Accounts.header(OK, ""))
                .setTotal(found.size()).addAllSorts(sorts);
        for (JSONObject group : page(found, request.getStartIndex(), request.getPageSize())) {
            reply.addItems(listItem(group, group.getString("sort"), group.getString("creator")));
        }
        return reply.build().toByteArray();
    }

    static byte[] groupDetail(Call call) throws Exception {
        ValueRecord.ValueRecordBuilder request = ValueRecord.newBuilder()
                .mergeFromStream(CodedInputStream.newInstance(call.body), ExtensionRegistryLite.getEmptyRegistry());
        CourseGroupResponse.Builder reply = CourseGroupResponse.newBuilder();
        synchronized (call.store) {
            JSONObject group = call.store.find("courseGroups", "id", request.getTimeMillis());
            if (group == null) {
                return reply.setHeader(Accounts.header(FAILED, "课程组不存在")).build().toByteArray();
            }
            detail(call, group, reply);
        }
        return reply.build().toByteArray();
    }

    /**
     * value_str lists course ids, each followed by a comma. Every elective course of them that the
     * user has not taken yet is taken, as not started; nothing to take is a failure.
     */
    static byte[] takeAll(Call call) throws Exception {
        ValueRecord.ValueRecordBuilder request = ValueRecord.newBuilder()
                .mergeFromStream(CodedInputStream.newInstance(call.body), ExtensionRegistryLite.getEmptyRegistry());
        CommonResponse.Builder reply = CommonResponse.newBuilder();
        if (call.userId() == null) {
            return reply.setHeader(Accounts.header(NOT_LOGGED_IN, "未登录")).build().toByteArray();
        }
        long user = call.userId();
        int taken = 0;
        synchronized (call.store) {
            for (String part : request.getValueStr().split(",")) {
                if (part.trim().isEmpty()) {
                    continue;
                }
                long id = Long.parseLong(part.trim());
                JSONObject course = call.store.find("courses", "id", id);
                if (course != null && course.optBoolean("elective") && enrollment(call.store, user, id) == null) {
                    call.store.add("enrollments", new JSONObject().put("userId", user).put("courseId", id)
                            .put("status", "notstarted"));
                    taken++;
                }
            }
        }
        return reply.setHeader(taken > 0 ? Accounts.header(OK, "") : Accounts.header(FAILED, "没有可选修的课程"))
                .build().toByteArray();
    }

    // ---- classes ----

    // ---- helpers ----

    static JSONObject enrollment(Store store, long user, long courseId) throws Exception {
        for (JSONObject enrollment : store.findAll("enrollments", "userId", user)) {
            if (enrollment.getLong("courseId") == courseId) {
                return enrollment;
            }
        }
        return null;
    }

    /** An empty keyword matches everything, any other one a title that holds it. */
    static boolean matches(JSONObject item, String keyword) {
        return keyword == null || keyword.isEmpty() || item.optString("title").contains(keyword);
    }

    /** The items from the 1-based start on, at most size of them; a start of 0 reads as 1. */
    static <T> List<T> page(List<T> items, int start, int size) {
        int from = Math.min(Math.max(start, 1) - 1, items.size());
        return items.subList(from, Math.min(from + Math.max(size, 0), items.size()));
    }
}
