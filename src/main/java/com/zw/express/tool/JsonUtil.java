/*
 * Turns server JSON objects into model objects. The small getters return a default for absent or
 * JSON-null keys (0, "" or null), so the converters fill every field without throwing, and each
 * converter returns null for a null object. Nested objects are handled by calling other
 * converters: a question's user and topAnswer, an answer's user and preview comments, and a
 * comment's user. A missing nested object therefore leaves that field null.
 */
package com.zw.express.tool;

import com.zw.express.model.Answer;
import com.zw.express.model.AnswerComment;
import com.zw.express.model.ApplyGuide;
import com.zw.express.model.Document;
import com.zw.express.model.LocalPolicy;
import com.zw.express.model.Question;
import com.zw.express.model.ServiceSpot;
import com.zw.express.model.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器 JSON 与数据模型的转换。字段名与模型的属性名相同。
 */
public class JsonUtil {

	/**
	 * 读取整数，没有该字段时返回 0
	 */
	public static int getInt(JSONObject jo, String key) {
		// Absent, null or non-numeric values give 0; optInt also converts numeric strings, so "12"
		// gives 12.
		if (jo == null || !jo.has(key) || jo.isNull(key)) {
			return 0;
		}
		return jo.optInt(key, 0);
	}

	/**
	 * 读取字符串，没有该字段时返回 ""
	 */
	public static String getString(JSONObject jo, String key) {
		if (jo == null || !jo.has(key) || jo.isNull(key)) {
			return "";
		}
		// Non-string values come back as their text, so the number 5 becomes "5".
		return jo.optString(key, "");
	}

	private static long getLong(JSONObject jo, String key) {
		if (jo == null || !jo.has(key) || jo.isNull(key)) {
			return 0;
		}
		return jo.optLong(key, 0);
	}

	/**
	 * Unlike getString, this lets a caller tell a missing value from an empty one.
	 */
	private static String getStringOrNull(JSONObject jo, String key) {
		if (jo == null || !jo.has(key) || jo.isNull(key)) {
			return null;
		}
		return jo.optString(key, null);
	}

	/**
	 * Keeps the array's order and drops repeats, so ["a","b","a"] gives {a, b}; a null array gives
	 * an empty set.
	 */
	private static LinkedHashSet<String> getHashSet(JSONArray ja) {
		LinkedHashSet<String> set = new LinkedHashSet<String>();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				set.add(ja.optString(i));
			}
		}
		return set;
	}

	public static User jsonToUser(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		User user = new User();
		user.userId = getLong(jo, "userId");
		user.username = getString(jo, "username");
		user.name = getString(jo, "name");
		user.lastLoginTime = getString(jo, "lastLoginTime");
		user.avatar = getInt(jo, "avatar");
		user.avatarUrl = getString(jo, "avatarUrl");
		user.points = getInt(jo, "points");
		user.badges = getString(jo, "badges");
		return user;
	}

	public static Document jsonToDocument(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Document doc = new Document();
		doc.id = getString(jo, "id");
		doc.type = getString(jo, "type");
		doc.category = getString(jo, "category");
		doc.title = getString(jo, "title");
		doc.brief = getString(jo, "brief");
		doc.content = getString(jo, "content");
		doc.thumb = getString(jo, "thumb");
		doc.viewNum = getInt(jo, "viewNum");
		doc.postTime = getString(jo, "postTime");
		return doc;
	}

	public static Question jsonToQuestion(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Question que = new Question();
		que.questionId = getLong(jo, "questionId");
		que.question = getString(jo, "question");
		que.thumb = getString(jo, "thumb");
		que.viewNum = getInt(jo, "viewNum");
		que.answerNum = getInt(jo, "answerNum");
		que.questionTime = getString(jo, "questionTime");
		// updateTime stays null when absent, unlike the other text fields, which fall back to "".
		que.updateTime = getStringOrNull(jo, "updateTime");
		que.isFavorited = getInt(jo, "isFavorited");
		que.favoriteNum = getInt(jo, "favoriteNum");
		// optJSONObject yields null for a missing or non-object value, and the converters pass
		// that null through.
		que.user = jsonToUser(jo.optJSONObject("user"));
		que.topAnswer = jsonToAnswer(jo.optJSONObject("topAnswer"));
		return que;
	}

	public static Answer jsonToAnswer(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Answer an = new Answer();
		an.answerId = getLong(jo, "answerId");
		an.questionId = getLong(jo, "questionId");
		an.answer = getString(jo, "answer");
		an.answerTime = getString(jo, "answerTime");
		an.voteUp = getInt(jo, "voteUp");
		an.voteDown = getInt(jo, "voteDown");
		an.isVoted = getInt(jo, "isVoted");
		an.user = jsonToUser(jo.optJSONObject("user"));
		// When the array is absent, previewComments is left untouched; items that are not objects
		// convert to null and are skipped.
		JSONArray ja = jo.optJSONArray("previewComments");
		if (ja != null) {
			an.previewComments = new ArrayList<AnswerComment>();
			for (int i = 0; i < ja.length(); i++) {
				AnswerComment ac = jsonToAnswerComment(ja.optJSONObject(i));
				if (ac != null) {
					an.previewComments.add(ac);
				}
			}
		}
		return an;
	}

	public static AnswerComment jsonToAnswerComment(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		AnswerComment ac = new AnswerComment();
		ac.acId = getLong(jo, "acId");
		ac.answerId = getLong(jo, "answerId");
		ac.questionId = getLong(jo, "questionId");
		ac.comment = getString(jo, "comment");
		ac.postTime = getString(jo, "postTime");
		ac.user = jsonToUser(jo.optJSONObject("user"));
		return ac;
	}

	public static ApplyGuide jsonToApplyGuide(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		ApplyGuide ag = new ApplyGuide();
		ag.agId = getLong(jo, "agId");
		ag.title = getString(jo, "title");
		ag.agency = getString(jo, "agency");
		ag.content = getString(jo, "content");
		ag.material = getString(jo, "material");
		ag.source = getString(jo, "source");
		ag.tags = getString(jo, "tags");
		return ag;
	}

	public static ServiceSpot jsonToServiceSpot(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		ServiceSpot ss = new ServiceSpot();
		ss.name = getString(jo, "name");
		ss.streetId = getString(jo, "streetId");
		ss.street = getString(jo, "street");
		ss.district = getString(jo, "district");
		ss.address = getString(jo, "address");
		ss.workingTime = getString(jo, "workingTime");
		ss.tel = getString(jo, "tel");
		ss.location = getString(jo, "location");
		ss.postcode = getString(jo, "postcode");
		return ss;
	}

	public static LocalPolicy jsonToLocalPolicy(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		LocalPolicy lp = new LocalPolicy();
		// policyId is read as an int, unlike the long ids of the other models.
		lp.policyId = getInt(jo, "policyId");
		lp.name = getString(jo, "name");
		lp.line = getString(jo, "line");
		lp.condition = getString(jo, "condition");
		lp.infoReceive = getString(jo, "infoReceive");
		lp.material = getString(jo, "material");
		// questions becomes an ordered set of strings. answers holds one set per inner array, in
		// order, and a non-array entry gives an empty set.
		lp.questions = getHashSet(jo.optJSONArray("questions"));
		lp.answers = new ArrayList<HashSet<String>>();
		JSONArray ja = jo.optJSONArray("answers");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				lp.answers.add(getHashSet(ja.optJSONArray(i)));
			}
		}
		return lp;
	}
}
