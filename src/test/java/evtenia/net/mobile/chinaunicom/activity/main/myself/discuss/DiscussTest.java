package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.question.Steps;
import evtenia.net.mobile.chinaunicom.utils.FaceResources;
import evtenia.net.mobile.chinaunicom.view.touchview.UrlTouchImageView;
import host.App;

/** A training class's discussion, reached from the home page's online classes and a class's detail. */
@RunWith(RobolectricTestRunner.class)
public class DiscussTest {
    private App app;

    @Before
    public void start() throws Exception {
        app = new App(0);
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The discussion of the online class, its first topic's detail shown beside the topics. */
    private Activity discussion(String user, String password) throws Exception {
        Activity discussion = discussionOf(user, password, null, "新业务在线培训班");
        App.waitFor(() -> discussion.findViewById(R.id.discuss_topic_detail_lyt).isShown()
                && !App.texts(discussion.findViewById(R.id.topic_detail_title)).contains(""));
        return discussion;
    }

    /** The home page's online classes, the tab that holds the class, the class's detail and its discussion. */
    private Activity discussionOf(String user, String password, String tab, String name) throws Exception {
        Activity home = app.tab(Steps.logIn(app, user, password), 0, "营销基础");
        home.findViewById(R.id.home_train_class_lyt).performClick();
        Activity classes = Steps.next(app, home);
        if (tab != null) {
            App.waitFor(() -> App.find(classes.getWindow().getDecorView(), tab) != null);
            App.find(classes.getWindow().getDecorView(), tab).performClick();
        }
        App.waitFor(() -> App.texts(classes.getWindow().getDecorView()).contains(name));
        App.tap(classes.getWindow().getDecorView(), name);
        Activity detail = Steps.next(app, classes);
        detail.findViewById(R.id.trainclass_detail_discuss_img).performClick();
        return Steps.next(app, detail);
    }

    @Test
    public void aClosedDiscussionSaysSoAndTakesNoPosts() throws Exception {
        Activity discussion = discussionOf("zhangsan", "123456", "已完成", "网络安全在线班");
        App.waitFor(() -> discussion.findViewById(R.id.error_hand_lyt).isShown());
        assertTrue(App.texts(discussion.findViewById(R.id.error_hand_lyt)).contains("讨论区暂未开放"));
        assertFalse(discussion.findViewById(R.id.discuss_add_topic_btn).isShown());
    }

    @Test
    public void myPostsInTheMyselfTabAreTheLearnersOwn() throws Exception {
        ActivityGroup myself = (ActivityGroup) app.tab(Steps.logIn(app, "zhangsan", "123456"), 4, "张三");
        myself.findViewById(R.id.info_topic_lyt).performClick();
        Activity posts = myself.getLocalActivityManager().getActivity(DiscussTopicActivity.class.getName());
        App.waitFor(() -> App.texts(posts.findViewById(R.id.discuss_listview)).contains("第一周学习心得"));
        assertFalse(App.texts(posts.findViewById(R.id.discuss_listview)).contains("培训地点怎么走？"));
    }

    private static String shown(Activity screen, int id) {
        return App.texts(screen.findViewById(id)).get(0);
    }

    @Test
    public void aClassDiscussionListsItsTopicsShowsTheFirstAndFindsOne() throws Exception {
        Activity discussion = discussion("zhangsan", "123456");
        View list = discussion.findViewById(R.id.discuss_listview);
        assertTrue(App.texts(list).containsAll(Arrays.asList("培训地点怎么走？", "第一周学习心得")));
        assertEquals("培训地点怎么走？", shown(discussion, R.id.topic_detail_title));
        assertEquals("李四", shown(discussion, R.id.topic_detail_name));

        ((EditText) discussion.findViewById(R.id.course_list_search_eidt)).setText("心得");
        discussion.findViewById(R.id.course_list_search_btn).performClick();
        App.waitFor(() -> !App.texts(list).contains("培训地点怎么走？"));
        assertTrue(App.texts(list).contains("第一周学习心得"));
    }

    @Test
    public void postingATopicWithAFaceAndAPhotoTaken() throws Exception {
        Activity discussion = discussion("zhangsan", "123456");
        discussion.findViewById(R.id.discuss_add_topic_btn).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.question_pub_title)).setText("结业考试安排");
        ((EditText) dialog.findViewById(R.id.question_pub_content)).setText("什么时候考试");
        dialog.findViewById(R.id.comment_pub_foot_face).performClick();
        Steps.tapFace(dialog, 1);
        dialog.findViewById(R.id.comment_pub_foot_photo).performClick();
        Steps.takePhoto(discussion, ShadowDialog.getLatestDialog().findViewById(R.id.phone_picture_btn));
        App.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        dialog.findViewById(R.id.submit_btn).performClick();
        App.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        JSONObject posted = app.server.store.find("discussTopics", "title", "结业考试安排");
        assertEquals(3, posted.getInt("targetType"));
        assertEquals(701, posted.getLong("targetId"));
        String content = posted.getString("content");
        assertTrue(content, content.startsWith("什么时候考试" + FaceResources.faceDescs1[1] + "<img src=\"/public/mlearn/uploads/"));
    }

    @Test
    public void commentingOnTheShownTopicCountsTheComment() throws Exception {
        Activity discussion = discussion("zhangsan", "123456");
        assertEquals("0", shown(discussion, R.id.discuss_topic_detail_comment_size));
        discussion.findViewById(R.id.topic_detail_footbar_editebox).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.question_pub_content)).setText("坐地铁到金融街站");
        dialog.findViewById(R.id.submit_btn).performClick();
        App.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals("1", shown(discussion, R.id.discuss_topic_detail_comment_size));
        assertEquals("坐地铁到金融街站", app.server.store.find("discussComments", "topicId", 4).getString("content"));
    }

    @Test
    public void votingDownCountsOnceAndTheSecondVoteIsRefused() throws Exception {
        Activity discussion = discussion("zhangsan", "123456");
        discussion.findViewById(R.id.topic_detail_footbar_down).performClick();
        App.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", shown(discussion, R.id.topic_detail_footbar_downcount_size));
        assertFalse(app.server.store.find("discussVotes", "topicId", 4).getBoolean("up"));

        discussion.findViewById(R.id.topic_detail_footbar_up).performClick();
        assertEquals("您已经评价过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.server.store.findAll("discussVotes", "topicId", 4).size());
    }

    /** The comments of the class's first week topic. */
    private Activity comments(Activity discussion) throws Exception {
        Steps.tapRow((AdapterView<?>) discussion.findViewById(R.id.discuss_listview), "第一周学习心得");
        App.waitFor(() -> "第一周学习心得".equals(shown(discussion, R.id.topic_detail_title)));
        discussion.findViewById(R.id.discuss_topic_detail_comment_btn).performClick();
        Activity comments = Steps.next(app, discussion);
        App.waitFor(() -> comments.findViewById(R.id.discuss_topic_comment_lyt).isShown());
        return comments;
    }

    @Test
    public void replyingQuotesTheCommentAndAPhotoLongPressedAwayIsNotSent() throws Exception {
        Activity comments = comments(discussion("zhangsan", "123456"));
        // the photos of a comment stand in its text as a mark
        assertTrue(App.texts(comments.findViewById(R.id.comment_listview)).stream()
                .anyMatch(text -> text.startsWith("同感，第三天的案例最有收获。") && text.endsWith("[图片][图片]")));
        assertEquals("李四", shown(comments, R.id.reply_comment_name));

        comments.findViewById(R.id.discuss_reply_btn).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.question_pub_content)).setText("我也这么觉得");
        dialog.findViewById(R.id.comment_pub_foot_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_album_btn).performClick();
        Steps.pickPhoto(comments, "class.jpg");
        App.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        View photo = dialog.findViewById(R.id.comment_pub_image);
        assertTrue(photo.isShown());
        photo.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> !photo.isShown());
        assertEquals("我也这么觉得", ((EditText) dialog.findViewById(R.id.question_pub_content)).getText().toString());
        dialog.findViewById(R.id.submit_btn).performClick();
        App.waitFor(() -> !dialog.isShown());

        JSONObject reply = app.server.store.find("discussComments", "content", "我也这么觉得");
        assertEquals(3, reply.getLong("topicId"));
        assertTrue(reply.getString("quote"), reply.getString("quote").startsWith("引用 李四(1楼)#"));
    }

    @Test
    public void aCommentsPhotosOpenInTheGalleryAndPage() throws Exception {
        Activity comments = comments(discussion("zhangsan", "123456"));
        ListView list = (ListView) comments.findViewById(R.id.comment_listview);
        Steps.layOut(list, 480, 2000);
        GridView photos = null;
        for (int i = 0; i < list.getChildCount() && photos == null; i++) {
            View grid = list.getChildAt(i).findViewById(R.id.comment_pic_gridview);
            photos = grid != null && grid.isShown() ? (GridView) grid : null;
        }
        Steps.layOut(photos, 400, 200);
        // the comment's second photo
        photos.performItemClick(photos.getChildAt(1), 1, 0);
        Activity gallery = Steps.next(app, comments);
        ViewPager viewer = (ViewPager) gallery.findViewById(R.id.viewer);
        assertEquals(2, viewer.getAdapter().getCount());
        assertEquals(1, viewer.getCurrentItem());

        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(0, viewer.getCurrentItem());
        // each page's photo loads once the page is shown
        App.waitFor(() -> loaded(viewer) == 2);
        assertEquals(2, loaded(viewer));
    }

    private static int loaded(ViewGroup viewer) {
        int loaded = 0;
        for (int i = 0; i < viewer.getChildCount(); i++) {
            loaded += ((UrlTouchImageView) viewer.getChildAt(i)).isLoaded() ? 1 : 0;
        }
        return loaded;
    }
}
