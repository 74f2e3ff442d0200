/*
 * Stand-in for the learning platform's server (see PlatformServer): topics and their comments,
 * the questions of a plate as well as the posts of a training class's discussion. Topic lists,
 * a topic's detail, new topics, comments, up and down votes, and the images that posts carry.
 */
package stub.platform;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

import evtenia.net.proto.mobile.api.request.TopicSubmitProto.TopicSubmit;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.request.CommentRequestProto.CommentRequest;
import evtenia.net.proto.mobile.message.response.CommonResponseProto.CommonResponse;
import evtenia.net.proto.mobile.message.response.TopicDetailResponseProto.TopicDetailResponse;
import evtenia.net.proto.mobile.message.response.TopicInfoProto.TopicInfo;
import evtenia.net.proto.mobile.message.response.TopicItemProtos.TopicItem;
import evtenia.net.proto.mobile.message.response.TopicListProto.TopicList;
import evtenia.net.proto.mobile.message.response.TopicListProtos.TopicListResponse;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;

public class Discuss {
    /** Where a topic stands: a question plate, a training class, or a class of type "R". */
    static final int PLATE = 2;
    static final int CLASS = 3;
    static final int CLASS_R = 4;
    /** The list a topic list request asks for (ApiRequest target_type for plates, type for classes). */
    static final int MY_QUESTIONS = 4;
    static final int MY_POSTS = 3;
    static final int CLASS_POSTS = 5;
    static final int CLASS_R_POSTS = 6;
    /** Uploads above this size are refused with "2". */
    static final int MAX_UPLOAD = 2 * 1024 * 1024;

    static void register(PlatformServer server) {
        server.register("topiclist", Discuss::topicList);
        server.register("topicdtl", Discuss::topicDetail);
        server.register("newtopic", Discuss::newTopic);
        server.register("commentstopic", Discuss::comment);
        server.register("commentslist", Discuss::commentList);
        server.register("uptopic", Discuss::vote);
        server.registerPlain("uploadfile", Discuss::upload);
    }

    static byte[] common(int code, String message) {
        return CommonResponse.newBuilder().setHeader(Accounts.header(code, message)).build().toByteArray();
    }

    /** The given generated ValueRecord has no parseFrom; its builder reads the stream. */
    static ValueRecord valueRecord(byte[] body) throws Exception {
        return ValueRecord.newBuilder()
                .mergeFromStream(CodedInputStream.newInstance(body), ExtensionRegistryLite.getEmptyRegistry())
                .buildPartial();
    }

    static long newId(JSONArray items) throws Exception {
        long max = 0;
        for (int i = 0; i < items.length(); i++) {
            max = Math.max(max, items.getJSONObject(i).getLong("id"));
        }
        return max + 1;
    }

    static String timeText(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
    }

    static String userName(Store store, long userId) throws Exception {
        JSONObject user = store.find("users", "id", userId);
        return user == null ? "" : user.getString("realName");
    }

    static String avatar(Store store, long userId) throws Exception {
        JSONObject user = store.find("users", "id", userId);
        return user == null ? "" : user.optString("avatar", "");
    }

    /** The start (1-based) and size a list request asks for; a size of 0 or less means all. */
    static <T> List<T> page(List<T> items, int startIndex, int pageSize) {
        int from = Math.min(Math.max(startIndex, 1) - 1, items.size());
        int to = pageSize > 0 ? Math.min(from + pageSize, items.size()) : items.size();
        return items.subList(from, to);
    }

    static boolean matches(JSONObject item, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        for (String field : fields) {
            if (item.optString(field, "").contains(keyword.trim())) {
                return true;
            }
        }
        return false;
    }

    static List<JSONObject> commentsOf(Store store, long topicId) throws Exception {
        List<JSONObject> comments = store.findAll("discussComments", "topicId", topicId);
        comments.sort((a, b) -> Long.compare(a.optLong("createTime"), b.optLong("createTime")));
        return comments;
    }

    static JSONObject voteOf(Store store, long topicId, Long userId) throws Exception {
        if (userId == null) {
            return null;
        }
        for (JSONObject vote : store.findAll("discussVotes", "topicId", topicId)) {
            if (vote.getLong("userId") == userId) {
                return vote;
            }
        }
        return null;
    }

    /**
     * A topic as both lists and both detail screens read it: the question screens read the author,
     * counts and states under their own names, the discussion screens read the author from
     * parent_code, the time from parent_name, the up and down counts from offset and total, the
     * comment count from page_size and an own vote from visible; favorite marks the asker's own topic.
     */
    static TopicInfo.Builder topicInfo(Store store, JSONObject topic, Long userId) throws Exception {
        long id = topic.getLong("id");
        int ups = 0;
        int downs = 0;
        for (JSONObject vote : store.findAll("discussVotes", "topicId", id)) {
            if (vote.getBoolean("up")) {
                ups++;
            } else {
                downs++;
            }
        }
        int comments = store.findAll("discussComments", "topicId", id).size();
        JSONObject own = voteOf(store, id, userId);
        String author = userName(store, topic.getLong("authorId"));
        TopicInfo.Builder info = TopicInfo.newBuilder()
                .setId(id)
                .setTitle(topic.getString("title"))
                .setContent(topic.getString("content"))
                .setSummary(topic.getString("content"))
                .setDescription(topic.getString("content"))
                .setCreateTime(topic.getLong("createTime"))
                .setParentCode(author)
                .setAuthorName(author)
                .setParentName(timeText(topic.getLong("createTime")))
                .setImageUrl(avatar(store, topic.getLong("authorId")))
                .setUpCount(ups)
                .setOffset(ups)
                .setDownCount(downs)
                .setTotal(downs)
                .setCommentCount(comments)
                .setPageSize(comments)
                .setReadCount(topic.optInt("readCount"))
                .setTopFlag(topic.optInt("topFlag"))
                .setTopicType(topic.optInt("topicType"))
                .setReplyState(topic.optLong("acceptedCommentId") != 0 ? 1 : 0)
                .setFavorite(userId != null && topic.getLong("authorId") == userId)
                .setVisible(own != null)
                .setUpState(own != null && own.getBoolean("up") ? 1 : 0)
                .setDownState(own != null && !own.getBoolean("up") ? 1 : 0);
        if (topic.getInt("targetType") == PLATE) {
            info.setPlateId(topic.getLong("targetId"));
        }
        return info;
    }

    static TopicItem commentItem(Store store, JSONObject topic, JSONObject comment, int floor) throws Exception {
        long author = comment.getLong("authorId");
        return TopicItem.newBuilder()
                .setId(comment.getLong("id"))
                .setContent(comment.getString("content"))
                .setCreateTime(comment.getLong("createTime"))
                .setName(userName(store, author))
                .setTimeText(timeText(comment.getLong("createTime")))
                .setAvatar(avatar(store, author))
                .setImageUrl(avatar(store, author))
                .setFloor(floor)
                .setQuote(comment.optString("quote", ""))
                .setAdopted(comment.getLong("id") == topic.optLong("acceptedCommentId"))
                .build();
    }

    /** Whether the topic belongs to the list the request names. */
    static boolean inList(JSONObject topic, ApiRequest request) throws Exception {
        int where = topic.getInt("targetType");
        long target = request.getTargetId();
        if (request.hasTargetType()) {
            if (request.getTargetType() == PLATE) {
                return where == PLATE && topic.getLong("targetId") == target;
            }
            return request.getTargetType() == MY_QUESTIONS && where == PLATE && topic.getLong("authorId") == target;
        }
        switch (request.getType()) {
        case CLASS_POSTS:
            return where == CLASS && topic.getLong("targetId") == target;
        case CLASS_R_POSTS:
            return where == CLASS_R && topic.getLong("targetId") == target;
        case MY_POSTS:
            return where != PLATE && topic.getLong("authorId") == target;
        default:
            return false;
        }
    }

    static byte[] topicList(Call call) throws Exception {
        ApiRequest request = ApiRequest.parseFrom(call.body);
        TopicList.Builder reply = TopicList.newBuilder();
        synchronized (call.store) {
            if (!request.hasTargetType() && (request.getType() == CLASS_POSTS || request.getType() == CLASS_R_POSTS)) {
                JSONObject closed = call.store.find("discussClosedClasses", "trainId", request.getTargetId());
                if (closed != null) {
                    return reply.setHeader(Accounts.header(Accounts.FAILED, "讨论区暂未开放")).build().toByteArray();
                }
            }
            List<JSONObject> topics = new ArrayList<>();
            JSONArray all = call.store.list("discussTopics");
            for (int i = 0; i < all.length(); i++) {
                JSONObject topic = all.getJSONObject(i);
                if (inList(topic, request) && matches(topic, request.getKeyword(), "title", "content")) {
                    topics.add(topic);
                }
            }
            // pinned topics first, then the newest
            topics.sort((a, b) -> a.optInt("topFlag") != b.optInt("topFlag")
                    ? Integer.compare(b.optInt("topFlag"), a.optInt("topFlag"))
                    : Long.compare(b.optLong("createTime"), a.optLong("createTime")));
            reply.setHeader(Accounts.header(Accounts.OK, "")).setTotal(topics.size());
            for (JSONObject topic : page(topics, request.getStartIndex(), request.getPageSize())) {
                reply.addTopics(topicInfo(call.store, topic, call.userId()));
            }
        }
        return reply.build().toByteArray();
    }

    static byte[] topicDetail(Call call) throws Exception {
        long topicId = valueRecord(call.body).getTimeMillis();
        TopicDetailResponse.Builder reply = TopicDetailResponse.newBuilder();
        synchronized (call.store) {
            JSONObject topic = call.store.find("discussTopics", "id", topicId);
            if (topic == null) {
                return reply.setHeader(Accounts.header(Accounts.FAILED, "话题不存在")).build().toByteArray();
            }
            topic.put("readCount", topic.optInt("readCount") + 1);
            TopicInfo.Builder info = topicInfo(call.store, topic, call.userId());
            int floor = 1;
            for (JSONObject comment : commentsOf(call.store, topicId)) {
                info.addComments(commentItem(call.store, topic, comment, floor++));
            }
            reply.setHeader(Accounts.header(Accounts.OK, "")).setTopicInfo(info);
        }
        return reply.build().toByteArray();
    }

    static byte[] newTopic(Call call) throws Exception {
        TopicSubmit request = TopicSubmit.parseFrom(call.body);
        if (call.userId() == null) {
            return common(Accounts.FAILED, "未登录");
        }
        if (request.getTitle().trim().isEmpty() || request.getContent().trim().isEmpty()) {
            return common(Accounts.FAILED, "标题和内容不能为空");
        }
        synchronized (call.store) {
            call.store.add("discussTopics", new JSONObject()
                    .put("id", newId(call.store.list("discussTopics")))
                    .put("targetType", request.getTargetType())
                    .put("targetId", request.getTargetId())
                    .put("authorId", call.userId())
                    .put("title", request.getTitle())
                    .put("content", request.getContent())
                    .put("createTime", System.currentTimeMillis() / 1000)
                    .put("readCount", 0)
                    .put("topFlag", 0)
                    .put("topicType", 0)
                    .put("acceptedCommentId", 0));
        }
        return common(Accounts.OK, "");
    }

    static byte[] comment(Call call) throws Exception {
        CommentRequest request = CommentRequest.parseFrom(call.body);
        if (call.userId() == null) {
            return common(Accounts.FAILED, "未登录");
        }
        if (request.getContent().trim().isEmpty()) {
            return common(Accounts.FAILED, "内容不能为空");
        }
        synchronized (call.store) {
            if (call.store.find("discussTopics", "id", request.getTopicId()) == null) {
                return common(Accounts.FAILED, "话题不存在");
            }
            call.store.add("discussComments", new JSONObject()
                    .put("id", newId(call.store.list("discussComments")))
                    .put("topicId", request.getTopicId())
                    .put("authorId", call.userId())
                    .put("content", request.getContent())
                    .put("quote", request.getQuote())
                    .put("createTime", System.currentTimeMillis() / 1000));
        }
        return common(Accounts.OK, "");
    }

    /** load_flag carries the search text of the comment screens, or 更新 when they reload after a post. */
    static byte[] commentList(Call call) throws Exception {
        ApiRequest request = ApiRequest.parseFrom(call.body);
        String keyword = "更新".equals(request.getLoadFlag()) ? "" : request.getLoadFlag();
        TopicListResponse.Builder reply = TopicListResponse.newBuilder();
        synchronized (call.store) {
            JSONObject topic = call.store.find("discussTopics", "id", request.getTopicId());
            if (topic == null) {
                return reply.setHeader(Accounts.header(Accounts.FAILED, "话题不存在")).build().toByteArray();
            }
            List<TopicItem> items = new ArrayList<>();
            int floor = 1;
            for (JSONObject comment : commentsOf(call.store, request.getTopicId())) {
                if (matches(comment, keyword, "content")) {
                    items.add(commentItem(call.store, topic, comment, floor));
                }
                floor++;
            }
            reply.setHeader(Accounts.header(Accounts.OK, "")).setTotal(items.size())
                    .addAllItems(page(items, request.getStartIndex(), request.getPageSize()));
        }
        return reply.build().toByteArray();
    }

    /** value_str "1" votes a topic up, anything else down; one vote per user and topic. */
    static byte[] vote(Call call) throws Exception {
        ValueRecord request = valueRecord(call.body);
        if (call.userId() == null) {
            return common(Accounts.FAILED, "未登录");
        }
        synchronized (call.store) {
            if (call.store.find("discussTopics", "id", request.getTimeMillis()) == null) {
                return common(Accounts.FAILED, "话题不存在");
            }
            if (voteOf(call.store, request.getTimeMillis(), call.userId()) != null) {
                return common(Accounts.FAILED, "您已经评价过了");
            }
            call.store.add("discussVotes", new JSONObject()
                    .put("topicId", request.getTimeMillis())
                    .put("userId", call.userId())
                    .put("up", "1".equals(request.getValueStr())));
        }
        return common(Accounts.OK, "");
    }

    /**
     * A multipart upload of one file, as UploadUtils sends it: unencrypted, with the path it is
     * served under as a plain text reply ("0" failed, "2" too large).
     */
    static byte[] upload(Call call) throws Exception {
        return uploadReply(call.body).getBytes(StandardCharsets.UTF_8);
    }

    static String uploadReply(byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        if (!text.startsWith("--") || lineEnd < 0) {
            return "0";
        }
        String boundary = text.substring(0, lineEnd);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("filename=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String fileName = new String(part.substring(nameAt + 10, part.indexOf('"', nameAt + 10))
                    .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (content.length == 0) {
                return "0";
            }
            if (content.length > MAX_UPLOAD) {
                return "2";
            }
            String ext = fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
            String stored = UUID.randomUUID().toString().replace("-", "");
            Path dir = PlatformServer.FILES.resolve("uploads");
            Files.createDirectories(dir);
            Files.write(dir.resolve(stored + ext), content);
            // the comment screens show a post's images by their "_small" names
            Files.write(dir.resolve(stored + "_small" + ext), content);
            return "/public/mlearn/uploads/" + stored + ext;
        }
        return "0";
    }
}
