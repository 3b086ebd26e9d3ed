/*
 * Builds request descriptions for favoriting documents and questions, voting on answers, posting
 * comments and answers, and fetching an answer's comments, then hands each one to a NetworkTool
 * along with the caller's Handler. Every method fills an outer Bundle and calls netRequest(bundle,
 * handler) once. The Bundle holds the endpoint URL, isDialog set to false, a nested "param" Bundle
 * of string form fields, and an integer code for success and one for failure. The class keeps no
 * state, so its methods can be called in any order.
 */
package com.zw.express.tool;

import android.os.Bundle;
import android.os.Handler;

import com.zw.express.tool.net.NetworkTool;

public class NetWorkUtil {

	/**
	 * Message codes placed in the request Bundle; vote, comment and comment-list requests all
	 * share 0 as their failure code, so a handler cannot tell those failures apart by code alone.
	 */
	public static final int MSGTYPE_FAIL = 0;
	public static final int MSGTYPE_FAVORITE_SUCC = 6001;
	public static final int MSGTYPE_FAVORITECANCEL_SUCC = 6002;
	public static final int MSGTYPE_FAVORITE_FAIL = 6003;
	public static final int MSGTYPE_VOTEUP_SUCC = 6004;
	public static final int MSGTYPE_VOTEDOWN_SUCC = 6005;
	public static final int MSGTYPE_COMMENTPOST_SUCC = 6006;
	public static final int MSGTYPE_ANSWERTPOST_SUCC = 6007;
	public static final int MSGTYPE_ANSWERTPOST_FAIL = 6008;
	public static final int MSGTYPE_GETANSWERCOMMENTLIST_SUCC = 6009;

	/*
	 * favorite
	 */
	public static void favorite(String id, Handler mHandler,
			NetworkTool mNetworkTool) {
		// Any exception while building or dispatching the request is only printed and not
		// rethrown, so the caller gets no error back from this method.
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.service.example/favorite_document.php");
			bundle.putBoolean("isDialog", false);
			Bundle para = new Bundle();
			para.putString("id", id);
			// The same endpoint serves favoriting and cancelling: "1" here adds the favorite,
			// while favoriteCancel sends "0".
			para.putString("favorite", "1");
			bundle.putBundle("param", para);
			bundle.putInt("msgsucc", MSGTYPE_FAVORITE_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAVORITE_FAIL);
			mNetworkTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * favorite question
	 */
	public static void favoriteQuestion(String id, Handler mHandler,
			NetworkTool mNetworkTool) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.service.example/favorite_question.php");
			bundle.putBoolean("isDialog", false);
			Bundle para = new Bundle();
			// Questions are keyed by "question_id", whereas the document endpoint above uses "id".
			para.putString("question_id", id);
			para.putString("favorite", "1");
			bundle.putBundle("param", para);
			bundle.putInt("msgsucc", MSGTYPE_FAVORITE_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAVORITE_FAIL);
			mNetworkTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * favorite question cancel
	 */
	public static void favoriteQuestionCancel(String id, Handler mHandler,
			NetworkTool mNetworkTool) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.service.example/favorite_question.php");
			bundle.putBoolean("isDialog", false);
			Bundle para = new Bundle();
			para.putString("question_id", id);
			para.putString("favorite", "0");
			bundle.putBundle("param", para);
			// Cancelling reports its own success code (6002) but shares the favorite failure code
			// (6003), so a failed cancel looks like a failed favorite.
			bundle.putInt("msgsucc", MSGTYPE_FAVORITECANCEL_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAVORITE_FAIL);
			mNetworkTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * favoritecancel
	 */
	public static void favoriteCancel(String id, Handler mHandler,
			NetworkTool mNetworkTool) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.service.example/favorite_document.php");
			bundle.putBoolean("isDialog", false);
			Bundle para = new Bundle();
			para.putString("id", id);
			para.putString("favorite", "0");
			bundle.putBundle("param", para);
			bundle.putInt("msgsucc", MSGTYPE_FAVORITECANCEL_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAVORITE_FAIL);
			mNetworkTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * vote up
	 */
	public static void voteUp(String id, Handler mHandler,
			NetworkTool mNetworkTool) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.service.example/vote_answer.php");
			bundle.putBoolean("isDialog", false);
			Bundle para = new Bundle();
			para.putString("answer_id", id);
			// Up and down votes go to the same endpoint and differ only in this value: "1" here,
			// "-1" in voteDown.
			para.putString("vote", "1");
			bundle.putBundle("param", para);
			bundle.putInt("msgsucc", MSGTYPE_VOTEUP_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			mNetworkTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * vote down
	 */
	public static void voteDown(String id, Handler mHandler,
			NetworkTool mNetworkTool) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.service.example/vote_answer.php");
			bundle.putBoolean("isDialog", false);
			Bundle para = new Bundle();
			para.putString("answer_id", id);
			para.putString("vote", "-1");
			bundle.putBundle("param", para);
			bundle.putInt("msgsucc", MSGTYPE_VOTEDOWN_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			mNetworkTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * post comment
	 */
	public static void commentPost(String id, String comment,
			Handler mHandler, NetworkTool mNetworkTool) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.service.example/post_document_comment.php");
			bundle.putBoolean("isDialog", false);
			Bundle para = new Bundle();
			para.putString("id", id);
			// The comment text is sent as given; this method does not check it for null or empty.
			para.putString("comment", comment);
			bundle.putBundle("param", para);
			bundle.putInt("msgsucc", MSGTYPE_COMMENTPOST_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			mNetworkTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * post answer
	 */
	public static void answerPost(String question_id, String answer,
			Handler mHandler, NetworkTool mNetworkTool) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.service.example/answer_question.php");
			bundle.putBoolean("isDialog", false);
			Bundle para = new Bundle();
			para.putString("question_id", question_id);
			para.putString("answer", answer);
			bundle.putBundle("param", para);
			bundle.putInt("msgsucc", MSGTYPE_ANSWERTPOST_SUCC);
			// Answer posting is the only request with its own failure code (6008).
			bundle.putInt("msgfail", MSGTYPE_ANSWERTPOST_FAIL);
			mNetworkTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the comment list of one answer; count and acId are forwarded unchanged as the
	 * "count" and "ac_id" fields, and success is reported with code 6009.
	 */
	public static void getAnswerCommentList(String answerId, String count,
			String acId, Handler mHandler, NetworkTool mNetworkTool) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.service.example/get_answer_comment_list.php");
			bundle.putBoolean("isDialog", false);
			Bundle para = new Bundle();
			para.putString("answer_id", answerId);
			para.putString("count", count);
			para.putString("ac_id", acId);
			bundle.putBundle("param", para);
			bundle.putInt("msgsucc", MSGTYPE_GETANSWERCOMMENTLIST_SUCC);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			mNetworkTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
