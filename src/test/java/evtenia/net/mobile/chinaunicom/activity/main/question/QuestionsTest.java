package evtenia.net.mobile.chinaunicom.activity.main.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.schedule.ScheduleDetail;
import evtenia.net.mobile.chinaunicom.utils.FaceResources;
import host.App;

/** Questions and answers, from the Classes tab's plates and the Myself tab's questions. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    private App app;

    @Before
    public void start() throws Exception {
        app = new App(0);
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The Classes tab, then a plate: its questions, the first one's detail shown beside them. */
    private Activity plate(String name) throws Exception {
        return plate("zhangsan", "123456", name);
    }

    private Activity plate(String user, String password, String name) throws Exception {
        Activity main = Steps.logIn(app, user, password);
        Activity plates = app.tab(main, 2, name);
        Steps.tapRow((ExpandableListView) plates.findViewById(R.id.questionlist), name);
        Activity questions = Steps.next(app, plates);
        App.waitFor(() -> questions.findViewById(R.id.question_topic_detail_lyt).isShown()
                && !App.texts(questions.findViewById(R.id.topic_detail_title)).contains(""));
        return questions;
    }

    @Test
    public void askingAQuestionWithAFaceAndAPhotoPostsIt() throws Exception {
        Activity questions = plate("考试答疑");
        questions.findViewById(R.id.question_add_topic_btn).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.question_pub_title)).setText("补考在哪里报名？");
        ((EditText) dialog.findViewById(R.id.question_pub_content)).setText("补考怎么报名");
        dialog.findViewById(R.id.comment_pub_foot_face).performClick();
        Steps.tapFace(dialog, 0);
        dialog.findViewById(R.id.comment_pub_foot_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_album_btn).performClick();
        Steps.pickPhoto(questions, "exam.jpg");
        App.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        dialog.findViewById(R.id.submit_btn).performClick();
        App.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        JSONObject asked = app.server.store.find("discussTopics", "title", "补考在哪里报名？");
        assertEquals(2, asked.getLong("targetId"));
        assertEquals(1001, asked.getLong("authorId"));
        String content = asked.getString("content");
        assertTrue(content, content.startsWith("补考怎么报名" + FaceResources.faceDescs1[0] + "<img src=\"/public/mlearn/uploads/"));
    }

    /** The shown question's answers. */
    private Activity answers(Activity questions) throws Exception {
        questions.findViewById(R.id.discuss_topic_detail_comment_btn).performClick();
        Activity answers = Steps.next(app, questions);
        App.waitFor(() -> answers.findViewById(R.id.discuss_topic_comment_lyt).isShown());
        return answers;
    }

    @Test
    public void answeringWithAPhotoTakenAddsTheAnswer() throws Exception {
        Activity answers = answers(plate("考试答疑"));
        assertTrue(App.texts(answers.findViewById(R.id.comment_listview)).contains("李四"));
        answers.findViewById(R.id.discuss_comment_btn).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.question_pub_content)).setText("报名截止前都可以");
        dialog.findViewById(R.id.comment_pub_foot_photo).performClick();
        Steps.takePhoto(answers, ShadowDialog.getLatestDialog().findViewById(R.id.phone_picture_btn));
        App.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        dialog.findViewById(R.id.submit_btn).performClick();
        App.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        List<JSONObject> answered = app.server.store.findAll("discussComments", "topicId", 2);
        JSONObject answer = answered.get(answered.size() - 1);
        assertEquals(1001, answer.getLong("authorId"));
        assertTrue(answer.getString("content"), answer.getString("content").startsWith("报名截止前都可以<img src=\"/public/mlearn/uploads/"));
        // the answers come again, the new one with them
        View list = answers.findViewById(R.id.comment_listview);
        App.waitFor(() -> {
            Steps.layOut(list, 480, 2000);
            return App.texts(list).contains("报名截止前都可以[图片]");
        });
        // the window's own layout pass, run as the looper idles, holds fewer rows
        Steps.layOut(list, 480, 2000);
        assertTrue(App.texts(list).contains("报名截止前都可以[图片]"));
    }

    @Test
    public void theAskerAcceptsAnAnswer() throws Exception {
        Activity answers = answers(plate("课程学习"));
        View accept = answers.findViewById(R.id.question_adopt_btn);
        assertTrue(accept.isShown());
        accept.performClick();
        App.waitFor(() -> !accept.isShown());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, app.server.store.find("discussTopics", "id", 5).getLong("acceptedCommentId"));
    }

    @Test
    public void onlyTheAskerIsOfferedToAccept() throws Exception {
        // 李四 sees 张三's question first
        Activity answers = answers(plate("lisi", "abcdef", "课程学习"));
        assertFalse(answers.findViewById(R.id.question_adopt_btn).isShown());
    }

    @Test
    public void aQuestionWithoutATitleIsNotSent() throws Exception {
        Activity questions = plate("考试答疑");
        questions.findViewById(R.id.question_add_topic_btn).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.question_pub_content)).setText("补考怎么报名");
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(app.server.store.find("discussTopics", "content", "补考怎么报名"));
    }

    @Test
    public void votingUpCountsOnceAndTheSecondVoteIsRefused() throws Exception {
        Activity questions = plate("考试答疑");
        View up = questions.findViewById(R.id.topic_detail_footbar_up);
        up.performClick();
        App.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", App.texts(questions.findViewById(R.id.topic_detail_footbar_upcount_size)).get(0));
        assertTrue(app.server.store.find("discussVotes", "topicId", 2).getBoolean("up"));

        questions.findViewById(R.id.topic_detail_footbar_down).performClick();
        assertEquals("您已经评价过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.server.store.findAll("discussVotes", "topicId", 2).size());
    }

    @Test
    public void aPlatesQuestionsComeAPageAtATimeAsTheListIsScrolled() throws Exception {
        for (int i = 1; i <= 26; i++) {
            app.server.store.add("discussTopics", new JSONObject().put("id", 100 + i).put("targetType", 2)
                    .put("targetId", 3).put("authorId", 1002).put("title", "问题" + i).put("content", "<p>问题</p>")
                    .put("createTime", 1736300000L + i));
        }
        Activity questions = plate("客户端使用");
        ListView list = (ListView) questions.findViewById(R.id.question_listview);
        assertEquals(12, list.getAdapter().getCount() - 2);
        Steps.scrollToEnd(list);
        App.waitFor(() -> list.getAdapter().getCount() - 2 > 12);
        Steps.scrollToEnd(list);
        App.waitFor(() -> list.getAdapter().getCount() - 2 > 24);

        Set<String> titles = new HashSet<>();
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            titles.add(((ScheduleDetail) list.getAdapter().getItem(i)).getTitle());
        }
        assertEquals(26, list.getAdapter().getCount() - 2);
        assertEquals(26, titles.size());
    }

    @Test
    public void thePlatesStandInTheirGroupsAndAGroupFolds() throws Exception {
        Activity plates = app.tab(Steps.logIn(app, "zhangsan", "123456"), 2, "考试答疑");
        ExpandableListView list = (ExpandableListView) plates.findViewById(R.id.questionlist);
        assertTrue(App.texts(list).containsAll(Arrays.asList("学习交流", "课程学习", "考试答疑", "技术支持", "客户端使用")));

        Steps.tapRow(list, "学习交流");
        Steps.tapRow(list, "技术支持");
        assertFalse(App.texts(list).contains("课程学习"));
        assertTrue(App.texts(list).contains("客户端使用"));
    }

    @Test
    public void aPlateListsItsQuestionsShowsTheFirstAndFindsOne() throws Exception {
        Activity questions = plate("课程学习");
        View list = questions.findViewById(R.id.question_listview);
        assertTrue(App.texts(list).containsAll(Arrays.asList("视频课程可以倍速播放吗？", "在哪里查看学习进度？")));
        assertEquals("视频课程可以倍速播放吗？", App.texts(questions.findViewById(R.id.topic_detail_title)).get(0));

        ((EditText) questions.findViewById(R.id.course_list_search_eidt)).setText("进度");
        questions.findViewById(R.id.course_list_search_btn).performClick();
        App.waitFor(() -> !App.texts(list).contains("视频课程可以倍速播放吗？"));
        assertTrue(App.texts(list).contains("在哪里查看学习进度？"));
    }

    @Test
    public void myQuestionsInTheMyselfTabAreTheLearnersOwn() throws Exception {
        ActivityGroup myself = (ActivityGroup) app.tab(Steps.logIn(app, "zhangsan", "123456"), 4, "张三");
        myself.findViewById(R.id.info_myquestion_lyt).performClick();
        Activity mine = myself.getLocalActivityManager().getActivity(QuestionActivity.class.getName());
        View list = mine.findViewById(R.id.question_listview);
        App.waitFor(() -> App.texts(list).contains("视频课程可以倍速播放吗？"));
        assertTrue(App.texts(list).contains("考试没通过可以补考吗？"));
        assertFalse(App.texts(list).contains("在哪里查看学习进度？"));
    }
}
