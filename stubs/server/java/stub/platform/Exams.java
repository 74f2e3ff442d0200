/*
 * Stand-in for the learning platform's server (see PlatformServer): exams. The exam list, the
 * check before an exam starts, the exam page the web view shows and its submission, and the paper
 * and answer servlets the native exam screen uses. Answers are graded against the store's answers
 * and kept as the user's result.
 */
package stub.platform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;
import evtenia.net.proto.response.exam.ExamInfo;
import evtenia.net.proto.response.examlist.ExamListResponse;

public class Exams {
    /** The list's "completed" and "not completed" tabs. */
    static final int COMPLETED = 4;
    static final int NOT_COMPLETED = 5;

    static void register(PlatformServer server) {
        server.register("examlist", Exams::list);
        // the app asks through HttpRequest2, which reads every reply encrypted
        server.register("MobleExamAction!checkExam.action", Exams::check);
        server.registerPlain("MobleExamAction!enterExam.action", Exams::enter);
        server.registerPlain("MobleExamAction!submitExam.action", Exams::submitPage);
        server.registerPlain("start_exam_pad.jsp", Exams::startPage);
        server.registerPlain("ExamPaperServlet", Exams::paper);
        server.registerPlain("SaveAnswerServlet", Exams::saveAnswer);
    }

    /** A page or a servlet's answer, as it goes out. */
    static byte[] plain(String text) throws Exception {
        return text.getBytes("UTF-8");
    }

    static Date time(String value) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(value);
    }

    /** The user's latest attempt at an exam, or null. */
    static JSONObject latest(Store store, long examId, long userId) throws Exception {
        JSONObject found = null;
        for (JSONObject result : store.findAll("examResults", "examId", examId)) {
            if (result.getLong("userId") == userId) {
                found = result;
            }
        }
        return found;
    }

    /** The user's exams by tab and keyword; a class's tab asks for the class's exams of one type. */
    static byte[] list(Call call) throws Exception {
        long userId = call.requireUser();
        ApiRequest request = ApiRequest.parseFrom(call.body);
        List<ExamInfo> exams = new ArrayList<>();
        synchronized (call.store) {
            JSONArray all = call.store.list("exams");
            for (int i = 0; i < all.length(); i++) {
                JSONObject exam = all.getJSONObject(i);
                JSONObject result = latest(call.store, exam.getLong("id"), userId);
                boolean done = result != null && "Y".equals(result.getString("status"));
                if (request.getOffset() == COMPLETED && !done || request.getOffset() == NOT_COMPLETED && done
                        || request.hasKeyword() && !exam.getString("name").contains(request.getKeyword())
                        || request.hasTrainId() && (exam.optLong("trainId") != request.getTrainId()
                                || exam.optInt("examType") != request.getExamType())) {
                    continue;
                }
                String pass = exam.getString("passScore");
                String passStatus = Double.parseDouble(pass) == 0 ? "0" : !done ? "1"
                        : result.getDouble("score") >= Double.parseDouble(pass) ? "2" : "3";
                exams.add(ExamInfo.newBuilder()
                        .setId(exam.getLong("id"))
                        .setName(exam.getString("name"))
                        .setCategory(exam.getString("category"))
                        .setDescription(exam.getString("description"))
                        .setStartTime(exam.getString("startTime"))
                        .setEndTime(exam.getString("endTime"))
                        .setDuration(exam.getString("duration"))
                        .setTotalScore(exam.getString("totalScore"))
                        .setPassScore(pass)
                        .setStatus(result == null ? "NT" : result.getString("status"))
                        .setAttemptCount(call.store.findAll("examResults", "examId", exam.getLong("id")).stream()
                                .mapToInt(r -> r.optLong("userId") == userId ? 1 : 0).sum())
                        .setResultFlag(exam.getString("publish"))
                        .setScore(done ? String.valueOf(result.get("score")) : "NT")
                        .setExamMode(passStatus)
                        .setPaperId(exam.getString("paperId"))
                        .build());
            }
        }
        int from = Math.max(request.getStartIndex(), 1) - 1;
        int to = Math.min(exams.size(), from + (request.hasPageSize() ? request.getPageSize() : exams.size()));
        return ExamListResponse.newBuilder()
                .setHeader(Accounts.header(Accounts.OK, ""))
                .setTotalCount(exams.size())
                .addAllExam(from < to ? exams.subList(from, to) : new ArrayList<>())
                .build().toByteArray();
    }

    /** Opens an attempt when the exam may start: flag 1 with the attempt's id, else -1, -2 or -3. */
    static byte[] check(Call call) throws Exception {
        long userId = call.requireUser();
        JSONObject answer = new JSONObject();
        synchronized (call.store) {
            JSONObject exam = call.store.find("exams", "id", call.params.get("exam_id"));
            if (exam == null) {
                return answer.put("flag", "0").toString().getBytes("UTF-8");
            }
            Date now = new Date();
            int attempts = 0;
            for (JSONObject result : call.store.findAll("examResults", "examId", exam.getLong("id"))) {
                attempts += result.getLong("userId") == userId ? 1 : 0;
            }
            JSONObject open = latest(call.store, exam.getLong("id"), userId);
            if (now.before(time(exam.getString("startTime")))) {
                answer.put("flag", "-1");
            } else if (now.after(time(exam.getString("endTime")))) {
                answer.put("flag", "-2");
            } else if (open != null && "NC".equals(open.getString("status"))) {
                answer.put("flag", "1").put("uceId", String.valueOf(open.getLong("id")));
            } else if (attempts >= exam.getInt("maxAttempts")) {
                answer.put("flag", "-3");
            } else {
                JSONObject attempt = newAttempt(call.store, exam.getLong("id"), userId);
                answer.put("flag", "1").put("uceId", String.valueOf(attempt.getLong("id")));
            }
        }
        return answer.toString().getBytes("UTF-8");
    }

    static JSONObject newAttempt(Store store, long examId, long userId) throws Exception {
        long id = 9000;
        JSONArray results = store.list("examResults");
        for (int i = 0; i < results.length(); i++) {
            id = Math.max(id, results.getJSONObject(i).getLong("id"));
        }
        JSONObject attempt = new JSONObject().put("id", id + 1).put("examId", examId).put("userId", userId)
                .put("status", "NC").put("score", 0);
        store.add("examResults", attempt);
        return attempt;
    }

    /** The exam page of an open attempt; the web view comes without the app's session, so the user is named in the URL. */
    static byte[] enter(Call call) throws Exception {
        synchronized (call.store) {
            JSONObject user = call.store.find("users", "username", call.params.get("user_name"));
            JSONObject attempt = call.store.find("examResults", "id", call.params.get("uce_id"));
            if (user == null || !user.getString("password").equals(call.params.get("pass_word")) || attempt == null
                    || attempt.getLong("userId") != user.getLong("id") || !"NC".equals(attempt.getString("status"))) {
                return plain(page("考试", "<p>无法进入考试</p>"));
            }
            return plain(examPage(call.store.find("exams", "id", attempt.getLong("examId")), attempt));
        }
    }

    /** The exam page the start screen opens by exam and user; it opens an attempt when none is open. */
    static byte[] startPage(Call call) throws Exception {
        synchronized (call.store) {
            JSONObject exam = call.store.find("exams", "id", call.params.get("examId"));
            String userId = call.params.get("userId");
            if (exam == null || call.store.find("users", "id", userId) == null) {
                return plain(page("考试", "<p>无法进入考试</p>"));
            }
            JSONObject attempt = latest(call.store, exam.getLong("id"), Long.parseLong(userId));
            if (attempt == null || !"NC".equals(attempt.getString("status"))) {
                attempt = newAttempt(call.store, exam.getLong("id"), Long.parseLong(userId));
            }
            return plain(examPage(exam, attempt));
        }
    }

    static String examPage(JSONObject exam, JSONObject attempt) throws Exception {
        StringBuilder body = new StringBuilder("<form method='post' action='MobleExamAction!submitExam.action'>")
                .append("<input type='hidden' name='uce_id' value='").append(attempt.getLong("id")).append("'/>");
        JSONArray questions = exam.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            String type = question.getString("type");
            body.append("<p>").append(i + 1).append(". ").append(esc(question.getString("text"))).append("</p>");
            if ("JD".equals(type)) {
                body.append("<textarea name='q").append(question.getLong("id")).append("'></textarea>");
            }
            JSONArray options = question.getJSONArray("options");
            for (int j = 0; j < options.length(); j++) {
                JSONObject option = options.getJSONObject(j);
                String name = "DUOX".equals(type) ? "q" + question.getLong("id") + "_" + option.getLong("id")
                        : "q" + question.getLong("id");
                body.append("<label><input type='").append("DUOX".equals(type) ? "checkbox" : "radio")
                        .append("' name='").append(name).append("' value='").append(option.getLong("id")).append("'/>")
                        .append(esc(option.getString("text"))).append("</label><br/>");
            }
        }
        // the button submits at once: NewExamDetailActivity's web view has no chrome client, where confirm()
        // is false; StartExamActivity's own 交卷 button calls jiaoJuan(), which asks
        body.append("<button type='submit'>交卷</button></form>")
                .append("<script>function jiaoJuan(){if(confirm('确认交卷？')){document.forms[0].submit();}}")
                .append("function refreshExamList(){location.reload();}</script>");
        return page(exam.getString("name"), body.toString());
    }

    /** The web exam page's form: q&lt;id&gt; for one answer, q&lt;id&gt;_&lt;option&gt; for each ticked box. */
    static byte[] submitPage(Call call) throws Exception {
        synchronized (call.store) {
            JSONObject attempt = call.store.find("examResults", "id", call.params.get("uce_id"));
            if (attempt == null || !"NC".equals(attempt.getString("status"))) {
                return plain(page("考试", "<p>交卷失败</p>"));
            }
            JSONObject exam = call.store.find("exams", "id", attempt.getLong("examId"));
            JSONObject answers = new JSONObject();
            for (Map.Entry<String, String> param : call.params.entrySet()) {
                String[] key = param.getKey().split("_");
                if (key[0].startsWith("q")) {
                    String id = key[0].substring(1);
                    answers.put(id, answers.has(id) ? answers.getString(id) + "," + param.getValue() : param.getValue());
                }
            }
            double score = finish(exam, attempt, answers);
            return plain(page(exam.getString("name"), "<p>交卷成功，得分：" + score + "</p>"));
        }
    }

    /** Grades the answers (question id to option ids joined by commas, or text) and closes the attempt. */
    static double finish(JSONObject exam, JSONObject attempt, JSONObject answers) throws Exception {
        double score = 0;
        JSONArray questions = exam.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            String given = answers.optString(String.valueOf(question.getLong("id")), "").trim();
            if ("JD".equals(question.getString("type")) ? given.equals(question.getString("answer"))
                    : sorted(given).equals(sorted(question.getString("answer")))) {
                score += question.getDouble("score");
            }
        }
        attempt.put("status", "Y").put("score", score).put("answers", answers);
        return score;
    }

    static TreeSet<String> sorted(String ids) {
        TreeSet<String> set = new TreeSet<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                set.add(id.trim());
            }
        }
        return set;
    }

    /** The paper as the native exam screen parses it; the answer travels as the sixth attribute. */
    static byte[] paper(Call call) throws Exception {
        synchronized (call.store) {
            JSONObject exam = call.store.find("exams", "id", call.params.get("examId"));
            if (exam == null) {
                return plain("");
            }
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><paper>");
            JSONArray questions = exam.getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                JSONArray options = question.getJSONArray("options");
                xml.append("<question id=\"").append(question.getLong("id"))
                        .append("\" score=\"").append(question.getDouble("score"))
                        .append("\" optionCount=\"").append(options.length())
                        .append("\" difficulty=\"").append(question.getInt("difficulty"))
                        .append("\" type=\"").append(question.getString("type"))
                        .append("\" answer=\"").append(esc(question.getString("answer"))).append("\">")
                        .append("<text>").append(esc(question.getString("text"))).append("</text>");
                for (int j = 0; j < options.length(); j++) {
                    JSONObject option = options.getJSONObject(j);
                    xml.append("<options id=\"").append(option.getLong("id")).append("\">")
                            .append(esc(option.getString("text"))).append("</options>");
                }
                xml.append("</question>");
            }
            return plain(xml.append("</paper>").toString());
        }
    }

    /** The native screen's answers: {"Q&lt;id&gt;": {"da": option id, text, or {"O&lt;id&gt;": id, ...}}}. */
    static byte[] saveAnswer(Call call) throws Exception {
        synchronized (call.store) {
            JSONObject exam = call.store.find("exams", "id", call.params.get("examId"));
            String userId = call.params.get("userId");
            if (exam == null || userId == null || call.store.find("users", "id", userId) == null) {
                return plain("N");
            }
            JSONObject given = new JSONObject(call.params.get("jsonAnswer"));
            JSONObject answers = new JSONObject();
            for (Iterator<String> keys = given.keys(); keys.hasNext(); ) {
                JSONObject answer = given.getJSONObject(keys.next());
                Object da = answer.opt("da");
                String value = "";
                if (da instanceof JSONObject) {
                    for (Iterator<String> ids = ((JSONObject) da).keys(); ids.hasNext(); ) {
                        value += (value.isEmpty() ? "" : ",") + ((JSONObject) da).getString(ids.next());
                    }
                } else if (da != null && da != JSONObject.NULL) {
                    value = da.toString();
                }
                answers.put(answer.getString("id"), value);
            }
            JSONObject attempt = latest(call.store, exam.getLong("id"), Long.parseLong(userId));
            if (attempt == null || !"NC".equals(attempt.getString("status"))) {
                attempt = newAttempt(call.store, exam.getLong("id"), Long.parseLong(userId));
            }
            finish(exam, attempt, answers);
            return plain("Y");
        }
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'/><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#39;");
    }
}
