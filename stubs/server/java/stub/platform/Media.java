/*
 * Stand-in for the learning platform's server (see PlatformServer): study records. The audio and
 * video players post a chapter's play time and last position (updpogress); records kept on the
 * device while offline, and those of downloaded courses, come in batches (updatedownpogress).
 */
package stub.platform;

import org.json.JSONObject;

import evtenia.net.proto.mls.message.response.RecordResponse.UpdateResult;
import evtenia.net.proto.mobile.message.request.SyncRequestProto.SyncRequest;
import evtenia.net.proto.mobile.message.response.CommonResponseProto.CommonResponse;
import evtenia.net.proto.request.ProgressRecordProto.ProgressRecord;
import evtenia.net.proto.request.RecordRequest.RecordRequestMessage;

public class Media {

    static void register(PlatformServer server) {
        server.register("updpogress", Media::updateProgress);
        server.register("updatedownpogress", Media::updateDownProgress);
    }

    static byte[] updateProgress(Call call) throws Exception {
        RecordRequestMessage request = RecordRequestMessage.parseFrom(call.body);
        UpdateResult.Builder reply = UpdateResult.newBuilder();
        if (call.userId() == null) {
            return reply.setHeader(Accounts.header(Accounts.FAILED, "未登录")).build().toByteArray();
        }
        record(call.store, call.userId(), request.getClassroomId(), request.getChapterId(),
                request.getTcId(), request.getPlayTime(), request.getTimestamp(), null);
        return reply.setHeader(Accounts.header(Accounts.OK, "")).build().toByteArray();
    }

    /** Items already received (same uuid) are skipped, so a batch sent twice counts once. */
    static byte[] updateDownProgress(Call call) throws Exception {
        SyncRequest request = SyncRequest.parseFrom(call.body);
        CommonResponse.Builder reply = CommonResponse.newBuilder();
        if (call.userId() == null) {
            return reply.setHeader(Accounts.header(Accounts.FAILED, "未登录")).build().toByteArray();
        }
        synchronized (call.store) {
            for (ProgressRecord course : request.getProgressRecordsList()) {
                long courseId = course.hasCourseId() ? course.getCourseId() : course.getClassroomid();
                for (ProgressRecord.CourseMessageHolder item : course.getUpdProgressList()) {
                    if (item.hasUuid() && call.store.find("syncedRecords", "uuid", item.getUuid()) != null) {
                        continue;
                    }
                    // a web lesson's SCORM data (type -1) carries the lesson status in value_str
                    JSONObject record = record(call.store, call.userId(), courseId, item.getChapterId(),
                            course.getTcId(), item.getTime(), item.getTimestamp(),
                            item.getType() == -1 ? item.getValueStr() : item.getStatus());
                    if (item.hasSuspendData()) {
                        record.put("suspendData", item.getSuspendData());
                    }
                    if (item.hasLocation()) {
                        record.put("location", item.getLocation());
                    }
                    if (item.hasGrade()) {
                        record.put("grade", item.getGrade());
                    }
                    if (item.hasUuid()) {
                        call.store.add("syncedRecords", new JSONObject().put("uuid", item.getUuid()));
                    }
                }
            }
        }
        return reply.setHeader(Accounts.header(Accounts.OK, "")).build().toByteArray();
    }

    /** The user's record of one chapter: play time adds up, the position and status are the latest. */
    static JSONObject record(Store store, long userId, long courseId, long chapterId, long tcId,
            int time, int position, String status) throws Exception {
        synchronized (store) {
            JSONObject found = null;
            for (JSONObject candidate : store.findAll("studyRecords", "userId", userId)) {
                if (candidate.getLong("courseId") == courseId && candidate.getLong("chapterId") == chapterId) {
                    found = candidate;
                }
            }
            if (found == null) {
                found = new JSONObject().put("userId", userId).put("courseId", courseId)
                        .put("chapterId", chapterId).put("time", 0).put("times", 0);
                store.add("studyRecords", found);
            }
            found.put("tcId", tcId)
                    .put("time", found.getInt("time") + time)
                    .put("times", found.getInt("times") + 1)
                    .put("position", position);
            if (status != null && status.length() > 0) {
                found.put("status", status);
            }
            return found;
        }
    }
}
