/*
 * Stand-in for the learning platform's server (see PlatformServer): the myself centre. The
 * feedback the app sends, kept in the store, the learner's own sign-ins to training classes,
 * read from the sign-ins that scanning a class's code adds (see MainHome and Training), and the
 * help pages, files in stubs/server/files/help.
 */
package stub.platform;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.response.CommonResponseProto.CommonResponse;
import evtenia.net.proto.mobile.message.response.CourseItem.CourseItemInfo;
import evtenia.net.proto.mobile.message.response.CourseListResponse.CourseListData;
import evtenia.net.proto.request.FeedbackProto.Feedback;

public class Myself {
    static void register(PlatformServer server) {
        server.register("feedback", Myself::feedback);
        server.register("classsigninuserself", Myself::mySignins);
        server.registerPlain("help_pad.htm", Myself::helpPage);
        server.registerPlain("help.htm", Myself::helpPage);
    }

    /** The help page of that name, as it is. */
    static byte[] helpPage(Call call) throws Exception {
        return Files.readAllBytes(PlatformServer.FILES.resolve("help").resolve(call.name));
    }

    /** Keeps the logged-in user's feedback; an empty one is refused. */
    static byte[] feedback(Call call) throws Exception {
        Feedback request = Feedback.parseFrom(call.body);
        long userId = call.requireUser();
        CommonResponse.Builder reply = CommonResponse.newBuilder();
        if (request.getContent().trim().isEmpty()) {
            return reply.setHeader(Accounts.header(Accounts.FAILED, "反馈内容不能为空")).build().toByteArray();
        }
        synchronized (call.store) {
            call.store.add("feedbacks", new JSONObject()
                    .put("id", Discuss.newId(call.store.list("feedbacks")))
                    .put("userId", userId)
                    .put("clientType", request.getClientType())
                    .put("content", request.getContent())
                    .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        }
        return reply.setHeader(Accounts.header(Accounts.OK, "")).build().toByteArray();
    }

    /**
     * The logged-in user's sign-ins, newest first, to classes whose title holds the keyword, a
     * page of them: the class's title and sponsor, and when the user signed in.
     */
    static byte[] mySignins(Call call) throws Exception {
        ApiRequest request = ApiRequest.parseFrom(call.body);
        long userId = call.requireUser();
        List<JSONObject[]> found = new ArrayList<>();
        synchronized (call.store) {
            for (JSONObject signin : call.store.findAll(Training.SIGNINS, "userId", userId)) {
                JSONObject trainClass = call.store.find(Training.CLASSES, "id", signin.getLong("classId"));
                if (trainClass != null && MainHome.matches(request.getKeyword(), trainClass.getString("title"))) {
                    found.add(new JSONObject[] {signin, trainClass});
                }
            }
        }
        found.sort((a, b) -> when(b[0]).compareTo(when(a[0])));
        List<CourseItemInfo> items = new ArrayList<>();
        for (JSONObject[] pair : MainHome.page(found, request.getStartIndex(), request.getPageSize())) {
            items.add(CourseItemInfo.newBuilder()
                    .setId(pair[1].getLong("id"))
                    .setName(pair[1].getString("title"))
                    .setRemark(pair[1].getString("sponsor"))
                    .setDescription(when(pair[0]))
                    .build());
        }
        return CourseListData.newBuilder().setHeader(Accounts.header(Accounts.OK, ""))
                .setTotal(found.size())
                .addAllItems(items)
                .build().toByteArray();
    }

    static String when(JSONObject signin) {
        return signin.optString("date") + " " + signin.optString("time");
    }
}
