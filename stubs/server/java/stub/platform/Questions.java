/*
 * Stand-in for the learning platform's server (see PlatformServer): the question plates, grouped
 * by category with their topic and post counts, and the asker's accepting of an answer. The
 * questions themselves are topics (see Discuss).
 */
package stub.platform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;
import evtenia.net.protocol.mobile.message.response.QuestionListResponseProto.QuestionListResponse;

public class Questions {

    static void register(PlatformServer server) {
        server.register("qaplatelist", Questions::plateList);
        server.register("accept", Questions::accept);
    }

    static QuestionListResponse.QuestionInfo plateInfo(Store store, JSONObject plate) throws Exception {
        int topics = 0;
        int posts = 0;
        long last = 0;
        for (JSONObject topic : store.findAll("discussTopics", "targetId", plate.getLong("id"))) {
            if (topic.getInt("targetType") != Discuss.PLATE) {
                continue;
            }
            topics++;
            last = Math.max(last, topic.getLong("createTime"));
            for (JSONObject comment : store.findAll("discussComments", "topicId", topic.getLong("id"))) {
                posts++;
                last = Math.max(last, comment.getLong("createTime"));
            }
        }
        return QuestionListResponse.QuestionInfo.newBuilder()
                .setId(plate.getLong("id"))
                .setTitle(plate.getString("name"))
                .setPath(plate.getString("category"))
                .setParentId(plate.getLong("categoryId"))
                .setThumbnail(plate.optString("image", ""))
                .setThumbnailPath(plate.optString("image", ""))
                .setIcon(last == 0 ? "" : Discuss.timeText(last))
                .setTopicSum(topics)
                .setPostSum(posts)
                .build();
    }

    static byte[] plateList(Call call) throws Exception {
        ApiRequest request = ApiRequest.parseFrom(call.body);
        QuestionListResponse.Builder reply = QuestionListResponse.newBuilder();
        synchronized (call.store) {
            List<JSONObject> plates = new ArrayList<>();
            JSONArray all = call.store.list("qaPlates");
            for (int i = 0; i < all.length(); i++) {
                if (Discuss.matches(all.getJSONObject(i), request.getKeyword(), "name", "category")) {
                    plates.add(all.getJSONObject(i));
                }
            }
            int size = request.getPageSize();
            reply.setHeader(Accounts.header(Accounts.OK, ""))
                    .setPageCount(size > 0 ? (plates.size() + size - 1) / size : 1);
            for (JSONObject plate : Discuss.page(plates, request.getStartIndex(), size)) {
                reply.addQuestions(plateInfo(call.store, plate));
            }
        }
        return reply.build().toByteArray();
    }

    /** time_millis names the answer, value the question; only the asker accepts, and only once. */
    static byte[] accept(Call call) throws Exception {
        ValueRecord request = Discuss.valueRecord(call.body);
        if (call.userId() == null) {
            return Discuss.common(Accounts.FAILED, "未登录");
        }
        synchronized (call.store) {
            JSONObject topic = call.store.find("discussTopics", "id", request.getValue());
            JSONObject answer = call.store.find("discussComments", "id", request.getTimeMillis());
            if (topic == null || answer == null || answer.getLong("topicId") != topic.getLong("id")) {
                return Discuss.common(Accounts.FAILED, "回答不存在");
            }
            if (topic.getLong("authorId") != call.userId()) {
                return Discuss.common(Accounts.FAILED, "只有提问者可以采纳");
            }
            if (topic.optLong("acceptedCommentId") != 0) {
                return Discuss.common(Accounts.FAILED, "已经采纳过回答");
            }
            topic.put("acceptedCommentId", answer.getLong("id"));
        }
        return Discuss.common(Accounts.OK, "");
    }
}
