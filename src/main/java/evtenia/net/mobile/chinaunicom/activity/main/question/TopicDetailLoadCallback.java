/*
 * Handles the topic-detail reply. It parses the protobuf response, copies the topic fields into a
 * new ScheduleDetail stored as the activity's draftItem, and fills the detail views from that
 * object. Cancel, error, a null body, a header code other than 1 and a parse failure all end in
 * setLoadState(false). Only a full success calls setLoadState(true). Every path closes the wait
 * dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.question;

import java.text.SimpleDateFormat;

import evtenia.net.proto.mobile.message.response.TopicDetailResponseProto;
import evtenia.net.proto.mobile.message.response.TopicInfoProto;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.schedule.ScheduleDetail;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;

class TopicDetailLoadCallback implements RequestCallback {

    final QuestionActivity activity;

    TopicDetailLoadCallback(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.setLoadState(false);
        activity.closeDialog();
    }

    @Override
    public void onError() {
        activity.setLoadState(false);
        activity.closeDialog();
    }

    @Override
    public void onFinish(byte ret[]) {
        // isLoading is cleared only on finish; onCancel and onError rely on setLoadState alone.
        activity.isLoading = false;
        activity.closeDialog();

        if (ret != null) {
            try {
                TopicDetailResponseProto.TopicDetailResponse rsp = TopicDetailResponseProto.TopicDetailResponse.parseFrom(ret);

                if (rsp.getHeader().getCode() == 1) {
                    TopicInfoProto.TopicInfo topicInfo = rsp.getTopicInfo();
                    // A fresh object replaces draftItem, so nothing from an earlier load carries
                    // over into it.
                    activity.draftItem = new ScheduleDetail();
                    activity.draftItem.setId(topicInfo.getId());
                    activity.draftItem.setTitle(topicInfo.getTitle());
                    activity.draftItem.setFavorite(topicInfo.getFavorite());
                    // Several ScheduleDetail fields hold topic data under other names. parentCode
                    // holds the text shown in topicNameText, parentName the creation time, offset
                    // and total the two counts shown by upCountText and downCountText, and
                    // pageSize the comment count.
                    activity.draftItem.setParentCode(topicInfo.getParentCode());

                    // A creation time of 0 shows the fixed text "无" instead of a formatted date.
                    if (topicInfo.getCreateTime() == 0) {
                        activity.draftItem.setParentName("无");
                    } else {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // The server value is treated as seconds and scaled to milliseconds, so 60
                        // becomes 60000. The 1000L literal makes the multiplication use long
                        // arithmetic.
                        String timestamp = formatter.format(topicInfo.getCreateTime() * 1000L);
                        activity.draftItem.setParentName(timestamp);
                    }

                    activity.draftItem.setDescription(topicInfo.getContent());
                    activity.draftItem.setComments(topicInfo.getCommentsList());
                    // The image path from the reply is appended to hostUrl to build the address
                    // the cache helper displays.
                    activity.draftItem.setUrl(ServerConfig.hostUrl + topicInfo.getImageUrl());
                    activity.draftItem.setImages(topicInfo.getImages());
                    activity.draftItem.setOffset(topicInfo.getOffset());
                    activity.draftItem.setTags(topicInfo.getTags());
                    activity.draftItem.setTotal(topicInfo.getTotal());
                    activity.draftItem.setPageSize(topicInfo.getCommentCount());
                    // enabled is true only when replyState is 1; the answers screen later receives
                    // it as isadopt.
                    activity.draftItem.setEnabled(topicInfo.getReplyState() == 1);
                    activity.draftItem.setVideos(topicInfo.getVideos());

                    activity.cacheHelper.display(activity.topicImage, activity.draftItem.getUrl());
                    activity.topicTitleText.setText(activity.draftItem.getTitle());
                    activity.topicNameText.setText(activity.draftItem.getParentCode());
                    activity.topicTimeText.setText(activity.draftItem.getParentName());
                    // The detail layout is shown before the topic's HTML content is loaded into
                    // it.
                    activity.showDetailLayout();
                    activity.loadContentHtml(activity.draftItem.getDescription());
                    activity.commentCountText.setText(String.valueOf(activity.draftItem.getPageSize()));
                    activity.upCountText.setText(TextUtil.formatCount(activity.draftItem.getOffset()));
                    activity.downCountText.setText(TextUtil.formatCount(activity.draftItem.getTotal()));

                    activity.setLoadState(true);
                } else {
                    activity.setLoadState(false);
                }

                activity.closeDialog();
            } catch (Exception e) {
                e.printStackTrace();
                activity.setLoadState(false);

                activity.closeDialog();
            }
        } else {
            activity.setLoadState(false);
            activity.closeDialog();
        }
    }
}
