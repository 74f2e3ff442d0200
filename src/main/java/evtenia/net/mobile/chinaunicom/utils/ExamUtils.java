/*
 * Fetches an exam paper from the server, parses its question XML into ListingInfo objects, and
 * later grades and submits the user's answers. fetchQuestions posts the StatInfo fields to
 * ExamPaperServlet and passes the returned XML to a pull parser. submitExam calls buildAnswers,
 * then buildAnswerJson, then saveAnswer, in that order: the JSON is built from the ResponseInfo
 * list, and grading writes into each listing and into the exam. Both public entry points create a
 * throwaway instance and catch every exception, so callers see null or an empty string instead of
 * an error.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.model.info.ItemInfo;
import evtenia.net.mobile.chinaunicom.model.info.ListingInfo;
import evtenia.net.mobile.chinaunicom.model.info.ResponseInfo;
import evtenia.net.mobile.chinaunicom.model.info.StatInfo;

public class ExamUtils {
	
	/**
	 * 统计未作答的题目数量
	 * 
	 * @param Listings 题目列表
	 * @return 未作答题目数
	 */
	public static int countUnanswered(List<ListingInfo> Listings){
		// A JD question counts as answered when its note is non-empty. Any other type counts once
		// if any option is selected, and the break keeps a multi-select from counting twice.
		// Example: 5 questions with 3 answered return 2.
		int answered = 0;
		for(ListingInfo listing : Listings){
			String type = listing.getTitle();
			if("JD".equals(type)){
				if(listing.getNote() != null && !listing.getNote().equals("")){
					answered++;
				}
			}else{
				List<ItemInfo> options = listing.getItems();
				for(ItemInfo item : options){
					if(item.isSelected()){
						answered++;
						break;
					}
				}
			}
		}
		return Listings.size() - answered;
	}
	
	/**
	 * 将选项标始转换为对应的字母表示
	 * 
	 * @param flag
	 * @return
	 */
	public static String toOptionLetter(int flag) {
		// Maps 1 through 26 to A through Z. Every other value, including 0, negatives and 27 or
		// more, falls through to "AA".
		return flag == 1 ? "A" : (flag == 2 ? "B" : (flag == 3 ? "C"
				: (flag == 4 ? "D" : (flag == 5 ? "E" : (flag == 6 ? "F"
						: (flag == 7 ? "G" : (flag == 8 ? "H"
								: (flag == 9 ? "I" : (flag == 10 ? "J"
										: (flag == 11 ? "K"
												: (flag == 12 ? "L"
														: (flag == 13 ? "M"
																: (flag == 14 ? "N"
																		: (flag == 15 ? "O"
																				: (flag == 16 ? "P"
																						: (flag == 17 ? "Q"
																								: (flag == 18 ? "R"
																										: (flag == 19 ? "S"
																												: (flag == 20 ? "T"
																														: (flag == 21 ? "U"
																																: (flag == 22 ? "V"
																																		: (flag == 23 ? "W"
																																				: (flag == 24 ? "X"
																																						: (flag == 25 ? "Y"
																																								: (flag == 26 ? "Z"
																																										: "AA")))))))))))))))))))))))));
	}
	
	/**
	 * 保存回答结果
	 * @param jsonAnswerStr 答案的 JSON 字符串
	 * @return 服务器返回的内容，失败时为空字符串
	 */
	private String saveAnswer(StatInfo examInfo, String jsonAnswerStr) {
		// Stays empty unless the server answers 200, so a network failure and a non-200 status
		// look the same to the caller.
		String result = "";
		String action = "http://" + ServerConfig.serverHost + "/ilearn/SaveAnswerServlet";
		HttpPost httpRequest = new HttpPost(action);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("dlx", "nom"));
		params.add(new BasicNameValuePair("currPage", "1"));
		params.add(new BasicNameValuePair("jsonAnswer", jsonAnswerStr));
		// examId and userId come from getEndTime and getStartTime, the same fields that
		// fetchExamPaper sends under those names.
		params.add(new BasicNameValuePair("examId", String.valueOf(examInfo.getEndTime())));
		params.add(new BasicNameValuePair("userId", String.valueOf(examInfo.getStartTime())));
		params.add(new BasicNameValuePair("examSeq", examInfo.getLevel()));
		params.add(new BasicNameValuePair("filePath", examInfo.getName()));
		params.add(new BasicNameValuePair("fileDir", examInfo.getCode()));

		// The connect timeout is 5 seconds and the read timeout 20 seconds. A timeout throws, the
		// exception is only printed, and the result stays empty.
		try {
			// 这里可以直接使用HttpPot中所包含的HttpParams对象，因为HttpParams现在是HttpRequest接口的一个成员
			httpRequest.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpRequest.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					20000);

			// Post方式提交参数编码
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			// 取得http相应
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 取得相应字符串
				result = EntityUtils.toString(httpResponse.getEntity());
				LogUtil.logDebug("strResult::" + result);
			} else {
				LogUtil.logDebug("Error Response: "
						+ httpResponse.getStatusLine().toString());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	
	/**
	 * 提交答案
	 * @return 服务器返回的内容，失败时为空字符串
	 */
	public static String submitExam(StatInfo examInfo, List<ListingInfo> Listings) {
		String result = "";
		ExamUtils instance = new ExamUtils();
		try{
			// This must run first. It writes each listing's note or raw JSON and stores the total
			// score on examInfo through setAmount, and the JSON below is built from its output.
			List<ResponseInfo> Responses = instance.buildAnswers(examInfo, Listings);
			String jsonAnswer = instance.buildAnswerJson(Responses);
			LogUtil.logDebug("jsonAnswer::" + jsonAnswer);
			result = instance.saveAnswer(examInfo, jsonAnswer);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 通过PULL获取试卷中的问题列表
	 * @return
	 */
	private List<ListingInfo> parseQuestions(InputStream is) {
		List<ListingInfo> questions = new ArrayList<ListingInfo>();
		ListingInfo current = null;
		List<String> optionIds = null;
		List<String> optionTexts = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			// An XmlPullParserException or IOException ends the loop and returns the questions
			// already closed. A non-numeric id, price, count or difficulty attribute instead
			// throws out of the method.
			while (eventType!=XmlPullParser.END_DOCUMENT) {
				String nodeName=parser.getName();
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if("question".equals(nodeName)){
							current = new ListingInfo();
							optionTexts = new ArrayList<String>();
							optionIds = new ArrayList<String>();
							
							// Attributes are read by position, not by name: 0 id, 1 price, 2
							// count, 3 difficulty, 4 the type code stored as title, 5 the expected
							// answer stored as author, and an optional 6 stored as isbn.
							current.setId(Long.valueOf(parser.getAttributeValue(0)));
							current.setPrice(Double.valueOf(parser.getAttributeValue(1)));
							current.setCount(Integer.valueOf(parser.getAttributeValue(2)));
							current.setDifficulty(Integer.valueOf(parser.getAttributeValue(3)));
							current.setTitle(parser.getAttributeValue(4));
							current.setAuthor(parser.getAttributeValue(5));
							
							// 存在第7个属性时读取图片
							if (parser.getAttributeCount()!=6) {
								current.setIsbn(parser.getAttributeValue(6));
							}
						}
						// Text is taken only while a question is open. nextText also moves the
						// parser to the matching end tag.
						if(current != null && "text".equals(nodeName)){
							current.setSummary(parser.nextText());
						}
						if("options".equals(nodeName)){
							// Each options element contributes its first attribute as the option
							// id and its body as the option text, kept in two lists aligned by
							// index.
							optionIds.add(parser.getAttributeValue(0));
							optionTexts.add(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						// On the closing question tag the two lists become ItemInfo objects in
						// document order. All per-question state is then reset, so the next
						// question starts empty.
						if("question".equals(nodeName)){
							List<ItemInfo> items = new ArrayList<ItemInfo>();
							for(int i=0;i<optionIds.size(); i++){
								ItemInfo item = new ItemInfo();
								item.setId(Long.valueOf(optionIds.get(i)));
								item.setName(optionTexts.get(i));
								items.add(item);
							}
							current.setItems(items);
							
							questions.add(current);
							current = null;
							optionTexts = null;
							optionIds = null;
						}
						break;
				}
				eventType=parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return questions;
	}
	
	/**
	 * 获取试卷中的题目列表
	 * @return
	 */
	public static List<ListingInfo> fetchQuestions(StatInfo exam) {
        // Returns null when the paper cannot be fetched or parsed. A null XML string throws at
        // getBytes, and the catch leaves Listings null.
        ExamUtils instance = new ExamUtils();
        List<ListingInfo> Listings = null;
        try {
        	//服务器返回xml的数据
        	String xmlMsg = instance.fetchExamPaper(exam);
    		InputStream inputStream = new ByteArrayInputStream(xmlMsg.getBytes("UTF-8"));
    		Listings = instance.parseQuestions(inputStream);
			Log.i("", "size-------------------------------->>" + Listings.size());
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return Listings;
    }
	
	/**
	 * 构建答案的JSON字符串
	 * 
	 * @param Responses 答案列表
	 * @return 以题目键为键的JSON字符串
	 */
	private String buildAnswerJson(List<ResponseInfo> Responses) {
		JSONObject result = new JSONObject();
		// Produces one entry per response keyed by its message, e.g.
		// {"Q12":{"fc":false,"lx":"DANX","da":"3",...}}. A later response with the same message
		// replaces the earlier one, and any exception stops the loop but still returns the entries
		// already put.
		try {
			for(ResponseInfo Response : Responses){
				JSONObject root = new JSONObject();
				root.put("fc", Response.isSuccess());
				root.put("df", Response.getScore());
				root.put("yd", Response.hasMore());
				// Multi-select answers are sent as the JSON object of chosen options; every other
				// type is sent as the plain note string.
				if(Response.getExtra().equals("DUOX")){
					root.put("da", Response.getData());
				}else{
					root.put("da", Response.getNote());
				}
				root.put("lx", Response.getExtra());
				root.put("th", String.valueOf(Response.getCode()));
				root.put("id", String.valueOf(Response.getTimestamp()));
				root.put("izt", Response.isEnabled());
				result.put(Response.getMessage(), root);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}
	
	/**
	 * 获取试卷内容
	 * @return
	 */
	private String fetchExamPaper(StatInfo exam) {
		// Unlike saveAnswer, the result starts as null, so a failed request reaches fetchQuestions
		// as null instead of an empty string.
		String result = null;
		String action = "http://" + ServerConfig.serverHost + "/ilearn/ExamPaperServlet";
		HttpPost httpRequest = new HttpPost(action);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pagenum", "0"));
		params.add(new BasicNameValuePair("at", "ep"));
		params.add(new BasicNameValuePair("examId", String.valueOf(exam.getEndTime())));
		params.add(new BasicNameValuePair("userId", String.valueOf(exam.getStartTime())));
		params.add(new BasicNameValuePair("filePath", String.valueOf(exam.getName())));
		params.add(new BasicNameValuePair("fileDir", exam.getCode()));
		params.add(new BasicNameValuePair("firstName", exam.getType()));
		params.add(new BasicNameValuePair("examSeq", exam.getLevel()));

		try {
			// 这里可以直接使用HttpPot中所包含的HttpParams对象，因为HttpParams现在是HttpRequest接口的一个成员
			httpRequest.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			// These use the same 5 second connect and 20 second read timeouts as saveAnswer.
			httpRequest.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,20000);

			// Post方式提交参数编码
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			// 取得http相应
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 取得相应字符串
				result = EntityUtils.toString(httpResponse.getEntity());
				LogUtil.logDebug("strResult::" + result);
			} else {
				LogUtil.logDebug("Error Response: "
						+ httpResponse.getStatusLine().toString());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 初始化答案集合，并计算总分
	 * @return
	 */
	private List<ResponseInfo> buildAnswers(StatInfo exam, List<ListingInfo> Listings) {
		List<ResponseInfo> answers = new ArrayList<ResponseInfo>();
		double totalScore = 0;
		for (ListingInfo listing : Listings) {
			StringBuilder optionsBuf = new StringBuilder();
			ResponseInfo answer = new ResponseInfo();
			// The "Q" plus question id message becomes the top-level JSON key in buildAnswerJson.
			answer.setMessage("Q" + listing.getId());
			answer.setSuccess(false);
			String type = listing.getTitle();
			// For DANX and PD the note becomes the id of the selected option. The loop does not
			// break, so if several options are selected the last one wins.
			if ("DANX".equals(type) || "PD".equals(type)) {
				for(ItemInfo option : listing.getItems()){
					if(option.isSelected()){
						listing.setNote(String.valueOf(option.getId()));
					}
				}
			} else if ("DUOX".equals(type)) {
				try{
					boolean isAnswered = false;
					JSONObject options = new JSONObject();
					// Selected ids are collected both as a JSON object such as {"O3":"3","O5":"5"}
					// and as a comma list "3,5" in item order. The trailing comma is removed
					// afterwards.
					for(ItemInfo option : listing.getItems()){
						if(option.isSelected()){
							isAnswered = true;
							options.put("O" + option.getId(), String.valueOf(option.getId()));
							optionsBuf.append(option.getId()).append(",");
						}
					}
					// Raw is written only when at least one option is selected.
					if(isAnswered)
						listing.setRaw(options);
					if(optionsBuf.length() > 0){
						optionsBuf.deleteCharAt(optionsBuf.length()-1);
					}					
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			if ("DUOX".equals(type)) {
				// Scoring is an exact string comparison with the author field. An expected "3,5"
				// matches a selection of 3 then 5 in item order, but not the same ids in another
				// order or with spaces.
				if ((listing.getAuthor()).equals(optionsBuf.toString())) {
					answer.setScore(String.valueOf(listing.getPrice()));
				}
				if(listing.getRaw() == null){
					answer.setData((JSONObject)null);
				}else{
					answer.setData(listing.getRaw());
				}
			} else {
				// Non-DUOX types, JD included, score only when the note equals the author. An
				// unanswered question sends an empty note and keeps whatever score ResponseInfo
				// starts with.
				if(listing.getNote() == null){
					answer.setNote("");
				}else{
					if ((listing.getNote()).equals(listing.getAuthor()))
						answer.setScore(String.valueOf(listing.getPrice()));
					answer.setNote(listing.getNote());
				}
			}
			answer.setHasMore(true);
			answer.setExtra(listing.getTitle());
			answer.setCode(listing.getPage());
			answer.setTimestamp(listing.getId());
			answer.setEnabled(false);
			answers.add(answer);
			// The score is parsed back with Double.valueOf, so it must hold a numeric string. Each
			// correct answer adds its price; two correct 5.0 questions give 10.0.
			totalScore += Double.valueOf(answer.getScore());
		}
		LogUtil.logDebug("totalScore::" + totalScore);
		// The total is stored on the exam object passed in, so the caller can read it after
		// submitExam returns.
		exam.setAmount(totalScore);
		return answers;
	}
	
}
