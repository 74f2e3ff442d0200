/*
 * Turns a topic detail reply into the activity's current topic and its detail panel. On header
 * code 1 it builds a new ScheduleDetail in tempItem from the TopicInfo, fills the image, title,
 * name, time, content and count views, shows the panel and makes the footer clickable. Other
 * codes, a null body, a parse error, cancel and error all leave the footer unclickable. Each path
 * closes the wait dialog.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import java.text.SimpleDateFormat;

import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.schedule.ScheduleDetail;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.proto.mobile.message.response.TopicDetailResponseProto;
import evtenia.net.proto.mobile.message.response.TopicInfoProto;

class TopicDetailCallback implements RequestCallback {
    final DiscussTopicActivity activity;

    TopicDetailCallback(DiscussTopicActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel and error show no toast; they only disable the footer and close the wait dialog.
     */
    @Override
    public void onCancel() {
        activity.setFooterClickable(false);
        activity.closeDialog();

    }

    @Override
    public void onError() {
        activity.setFooterClickable(false);
        activity.closeDialog();

    }

    @Override
    public void onFinish(byte[] data) {
        activity.loading = false;
        activity.closeDialog();
        if (data != null) {
            try {
                TopicDetailResponseProto.TopicDetailResponse response = TopicDetailResponseProto.TopicDetailResponse.parseFrom(data);
                ResponseHeaderProto.ResponseHeader header = response.getHeader();

                if (header.getCode() == 1) {
                    TopicInfoProto.TopicInfo topicInfo = response.getTopicInfo();
                    // A fresh object replaces the previous topic; the reply and vote handlers read
                    // and change this object.
                    activity.tempItem = new ScheduleDetail();

                    activity.tempItem.setId(topicInfo.getId());
                    activity.tempItem.setTitle(topicInfo.getTitle());
                    activity.tempItem.setFavorite(topicInfo.getFavorite());
                    activity.tempItem.setParentCode(topicInfo.getParentCode());
                    // A createTime of 0 shows the placeholder 无 instead of a time.
                    if (topicInfo.getCreateTime() == 0L) {
                        activity.tempItem.setParentName("无");
                    } else {
                        // createTime is treated as seconds and SimpleDateFormat takes
                        // milliseconds, so 60 becomes 60000 before formatting.
                        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(topicInfo.getCreateTime() * 1000L);
                        activity.tempItem.setParentName(date);
                    }

                    // The summary set on the next line overwrites the content, so loadContent
                    // receives the summary.
                    activity.tempItem.setDescription(topicInfo.getContent());
                    activity.tempItem.setDescription(topicInfo.getSummary());
                    // The image URL is treated as relative and gets hostUrl put in front.
                    activity.tempItem.setUrl(ServerConfig.hostUrl + topicInfo.getImageUrl());
                    activity.tempItem.setParentCode(topicInfo.getParentCode());
                    // offset, total and pageSize hold the up, down and comment counts shown below,
                    // and visible whether the user has already voted.
                    activity.tempItem.setOffset(topicInfo.getOffset());
                    activity.tempItem.setTotal(topicInfo.getTotal());
                    activity.tempItem.setPageSize(topicInfo.getPageSize());
                    activity.tempItem.setVisible(topicInfo.getVisible());

                    activity.imageLoader.display(activity.detailImage, activity.tempItem.getUrl());
                    activity.detailTitle.setText(activity.tempItem.getTitle());
                    activity.detailName.setText(activity.tempItem.getParentCode());
                    activity.detailTime.setText(activity.tempItem.getParentName());
                    activity.showDetail();
                    activity.loadContent(activity.tempItem.getDescription());
                    activity.commentCount.setText(String.valueOf(activity.tempItem.getPageSize()));
                    // Vote counts go through TextUtil.formatCount, while the comment count is
                    // shown as a plain number.
                    activity.upCount.setText(TextUtil.formatCount(activity.tempItem.getOffset()));
                    activity.downCount.setText(TextUtil.formatCount(activity.tempItem.getTotal()));
                    activity.setFooterClickable(true);
                } else {
                    activity.setFooterClickable(false);
                }
                activity.closeDialog();
            } catch (Exception e) {
                // A parse failure is logged and handled like a failed reply.
                e.printStackTrace();
                activity.setFooterClickable(false);
                activity.closeDialog();
            }
        } else {
            activity.setFooterClickable(false);
            activity.closeDialog();
        }

    }


}
