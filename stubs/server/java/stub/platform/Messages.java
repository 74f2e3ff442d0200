/*
 * Stand-in for the learning platform's server (see PlatformServer): the messages. The message
 * types with each one's unread count, a type's messages page by page, a message's detail (which
 * marks it read) and deleting a message, all from the store's messageCategories and messages, each
 * message belonging to one user. post (also the form-encoded endpoint postmsg, for use from outside)
 * adds a message and pushes it to its user over XMPP (XmppPush).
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

import evtenia.net.proto.client.protocol.response.MessageDetailProto.MessageDetailResponse;
import evtenia.net.proto.client.protocol.response.MessageItemProto.MessageItem;
import evtenia.net.proto.client.protocol.response.MessageListProto.MessageListResponse;
import evtenia.net.proto.client.protocol.response.MessageTypeListProto.MessageTypeListResponse;
import evtenia.net.proto.mobile.message.response.CommonResponseProto.CommonResponse;
import evtenia.net.proto.mobile.message.response.MessageTypeItemProto.MessageTypeItem;
import evtenia.net.proto.request.MessageListRequestProto.MessageListRequest;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;

public class Messages {
    static final int OK = Accounts.OK;
    static final int FAILED = Accounts.FAILED;

    static void register(PlatformServer server) {
        server.register("msgcategorylist", Messages::categories);
        server.register("noticelist", Messages::list);
        server.register("noticedtl", Messages::detail);
        server.register("deletemsg", Messages::delete);
        server.register("postmsg", Messages::postForm);
    }

    /**
     * Every type with this user's unread count in it; its newest message gives the description
     * (the date the list shows) and the remark, the type's own remark standing in when it is empty.
     */
    static byte[] categories(Call call) throws Exception {
        long user = call.requireUser();
        MessageTypeListResponse.Builder reply = MessageTypeListResponse.newBuilder().setHeader(Accounts.header(OK, ""));
        synchronized (call.store) {
            JSONArray categories = call.store.list("messageCategories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                List<JSONObject> messages = messages(call.store, user, category.getLong("id"));
                int unread = 0;
                for (JSONObject message : messages) {
                    unread += message.getBoolean("read") ? 0 : 1;
                }
                JSONObject newest = messages.isEmpty() ? null : messages.get(0);
                reply.addItems(MessageTypeItem.newBuilder()
                        .setId(category.getLong("id"))
                        .setName(category.getString("name"))
                        .setIconPath(category.getString("iconPath"))
                        .setUnreadCount(unread)
                        .setDescription(newest == null ? "" : newest.getString("date"))
                        .setRemark(newest == null ? category.getString("remark") : newest.getString("title")));
            }
        }
        return reply.build().toByteArray();
    }

    /** One page of a type's messages, newest first; the list shows the intro as the text. */
    static byte[] list(Call call) throws Exception {
        MessageListRequest request = MessageListRequest.parseFrom(call.body);
        long user = call.requireUser();
        MessageListResponse.Builder reply = MessageListResponse.newBuilder().setHeader(Accounts.header(OK, ""));
        synchronized (call.store) {
            List<JSONObject> messages = messages(call.store, user, request.getCategoryId());
            reply.setTotalCount(messages.size());
            for (JSONObject message : CourseLists.page(messages, request.getStartIndex(), request.getPageSize())) {
                reply.addItems(item(message, message.getString("intro")));
            }
        }
        return reply.build().toByteArray();
    }

    /** The message whose id comes as time_millis, with its whole text; reading it marks it read. */
    static byte[] detail(Call call) throws Exception {
        ValueRecord.ValueRecordBuilder request = ValueRecord.newBuilder()
                .mergeFromStream(CodedInputStream.newInstance(call.body), ExtensionRegistryLite.getEmptyRegistry());
        long user = call.requireUser();
        MessageDetailResponse.Builder reply = MessageDetailResponse.newBuilder();
        synchronized (call.store) {
            JSONObject message = find(call.store, user, request.getTimeMillis());
            if (message == null) {
                return reply.setHeader(Accounts.header(FAILED, "消息不存在")).build().toByteArray();
            }
            MessageItem item = item(message, message.getString("content"));
            message.put("read", true);
            return reply.setHeader(Accounts.header(OK, "")).setItem(item).build().toByteArray();
        }
    }

    static byte[] delete(Call call) throws Exception {
        ValueRecord.ValueRecordBuilder request = ValueRecord.newBuilder()
                .mergeFromStream(CodedInputStream.newInstance(call.body), ExtensionRegistryLite.getEmptyRegistry());
        long user = call.requireUser();
        synchronized (call.store) {
            JSONObject message = find(call.store, user, request.getTimeMillis());
            JSONArray all = call.store.list("messages");
            for (int i = 0; message != null && i < all.length(); i++) {
                if (all.getJSONObject(i) == message) {
                    all.remove(i);
                    return CommonResponse.newBuilder().setHeader(Accounts.header(OK, "")).build().toByteArray();
                }
            }
        }
        return CommonResponse.newBuilder().setHeader(Accounts.header(FAILED, "消息不存在")).build().toByteArray();
    }

    /**
     * Adds an unread message for a user, dated now, and pushes its id, title and intro to the user
     * over XMPP; returns its id.
     */
    public static long post(Store store, long userId, long categoryId, String title, String intro, String content,
            String source) throws Exception {
        JSONObject message;
        synchronized (store) {
            long id = 0;
            JSONArray all = store.list("messages");
            for (int i = 0; i < all.length(); i++) {
                id = Math.max(id, all.getJSONObject(i).getLong("id"));
            }
            message = new JSONObject().put("id", id + 1).put("userId", userId).put("categoryId", categoryId)
                    .put("title", title).put("intro", intro).put("content", content).put("source", source)
                    .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("read", false);
            store.add("messages", message);
        }
        XmppPush.push(userId, new JSONObject().put("id", String.valueOf(message.getLong("id")))
                .put("title", title).put("intro", intro));
        return message.getLong("id");
    }

    /** postmsg: userId, categoryId, title, intro, content and source as form fields. */
    static byte[] postForm(Call call) throws Exception {
        post(call.store, Long.parseLong(call.params.get("userId")), Long.parseLong(call.params.get("categoryId")),
                call.params.get("title"), call.params.get("intro"), call.params.get("content"),
                call.params.get("source"));
        return CommonResponse.newBuilder().setHeader(Accounts.header(OK, "")).build().toByteArray();
    }

    /** A user's messages, of one type, newest first. */
    static List<JSONObject> messages(Store store, long user, long category) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject message : store.findAll("messages", "userId", user)) {
            if (message.getLong("categoryId") == category) {
                found.add(message);
            }
        }
        found.sort(Comparator.comparing((JSONObject m) -> m.optString("date"))
                .thenComparingLong(m -> m.optLong("id")).reversed());
        return found;
    }

    static JSONObject find(Store store, long user, long id) throws Exception {
        JSONObject message = store.find("messages", "id", id);
        return message != null && message.getLong("userId") == user ? message : null;
    }

    /** artist is the title, album the date, background_path the source and title the text shown. */
    static MessageItem item(JSONObject message, String text) throws Exception {
        return MessageItem.newBuilder()
                .setId(message.getLong("id"))
                .setArtist(message.getString("title"))
                .setAlbum(message.getString("date"))
                .setBackgroundPath(message.getString("source"))
                .setTitle(text)
                .setRead(message.getBoolean("read"))
                .build();
    }
}
