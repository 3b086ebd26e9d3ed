/*
 * Stand-in for the app's backend, used by the tests and the start command (not part of the app).
 * This class holds the server's state in memory, seeded from seed.json, and has one handler per
 * action ("x.php"). Both halves of the app call the same actions: the Express half with full URLs,
 * the am990 half through DataManager (ConfigParams.SERVER_URL + action + ".php").
 */
package stub.server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Api {

	/** A reply other than {"code":0,"data":...}. */
	static class Fail extends Exception {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** A reply with a "meta" block next to "data". */
	static class WithMeta {
		final Object data;
		final JSONObject meta;

		WithMeta(Object data, JSONObject meta) {
			this.data = data;
			this.meta = meta;
		}
	}

	/** One call: its parameters, uploaded files and the session's user. */
	static class Req {
		final Map<String, String> p;
		final Map<String, byte[]> files;
		final Long userId;
		/** Set by login/register: the user the new session belongs to. */
		Long login;
		Api api;

		Req(Map<String, String> p, Map<String, byte[]> files, Long userId) {
			this.p = p;
			this.files = files;
			this.userId = userId;
		}

		String s(String key) {
			String v = p.get(key);
			return v == null ? "" : v.trim();
		}

		long l(String key, long def) {
			try {
				return Long.parseLong(s(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		int i(String key, int def) {
			return (int) l(key, def);
		}

		/** The session's user, or null. */
		JSONObject user() {
			return userId == null ? null : api.find("users", "userId", userId);
		}

		/** The session's user; without one the call answers 1005. */
		JSONObject needUser() throws Fail {
			JSONObject u = user();
			if (u == null) throw new Fail(1005, "用户未登录");
			return u;
		}
	}

	interface Action {
		Object run(Req r) throws Exception;
	}

	static final String IMG = "http://i.newsapp.example";
	/** The seed's editor account (政策小助手): owner of the documents' comment threads. */
	static final long EDITOR = 6;
	static final String[] POLICY_KEYS = { "huji", "huji_type", "xingbie", "hunyin", "nianling", "gerenshenfen",
			"zhiye", "sfhb", "sfsl", "sfdb", "znsl" };
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
	final Map<String, String> verifyCodes = new HashMap<String, String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final List<String> keywords = new ArrayList<String>();
	private JSONArray guideTags;
	private final Random random = new Random();

	Api() throws Exception {
		InputStream in = Api.class.getResourceAsStream("seed.json");
		JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		for (String name : new String[] { "users", "documents", "questions", "answers", "comments", "informations",
				"policyCases", "guides", "spots", "spotComments", "queues", "applyInfos", "packets", "policies",
				"favorites", "votes" }) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray ja = seed.getJSONArray(name);
			for (int i = 0; i < ja.length(); i++) rows.add(ja.getJSONObject(i));
			tables.put(name, rows);
		}
		JSONArray kw = seed.getJSONArray("keywords");
		for (int i = 0; i < kw.length(); i++) keywords.add(kw.getString(i));
		guideTags = seed.getJSONArray("guideTags");
		users();
		community();
		documents();
		informationAndCases();
		deal();
		affairs();
	}

	/** Runs an action; null when there is none of that name. */
	Object call(String action, Req r) throws Exception {
		Action a = actions.get(action);
		if (a == null) return null;
		r.api = this;
		return a.run(r);
	}

	private void on(String action, Action a) {
		actions.put(action, a);
	}

	// ------------------------------------------------------------------ users

	private void users() {
		on("login", r -> {
			JSONObject u = find("users", "username", r.s("username"));
			if (u == null) throw new Fail(1001, "账号不存在");
			if (u.optInt("disabled") != 0) throw new Fail(1002, "账号不可用");
			if (!u.optString("password").equals(r.p.get("password"))) throw new Fail(1003, "账号或密码错误");
			String now = now();
			int gain = now.substring(0, 10).equals(u.optString("lastLoginTime").substring(0, 10)) ? 0 : 2;
			u.put("points", u.optInt("points") + gain);
			u.put("lastLoginTime", now);
			r.login = u.getLong("userId");
			return new WithMeta(account(u), new JSONObject().put("gainPoints", "" + gain));
		});
		on("register", r -> {
			String username = r.s("username"), password = r.p.get("password"), mobile = r.s("mobile");
			if (username.isEmpty() || password == null || password.isEmpty()) throw new Fail(1023, "用户名或密码不能为空");
			if (find("users", "username", username) != null) throw new Fail(1023, "用户名已被注册");
			String code = verifyCodes.get(mobile);
			if (mobile.isEmpty() || code == null || !code.equals(r.s("verify_code"))) throw new Fail(1023, "验证码错误");
			verifyCodes.remove(mobile);
			String name = r.s("name");
			JSONObject u = new JSONObject().put("userId", nextId("users", "userId")).put("username", username)
					.put("password", password).put("name", name.isEmpty() || name.equals("null") ? username : name)
					.put("mobile", mobile).put("avatar", 0).put("avatarUrl", "").put("badges", "").put("points", 0)
					.put("disabled", 0).put("lastLoginTime", now()).put("streets", new JSONArray());
			rows("users").add(u);
			if ("1".equals(r.s("login"))) r.login = u.getLong("userId");
			return account(u);
		});
		on("send_verify_code", r -> {
			String mobile = r.s("mobile");
			if (mobile.isEmpty()) throw new Fail(1023, "手机号不能为空");
			newCode(mobile, mobile);
			return "";
		});
		on("user_verify_code", r -> {
			JSONObject u = find("users", "username", r.s("username"));
			if (u == null) throw new Fail(1001, "账号不存在");
			newCode(u.optString("username"), u.optString("mobile"));
			return "";
		});
		on("reset_password", r -> {
			JSONObject u = find("users", "username", r.s("username"));
			if (u == null) throw new Fail(1001, "账号不存在");
			String code = verifyCodes.get(u.optString("username"));
			if (code == null || !code.equals(r.s("verify_code"))) throw new Fail(1023, "验证码错误");
			String password = r.p.get("password");
			if (password == null || password.isEmpty()) throw new Fail(1023, "密码不能为空");
			verifyCodes.remove(u.optString("username"));
			u.put("password", password);
			return "";
		});
		on("change_password", r -> {
			JSONObject u = find("users", "username", r.s("username"));
			if (u == null) throw new Fail(1001, "账号不存在");
			if (!u.optString("password").equals(r.p.get("password"))) throw new Fail(1003, "账号或密码错误");
			String password = r.p.get("new_password");
			if (password == null || password.isEmpty()) throw new Fail(1023, "新密码不能为空");
			u.put("password", password);
			return "";
		});
		on("update_user_avatar", r -> {
			JSONObject u = r.needUser();
			byte[] file = r.files.get("file");
			if (file != null) {
				String path = "/avatar/u" + u.getLong("userId") + "-" + (uploads.size() + 1);
				uploads.put(path, file);
				u.put("avatar", 0).put("avatarUrl", IMG + path);
			} else {
				int avatar = r.i("avatar", -1);
				if (avatar < 1 || avatar > 18) throw new Fail(1023, "头像编号不正确");
				u.put("avatar", avatar).put("avatarUrl", "");
			}
			return pub(u);
		});
	}

	private void newCode(String key, String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		verifyCodes.put(key, code);
		System.out.println("[stub server] verify code for " + key + " (mobile " + mobile + "): " + code);
	}

	/** The user as login/register answer it: the public fields plus the account's own. */
	private JSONObject account(JSONObject u) throws JSONException {
		return pub(u).put("mobile", u.optString("mobile")).put("lastLoginTime", u.optString("lastLoginTime"))
				// the am990 half reads this spelling
				.put("avatarURL", u.optString("avatarUrl"));
	}

	JSONObject pub(JSONObject u) throws JSONException {
		return new JSONObject().put("userId", u.getLong("userId")).put("username", u.optString("username"))
				.put("name", u.optString("name")).put("avatar", u.optInt("avatar"))
				.put("avatarUrl", u.optString("avatarUrl")).put("badges", u.optString("badges"))
				.put("points", u.optInt("points"));
	}

	private JSONObject pubById(long userId) throws JSONException {
		JSONObject u = find("users", "userId", userId);
		return u == null ? new JSONObject().put("userId", userId).put("username", "").put("avatar", 0)
				.put("avatarUrl", "").put("badges", "") : pub(u);
	}

	// ------------------------------------------------------------------ questions, answers, comments

	private void community() {
		// Express 互动交流: {data:[...], pageInfo}
		on("get_question_list", r -> {
			int pageNo = Math.max(r.i("page_no", 0), 0), pageSize = r.i("page_size", 10);
			List<JSONObject> list = communityQuestions();
			return paged(list, pageNo, pageSize, q -> questionJson(q, r.userId));
		});
		// am990 home: a plain array, "index" is a row offset
		on("get_question_list_v2", r -> page(communityQuestions(), r.i("index", 0), r.i("count", 20),
				q -> questionJson(q, r.userId)));
		on("get_question", r -> {
			JSONObject q = find("questions", "questionId", r.l("question_id", 0));
			if (q == null) throw new Fail(1004, "问题不存在");
			q.put("viewNum", q.optInt("viewNum") + 1);
			JSONObject meta = new JSONObject();
			JSONObject doc = find("documents", "id", q.optLong("documentId"));
			if (doc != null) {
				meta.put("relations", new JSONArray().put(new JSONObject().put("type", "document")
						.put("name", doc.optString("category")).put("data", docJson(doc, false))));
			}
			return new WithMeta(questionJson(q, r.userId), meta);
		});
		on("post_question", r -> {
			JSONObject u = r.needUser();
			String text = r.s("question");
			if (text.isEmpty()) throw new Fail(1023, "问题不能为空");
			JSONObject q = new JSONObject().put("questionId", nextId("questions", "questionId"))
					.put("userId", u.getLong("userId")).put("question", text).put("questionTime", now())
					.put("viewNum", 0).put("favoriteNum", 0).put("top", 0).put("documentId", 0);
			rows("questions").add(q);
			return questionJson(q, r.userId);
		});
		on("get_answer_list_v2", r -> {
			long qid = r.l("question_id", 0);
			if (find("questions", "questionId", qid) == null) throw new Fail(1004, "问题不存在");
			boolean asc = "asc".equals(r.s("order"));
			long cursor = r.l("answer_id", 0);
			List<JSONObject> list = answersOf(qid);
			if (!asc) list = reversed(list);
			list = filter(list, a -> cursor <= 0 || (asc ? a.optLong("answerId") > cursor : a.optLong("answerId") < cursor));
			return page(list, 0, r.i("count", 10), a -> answerJson(a, r.userId));
		});
		on("answer_question", r -> {
			JSONObject u = r.needUser();
			JSONObject q = find("questions", "questionId", r.l("question_id", 0));
			if (q == null) throw new Fail(1004, "问题不存在");
			return answerJson(addAnswer(q, u, r.s("answer")), r.userId);
		});
		on("vote_answer", r -> {
			JSONObject u = r.needUser();
			JSONObject a = find("answers", "answerId", r.l("answer_id", 0));
			if (a == null) throw new Fail(1004, "回答不存在");
			vote(u, "answer", a, "answerId", r.i("vote", 0));
			return "";
		});
		on("get_answer_comment_list", r -> {
			long aid = r.l("answer_id", 0), cursor = r.l("ac_id", 0);
			if (find("answers", "answerId", aid) == null) throw new Fail(1004, "回答不存在");
			List<JSONObject> list = filter(rows("comments"), c -> c.optLong("answerId") == aid && c.optLong("acId") > cursor);
			list.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("acId")));
			return page(list, 0, r.i("count", 10), this::commentJson);
		});
		on("comment_answer", r -> {
			JSONObject u = r.needUser();
			JSONObject a = find("answers", "answerId", r.l("answer_id", 0));
			if (a == null) throw new Fail(1004, "回答不存在");
			String text = r.s("comment");
			if (text.isEmpty()) throw new Fail(1023, "评论不能为空");
			JSONObject c = new JSONObject().put("acId", nextId("comments", "acId")).put("answerId", a.getLong("answerId"))
					.put("userId", u.getLong("userId")).put("comment", text).put("postTime", now());
			rows("comments").add(c);
			return commentJson(c);
		});
		on("favorite_question", r -> {
			JSONObject u = r.needUser();
			JSONObject q = find("questions", "questionId", r.l("question_id", 0));
			if (q == null) throw new Fail(1004, "问题不存在");
			favorite(u, "question", q, "questionId", !"0".equals(r.s("favorite")));
			return "";
		});
		on("get_favorite_question_v2", r -> {
			JSONObject u = r.needUser();
			return page(favorites(u, "question", "questions", "questionId"), r.i("index", 0), r.i("count", 10),
					q -> questionJson(q, r.userId));
		});
		// filter 1: the questions the user asked; 2: the questions the user answered
		on("get_my_qa_v2", r -> {
			JSONObject u = r.needUser();
			long uid = u.getLong("userId");
			List<JSONObject> list;
			if ("2".equals(r.s("filter"))) {
				list = filter(rows("questions"), q -> {
					for (JSONObject a : answersOf(q.optLong("questionId")))
						if (a.optLong("userId") == uid) return true;
					return false;
				});
			} else {
				list = filter(rows("questions"), q -> q.optLong("userId") == uid && q.optLong("documentId") == 0);
			}
			list.sort(Comparator.comparing((JSONObject q) -> updateTime(q)).reversed());
			return page(list, r.i("index", 0), r.i("count", 10), q -> questionJson(q, r.userId));
		});
		on("search", r -> {
			String[] words = words(r.s("q"));
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject q : communityQuestions()) {
				JSONObject top = topAnswer(q.optLong("questionId"));
				items.add(searchItem(q.getLong("questionId"), "question", q.optString("question"),
						top == null ? "" : top.optString("answer"), q.optString("questionTime")));
			}
			for (JSONObject i : rows("informations"))
				items.add(searchItem(i.getLong("informationId"), "policy", i.optString("title"), i.optString("brief"),
						i.optString("publishTime")).put("text", i.optString("content")));
			for (JSONObject c : rows("policyCases"))
				items.add(searchItem(c.getLong("policyCaseId"), "policyCase", c.optString("title"),
						c.optString("caseStory"), c.optString("pubTime")).put("text", c.optString("result")));
			items = filter(items, o -> matches(words, o.optString("title"), o.optString("brief"), o.optString("text")));
			items.sort(Comparator.comparing((JSONObject o) -> o.optString("postTime")).reversed());
			return page(items, r.i("s", 0), r.i("r", 10), o -> {
				o.remove("text");
				return o;
			});
		});
		// the known keywords found in a sentence, as a JSON array
		on("filter_search_keywords", r -> {
			JSONArray found = new JSONArray();
			for (String k : keywords)
				if (r.s("string").contains(k)) found.put(k);
			return found;
		});
	}

	private JSONObject searchItem(long id, String type, String title, String brief, String time) throws JSONException {
		return new JSONObject().put("id", id).put("type", type).put("title", title).put("brief", brief).put("postTime", time);
	}

	/** Questions of the community (a document's comment thread is not one of them): top first, then latest. */
	private List<JSONObject> communityQuestions() {
		List<JSONObject> list = filter(rows("questions"), q -> q.optLong("documentId") == 0);
		list.sort(Comparator.comparing((JSONObject q) -> q.optInt("top")).thenComparing(q -> updateTime(q)).reversed());
		return list;
	}

	private List<JSONObject> answersOf(long questionId) {
		List<JSONObject> list = filter(rows("answers"), a -> a.optLong("questionId") == questionId);
		list.sort(Comparator.comparingLong((JSONObject a) -> a.optLong("answerId")));
		return list;
	}

	/** The answer with most up votes (the earliest of equals). */
	private JSONObject topAnswer(long questionId) {
		JSONObject top = null;
		for (JSONObject a : answersOf(questionId))
			if (top == null || a.optInt("voteUp") > top.optInt("voteUp")) top = a;
		return top;
	}

	private String updateTime(JSONObject q) {
		String t = q.optString("questionTime");
		for (JSONObject a : answersOf(q.optLong("questionId")))
			if (a.optString("answerTime").compareTo(t) > 0) t = a.optString("answerTime");
		return t;
	}

	private JSONObject addAnswer(JSONObject q, JSONObject u, String text) throws Exception {
		if (text.isEmpty()) throw new Fail(1023, "内容不能为空");
		JSONObject a = new JSONObject().put("answerId", nextId("answers", "answerId")).put("questionId", q.getLong("questionId"))
				.put("userId", u.getLong("userId")).put("answer", text).put("answerTime", now()).put("voteUp", 0)
				.put("voteDown", 0);
		rows("answers").add(a);
		return a;
	}

	JSONObject questionJson(JSONObject q, Long viewer) throws JSONException {
		long qid = q.getLong("questionId");
		JSONObject jo = new JSONObject().put("questionId", qid).put("question", q.optString("question")).put("thumb", "")
				.put("viewNum", q.optInt("viewNum")).put("answerNum", answersOf(qid).size())
				.put("favoriteNum", q.optInt("favoriteNum")).put("questionTime", q.optString("questionTime"))
				.put("updateTime", updateTime(q)).put("isFavorited", isFavorite(viewer, "question", qid) ? 1 : 0)
				.put("top", "" + q.optInt("top")).put("user", pubById(q.optLong("userId")));
		JSONObject top = topAnswer(qid);
		if (top != null) jo.put("topAnswer", answerJson(top, viewer, false));
		return jo;
	}

	JSONObject answerJson(JSONObject a, Long viewer) throws JSONException {
		return answerJson(a, viewer, true);
	}

	private JSONObject answerJson(JSONObject a, Long viewer, boolean withComments) throws JSONException {
		long aid = a.getLong("answerId");
		JSONObject jo = new JSONObject().put("answerId", aid).put("questionId", a.optLong("questionId"))
				.put("answer", a.optString("answer")).put("answerTime", a.optString("answerTime"))
				.put("voteUp", a.optInt("voteUp")).put("voteDown", a.optInt("voteDown"))
				.put("isVoted", voteOf(viewer, "answer", aid)).put("user", pubById(a.optLong("userId")));
		if (withComments) {
			// the two latest comments, newest first
			List<JSONObject> cs = filter(rows("comments"), c -> c.optLong("answerId") == aid);
			cs.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("acId")).reversed());
			JSONArray preview = new JSONArray();
			for (JSONObject c : cs.subList(0, Math.min(2, cs.size()))) preview.put(commentJson(c));
			jo.put("previewComments", preview);
		}
		return jo;
	}

	JSONObject commentJson(JSONObject c) throws JSONException {
		JSONObject a = find("answers", "answerId", c.optLong("answerId"));
		return new JSONObject().put("acId", c.getLong("acId")).put("answerId", c.optLong("answerId"))
				.put("questionId", a == null ? 0 : a.optLong("questionId")).put("comment", c.optString("comment"))
				.put("postTime", c.optString("postTime")).put("user", pubById(c.optLong("userId")));
	}

	// ------------------------------------------------------------------ documents (Express 资讯)

	private void documents() {
		// qt: c = column (category or topic), k = keyword (documents and questions), f = my favourites
		on("get_document_list", r -> {
			String qt = r.s("qt"), q = r.s("q"), thumb = r.s("thumb");
			List<JSONObject> list;
			if (qt.equals("f")) {
				list = new ArrayList<JSONObject>();
				for (JSONObject d : favorites(r.needUser(), "document", "documents", "id")) list.add(docJson(d, false));
			} else {
				list = new ArrayList<JSONObject>();
				for (JSONObject d : rows("documents")) {
					if (qt.equals("c") && !q.isEmpty() && !d.optString("category").equals(q) && !has(d.optJSONArray("topics"), q))
						continue;
					if (qt.equals("k") && !matches(words(q), d.optString("title"), d.optString("brief"), d.optString("content")))
						continue;
					list.add(docJson(d, false));
				}
				if (qt.equals("k")) {
					String[] words = words(q);
					for (JSONObject qu : communityQuestions()) {
						if (!matches(words, qu.optString("question"))) continue;
						JSONObject top = topAnswer(qu.optLong("questionId"));
						list.add(new JSONObject().put("id", "" + qu.getLong("questionId")).put("type", "q")
								.put("category", "社区互动").put("title", qu.optString("question"))
								.put("brief", top == null ? "" : top.optString("answer")).put("thumb", "")
								.put("viewNum", qu.optInt("viewNum")).put("postTime", qu.optString("questionTime")));
					}
				}
				list.sort(Comparator.comparing((JSONObject d) -> d.optString("postTime")).reversed());
			}
			if (thumb.equals("show")) list = filter(list, d -> !d.optString("thumb").isEmpty());
			if (thumb.equals("no")) list = filter(list, d -> d.optString("thumb").isEmpty());
			return page(list, r.i("index", 0), r.i("count", 20), d -> d);
		});
		// meta: the user's favourite and praise marks and the latest comments (answers of the document's thread)
		on("get_document", r -> {
			JSONObject d = find("documents", "id", r.l("id", 0));
			if (d == null) throw new Fail(1004, "文档不存在");
			d.put("viewNum", d.optInt("viewNum") + 1);
			long id = d.getLong("id");
			JSONArray relations = new JSONArray();
			JSONObject thread = find("questions", "documentId", id);
			if (thread != null) {
				JSONArray latest = new JSONArray();
				List<JSONObject> as = reversed(answersOf(thread.getLong("questionId")));
				for (JSONObject a : as.subList(0, Math.min(5, as.size()))) latest.put(answerJson(a, r.userId));
				if (latest.length() > 0) relations.put(new JSONObject().put("type", "answer").put("name", "评论").put("data", latest));
			}
			JSONObject meta = new JSONObject().put("isFavorited", isFavorite(r.userId, "document", id) ? 1 : 0)
					.put("isUpped", voteOf(r.userId, "document", id) != 0 ? 1 : 0).put("relations", relations);
			return new WithMeta(docJson(d, true), meta);
		});
		on("up_document", r -> {
			JSONObject u = r.needUser();
			JSONObject d = find("documents", "id", r.l("id", 0));
			if (d == null) throw new Fail(1004, "文档不存在");
			if (voteOf(u.getLong("userId"), "document", d.getLong("id")) != 0) throw new Fail(1010, "您已经点过赞了");
			rows("votes").add(new JSONObject().put("userId", u.getLong("userId")).put("kind", "document")
					.put("id", d.getLong("id")).put("vote", 1));
			d.put("upNum", d.optInt("upNum") + 1);
			return "";
		});
		on("favorite_document", r -> {
			JSONObject u = r.needUser();
			JSONObject d = find("documents", "id", r.l("id", 0));
			if (d == null) throw new Fail(1004, "文档不存在");
			favorite(u, "document", d, "id", !"0".equals(r.s("favorite")));
			return "";
		});
		// a comment is an answer in the document's thread (a question owned by the editor)
		on("post_document_comment", r -> {
			JSONObject u = r.needUser();
			JSONObject d = find("documents", "id", r.l("id", 0));
			if (d == null) throw new Fail(1004, "文档不存在");
			JSONObject thread = find("questions", "documentId", d.getLong("id"));
			if (thread == null) {
				thread = new JSONObject().put("questionId", nextId("questions", "questionId")).put("userId", EDITOR)
						.put("question", d.optString("title")).put("questionTime", d.optString("postTime"))
						.put("viewNum", 0).put("favoriteNum", 0).put("top", 0).put("documentId", d.getLong("id"));
				rows("questions").add(thread);
			}
			return answerJson(addAnswer(thread, u, r.s("comment")), r.userId);
		});
	}

	JSONObject docJson(JSONObject d, boolean withContent) throws JSONException {
		JSONObject jo = new JSONObject().put("id", "" + d.getLong("id")).put("type", d.optString("type"))
				.put("category", d.optString("category")).put("title", d.optString("title"))
				.put("brief", d.optString("brief")).put("thumb", d.optString("thumb")).put("viewNum", d.optInt("viewNum"))
				.put("postTime", d.optString("postTime"));
		if (withContent) jo.put("content", d.optString("content"));
		return jo;
	}

	// ------------------------------------------------------------------ 民生资讯 and 参考案例 (am990 half)

	private void informationAndCases() {
		on("get_information_list", r -> paged(byTime(rows("informations"), "publishTime"), r.i("page_no", 0),
				r.i("page_size", 10), i -> infoJson(i, r.userId)));
		on("get_information", r -> {
			JSONObject i = find("informations", "informationId", r.l("information_id", 0));
			if (i == null) throw new Fail(1004, "资讯不存在");
			i.put("viewNum", i.optInt("viewNum") + 1);
			return infoJson(i, r.userId).put("content", i.optString("content"));
		});
		on("favorite_information", r -> {
			JSONObject i = find("informations", "informationId", r.l("information_id", 0));
			if (i == null) throw new Fail(1004, "资讯不存在");
			favorite(r.needUser(), "information", i, "informationId", !"0".equals(r.s("favorite")));
			return "";
		});
		on("vote_information", r -> {
			JSONObject u = r.needUser();
			JSONObject i = find("informations", "informationId", r.l("information_id", 0));
			if (i == null) throw new Fail(1004, "资讯不存在");
			vote(u, "information", i, "informationId", r.i("vote", 0));
			return "";
		});
		on("get_favorite_information", r -> paged(favorites(r.needUser(), "information", "informations", "informationId"),
				r.i("page_no", 0), r.i("page_size", 10), i -> infoJson(i, r.userId)));
		on("get_policy_case_list", r -> paged(byTime(rows("policyCases"), "pubTime"), r.i("page_no", 0),
				r.i("page_size", 10), c -> caseJson(c, r.userId)));
		on("get_policy_case", r -> {
			JSONObject c = find("policyCases", "policyCaseId", r.l("policy_case_id", 0));
			if (c == null) throw new Fail(1004, "案例不存在");
			c.put("viewNum", c.optInt("viewNum") + 1);
			return caseJson(c, r.userId).put("result", c.optString("result")).put("policys", c.optString("policys"));
		});
		on("favorite_policy_case", r -> {
			JSONObject c = find("policyCases", "policyCaseId", r.l("policy_case_id", 0));
			if (c == null) throw new Fail(1004, "案例不存在");
			favorite(r.needUser(), "policyCase", c, "policyCaseId", !"0".equals(r.s("favorite")));
			return "";
		});
		on("vote_policy_case", r -> {
			JSONObject u = r.needUser();
			JSONObject c = find("policyCases", "policyCaseId", r.l("policy_case_id", 0));
			if (c == null) throw new Fail(1004, "案例不存在");
			vote(u, "policyCase", c, "policyCaseId", r.i("vote", 0));
			return "";
		});
		on("get_favorite_policy_case", r -> paged(favorites(r.needUser(), "policyCase", "policyCases", "policyCaseId"),
				r.i("page_no", 0), r.i("page_size", 10), c -> caseJson(c, r.userId)));
		// 我的政策: the policies whose conditions the 定制政策 answers meet (each key holds an answer code)
		on("get_my_policy_list", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject p : rows("policies")) {
				JSONObject cond = p.getJSONObject("conditions");
				boolean ok = true;
				for (String key : POLICY_KEYS)
					if (cond.has(key) && !has(cond.getJSONArray(key), r.s(key))) ok = false;
				if (ok) list.put(new JSONObject().put("policyId", p.getLong("policyId")).put("policyType", p.optString("policyType"))
						.put("title", p.optString("title")).put("text", p.optString("text")));
			}
			return list;
		});
	}

	JSONObject infoJson(JSONObject i, Long viewer) throws JSONException {
		long id = i.getLong("informationId");
		return new JSONObject().put("informationId", id).put("title", i.optString("title")).put("brief", i.optString("brief"))
				.put("publishTime", i.optString("publishTime")).put("viewNum", i.optInt("viewNum"))
				.put("favoriteNum", i.optInt("favoriteNum")).put("voteUp", i.optInt("voteUp"))
				.put("voteDown", i.optInt("voteDown")).put("isFavorited", isFavorite(viewer, "information", id) ? 1 : 0)
				.put("isVoted", voteOf(viewer, "information", id));
	}

	JSONObject caseJson(JSONObject c, Long viewer) throws JSONException {
		long id = c.getLong("policyCaseId");
		return new JSONObject().put("policyCaseId", id).put("title", c.optString("title"))
				.put("caseStory", c.optString("caseStory")).put("pubTime", c.optString("pubTime"))
				.put("viewNum", c.optInt("viewNum")).put("favoriteNum", c.optInt("favoriteNum"))
				.put("voteUp", c.optInt("voteUp")).put("voteDown", c.optInt("voteDown"))
				.put("isFavorited", isFavorite(viewer, "policyCase", id) ? 1 : 0).put("isVoted", voteOf(viewer, "policyCase", id));
	}

	// ------------------------------------------------------------------ 办事: guides, service spots, streets

	private void deal() {
		// {column: {"<tagId>": "<tag>", ...}, ...} in the columns' order
		on("get_apply_guide_tag_list_v2", r -> {
			JSONObject columns = new JSONObject();
			for (int i = 0; i < guideTags.length(); i++) {
				JSONObject col = guideTags.getJSONObject(i), tags = new JSONObject();
				JSONArray ja = col.getJSONArray("tags");
				for (int k = 0; k < ja.length(); k++) tags.put("" + ja.getJSONObject(k).getLong("id"), ja.getJSONObject(k).getString("title"));
				columns.put(col.getString("column"), tags);
			}
			return columns;
		});
		on("get_apply_guide_list", r -> {
			String source = r.s("source"), tag = r.s("tag");
			List<JSONObject> list = filter(rows("guides"), g -> (source.isEmpty() || source.equals(g.optString("source")))
					&& (tag.isEmpty() || Arrays.asList(g.optString("tags").split(",")).contains(tag)));
			return page(list, r.i("index", 0), r.i("count", 20), g -> new JSONObject().put("agId", g.getLong("agId"))
					.put("title", g.optString("title")).put("tags", g.optString("tags")).put("source", g.optString("source"))
					.put("agency", g.optString("agency")));
		});
		on("get_apply_guide", r -> {
			JSONObject g = find("guides", "agId", r.l("ag_id", 0));
			if (g == null) throw new Fail(1004, "办事指南不存在");
			return new JSONObject(g.toString());
		});
		on("get_service_spot_street_list", r -> {
			String type = r.s("type");
			return page(filter(rows("spots"), s -> type.isEmpty() || type.equals(s.optString("type"))), 0, 1000, this::spotJson);
		});
		// the service spots of the user's own streets
		on("get_user_street_list", r -> page(userSpots(r.needUser()), 0, 1000, this::spotJson));
		// street_id replaces ref_id among the user's streets (or is added when ref_id is not one of them)
		on("update_user_street", r -> {
			JSONObject u = r.needUser();
			String street = r.s("street_id"), ref = r.s("ref_id");
			if (find("spots", "streetId", street) == null) throw new Fail(1023, "街道不存在");
			JSONArray old = u.getJSONArray("streets"), streets = new JSONArray();
			boolean replaced = false;
			for (int i = 0; i < old.length(); i++) {
				String s = old.getString(i);
				if (s.equals(ref) && !replaced) {
					streets.put(Long.parseLong(street));
					replaced = true;
				} else if (!s.equals(street)) {
					streets.put(old.getLong(i));
				}
			}
			if (!replaced && !has(streets, street)) streets.put(Long.parseLong(street));
			u.put("streets", streets);
			return page(userSpots(u), 0, 1000, this::spotJson);
		});
		// 点评 of a service spot: comments with a score (1..5), latest first
		on("get_service_spot_comment_list", r -> {
			String street = r.s("street_id");
			List<JSONObject> list = filter(rows("spotComments"), c -> c.optString("streetId").equals(street));
			list.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("scId")).reversed());
			return page(list, r.i("index", 0), r.i("count", 20), c -> new JSONObject().put("acId", c.getLong("scId"))
					.put("comment", c.optString("comment")).put("postTime", c.optString("postTime")).put("score", c.optInt("score"))
					.put("user", pubById(c.optLong("userId"))));
		});
		on("post_service_spot_comment", r -> {
			JSONObject u = r.needUser();
			String street = r.s("street_id"), text = r.s("comment");
			int score = r.i("score", 0);
			if (find("spots", "streetId", street) == null) throw new Fail(1023, "受理点不存在");
			if (score < 1 || score > 5 || text.isEmpty()) throw new Fail(1023, "请填写评分和点评内容");
			JSONObject c = new JSONObject().put("scId", nextId("spotComments", "scId")).put("streetId", street)
					.put("userId", u.getLong("userId")).put("score", score).put("comment", text).put("postTime", now());
			rows("spotComments").add(c);
			return "";
		});
		on("get_order_queue", r -> page(filter(rows("queues"), q -> q.optString("source").equals(r.s("source"))), 0, 1000,
				q -> new JSONObject().put("type", q.optString("type")).put("current", q.optString("current"))
						.put("waiting", q.optInt("waiting")).put("streetCode", q.optString("streetCode"))
						.put("updateTime", q.optString("updateTime"))));
	}

	private List<JSONObject> userSpots(JSONObject u) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray streets = u.optJSONArray("streets");
		for (int i = 0; streets != null && i < streets.length(); i++) {
			JSONObject s = find("spots", "streetId", streets.optString(i));
			if (s != null) list.add(s);
		}
		return list;
	}

	JSONObject spotJson(JSONObject s) throws JSONException {
		JSONObject jo = new JSONObject();
		for (String k : new String[] { "name", "streetId", "street", "district", "address", "workingTime", "tel", "location",
				"postcode" })
			jo.put(k, s.optString(k));
		return jo;
	}

	// ------------------------------------------------------------------ 我的事务: apply infos and the user's packets

	private void affairs() {
		on("get_apply_info_packet_list", r -> {
			long uid = r.needUser().getLong("userId"), cursor = r.l("aip_id", 0);
			List<JSONObject> list = filter(rows("packets"), p -> p.optLong("userId") == uid && (cursor <= 0 || p.optLong("aipId") < cursor));
			list.sort(Comparator.comparingLong((JSONObject p) -> p.optLong("aipId")).reversed());
			return page(list, 0, r.i("count", 10), this::packetJson);
		});
		// looks an affair up by its number (typed, or inside the scanned text) and the applicant's
		// birth date (authorize, yyyyMMdd), and keeps it among the user's affairs
		on("add_apply_info_packet", r -> {
			JSONObject u = r.needUser();
			String suid = r.s("suid");
			if (!r.s("data").isEmpty()) {
				Matcher m = Pattern.compile("suid=([0-9A-Za-z]+)").matcher(r.s("data"));
				suid = m.find() ? m.group(1) : r.s("data").replaceAll(".*/", "");
			}
			JSONObject info = find("applyInfos", "suid", suid);
			String source = r.s("source");
			if (info == null || !info.optString("birthday").equals(r.s("authorize"))
					|| (!source.isEmpty() && !source.equals(info.optString("source"))))
				throw new Fail(1023, "数据验证错误");
			long uid = u.getLong("userId");
			JSONObject packet = null;
			for (JSONObject p : rows("packets"))
				if (p.optLong("userId") == uid && p.optString("suid").equals(suid)) packet = p;
			if (packet == null) {
				packet = new JSONObject().put("aipId", nextId("packets", "aipId")).put("userId", uid).put("suid", suid)
						.put("source", info.optString("source")).put("authorize", r.s("authorize"));
				rows("packets").add(packet);
			}
			return applyInfoJson(info).put("aipId", packet.getLong("aipId"));
		});
		on("get_apply_info", r -> {
			long uid = r.needUser().getLong("userId");
			JSONObject p = find("packets", "aipId", r.l("aip_id", 0));
			if (p == null || p.optLong("userId") != uid) throw new Fail(1004, "事务不存在");
			return applyInfoJson(find("applyInfos", "suid", p.optString("suid"))).put("aipId", p.getLong("aipId"));
		});
	}

	JSONObject applyInfoJson(JSONObject i) throws JSONException {
		return new JSONObject().put("suid", i.optString("suid")).put("name", i.optString("name"))
				.put("department", i.optString("department")).put("person", i.optString("person"))
				.put("applyTime", i.optString("applyTime")).put("records", new JSONArray(i.getJSONArray("records").toString()));
	}

	JSONObject packetJson(JSONObject p) throws JSONException {
		return new JSONObject().put("aipId", p.getLong("aipId")).put("userId", p.optLong("userId"))
				.put("source", p.optString("source")).put("authorize", p.optString("authorize")).put("suid", p.optString("suid"))
				.put("applyInfo", applyInfoJson(find("applyInfos", "suid", p.optString("suid"))));
	}

	// ------------------------------------------------------------------ favourites and votes

	boolean isFavorite(Long userId, String kind, long id) {
		if (userId == null) return false;
		for (JSONObject f : rows("favorites"))
			if (f.optLong("userId") == userId && f.optString("kind").equals(kind) && f.optLong("id") == id) return true;
		return false;
	}

	private void favorite(JSONObject u, String kind, JSONObject target, String idKey, boolean on) throws JSONException {
		long uid = u.getLong("userId"), id = target.getLong(idKey);
		boolean was = isFavorite(uid, kind, id);
		if (on && !was) {
			rows("favorites").add(new JSONObject().put("userId", uid).put("kind", kind).put("id", id).put("time", now()));
			target.put("favoriteNum", target.optInt("favoriteNum") + 1);
		} else if (!on && was) {
			rows("favorites").removeIf(f -> f.optLong("userId") == uid && f.optString("kind").equals(kind) && f.optLong("id") == id);
			target.put("favoriteNum", Math.max(0, target.optInt("favoriteNum") - 1));
		}
	}

	/** The user's favourites of a kind, latest first. */
	private List<JSONObject> favorites(JSONObject u, String kind, String table, String idKey) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		long uid = u.optLong("userId");
		for (JSONObject f : reversed(rows("favorites"))) {
			if (f.optLong("userId") != uid || !f.optString("kind").equals(kind)) continue;
			JSONObject o = find(table, idKey, f.optLong("id"));
			if (o != null) list.add(o);
		}
		return list;
	}

	int voteOf(Long userId, String kind, long id) {
		if (userId == null) return 0;
		for (JSONObject v : rows("votes"))
			if (v.optLong("userId") == userId && v.optString("kind").equals(kind) && v.optLong("id") == id) return v.optInt("vote");
		return 0;
	}

	private void vote(JSONObject u, String kind, JSONObject target, String idKey, int vote) throws Exception {
		if (vote != 1 && vote != -1) throw new Fail(1023, "数据验证错误");
		long uid = u.getLong("userId"), id = target.getLong(idKey);
		if (voteOf(uid, kind, id) != 0) throw new Fail(1010, "您已经赞或踩过了");
		rows("votes").add(new JSONObject().put("userId", uid).put("kind", kind).put("id", id).put("vote", vote));
		String key = vote > 0 ? "voteUp" : "voteDown";
		target.put(key, target.optInt(key) + 1);
	}

	// ------------------------------------------------------------------ shared helpers

	List<JSONObject> rows(String table) {
		return tables.get(table);
	}

	JSONObject find(String table, String key, Object value) {
		for (JSONObject o : rows(table))
			if (o.has(key) && o.optString(key).equals(String.valueOf(value))) return o;
		return null;
	}

	private long nextId(String table, String key) {
		long max = 0;
		for (JSONObject o : rows(table)) max = Math.max(max, o.optLong(key));
		return max + 1;
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static List<JSONObject> filter(List<JSONObject> list, Predicate<JSONObject> keep) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : list)
			if (keep.test(o)) out.add(o);
		return out;
	}

	private static List<JSONObject> reversed(List<JSONObject> list) {
		List<JSONObject> out = new ArrayList<JSONObject>(list);
		java.util.Collections.reverse(out);
		return out;
	}

	private static List<JSONObject> byTime(List<JSONObject> list, String key) {
		List<JSONObject> out = new ArrayList<JSONObject>(list);
		out.sort(Comparator.comparing((JSONObject o) -> o.optString(key)).reversed());
		return out;
	}

	interface Json {
		JSONObject of(JSONObject row) throws JSONException;
	}

	/** count rows from offset, as a JSON array. */
	private static JSONArray page(List<JSONObject> list, int offset, int count, Json json) throws JSONException {
		JSONArray ja = new JSONArray();
		for (int i = Math.max(offset, 0); i < list.size() && i < Math.max(offset, 0) + count; i++) ja.put(json.of(list.get(i)));
		return ja;
	}

	/** Page page_no (from 0) of page_size rows: {data:[...], pageInfo:{pageNo, pageSize, total}}. */
	private static JSONObject paged(List<JSONObject> list, int pageNo, int pageSize, Json json) throws JSONException {
		return new JSONObject().put("data", page(list, pageNo * pageSize, pageSize, json)).put("pageInfo",
				new JSONObject().put("pageNo", pageNo).put("pageSize", pageSize).put("total", list.size()));
	}

	private static String[] words(String q) {
		return q.trim().isEmpty() ? new String[0] : q.trim().split("\\s+");
	}

	/** Whether any of the words is in any of the texts (no words: everything matches). */
	private static boolean matches(String[] words, String... texts) {
		if (words.length == 0) return true;
		for (String w : words)
			for (String t : texts)
				if (t.contains(w)) return true;
		return false;
	}

	private static boolean has(JSONArray ja, String value) {
		for (int i = 0; ja != null && i < ja.length(); i++)
			if (ja.optString(i).equals(value)) return true;
		return false;
	}
}
