/*
 * Stand-in for the learning platform's server (see PlatformServer): the home page. The recommended
 * courses (the course lists' courses, each recommended in a province) and course groups, the
 * learner's credit records by year, the course player page that web lessons open in, and the page
 * where a learner fills in their profile (which marks it filled).
 */
package stub.platform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.response.CourseItemProto.CourseItem;
import evtenia.net.proto.mobile.message.response.CourseListProto.CourseList;
import evtenia.net.proto.mobile.message.response.RecordListProto.RecordListResponse;

public class MainHome {
    /** The recommend list's type for the paged course list; the home page asks for its groups. */
    static final int COURSE_PAGE = 1;

    static void register(PlatformServer server) {
        server.register("recommendlist", MainHome::recommendList);
        server.register("archiveslist", MainHome::archivesList);
        server.registerPlain("player.jsp", MainHome::player);
        server.registerPlain("post_info_collect.jsp", MainHome::profilePage);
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

    /**
     * A recommended course or class as the course lists send it (CourseLists.courseItem, with a
     * class's sign-up state), file_name its source and region the province it is recommended in.
     */
    static CourseItem courseItem(Call call, JSONObject recommended) throws Exception {
        long id = recommended.getLong("id");
        return CourseLists.courseItem(call, call.store.find("courses", "id", id)).toBuilder()
                .setFileName(CourseCenter.detail(call.store, id).optString("source"))
                .setRegion(recommended.getString("region"))
                .build();
    }

    /**
     * The paged course list (type 1): the courses recommended in the learner's province, searched
     * by keyword, with the banner courses as its gallery unless a keyword is given; for the home
     * page the banner courses and the course groups, each group with its courses.
     */
    static byte[] recommendList(Call call) throws Exception {
        ApiRequest request = ApiRequest.parseFrom(call.body);
        CourseList.Builder reply = CourseList.newBuilder().setHeader(Accounts.header(Accounts.OK, ""));
        synchronized (call.store) {
            String region = call.store.find("users", "id", call.requireUser()).getString("region");
            JSONArray recommended = call.store.list("recommendCourses");
            List<CourseItem> found = new ArrayList<>();
            List<CourseItem> banners = new ArrayList<>();
            for (int i = 0; i < recommended.length(); i++) {
                JSONObject course = recommended.getJSONObject(i);
                String title = call.store.find("courses", "id", course.getLong("id")).getString("title");
                if (course.getString("region").equals(region) && matches(request.getKeyword(), title)) {
                    found.add(courseItem(call, course));
                }
                if (course.getBoolean("onBanner") && request.getKeyword().isEmpty()) {
                    banners.add(courseItem(call, course));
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
                        item.addCourse(courseItem(call, course));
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

    /**
     * The course player: the lesson (rcourl) in a frame, with the SCORM 1.2 API it reports to and
     * the data the learner last saved for the chapter (enurl: rco, course, chapter, class, course).
     * The app calls saveStudy() and onExitStudyAndroid(); both hand that data to the app's bridge.
     */
    static byte[] player(Call call) throws Exception {
        String[] enurl = call.params.getOrDefault("enurl", "").split(",");
        JSONObject cmi = new JSONObject().put("lesson_status", "not attempted").put("lesson_location", "")
                .put("suspend_data", "").put("grade", 0);
        if (call.userId() != null && enurl.length > 2) {
            synchronized (call.store) {
                for (JSONObject record : call.store.findAll("studyRecords", "userId", call.userId())) {
                    if (String.valueOf(record.getLong("courseId")).equals(enurl[1])
                            && String.valueOf(record.getLong("chapterId")).equals(enurl[2])) {
                        cmi.put("lesson_status", record.optString("status", "incomplete"))
                                .put("lesson_location", record.optString("location"))
                                .put("suspend_data", record.optString("suspendData"))
                                .put("grade", Double.parseDouble(record.optString("grade", "0")));
                    }
                }
            }
        }
        String lesson = call.params.getOrDefault("rcourl", "").replace("&", "&amp;").replace("\"", "&quot;");
        return ("<!DOCTYPE html><html><head><meta charset='utf-8'/><title>课件</title><script>"
                + "var cmi=" + cmi + ";"
                + "function key(k){k=k.split('.').pop();return k=='raw'?'grade':k;}"
                + "var API={LMSInitialize:function(){return 'true';},LMSFinish:function(){return 'true';},"
                + "LMSCommit:function(){return 'true';},LMSGetLastError:function(){return '0';},"
                + "LMSGetErrorString:function(){return '';},LMSGetDiagnostic:function(){return '';},"
                + "LMSGetValue:function(k){var v=cmi[key(k)];return v==null?'':String(v);},"
                + "LMSSetValue:function(k,v){k=key(k);cmi[k]=k=='grade'?Number(v):v;return 'true';}};"
                + "function saveStudy(){android.saveStudy(JSON.stringify(cmi));}"
                + "function onExitStudyAndroid(){saveStudy();android.closeWebView('success');}"
                + "</script></head><body style='margin:0' onload='android.loaded()'>"
                + "<iframe src=\"" + lesson + "\" style='border:0;width:100%;height:100%'></iframe></body></html>")
                .getBytes("UTF-8");
    }

    /** The profile of user_id as a form; the form posted back keeps the profile and marks it filled. */
    static byte[] profilePage(Call call) throws Exception {
        String[] fields = {"department", "phone", "email"};
        String[] labels = {"部门", "手机", "邮箱"};
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'/><title>个人资料</title>"
                + "</head><body><h3>个人资料</h3>");
        synchronized (call.store) {
            JSONObject user = call.store.find("users", "id", call.params.get("user_id"));
            if (user == null) {
                return page.append("<p>用户不存在</p></body></html>").toString().getBytes("UTF-8");
            }
            JSONObject profile = call.store.find(Training.PROFILES, "userId", user.getLong("id"));
            if (profile == null) {
                profile = new JSONObject().put("userId", user.getLong("id"));
                call.store.add(Training.PROFILES, profile);
            }
            if (call.params.containsKey(fields[0])) {
                for (String field : fields) {
                    profile.put(field, call.params.getOrDefault(field, ""));
                }
                user.put("profileFilled", "Y");
                return page.append("<p>资料已保存</p></body></html>").toString().getBytes("UTF-8");
            }
            page.append("<form method='post' action='post_info_collect.jsp?user_id=").append(user.getLong("id"))
                    .append("'><p>").append(user.getString("realName")).append("</p>");
            for (int i = 0; i < fields.length; i++) {
                page.append("<p>").append(labels[i]).append("<input name='").append(fields[i]).append("' value='")
                        .append(profile.optString(fields[i]).replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;"))
                        .append("'/></p>");
            }
        }
        return page.append("<input type='submit' value='保存'/></form></body></html>").toString().getBytes("UTF-8");
    }
}
