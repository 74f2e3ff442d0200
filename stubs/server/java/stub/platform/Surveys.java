/*
 * Stand-in for the learning platform's server (see PlatformServer): surveys and evaluations. The
 * survey list, a survey's questions with the user's earlier answers, the submission (refused when
 * a required question is left out or the survey was answered already), and the survey pages the
 * web view shows. Answers are kept per user in the store.
 */
package stub.platform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;

import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.mobile.message.response.CommonResponseProto.CommonResponse;
import evtenia.net.proto.mobile.message.response.SurveyDetailProto.SurveyDetail;
import evtenia.net.proto.mobile.message.response.SurveyDetailResponseProto.SurveyDetailResponse;
import evtenia.net.proto.mobile.message.response.SurveyItemProto.SurveyItem;
import evtenia.net.proto.mobile.message.response.SurveyListResponseProto.SurveyListResponse;
import evtenia.net.proto.request.SurveyRequestMessage.SubmitRequest;
import evtenia.net.proto.request.ValueRecordProto.ValueRecord;

public class Surveys {
    /** The list's "answered" and "to take part" filters. */
    static final int ANSWERED = 3;
    static final int NOT_ANSWERED = 4;
    static final int ALREADY_ANSWERED = 3;

    static void register(PlatformServer server) {
        server.register("surveylist", Surveys::list);
        server.register("surveydtl", Surveys::detail);
        server.register("surveycommit", Surveys::commit);
        server.registerPlain("survey_list_pad.jsp", Surveys::listPage);
        server.registerPlain("survey_detail_pad.jsp", Surveys::detailPage);
        server.registerPlain("survey_submit_pad.jsp", Surveys::submitPage);
    }

    static JSONObject answers(Store store, long surveyId, long userId) throws Exception {
        for (JSONObject answer : store.findAll("surveyAnswers", "surveyId", surveyId)) {
            if (answer.getLong("userId") == userId) {
                return answer.getJSONObject("answers");
            }
        }
        return null;
    }

    static byte[] list(Call call) throws Exception {
        long userId = call.requireUser();
        ApiRequest request = ApiRequest.parseFrom(call.body);
        List<SurveyItem> items = new ArrayList<>();
        synchronized (call.store) {
            JSONArray surveys = call.store.list("surveys");
            for (int i = 0; i < surveys.length(); i++) {
                JSONObject survey = surveys.getJSONObject(i);
                boolean answered = answers(call.store, survey.getLong("id"), userId) != null;
                if (request.getSurveyType() == ANSWERED && !answered || request.getSurveyType() == NOT_ANSWERED && answered
                        || request.hasKeyword() && !survey.getString("name").contains(request.getKeyword())) {
                    continue;
                }
                items.add(SurveyItem.newBuilder()
                        .setId(survey.getLong("id"))
                        .setName(survey.getString("name"))
                        .setAddress(survey.getString("type"))
                        .setPhone(survey.getString("department"))
                        .setEmail(survey.getString("startDate"))
                        .setCity(survey.getString("endDate"))
                        .setPostcode(answered ? "1" : "0")
                        .setMemo(survey.getString("targetId"))
                        .setSource(survey.getString("targetType"))
                        .setStatus(survey.getString("typeName"))
                        .build());
            }
        }
        int from = Math.max(request.getStartIndex(), 1) - 1;
        int to = Math.min(items.size(), from + (request.hasPageSize() ? request.getPageSize() : items.size()));
        return SurveyListResponse.newBuilder()
                .setHeader(Accounts.header(Accounts.OK, ""))
                .setTotalCount(items.size())
                .addAllSurveys(from < to ? items.subList(from, to) : new ArrayList<>())
                .build().toByteArray();
    }

    static boolean chosen(Object answer, long optionId) {
        if (answer == null) {
            return false;
        }
        for (String id : answer.toString().split(";")) {
            if (id.equals(String.valueOf(optionId))) {
                return true;
            }
        }
        return false;
    }

    static SurveyDetail.SurveyOption option(JSONObject option, Object answer) throws Exception {
        return SurveyDetail.SurveyOption.newBuilder().setId(option.getLong("id")).setName(option.getString("text"))
                .setSelected(chosen(answer, option.getLong("id"))).build();
    }

    /**
     * The questions with the user's earlier answers ticked; it also carries whether the user answered (4) and the
     * number of questions (5), which a class's questionnaire dialog reads as QuestionnaireDetail's is_answered and
     * count.
     */
    static byte[] detail(Call call) throws Exception {
        long userId = call.requireUser();
        ValueRecord.ValueRecordBuilder builder = ValueRecord.newBuilder();
        builder.mergeFrom(call.body);
        ValueRecord request = builder.buildChecked();
        synchronized (call.store) {
            JSONObject survey = call.store.find("surveys", "id", request.getTimeMillis());
            if (survey == null) {
                return SurveyDetailResponse.newBuilder().setHeader(Accounts.header(Accounts.FAILED, "问卷不存在"))
                        .build().toByteArray();
            }
            JSONObject answers = answers(call.store, survey.getLong("id"), userId);
            JSONObject given = answers == null ? new JSONObject() : answers;
            SurveyDetailResponse.Builder reply = SurveyDetailResponse.newBuilder()
                    .setHeader(Accounts.header(Accounts.OK, ""))
                    .setInstruction(survey.getString("instruction"));
            JSONArray questions = survey.getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                String id = String.valueOf(question.getLong("id"));
                SurveyDetail.Builder detail = SurveyDetail.newBuilder()
                        .setId(question.getLong("id"))
                        .setName(question.getString("type"))
                        .setTitle(question.getString("title"))
                        .setParentId(survey.getLong("id"))
                        .setDate(question.getString("required"))
                        .setNote("Q".equals(question.getString("type")) ? given.optString(id, "") : "");
                JSONArray options = question.getJSONArray("options");
                for (int j = 0; j < options.length(); j++) {
                    detail.addOptions(option(options.getJSONObject(j), given.opt(id)));
                }
                JSONArray groups = question.getJSONArray("groups");
                JSONObject rows = given.optJSONObject(id);
                for (int j = 0; j < groups.length(); j++) {
                    JSONObject group = groups.getJSONObject(j);
                    SurveyDetail.SurveyGroup.Builder row = SurveyDetail.SurveyGroup.newBuilder()
                            .setId(group.getLong("id")).setName(group.getString("title"));
                    JSONArray rowOptions = group.getJSONArray("options");
                    for (int k = 0; k < rowOptions.length(); k++) {
                        row.addOptions(option(rowOptions.getJSONObject(k),
                                rows == null ? null : rows.opt(String.valueOf(group.getLong("id")))));
                    }
                    detail.addGroups(row);
                }
                reply.addQuestions(detail);
            }
            reply.setUnknownFields(UnknownFieldSet.newBuilder()
                    .addField(4, UnknownFieldSet.Field.newBuilder()
                            .addLengthDelimited(ByteString.copyFromUtf8(answers == null ? "N" : "Y")).build())
                    .addField(5, UnknownFieldSet.Field.newBuilder().addVarint(questions.length()).build())
                    .build());
            return reply.build().toByteArray();
        }
    }

    /** Keeps the answers unless a required question is missing: code 1 stored, 3 answered already, 0 refused. */
    static int save(Store store, JSONObject survey, long userId, JSONObject answers) throws Exception {
        if (answers(store, survey.getLong("id"), userId) != null) {
            return ALREADY_ANSWERED;
        }
        JSONArray questions = survey.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            Object answer = answers.opt(String.valueOf(question.getLong("id")));
            boolean missing = answer == null || answer.toString().trim().isEmpty()
                    || answer instanceof JSONObject && ((JSONObject) answer).length() < question.getJSONArray("groups").length();
            if ("Y".equals(question.getString("required")) && missing) {
                return Accounts.FAILED;
            }
        }
        store.add("surveyAnswers", new JSONObject().put("surveyId", survey.getLong("id")).put("userId", userId)
                .put("answers", answers));
        return Accounts.OK;
    }

    static byte[] commit(Call call) throws Exception {
        long userId = call.requireUser();
        SubmitRequest request = SubmitRequest.parseFrom(call.body);
        int code = Accounts.FAILED;
        synchronized (call.store) {
            JSONObject survey = call.store.find("surveys", "id", request.getSurveyId());
            if (survey != null && String.valueOf(userId).equals(request.getUserId())) {
                JSONObject answers = new JSONObject();
                for (SubmitRequest.Answer answer : request.getAnswersList()) {
                    if (answer.getMatrixAnswersCount() > 0) {
                        JSONObject rows = new JSONObject();
                        for (SubmitRequest.Answer.MatrixAnswer row : answer.getMatrixAnswersList()) {
                            if (!row.getAnswer().isEmpty()) {
                                rows.put(String.valueOf(row.getGroupId()), row.getAnswer());
                            }
                        }
                        answers.put(String.valueOf(answer.getQuestionId()), rows);
                    } else {
                        answers.put(String.valueOf(answer.getQuestionId()), answer.getAnswer());
                    }
                }
                code = save(call.store, survey, userId, answers);
            }
        }
        return CommonResponse.newBuilder().setHeader(Accounts.header(code, "")).build().toByteArray();
    }

    /** The web survey list of the user named in the URL, open surveys linking to their pages. */
    static byte[] listPage(Call call) throws Exception {
        String userId = call.params.get("userid");
        StringBuilder body = new StringBuilder("<ul>");
        synchronized (call.store) {
            if (userId == null || call.store.find("users", "id", userId) == null) {
                return Exams.plain(Exams.page("调研评估", "<p>用户不存在</p>"));
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JSONArray surveys = call.store.list("surveys");
            for (int i = 0; i < surveys.length(); i++) {
                JSONObject survey = surveys.getJSONObject(i);
                boolean answered = answers(call.store, survey.getLong("id"), Long.parseLong(userId)) != null;
                boolean open = today.compareTo(survey.getString("startDate")) >= 0
                        && today.compareTo(survey.getString("endDate")) <= 0;
                body.append("<li>");
                if (open && !answered) {
                    body.append("<a href='survey_detail_pad.jsp?surveyId=").append(survey.getLong("id"))
                            .append("&userid=").append(userId).append("'>").append(Exams.esc(survey.getString("name")))
                            .append("</a>");
                } else {
                    body.append(Exams.esc(survey.getString("name"))).append(answered ? "（已参加）" : "（未开放）");
                }
                body.append("</li>");
            }
        }
        body.append("</ul><script>function refresh(){location.reload();}</script>");
        return Exams.plain(Exams.page("调研评估", body.toString()));
    }

    /** One survey as a form; checkQues() checks the required questions before it submits. */
    static byte[] detailPage(Call call) throws Exception {
        synchronized (call.store) {
            JSONObject survey = call.store.find("surveys", "id", call.params.get("surveyId"));
            String userId = call.params.get("userid");
            if (survey == null || userId == null || call.store.find("users", "id", userId) == null) {
                return Exams.plain(Exams.page("调研评估", "<p>问卷不存在</p>"));
            }
            StringBuilder body = new StringBuilder("<p>").append(Exams.esc(survey.getString("instruction")))
                    .append("</p><form method='post' action='survey_submit_pad.jsp'>")
                    .append("<input type='hidden' name='surveyId' value='").append(survey.getLong("id")).append("'/>")
                    .append("<input type='hidden' name='userid' value='").append(userId).append("'/>");
            StringBuilder required = new StringBuilder();
            JSONArray questions = survey.getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                String type = question.getString("type");
                String name = "q" + question.getLong("id");
                body.append("<p>").append(i + 1).append(". ").append(Exams.esc(question.getString("title")))
                        .append("Y".equals(question.getString("required")) ? " [必答]" : "").append("</p>");
                if ("Q".equals(type)) {
                    body.append("<textarea name='").append(name).append("'></textarea>");
                }
                JSONArray options = question.getJSONArray("options");
                for (int j = 0; j < options.length(); j++) {
                    body.append(input(type, name, options.getJSONObject(j)));
                }
                JSONArray groups = question.getJSONArray("groups");
                for (int j = 0; j < groups.length(); j++) {
                    JSONObject group = groups.getJSONObject(j);
                    String rowName = name + "_" + group.getLong("id");
                    body.append("<p>").append(Exams.esc(group.getString("title"))).append("</p>");
                    JSONArray rowOptions = group.getJSONArray("options");
                    for (int k = 0; k < rowOptions.length(); k++) {
                        body.append(input("N".equals(type) ? "S" : "M", rowName, rowOptions.getJSONObject(k)));
                    }
                    if ("Y".equals(question.getString("required"))) {
                        required.append("'").append(rowName).append("',");
                    }
                }
                if ("Y".equals(question.getString("required")) && groups.length() == 0) {
                    required.append("'").append(name).append("',");
                }
            }
            body.append("</form><script>var required=[").append(required).append("];")
                    .append("function answered(n){var e=document.querySelectorAll('[name^=\"'+n+'\"]');")
                    .append("for(var i=0;i<e.length;i++){if((e[i].type=='radio'||e[i].type=='checkbox')?e[i].checked:e[i].value.trim()!=''){return true;}}return false;}")
                    .append("function checkQues(){for(var i=0;i<required.length;i++){if(!answered(required[i])){alert('请回答全部必答题后再提交');return;}}")
                    .append("if(confirm('确定要提交答卷吗？')){document.forms[0].submit();}}</script>");
            return Exams.plain(Exams.page(survey.getString("name"), body.toString()));
        }
    }

    /** A radio (single answer) or checkbox (one field per option) of the web form. */
    static String input(String type, String name, JSONObject option) throws Exception {
        boolean single = "S".equals(type);
        return "<label><input type='" + (single ? "radio" : "checkbox") + "' name='"
                + (single ? name : name + "__" + option.getLong("id")) + "' value='" + option.getLong("id") + "'/>"
                + Exams.esc(option.getString("text")) + "</label><br/>";
    }

    /** The web form: q&lt;id&gt;[_&lt;row&gt;][__&lt;option&gt;] fields, gathered into the same answers the app submits. */
    static byte[] submitPage(Call call) throws Exception {
        synchronized (call.store) {
            JSONObject survey = call.store.find("surveys", "id", call.params.get("surveyId"));
            String userId = call.params.get("userid");
            if (survey == null || userId == null || call.store.find("users", "id", userId) == null) {
                return Exams.plain(Exams.page("调研评估", "<p>提交失败</p>"));
            }
            JSONObject answers = new JSONObject();
            for (Map.Entry<String, String> param : call.params.entrySet()) {
                if (!param.getKey().startsWith("q") || param.getValue().trim().isEmpty()) {
                    continue;
                }
                String[] key = param.getKey().substring(1).split("__")[0].split("_");
                if (key.length == 2) {
                    JSONObject rows = answers.optJSONObject(key[0]) == null ? new JSONObject() : answers.getJSONObject(key[0]);
                    rows.put(key[1], rows.has(key[1]) ? rows.getString(key[1]) + ";" + param.getValue() : param.getValue());
                    answers.put(key[0], rows);
                } else {
                    answers.put(key[0], answers.has(key[0]) ? answers.getString(key[0]) + ";" + param.getValue()
                            : param.getValue());
                }
            }
            int code = save(call.store, survey, Long.parseLong(userId), answers);
            String result = code == Accounts.OK ? "提交成功" : code == ALREADY_ANSWERED ? "该问卷已经提交过了" : "请回答全部必答题后再提交";
            return Exams.plain(Exams.page(survey.getString("name"), "<p>" + result + "</p>"));
        }
    }
}
