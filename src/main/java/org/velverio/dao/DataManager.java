/*
 * Turns a numeric request code into a server call and a parsed result. getData picks one parse
 * method per code. Each parse method calls agencyMethod, which checks connectivity, builds the
 * URL, posts the map through HttpService and, when the server reports the user is not logged in,
 * logs in again once with stored credentials and retries. On SUCCESS the parse methods replace the
 * JSON text in the ResultToken with beans or lists of beans; on other codes the token is returned
 * as it arrived. The static counters requestNumber and requestLogin are shared by every call and
 * are changed only inside agencyMethod.
 */
package org.velverio.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velverio.ConfigParams;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.bean.ApplyInfoBean;
import org.velverio.bean.ApplyInfoPacketBean;
import org.velverio.bean.CommentBean;
import org.velverio.bean.HomeBean;
import org.velverio.bean.MyPolicyBean;
import org.velverio.bean.PageInfo;
import org.velverio.bean.PeopleInformationBean;
import org.velverio.bean.PeopleInformationBean1;
import org.velverio.bean.PolicCaseBean;
import org.velverio.bean.QueueBean;
import org.velverio.bean.ResultToken;
import org.velverio.bean.UserBean;
import org.velverio.net.HttpService;
import org.velverio.utils.CommonMethods;
import org.velverio.utils.NetUtil;

/**
 * Every member is static, so callers never create an instance; the only state kept between calls
 * is the two static counters below.
 */
public class DataManager {

	/**
	 * Used as the log tag for the CommonMethods.Log_I and Log_E calls; getName yields the fully
	 * qualified name, org.velverio.dao.DataManager.
	 */
	private static final String TAG = DataManager.class.getName();
	/**
	 * Only agencyMethod reads or writes this field. In the shown code it is set back to 0 after
	 * every outcome except REQUEST_FAILED, so a non-zero value could only carry over to the next
	 * call after a REQUEST_FAILED response.
	 */
	private static int requestNumber = 0;// 请求的服务器地址：==0为ConfigParams.SERVER_URL，==1为ConfigParams.SERVER_URL_AGAIN，其余为ConfigParams.SERVER_URL_END
	/**
	 * Works as a re-entry guard for the relogin path in agencyMethod: it is raised to 1 before the
	 * automatic login and the retried request, so a second NOT_LOGGED_IN met inside that retry
	 * gives RELOGIN instead of starting another login. Both paths put it back to 0.
	 */
	private static int requestLogin = 0;// 是否已经尝试过自动重新登录

	/**
	 * 根据请求类型发送请求并解析返回数据
	 * 
	 * @param requestCodeValue
	 *            请求类型
	 * @param context
	 * @param map
	 *            请求所需的参数
	 * @return ResultToken :getCode--获取错误代码，getToken--获取数据
	 */
	public static ResultToken getData(int requestCodeValue, Context context,
			Map<String, String> map) {

		// Every branch of the chain below assigns result, so the null set here is never what gets
		// returned.
		ResultToken result = null;

		// The request code is compared against the RequestType constants in order and the first
		// match wins. If two constants ever shared a value, only the earlier branch would run.
		// Each branch hands the same context and parameter map straight to its parse method.
		if (requestCodeValue == RequestType.GETORDERQUEUE) {
			result = parseGetOrderoueue(context, map);
		} else if (requestCodeValue == RequestType.LOGIN) {
			result = parseLogin(context, map);
		} else if (requestCodeValue == RequestType.REGISTER) {
			result = parseRegister(context, map);
		} else if (requestCodeValue == RequestType.CHANGEPASSWORD) {
			result = parseChagePassword(context, map);
		} else if (requestCodeValue == RequestType.ADDAPPLYINFOPACKET) {
			result = parseAddApplyinfopacket(context, map);
		} else if (requestCodeValue == RequestType.GETAPPLYINFOPACKETLIST) {
			result = parseGetApplyinFopacketList(context, map);
		} else if (requestCodeValue == RequestType.GETAPPLYINFO) {
			result = parseGetApplyinfo(context, map);
		} else if (requestCodeValue == RequestType.CHECKVERIFYCODE) {
			result = parseCheckVerifyCode(context, map);
		} else if (requestCodeValue == RequestType.USERVERIFYCODE) {
			result = parseUserVerfyCode(context, map);
		} else if (requestCodeValue == RequestType.SENDVERIFYCODE) {
			result = parseSendVerifyCode(context, map);
		} else if (requestCodeValue == RequestType.RESETPASSWORD) {
			result = parseResetPassword(context, map);
		} else if (requestCodeValue == RequestType.UPDATEUSERAVATAR) {
			result = parseUpdateUserAvatar(context, map);
		} else if (requestCodeValue == RequestType.GETQUESTIONLIST) {
			result = parseGetQuestionList(context, map);
		} else if (requestCodeValue == RequestType.GETMYQALIST) {
			result = parseGetMyQaList(context, map);
		} else if (requestCodeValue == RequestType.GETFAVORITEQUESTION) {
			result = parseGetFavoriteQuestion(context, map);
		} else if (requestCodeValue == RequestType.GETANSWERLIST) {
			result = parseGetAnswerList(context, map);
		} else if (requestCodeValue == RequestType.GETANSWERCOMMENTLIST) {
			result = parseGetAnswerCommentList(context, map);
		} else if (requestCodeValue == RequestType.POSTQUESTION) {
			result = parsePostQuestion(context, map);
		} else if (requestCodeValue == RequestType.ANSWERQUESTION) {
			result = parseAnswerQuestion(context, map);
		} else if (requestCodeValue == RequestType.COMMENTANSWER) {
			result = parseCommentAnswer(context, map);
		} else if (requestCodeValue == RequestType.FAVORITEQUESTION) {
			result = parseFavoriteQuestion(context, map);
		} else if (requestCodeValue == RequestType.VOTEANSWER) {
			result = parseVoteAnswer(context, map);
		} else if (requestCodeValue == RequestType.GETQUESTION) {
			result = parseGetQuestion(context, map);
		} else if (requestCodeValue == RequestType.GETPOLICYCASELIST) {
			result = parseGetPolicyCaseList(context, map);
		} else if (requestCodeValue == RequestType.GETPOLICYCASE) {
			result = parseGetPolicyCasse(context, map);
		} else if (requestCodeValue == RequestType.FAVORITEPOLICYCASE) {
			result = parseFavoritePolicyCase(context, map);
		} else if (requestCodeValue == RequestType.VOTEPOLICYCASE) {
			result = parseVotePolicyCase(context, map);
		} else if (requestCodeValue == RequestType.GETINFORMATIONLIST) {
			result = parseGetInformationList(context, map);
		} else if (requestCodeValue == RequestType.GETINFORMATION) {
			result = parseGetInformation(context, map);
		} else if (requestCodeValue == RequestType.FAVORITEINFORMATION) {
			result = parseFavoriteInformation(context, map);
		} else if (requestCodeValue == RequestType.VOTEINFORMATION) {
			result = parseVoteInformation(context, map);
		} else if (requestCodeValue == RequestType.FILTERSEARCHKEYWORDS) {
			result = parseFilterSearchKeyWords(context, map);
		} else if (requestCodeValue == RequestType.GETFAVORITEINFORMATION) {
			result = parsegetFavoriteInformation(context, map);
		} else if (requestCodeValue == RequestType.GETFAVORITEPOLICYCASE) {
			result = parseGetFavoritePolicyCase(context, map);
		} else if (requestCodeValue == RequestType.SEARCH) {
			result = parseSearch(context, map);
		} else if (requestCodeValue == RequestType.GETMYPOLICYMESSAGE) {
			result = parseGetMyPolicyList(context, map);
		} else {
			// An unrecognised code makes no network call; the caller gets a fresh ResultToken
			// whose only setting is the INVALID_REQUEST code.
			result = new ResultToken();
			result.setCode(ResultTypeCode.INVALID_REQUEST);
		}
		return result;
	}

	/**
	 * 获取我的政策(与定制政策的答案相符的政策)
	 * 
	 * @return code = 0,返回一个MyPolicyBean列表
	 */
	private static ResultToken parseGetMyPolicyList(Context context,
			Map<String, String> map) {
		// The two trailing integers are the cookie and cookies flags, which agencyMethod hands
		// unchanged to HttpService.HttpPost; this call passes 1 and 1.
		ResultToken result = agencyMethod("get_my_policy_list", context,
				map, 1, 1);
		// Parsing runs only on SUCCESS. Any other code, such as NO_NETWORK or RELOGIN, is returned
		// unchanged along with whatever token it carried.
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
			List<MyPolicyBean> alist = new ArrayList<MyPolicyBean>();
			try {
				// The token is expected to be the text of a JSON array whose elements each have
				// the keys policyType, title and text.
				JSONArray jsonArray = new JSONArray((String) (result.getToken()));
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					MyPolicyBean policyBean = new MyPolicyBean();
					policyBean.setPolicyType(jsonObject.getString("policyType"));
					policyBean.setTitle(jsonObject.getString("title"));
					policyBean.setText(jsonObject.getString("text"));
					alist.add(policyBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A single missing key ends the whole loop, because one try surrounds it. The code
				// becomes REQUEST_FAILED, but the list is still stored below.
				result.setCode(ResultTypeCode.REQUEST_FAILED);
			}
			// The token is replaced even after a failure, so it can hold a partial list. For
			// example, if the third element lacks "text", the list holds two beans and the code is
			// REQUEST_FAILED.
			result.setToken(alist);
		}
		return result;
	}

	private static ResultToken parseGetOrderoueue(Context context,
			Map<String, String> map) {
		// The same flags are passed here as for most write and detail requests: cookie 0, cookies
		// 1.
		ResultToken result = agencyMethod("get_order_queue", context,
				map, 0, 1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
			// The queue list parser either returns a list of QueueBean or the same token with
			// REQUEST_FAILED.
			result = parseGetOrderQueueList(result);

		}
		return result;
	}

	/**
	 * @param result 请求结果
	 * @return 解析结果
	 */
	private static ResultToken parseGetOrderQueueList(ResultToken result) {
		JSONArray jsonArray = null;
		List<QueueBean> alist = null;

		try {
			// If the whole token cannot be parsed as an array, the catch of Exception sets
			// REQUEST_FAILED and returns at once, leaving the raw text in the token.
			jsonArray = new JSONArray((String) (result.getToken()));
			alist = new ArrayList<QueueBean>();
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}
		// Each field has its own try, so a missing key only leaves that one field unset; the other
		// fields of the element are still read.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = null;
			QueueBean queueBean = null;
			try {
				jsonObject = jsonArray.getJSONObject(i);
				queueBean = new QueueBean();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				queueBean.setCurrent(jsonObject.getString("current"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				queueBean.setStreetCode(jsonObject.getString("streetCode"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				queueBean.setType(jsonObject.getString("type"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				queueBean.setUpdateTime(jsonObject.getString("updateTime"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				queueBean.setWaiting(jsonObject.getString("waiting"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// A bean is added for every element, however many of its fields were filled.
			alist.add(queueBean);
		}
		result.setToken(alist);

		return result;
	}

	private static ResultToken parseGetApplyinfo(Context context,
			Map<String, String> map) {

		ResultToken result = agencyMethod("get_apply_info", context,
				map, 0, 1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
			// get_apply_info shares the single-object parser with add_apply_info_packet, so both
			// requests yield an ApplyInfoBean on success.
			result = parseAddApplyinfopacketMesage(result);

		}
		return result;
	}

	private static ResultToken parseAddApplyinfopacket(Context context,
			Map<String, String> map) {
		// Creating a packet returns the created apply info as a JSON object, parsed the same way
		// as get_apply_info.
		ResultToken result = agencyMethod("add_apply_info_packet",
				context, map, 0, 1);

		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {

			result = parseAddApplyinfopacketMesage(result);

		}
		return result;
	}

	private static ResultToken parseAddApplyinfopacketMesage(
			ResultToken result) {
		JSONObject jsonObject = null;
		ApplyInfoBean applyInfoBean = null;
		try {
			// The token must be JSON object text. When the parse throws JSONException, the catch
			// at the end sets REQUEST_FAILED and the token keeps the raw text.
			jsonObject = new JSONObject((String) result.getToken());
			applyInfoBean = new ApplyInfoBean();
			try {
				// The six fields are read in separate tries, so any subset of person, applyTime,
				// name, suid, department and records may be absent without failing the request.
				applyInfoBean.setPerson(jsonObject.getString("person"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				applyInfoBean.setApplyTime(jsonObject.getString("applyTime"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				applyInfoBean.setName(jsonObject.getString("name"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				applyInfoBean.setSuid(jsonObject.getString("suid"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				applyInfoBean.setDepartment(jsonObject.getString("department"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				applyInfoBean.setRecords(jsonObject.getString("records"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// The token is swapped for the bean only once the object itself has parsed; missing
			// individual fields do not prevent this.
			result.setToken(applyInfoBean);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
		}

		return result;
	}

	private static ResultToken parseGetApplyinFopacketList(Context context,
			Map<String, String> map) {

		ResultToken result = agencyMethod(
				"get_apply_info_packet_list", context, map, 0,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {

			// This resolves to the overload that takes a ResultToken, which does the actual array
			// parsing.
			result = parseGetApplyinFopacketList(result);

		}
		return result;
	}

	/**
	 * Parses a JSON array of apply-info packets into ApplyInfoPacketBean objects, each carrying an
	 * optional nested ApplyInfoBean.
	 */
	private static ResultToken parseGetApplyinFopacketList(ResultToken result) {
		JSONArray jsonArray = null;
		List<ApplyInfoPacketBean> alist = null;

		try {
			jsonArray = new JSONArray((String) (result.getToken()));
			alist = new ArrayList<ApplyInfoPacketBean>();
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject_question = null;
			ApplyInfoPacketBean appInfoBean = null;
			try {
				jsonObject_question = jsonArray.getJSONObject(i);
				appInfoBean = new ApplyInfoPacketBean();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// aipId, userId, source and authorize are read independently; a missing key leaves
				// only that field unset.
				appInfoBean.setAipId(jsonObject_question.getString("aipId"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				appInfoBean.setUserId(jsonObject_question
						.getString("userId"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				appInfoBean
						.setSource(jsonObject_question.getString("source"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				appInfoBean.setAuthorize(jsonObject_question
						.getString("authorize"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				// All five nested fields share one try. The first missing key skips the rest, and
				// setAppInfoBean is then never called, so the packet has no nested info. Unlike
				// parseAddApplyinfopacketMesage, "records" is not read from the nested object.
				JSONObject jso = jsonObject_question
						.getJSONObject("applyInfo");
				ApplyInfoBean apInfo = new ApplyInfoBean();
				apInfo.setApplyTime(jso.getString("applyTime"));
				apInfo.setDepartment(jso.getString("department"));
				apInfo.setName(jso.getString("name"));
				apInfo.setPerson(jso.getString("person"));
				apInfo.setSuid(jso.getString("suid"));
				appInfoBean.setAppInfoBean(apInfo);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// The packet is added whether or not its nested applyInfo was attached.
			alist.add(appInfoBean);
		}
		result.setToken(alist);

		return result;
	}

	/**
	 * 获取收藏的政策案例列表
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseGetFavoritePolicyCase(Context context,
			Map<String, String> map) {
		// Favourite policy cases go through the same paged parser as the public policy case list,
		// so the response must use the same envelope of "data" plus "pageInfo".
		ResultToken result = agencyMethod(
				"get_favorite_policy_case", context, map,
				0,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {

			result = parseGetPolicyCaseListMessage(result);

		}
		return result;
	}

	/**
	 * 获取收藏的信息列表
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parsegetFavoriteInformation(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod(
				"get_favorite_information", context, map,
				0,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {

			// The favourite information list has its own parser, which builds
			// PeopleInformationBean1 rather than PeopleInformationBean.
			result = parseGetFavoriteInformation(result);

		}
		return result;
	}

	/**
	 * Expects a JSON object with a "data" array and a "pageInfo" object. Parsing happens in two
	 * stages so that a bad envelope and a bad data array each end with REQUEST_FAILED and the raw
	 * token.
	 */
	private static ResultToken parseGetFavoriteInformation(ResultToken result) {

		JSONArray jsonArray = null;
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject((String) result.getToken());
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}

		List<PeopleInformationBean1> alist = null;

		try {
			// getString returns the "data" array as text, which is then parsed again as a
			// JSONArray.
			jsonArray = new JSONArray(jsonObject.getString("data"));
			alist = new ArrayList<PeopleInformationBean1>();
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject_question = null;
			PeopleInformationBean1 pInformationBean = null;
			try {
				jsonObject_question = jsonArray.getJSONObject(i);
				pInformationBean = new PeopleInformationBean1();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// The id comes from "informationId" and the content from "brief", the short
				// summary rather than the full text.
				pInformationBean.setId(jsonObject_question
						.getString("informationId"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setTitle(jsonObject_question
						.getString("title"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				pInformationBean.setContent(jsonObject_question
						.getString("brief"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				String time = jsonObject_question.getString("publishTime");
				// Only strings longer than nine characters are split: the first ten characters
				// become the date and everything after index 11 becomes the hour, skipping the
				// single separator character at index 10. For example, "YYYY-MM-DD hh:mm:ss" gives
				// "YYYY-MM-DD" and "hh:mm:ss". Shorter strings leave both fields unset.
				if (time.length() > 9) {
					pInformationBean.setTime_date(time.substring(0, 10));
					pInformationBean.setTime_hour(time.substring(11));
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// The four counters map in order: favoriteNum to test_01, viewNum to test_02,
				// voteUp to test_03 and voteDown to test_04.
				pInformationBean.setTest_01(jsonObject_question
						.getString("favoriteNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setTest_02(jsonObject_question
						.getString("viewNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setTest_03(jsonObject_question
						.getString("voteUp"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setTest_04(jsonObject_question
						.getString("voteDown"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			alist.add(pInformationBean);
		}

		JSONObject jsonObject_pageInfo = null;

		PageInfo pageInfo = null;
		try {
			// Paging data is read after the list and independently of it. A failure in these steps
			// is only logged and does not change the result code.
			jsonObject_pageInfo = jsonObject.getJSONObject("pageInfo");
			pageInfo = new PageInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Each paging value is read as a string and converted with Integer.valueOf, so a
			// numeric string such as "20" becomes 20, while non-numeric text raises
			// NumberFormatException, which is caught and logged.
			pageInfo.setPageNo(Integer.valueOf(jsonObject_pageInfo
					.getString("pageNo")));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			pageInfo.setPageSize(Integer.valueOf(jsonObject_pageInfo
					.getString("pageSize")));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			pageInfo.setTotal(Integer.valueOf(jsonObject_pageInfo
					.getString("total")));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// On this path the code stays SUCCESS, and the caller receives the list in the token and
		// the paging data through getPageinfo.
		result.setPageinfo(pageInfo);
		result.setToken(alist);

		return result;
	}

	/**
	 * 注册
	 * 
	 * @param context
	 * @param map
	 * @return code = 0,返回一个UserBean
	 */
	private static ResultToken parseRegister(Context context,
			Map<String, String> map) {
		// Registration reuses the login parser, so a successful registration also yields a
		// UserBean built from the response.
		ResultToken result = agencyMethod("register", context, map,
				1,
				1);

		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {

			result = parseLoginMessage(result);

		}
		return result;
	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseChagePassword(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("change_password",
				context, map, 1,
				1);

		// Nothing is parsed for this action; the ResultToken from agencyMethod is returned as it
		// is, whatever its code.
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 校验验证码
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseCheckVerifyCode(Context context,
			Map<String, String> map) {
		// check_verify_code and send_verify_code pass cookie 1, while user_verify_code below
		// passes 0; each keeps cookies at 1.
		ResultToken result = agencyMethod("check_verify_code",
				context, map, 1,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 用户验证码
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseUserVerfyCode(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("user_verify_code",
				context, map, 0,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	
	/**
	 * 发送验证码
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseSendVerifyCode(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("send_verify_code",
				context, map, 1,
				1);

		// The server reply is not inspected here; only the code tells the caller whether the
		// request went through.
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 重设密码
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseResetPassword(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("reset_password", context,
				map, 1,
				1);

		// Like the other write actions, reset_password leaves the token exactly as HttpService
		// produced it.
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 获取问答列表
	 * 
	 * @param context
	 * @param map
	 * @return code = 0,返回一个HomeBean列表
	 */
	private static ResultToken parseGetQuestionList(Context context,
			Map<String, String> map) {
		// The question list uses the v2 action name and returns a plain JSON array, not the paged
		// envelope.
		ResultToken result = agencyMethod("get_question_list_v2",
				context, map, 1,
				1);

		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
			result = parseGetQuestionListMessage(result);
		}
		return result;
	}

	/**
	 * Builds one HomeBean per question. The same avatar rule, time split and counter mapping are
	 * used by parseGetMyQaList and parseGetAnswerListMessage.
	 */
	private static ResultToken parseGetQuestionListMessage(ResultToken result) {

		JSONArray jsonArray = null;
		List<HomeBean> alist = null;
		String user_icon;

		try {
			jsonArray = new JSONArray((String) (result.getToken()));
			alist = new ArrayList<HomeBean>();
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject_question = null;
			HomeBean homeBean = null;
			try {
				jsonObject_question = jsonArray.getJSONObject(i);
				homeBean = new HomeBean();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// An avatar value of "0" means the picture comes from the user's avatarUrl; any
				// other value is used as the icon directly. For example, avatar "0" with avatarUrl
				// "u" gives icon "u", while avatar "a1" gives "a1".
				user_icon = jsonObject_question.getJSONObject("user")
						.getString("avatar");
				if (user_icon.equals("0")) {
					homeBean.setUser_icon(jsonObject_question.getJSONObject(
							"user").getString("avatarUrl"));
				} else {
					homeBean.setUser_icon(user_icon);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setUser_name(jsonObject_question.getJSONObject(
						"user").getString("username"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// The "top" flag is read only in this list parser; parseGetMyQaList skips it.
				homeBean.setIs_top(jsonObject_question.getString("top"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setId(jsonObject_question.getString("questionId"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setTitle(jsonObject_question
						.getString("question"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				// The preview content is the text of the nested topAnswer object; if a question
				// has no topAnswer, the content is left unset.
				homeBean.setContent(jsonObject_question.getJSONObject(
						"topAnswer").getString("answer"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				String time = jsonObject_question
						.getString("updateTime");
				// There is no length check here, unlike the information list parsers; updateTime
				// is assumed to have the date in its first ten characters and the time from index
				// 11 on.
				homeBean.setTime_date(time.substring(0, 10));
				homeBean.setTime_hour(time.substring(11));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// The counters map as favoriteNum to test_01, answerNum to test_02 and viewNum to
				// test_03.
				homeBean.setTest_01(jsonObject_question
						.getString("favoriteNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setTest_02(jsonObject_question
						.getString("answerNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setTest_03(jsonObject_question.getString("viewNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			alist.add(homeBean);
		}
		result.setToken(alist);

		return result;
	}

	/**
	 * 上传头像
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseUpdateUserAvatar(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("update_user_avatar",
				context, map, 0,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 获取个人问答列表
	 * 
	 * @param context
	 * @param map
	 * @return code = 0,返回一个HomeBean列表
	 */
	private static ResultToken parseGetMyQaList(Context context,
			Map<String, String> map) {
		// Personal questions use the v2 action and cookie 0, matching the favourite question
		// request below.
		ResultToken result = agencyMethod("get_my_qa_v2", context, map,
				0, 1);

		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {

			// Resolves to the ResultToken overload below, which parsing of favourite questions
			// also uses.
			result = parseGetMyQaList(result);

		}
		return result;
	}

	/**
	 * Same element layout as parseGetQuestionListMessage except that the "top" flag is not read,
	 * so it serves both personal and favourite question lists.
	 */
	private static ResultToken parseGetMyQaList(ResultToken result) {

		JSONArray jsonArray = null;
		List<HomeBean> alist = null;
		String user_icon;

		try {
			jsonArray = new JSONArray((String) (result.getToken()));
			alist = new ArrayList<HomeBean>();
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject_question = null;
			HomeBean homeBean = null;
			try {
				jsonObject_question = jsonArray.getJSONObject(i);
				homeBean = new HomeBean();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				user_icon = jsonObject_question.getJSONObject("user")
						.getString("avatar");
				if (user_icon.equals("0")) {
					homeBean.setUser_icon(jsonObject_question.getJSONObject(
							"user").getString("avatarUrl"));
				} else {
					homeBean.setUser_icon(user_icon);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setUser_name(jsonObject_question.getJSONObject(
						"user").getString("username"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				homeBean.setId(jsonObject_question.getString("questionId"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setTitle(jsonObject_question
						.getString("question"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				homeBean.setContent(jsonObject_question.getJSONObject(
						"topAnswer").getString("answer"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				String time = jsonObject_question
						.getString("updateTime");
				homeBean.setTime_date(time.substring(0, 10));
				homeBean.setTime_hour(time.substring(11));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setTest_01(jsonObject_question
						.getString("favoriteNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setTest_02(jsonObject_question
						.getString("answerNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setTest_03(jsonObject_question.getString("viewNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			alist.add(homeBean);
		}
		result.setToken(alist);

		return result;
	}

	/**
	 * 获取收藏的问答列表
	 * 
	 * @param context
	 * @param map
	 * @return code = 0,返回一个HomeBean列表
	 */
	private static ResultToken parseGetFavoriteQuestion(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("get_favorite_question_v2",
				context, map, 0,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {

			// Favourite questions come back in the same shape as personal questions, so the same
			// parser is reused and the result is a list of HomeBean.
			result = parseGetMyQaList(result);

		}
		return result;
	}

	/**
	 * 获取回答列表
	 * 
	 * @param context
	 * @param map
	 * @return code = 0,返回一个HomeBean列表
	 */
	private static ResultToken parseGetAnswerList(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("get_answer_list_v2",
				context, map, 1,
				1);

		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
			result = parseGetAnswerListMessage(result);
		}
		return result;
	}

	/**
	 * Builds one HomeBean per answer: the id comes from "answerId", the title holds the answer
	 * text and the time comes from "answerTime". Up to two preview comments are copied into the
	 * numbered fields 2 and 3.
	 */
	private static ResultToken parseGetAnswerListMessage(ResultToken result) {

		JSONArray jsonArray = null;
		List<HomeBean> alist = null;
		String user_icon;
		try {
			jsonArray = new JSONArray((String) (result.getToken()));
			alist = new ArrayList<HomeBean>();
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject_question = null;
			HomeBean homeBean = null;
			try {
				jsonObject_question = jsonArray.getJSONObject(i);
				homeBean = new HomeBean();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				user_icon = jsonObject_question.getJSONObject("user")
						.getString("avatar");
				if (user_icon.equals("0")) {
					homeBean.setUser_icon(jsonObject_question.getJSONObject(
							"user").getString("avatarUrl"));
				} else {
					homeBean.setUser_icon(user_icon);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setUser_name(jsonObject_question.getJSONObject(
						"user").getString("username"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				homeBean.setId(jsonObject_question.getString("answerId"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setTitle(jsonObject_question.getString("answer"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				String time = jsonObject_question
						.getString("answerTime");
				homeBean.setTime_date(time.substring(0, 10));
				homeBean.setTime_hour(time.substring(11));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// For answers, test_01 holds voteUp and test_02 holds voteDown; test_03 is not
				// set.
				homeBean.setTest_01(jsonObject_question.getString("voteUp"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setTest_02(jsonObject_question
						.getString("voteDown"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				// The preview flag is set only when the previewComments value, taken as a string,
				// is non-empty according to CommonMethods.isNotEmpty. If the key is missing, the
				// flag keeps whatever default HomeBean gives it.
				if (CommonMethods.isNotEmpty(jsonObject_question
						.getString("previewComments"))) {
					homeBean.setIspinglun(true);
				} else {
					homeBean.setIspinglun(false);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// The preview parsing below runs only when the flag was set true just above.
			if (homeBean.isIspinglun()) {
				JSONArray jsonArray_comment = null;
				try {
					jsonArray_comment = new JSONArray(
							jsonObject_question
									.getString("previewComments"));
					int size = jsonArray_comment.length();
					// Only sizes of one and two are recorded. For example, with three previews
					// setSize is not called, the first comment is still copied and the second is
					// not, because the check further down asks for a length of exactly two.
					if (size == 1) {
						homeBean.setSize(1);
					} else if (size == 2) {
						homeBean.setSize(2);
					}

				} catch (Exception e1) {
					// This is the one field-level failure that ends the whole parse: the code
					// becomes REQUEST_FAILED, the method returns at once, and the beans already
					// built are discarded while the token keeps the raw text.
					e1.printStackTrace();
					// 评论解析失败时停止解析，按解析失败返回
					result.setCode(ResultTypeCode.REQUEST_FAILED);
					return result;
				}
				try {
					// The first preview comment fills the fields ending in 2: comment, user name,
					// user icon, date and hour.
					homeBean.setComment2(jsonArray_comment.getJSONObject(0)
							.getString("comment"));

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					homeBean.setUser_name2(jsonArray_comment
							.getJSONObject(0).getJSONObject("user")
							.getString("username"));

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					// Comment avatars are copied as they are, without the "0" to avatarUrl
					// fallback used for the question or answer author.
					homeBean.setUser_icon2(jsonArray_comment
							.getJSONObject(0).getJSONObject("user")
							.getString("avatar"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					String time = jsonArray_comment.getJSONObject(0)
							.getString("postTime");
					// The postTime split follows the same ten-character date and index-11 hour
					// rule as the answer time.
					homeBean.setTime_date2(time.substring(0, 10));
					homeBean.setTime_hour2(time.substring(11));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// The second preview fills the fields ending in 3, and only when the array has
				// exactly two entries.
				if (jsonArray_comment.length() == 2) {
					try {
						homeBean.setComment3(jsonArray_comment
								.getJSONObject(1).getString("comment"));

					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					try {
						homeBean.setUser_name3(jsonArray_comment
								.getJSONObject(1).getJSONObject("user")
								.getString("username"));

					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					try {
						homeBean.setUser_icon3(jsonArray_comment
								.getJSONObject(1).getJSONObject("user")
								.getString("avatar"));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					try {
						String time = jsonArray_comment.getJSONObject(1)
								.getString("postTime");
						homeBean.setTime_date3(time.substring(0, 10));
						homeBean.setTime_hour3(time.substring(11));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}

			}
			alist.add(homeBean);
		}
		result.setToken(alist);
		return result;
	}

	/**
	 * 获取评论列表
	 * 
	 * @param context
	 * @param map
	 * @return code = 0,返回一个CommentBean列表
	 */
	private static ResultToken parseGetAnswerCommentList(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("get_answer_comment_list",
				context, map, 1,
				1);

		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {

			result = parseGetAnswerCommentList(result);

		}
		return result;
	}

	/**
	 * Builds a CommentBean per element, with the avatar fallback, user name, acId, comment text
	 * and post date.
	 */
	private static ResultToken parseGetAnswerCommentList(ResultToken result) {
		JSONArray jsonArray = null;
		List<CommentBean> alist = null;
		String user_icon;

		try {
			jsonArray = new JSONArray((String) (result.getToken()));
			alist = new ArrayList<CommentBean>();
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = null;
			CommentBean commentBean = null;
			try {
				jsonObject = jsonArray.getJSONObject(i);
				commentBean = new CommentBean();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				user_icon = jsonObject.getJSONObject("user").getString(
						"avatar");
				// An avatar of "0" again means the URL is read from the user's avatarUrl.
				if (user_icon.equals("0")) {
					commentBean.setUserAvatar(jsonObject.getJSONObject("user")
							.getString("avatarUrl"));
				} else {
					commentBean.setUserAvatar(user_icon);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				commentBean.setUsername(jsonObject.getJSONObject("user")
						.getString("username"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				commentBean.setAcId(jsonObject.getString("acId"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				commentBean.setComment(jsonObject.getString("comment"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// Only the first ten characters of postTime are kept; comments carry a date but no
				// hour.
				commentBean.setTime_data(jsonObject.getString("postTime")
						.substring(0, 10));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			alist.add(commentBean);
		}

		result.setToken(alist);

		return result;
	}

	/**
	 * 提交问答
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parsePostQuestion(Context context,
			Map<String, String> map) {
		// Posting a question, answering, commenting, favouriting and voting all pass cookie 0 and
		// cookies 1, and return the server token unparsed.
		ResultToken result = agencyMethod("post_question", context,
				map, 0, 1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 提交回复
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseAnswerQuestion(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("answer_question",
				context, map, 0,
				1);
		// The empty branch leaves the result untouched, so the caller gets the code and raw token
		// from agencyMethod.
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}

		return result;
	}

	/**
	 * 提交评论
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseCommentAnswer(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("comment_answer", context,
				map, 0, 1);
		// The reply to comment_answer is not read; only the code reports whether the comment was
		// accepted.
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 收藏问答
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseFavoriteQuestion(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("favorite_question",
				context, map, 0,
				1);
		// favorite_question returns the server reply as it came.
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 投票
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseVoteAnswer(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("vote_answer", context,
				map, 0, 1);
		// vote_answer is handled the same way as the other action-only requests, with no parsing
		// on success.
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 获取问答
	 * 
	 * @param context
	 * @param map
	 * @return code = 0,返回一个HomeBean
	 */
	private static ResultToken parseGetQuestion(Context context,
			Map<String, String> map) {
		// Fetching a single question passes cookie 1, like the list and detail reads of public
		// content.
		ResultToken result = agencyMethod("get_question", context,
				map, 1,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {

			result = parseGetQuestionMessage(result);
		}
		return result;
	}

	/**
	 * Parses one question object into a HomeBean. Only a failure of the outer JSONObject parse
	 * sets REQUEST_FAILED; each field error is logged and skipped.
	 */
	private static ResultToken parseGetQuestionMessage(ResultToken result) {
		JSONObject jsonObject_question = null;
		HomeBean homeBean = null;
		String user_icon;
		try {
			jsonObject_question = new JSONObject((String) (result.getToken()));
			homeBean = new HomeBean();
			try {
				user_icon = jsonObject_question.getJSONObject("user")
						.getString("avatar");
				if (user_icon.equals("0")) {
					homeBean.setUser_icon(jsonObject_question.getJSONObject(
							"user").getString("avatarUrl"));
				} else {
					homeBean.setUser_icon(user_icon);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setUser_name(jsonObject_question.getJSONObject("user")
						.getString("username"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setId(jsonObject_question.getString("questionId"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setTitle(jsonObject_question.getString("question"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				homeBean.setContent(jsonObject_question.getJSONObject(
						"topAnswer").getString("answer"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// A single question uses "questionTime" rather than "updateTime" and is split with
				// the same ten-character date rule.
				String time = jsonObject_question.getString("questionTime");
				homeBean.setTime_date(time.substring(0, 10));
				homeBean.setTime_hour(time.substring(11));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				homeBean.setTest_01(jsonObject_question.getString("favoriteNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// Only favoriteNum and answerNum are copied, into test_01 and test_02; viewNum is
				// not read for a single question.
				homeBean.setTest_02(jsonObject_question.getString("answerNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// The token becomes the bean only after the outer parse succeeded; otherwise the catch
			// below leaves the raw text.
			result.setToken(homeBean);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
		}
		return result;
	}

	/**
	 * 获取政策案例列表
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseGetPolicyCaseList(Context context,
			Map<String, String> map) {
		// The policy case list uses the paged envelope parsed by parseGetPolicyCaseListMessage.
		ResultToken result = agencyMethod("get_policy_case_list",
				context, map, 1,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {

			result = parseGetPolicyCaseListMessage(result);

		}
		return result;
	}

	/**
	 * Same two-stage envelope parse as parseGetFavoriteInformation, but each element becomes a
	 * PeopleInformationBean whose id comes from "policyCaseId" and whose content comes from
	 * "caseStory".
	 */
	private static ResultToken parseGetPolicyCaseListMessage(ResultToken result) {

		JSONArray jsonArray = null;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject((String) result.getToken());
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}

		List<PeopleInformationBean> alist = null;

		try {
			jsonArray = new JSONArray(jsonObject.getString("data"));
			alist = new ArrayList<PeopleInformationBean>();
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject_question = null;
			PeopleInformationBean pInformationBean = null;
			try {
				jsonObject_question = jsonArray.getJSONObject(i);
				pInformationBean = new PeopleInformationBean();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setId(jsonObject_question
						.getString("policyCaseId"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setTitle(jsonObject_question
						.getString("title"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				pInformationBean.setContent(jsonObject_question
						.getString("caseStory"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// Policy cases carry their time in "pubTime", split at a fixed position without a
				// length check.
				String time = jsonObject_question.getString("pubTime");
				pInformationBean.setTime_date(time.substring(0, 10));
				pInformationBean.setTime_hour(time.substring(11));

				// The three Log_I calls only write diagnostics and do not change the bean.
				CommonMethods.Log_I(TAG, "publishTime:" + time);
				CommonMethods.Log_I(TAG,
						"setTime_date:"
								+ time.substring(0, time.indexOf("")));
				CommonMethods
						.Log_I(TAG,
								"setTime_hour:"
										+ time.substring(time
												.indexOf("") + 1));

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// The counters follow the information layout: favoriteNum, viewNum, voteUp and
				// voteDown go into test_01 through test_04.
				pInformationBean.setTest_01(jsonObject_question
						.getString("favoriteNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setTest_02(jsonObject_question
						.getString("viewNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setTest_03(jsonObject_question
						.getString("voteUp"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setTest_04(jsonObject_question
						.getString("voteDown"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			alist.add(pInformationBean);
		}

		JSONObject jsonObject_pageInfo = null;

		PageInfo pageInfo = null;
		try {
			// Paging is parsed as in the information lists, with each failure logged through Log_E
			// before the stack trace.
			jsonObject_pageInfo = jsonObject.getJSONObject("pageInfo");
			pageInfo = new PageInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			pageInfo.setPageNo(Integer.valueOf(jsonObject_pageInfo
					.getString("pageNo")));
		} catch (NumberFormatException e) {
			CommonMethods.Log_E(TAG, "第616行:类型转换失败");
			e.printStackTrace();
		} catch (JSONException e) {
			CommonMethods.Log_E(TAG, "第619行:JSON数据转换失败");
			e.printStackTrace();
		}
		try {
			pageInfo.setPageSize(Integer.valueOf(jsonObject_pageInfo
					.getString("pageSize")));
		} catch (NumberFormatException e) {
			CommonMethods.Log_E(TAG, "第625行:类型转换失败");
			e.printStackTrace();
		} catch (JSONException e) {
			CommonMethods.Log_E(TAG, "第628行:JSON数据转换失败");
			e.printStackTrace();
		}
		try {
			pageInfo.setTotal(Integer.valueOf(jsonObject_pageInfo
					.getString("total")));
		} catch (NumberFormatException e) {
			CommonMethods.Log_E(TAG, "第634行:类型转换失败");
			e.printStackTrace();
		} catch (JSONException e) {
			CommonMethods.Log_E(TAG, "第637行:JSON数据转换失败");
			e.printStackTrace();
		}

		// Both the list and the paging data are attached; failures in the paging fields do not
		// change the SUCCESS code.
		result.setPageinfo(pageInfo);
		result.setToken(alist);

		return result;
	}

	/**
	 * 获取政策案例
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseGetPolicyCasse(Context context,
			Map<String, String> map) {
		// The detail request for one policy case is handled by parseGetPolicyCaseMessage.
		ResultToken result = agencyMethod("get_policy_case",
				context, map, 1,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {

			result = parseGetPolicyCaseMessage(result);

		}
		return result;
	}

	/**
	 * Parses one policy case object into a PolicCaseBean. Only a failure of the outer parse sets
	 * REQUEST_FAILED; every field below is optional.
	 */
	private static ResultToken parseGetPolicyCaseMessage(ResultToken result) {
		JSONObject jsonObject_question = null;
		PolicCaseBean pCaseBean = null;
		try {
			jsonObject_question = new JSONObject((String) result.getToken());
			pCaseBean = new PolicCaseBean();
		} catch (JSONException e1) {
			e1.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}
		try {
			pCaseBean.setId(jsonObject_question.getString("policyCaseId"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			pCaseBean.setTitle(jsonObject_question.getString("title"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			pCaseBean.setCaseStory(jsonObject_question.getString("caseStory"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// result and policys are kept as raw strings, with no further parsing.
			pCaseBean.setResult(jsonObject_question.getString("result"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			pCaseBean.setPolicys(jsonObject_question.getString("policys"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {

			String time = jsonObject_question.getString("pubTime");
			pCaseBean.setTime_date(time.substring(0, 10));
			pCaseBean.setTime_hour(time.substring(11));

			CommonMethods.Log_I(TAG, "publishTime:" + time);
			CommonMethods.Log_I(TAG,
					"setTime_date:" + time.substring(0, time.indexOf("")));
			CommonMethods.Log_I(TAG,
					"setTime_hour:" + time.substring(time.indexOf("") + 1));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			pCaseBean.setTest_01(jsonObject_question.getString("favoriteNum"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			pCaseBean.setTest_02(jsonObject_question.getString("viewNum"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			pCaseBean.setTest_03(jsonObject_question.getString("voteUp"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			pCaseBean.setTest_04(jsonObject_question.getString("voteDown"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// isFavorited and isVoted are stored as the strings the server sent, not converted to
			// booleans.
			pCaseBean.setIsFavorited(jsonObject_question
					.getString("isFavorited"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			pCaseBean.setIsVoted(jsonObject_question.getString("isVoted"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Unlike the list parsers, the token is replaced by a single bean rather than a list.
		result.setToken(pCaseBean);
		return result;
	}

	/**
	 * 收藏政策案例
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseFavoritePolicyCase(Context context,
			Map<String, String> map) {
		// favorite_policy_case and vote_policy_case pass cookie 0 and return the server reply
		// unparsed.
		ResultToken result = agencyMethod("favorite_policy_case",
				context, map, 0,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 投票
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseVotePolicyCase(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("vote_policy_case",
				context, map, 0,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 获取信息列表
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseGetInformationList(Context context,
			Map<String, String> map) {
		// The information list uses the paged envelope with "data" and "pageInfo".
		ResultToken result = agencyMethod("get_information_list",
				context, map, 1,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {

			result = parseGetInformationListMessage(result);

		}
		return result;
	}

	/**
	 * Identical field mapping to parseGetFavoriteInformation, including the length check on
	 * publishTime, but it builds PeopleInformationBean objects.
	 */
	private static ResultToken parseGetInformationListMessage(ResultToken result) {

		JSONArray jsonArray = null;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject((String) result.getToken());
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}

		List<PeopleInformationBean> alist = null;

		try {
			jsonArray = new JSONArray(jsonObject.getString("data"));
			alist = new ArrayList<PeopleInformationBean>();
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject_question = null;
			PeopleInformationBean pInformationBean = null;
			try {
				jsonObject_question = jsonArray.getJSONObject(i);
				pInformationBean = new PeopleInformationBean();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setId(jsonObject_question
						.getString("informationId"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setTitle(jsonObject_question
						.getString("title"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			try {
				pInformationBean.setContent(jsonObject_question
						.getString("brief"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				String time = jsonObject_question.getString("publishTime");
				// Strings of nine characters or fewer leave both time fields unset, while longer
				// ones are split into the first ten characters and the part from index 11.
				if (time.length() > 9) {
					pInformationBean.setTime_date(time.substring(0, 10));
					pInformationBean.setTime_hour(time.substring(11));
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setTest_01(jsonObject_question
						.getString("favoriteNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setTest_02(jsonObject_question
						.getString("viewNum"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setTest_03(jsonObject_question
						.getString("voteUp"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				pInformationBean.setTest_04(jsonObject_question
						.getString("voteDown"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			alist.add(pInformationBean);
		}

		JSONObject jsonObject_pageInfo = null;

		PageInfo pageInfo = null;
		try {
			// Paging values are read after the list, so a bad pageInfo never discards the parsed
			// items.
			jsonObject_pageInfo = jsonObject.getJSONObject("pageInfo");
			pageInfo = new PageInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			pageInfo.setPageNo(Integer.valueOf(jsonObject_pageInfo
					.getString("pageNo")));
		} catch (NumberFormatException e) {
			CommonMethods.Log_E(TAG, "第672行:类型转换失败");
			e.printStackTrace();
		} catch (JSONException e) {
			CommonMethods.Log_E(TAG, "第675行:JSON数据转换失败");
			e.printStackTrace();
		}
		try {
			pageInfo.setPageSize(Integer.valueOf(jsonObject_pageInfo
					.getString("pageSize")));
		} catch (NumberFormatException e) {
			CommonMethods.Log_E(TAG, "第681行:类型转换失败");
			e.printStackTrace();
		} catch (JSONException e) {
			CommonMethods.Log_E(TAG, "第684行:JSON数据转换失败");
			e.printStackTrace();
		}
		try {
			pageInfo.setTotal(Integer.valueOf(jsonObject_pageInfo
					.getString("total")));
		} catch (NumberFormatException e) {
			CommonMethods.Log_E(TAG, "第690行:类型转换失败");
			e.printStackTrace();
		} catch (JSONException e) {
			CommonMethods.Log_E(TAG, "第693行:JSON数据转换失败");
			e.printStackTrace();
		}

		result.setPageinfo(pageInfo);
		result.setToken(alist);

		return result;
	}

	/**
	 * 获取信息详情
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseGetInformation(Context context,
			Map<String, String> map) {
		// Information detail passes cookie 1, like the other public read requests.
		ResultToken result = agencyMethod("get_information",
				context, map, 1,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {

			result = parseGetInformationMessage(result);

		}
		return result;
	}

	/**
	 * Parses one information object; the content comes from the full "content" key rather than the
	 * "brief" used in lists.
	 */
	private static ResultToken parseGetInformationMessage(ResultToken result) {
		JSONObject jsonObject = null;
		PeopleInformationBean pInformationBean = null;

		try {
			jsonObject = new JSONObject((String) result.getToken());
			pInformationBean = new PeopleInformationBean();
		} catch (JSONException e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}

		try {
			pInformationBean.setId(jsonObject.getString("informationId"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			pInformationBean.setTitle(jsonObject.getString("title"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			pInformationBean.setContent(jsonObject.getString("content"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// publishTime is split without the length check used in the list parsers.
			String time = jsonObject.getString("publishTime");
			pInformationBean.setTime_date(time.substring(0, 10));
			pInformationBean.setTime_hour(time.substring(11));

			CommonMethods.Log_I(TAG, "publishTime:" + time);
			CommonMethods.Log_I(TAG,
					"setTime_date:" + time.substring(0, time.indexOf("")));
			CommonMethods.Log_I(TAG,
					"setTime_hour:" + time.substring(time.indexOf("") + 1));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			pInformationBean.setTest_01(jsonObject.getString("favoriteNum"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			pInformationBean.setTest_02(jsonObject.getString("viewNum"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			pInformationBean.setTest_03(jsonObject.getString("voteUp"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			pInformationBean.setTest_04(jsonObject.getString("voteDown"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// As with policy cases, isFavorited and isVoted are kept as strings.
			pInformationBean.setIsFavorited(jsonObject.getString("isFavorited"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			pInformationBean.setIsVoted(jsonObject.getString("isVoted"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The token becomes a single PeopleInformationBean.
		result.setToken(pInformationBean);
		return result;
	}

	/**
	 * 收藏信息公开
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseFavoriteInformation(Context context,
			Map<String, String> map) {
		// favorite_information and vote_information pass cookie 0 and return the server token as
		// it came.
		ResultToken result = agencyMethod("favorite_information",
				context, map, 0,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 投票
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseVoteInformation(Context context,
			Map<String, String> map) {
		ResultToken result = agencyMethod("vote_information",
				context, map, 0,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 获取匹配关键字List
	 * 
	 * @param context
	 * @param map
	 * @return
	 */
	private static ResultToken parseFilterSearchKeyWords(Context context,
			Map<String, String> map) {
		// The keyword filter passes cookie 1 and returns the server's token unparsed, so the
		// caller must read the raw text itself.
		ResultToken result = agencyMethod("filter_search_keywords",
				context, map, 1,
				1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
		}
		return result;
	}

	/**
	 * 搜索
	 * 
	 * @param context
	 * @param map
	 * @return code = 0,返回一个PeopleInformationBean列表
	 */
	private static ResultToken parseSearch(Context context,
			Map<String, String> map) {
		// Search returns a flat JSON array, without the paged envelope.
		ResultToken result = agencyMethod("search", context, map,
				1, 1);
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
			result = parseSearchList(result);
		}
		return result;
	}

	/**
	 * Each search hit becomes a PeopleInformationBean: the id comes from "id", the content from
	 * "brief", the time from "postTime", and test_01 holds the hit's "type".
	 */
	private static ResultToken parseSearchList(ResultToken result) {

		JSONArray jsonArray = null;
		List<PeopleInformationBean> alist = null;

		try {
			jsonArray = new JSONArray((String) (result.getToken()));
			alist = new ArrayList<PeopleInformationBean>();
		} catch (Exception e) {
			e.printStackTrace();
			result.setCode(ResultTypeCode.REQUEST_FAILED);
			return result;
		}
		try {
			// The outer catch of Exception wraps the whole loop, so an error on one element stops
			// the remaining ones. The list built so far is still returned, and the code stays
			// SUCCESS. For example, an error on the fourth element returns three beans.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject_question = null;
				PeopleInformationBean pInformationBean = null;
				try {
					jsonObject_question = jsonArray.getJSONObject(i);
					pInformationBean = new PeopleInformationBean();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					pInformationBean.setId(jsonObject_question.getString("id"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					pInformationBean.setTitle(jsonObject_question
							.getString("title"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				try {
					pInformationBean.setContent(jsonObject_question
							.getString("brief"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				try {
					String time = jsonObject_question.getString("postTime");

					// The time is split only when it is longer than nine characters, as in the
					// information lists.
					if (time.length() > 9) {
						pInformationBean.setTime_date(time.substring(0, 10));
						pInformationBean.setTime_hour(time.substring(11));
					}

					CommonMethods.Log_I(TAG, "publishTime:" + time);
					CommonMethods.Log_I(TAG,
							"setTime_date:"
									+ time.substring(0, time.indexOf("")));
					CommonMethods
							.Log_I(TAG,
									"setTime_hour:"
											+ time.substring(time
													.indexOf("") + 1));

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					pInformationBean.setTest_01(jsonObject_question
							.getString("type"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				alist.add(pInformationBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached both after a full loop and after the loop was cut short, so the token is always
		// a list here.
		result.setToken(alist);

		return result;
	}

	/**
	 * 登录
	 * 
	 * @param context
	 * @param map
	 *            map中存储了账号和密码
	 * @return code = 0,返回一个UserBean
	 */
	private static ResultToken parseLogin(Context context,
			Map<String, String> map) {
		// 调用请求函数，通过请求返回的ResultToken
		ResultToken result = agencyMethod("login", context, map,
				1,
				0);
		// Login is the only request here that passes cookies as 0; agencyMethod's relogin path
		// calls this method with the stored username and password.
		if (result != null && result.getCode() == ResultTypeCode.SUCCESS) {
			// 请求成功，解析用户信息
			result = parseLoginMessage(result);

		}
		return result;
	}

	/**
	 * Builds a UserBean from the login or register reply. Unlike the other parsers, a failed parse
	 * is noticed through the null check below rather than inside the catch.
	 */
	private static ResultToken parseLoginMessage(ResultToken result) {
		// 创建JSON的解析对象
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject((String) result.getToken());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 判断是否为空，
		if (jsonObject != null) {
			UserBean bean = new UserBean();
			try {
				bean.setName(jsonObject.getString("name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				bean.setUserId(jsonObject.getString("userId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				bean.setUsername(jsonObject.getString("username"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				bean.setLastLoginTime(jsonObject.getString("lastLoginTime"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				bean.setAvatar(jsonObject.getString("avatar"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// Note the key spelling "avatarURL" here, which differs from the "avatarUrl" read
				// from nested user objects elsewhere; a missing key only leaves the field unset.
				bean.setAvatarURL(jsonObject.getString("avatarURL"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			result.setToken(bean);
		} else {
			result.setCode(ResultTypeCode.REQUEST_FAILED);
		}

		return result;
	}

	/**
	 * Sends one action to the server and returns HttpService's ResultToken with its code adjusted.
	 * The steps are a connectivity check, choice of base URL, the POST, and then handling by code:
	 * SUCCESS and other codes reset requestNumber, REQUEST_FAILED is passed through, and
	 * NOT_LOGGED_IN triggers a single automatic login followed by a retry of the same action.
	 */
	private static ResultToken agencyMethod(String action,
			Context context, Map<String, String> map, int cookie,
			int cookies) {
		ResultToken result;
		// 判断网络是否连接
		if (checkNetwork(context)) {
			// 连接，就发送请求，同时获得相应的ResultToken进行存储
			String url = "";
			String path = "";
			// The base URL is chosen by requestNumber: 0 picks SERVER_URL, 1 picks
			// SERVER_URL_AGAIN and any other value picks SERVER_URL_END.
			if (requestNumber == 0) {
				url = ConfigParams.SERVER_URL;
			} else if (requestNumber == 1) {
				url = ConfigParams.SERVER_URL_AGAIN;
			} else {
				url = ConfigParams.SERVER_URL_END;

			}
			// The path is the plain concatenation of base, action and suffix. For example, base
			// "B", action "login" and suffix "S" give "BloginS".
			path = url + action + ConfigParams.URL_SUFFIX;

			// Logs the full request path before sending.
			CommonMethods.Log_I(TAG, "path:" + path);

			// 发送请求
			result = HttpService.HttpPost(path, context, map, cookie, cookies);

			// 请求成功
			if (result.getCode() == ResultTypeCode.SUCCESS) {
				// 初始化为零
				requestNumber = 0;
			} else if (result.getCode() != ResultTypeCode.REQUEST_FAILED) {
				// 用户未登录
				if (result.getCode() == ResultTypeCode.NOT_LOGGED_IN) {
					// 初始化为零

					requestNumber = 0;

					// 判断是否已经进入了重登陆
					if (requestLogin == 0) {
						// The guard is raised before the nested login and retry, so that a
						// NOT_LOGGED_IN during either of them takes the else branch below and
						// yields RELOGIN instead of recursing again.
						requestLogin++;
						// 重登陆

						// 从SharedPreferences中获取用户名密码

						SharedPreferences sp = context.getSharedPreferences(
								"userMessage", Context.MODE_PRIVATE);
						// The credentials come from the private "userMessage" preferences; a
						// missing entry reads as an empty string.
						String name = sp.getString("username", "");
						String password = sp.getString("password", "");

						// Both values must be non-empty according to CommonMethods.isNotEmpty;
						// otherwise no login is tried and the code becomes RELOGIN.
						if (CommonMethods.isNotEmpty(name)
								&& CommonMethods.isNotEmpty(password)) {

							// A fresh map holding only username and password is built for the
							// login, so the caller's original map stays unchanged for the retry.
							Map<String, String> map_again = new HashMap<String, String>();
							map_again.put("username", name);
							map_again.put("password", password);
							// parseLogin runs through this same method. On SUCCESS the original
							// action is sent again with the original map and flags, and the
							// retry's result replaces the first one. A second NOT_LOGGED_IN in the
							// retry meets requestLogin == 1 and returns RELOGIN.
							if (parseLogin(context, map_again).getCode() == ResultTypeCode.SUCCESS) {
								// 重新登陆成功后再次请求
								result = agencyMethod(action, context,
										map, cookie, cookies);
							} else {
								// When the automatic login fails, the first response is kept but
								// its code changes from NOT_LOGGED_IN to RELOGIN.
								result.setCode(ResultTypeCode.RELOGIN);
							}
						} else {
							result.setCode(ResultTypeCode.RELOGIN);
						}
						// The guard is cleared after the whole relogin attempt, whatever its
						// outcome, so the next independent request can relogin again.
						requestLogin = 0;
					} else {
						requestLogin = 0;
						// This branch runs only inside a relogin already in progress; it clears
						// the guard and reports RELOGIN to the nested caller.
						result.setCode(ResultTypeCode.RELOGIN);
					}

				} else {
					// 初始化为零
					requestNumber = 0;
				}
			}
		} else {
			// 不连接网络，打印错
			result = new ResultToken();
			// Without a network no request is made; the result carries only NO_NETWORK and no
			// token.
			result.setCode(ResultTypeCode.NO_NETWORK);
			// 初始化为零
			requestNumber = 0;
		}
		return result;
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @param context
	 *            当前上下文
	 * @return 返回网络连接状态
	 */
	public static boolean checkNetwork(Context context) {
		// Stays false unless the lookup below completes.
		boolean state = false;
		try {
			// As a side effect, the context is stored in the static NetUtil.context field before
			// the check.
			NetUtil.context = context;
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// The answer depends only on whether getActiveNetworkInfo returns an object; the
			// connection state inside that object is not read.
			state = (info != null);
		} catch (Exception e) {
			// Any exception during the lookup, such as a missing system service, makes the method
			// report no network.
			e.printStackTrace();
		}
		return state;
	}

}
