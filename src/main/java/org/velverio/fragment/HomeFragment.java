/*
 * Shows a paged list of community questions with pull-to-refresh and load-more, plus a text box
 * that both posts a question and drives live search suggestions. While it holds results, a second
 * list of search results replaces the main list. Every network action goes through ThreadMode,
 * which calls DataManager.getData off the UI thread with parameters read from fields. Its
 * onPostExecute then updates the adapters and chains follow-up requests: a post reloads the first
 * page, and a suggestion reply starts a search. The "loading" text in the footers doubles as a
 * busy flag that scroll and click handlers check before requesting more. Errors from requests
 * other than searches appear on the full-screen loading view only while the question list is
 * empty.
 */
package org.velverio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.activity.CommunityMessageActivity;
import org.velverio.activity.LoginActivity;
import org.velverio.activity.MainActivity;
import org.velverio.activity.PeopleInformationMessageActivity;
import org.velverio.activity.PolicyCaseActivity;
import org.velverio.activity.SearchActivity;
import org.velverio.adapter.HomeAdapter;
import org.velverio.adapter.SearchMessageAdapter;
import org.velverio.bean.HomeBean;
import org.velverio.bean.PeopleInformationBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.ui.MyListView;
import org.velverio.utils.CommonMethods;

public class HomeFragment extends Fragment implements OnItemClickListener,
		OnClickListener {

	private RelativeLayout rl_loading;
	private RelativeLayout rl_data;
	private MyListView lv_reference;
	private View view;
	private TextView tv_loading_more;
	private TextView tv_loading_more2;
	private HomeAdapter homeAdapter;
	private ImageView iv_true;
	private EditText et_message;
	private String inputText;
	private String lastInputText = "";
	/**
	 * After the first delayed request, doInBackground sets this to 5, and no later request waits.
	 */
	private int loadDelayFlag = 5; // 0 表示首次加载前先等待
	/**
	 * Set for the whole life of any request, not only posts; while it is set, the submit button
	 * refuses to post.
	 */
	private boolean falg_question = false;
	private TextView tv_loading_t;
	/**
	 * Offset of the first question, sent as "index"; it moves in steps of 20 to match page_size.
	 */
	private int page_no = 0;
	private int page_size = 20;
	/**
	 * Set only by question-list requests in doInBackground and cleared in onPostExecute; while it
	 * is set, the scroll listener starts nothing.
	 */
	private boolean isloading = false;
	private ListView lv_search;
	private SearchMessageAdapter searchAdapter;
	private RelativeLayout rl_main_list;
	private RelativeLayout rl_search_list;
	/**
	 * Query built from the suggestion reply and sent as "q" by the SEARCH request.
	 */
	private String q;
	/**
	 * Offset into the search results, sent as "s"; it moves in steps of 10 to match the "r" count
	 * of 10.
	 */
	private int s_pano = 0;
	private ImageView iv_lan;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.am990_fragment_reference_case,
				container, false);

		initView();

		return view;
	}

	/**
	 * Every lookup goes through view, so this must run after inflation; it ends by starting the
	 * first page load.
	 */
	private void initView() {

		loadDelayFlag = 0;
		LeftMenuFragment.currentView = 4;
		rl_loading = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_loading);
		rl_data = (RelativeLayout) view.findViewById(R.id.relativeLayout_data);
		lv_reference = (MyListView) view
				.findViewById(R.id.listview_reference);
		homeAdapter = new HomeAdapter(getActivity());
		// createFooterView assigns tv_loading_more, which onPreExecute uses, so it has to run
		// before the first ThreadMode call below.
		lv_reference.addFooterView(createFooterView(getActivity()));
		lv_reference.setAdapter(homeAdapter);
		

		iv_true = (ImageView) view.findViewById(R.id.imageview_turn);
		et_message = (EditText) view.findViewById(R.id.edittext_message);//this is editText
		tv_loading_t = (TextView) view.findViewById(R.id.textview_loading_tv);

		iv_lan=(ImageView)view.findViewById(R.id.imageview_title);//this is title
		searchAdapter = new SearchMessageAdapter(getActivity());
		lv_search = (ListView) view.findViewById(R.id.listview_search);
		// tv_loading_more2 is written in every onPostExecute, so this footer must also exist
		// before any request starts.
		lv_search.addFooterView(createFooterView2(getActivity()));

		lv_search.setAdapter(searchAdapter);

		rl_main_list = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_main_list);

		rl_search_list = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_search_list);

		rl_loading.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A retry from the error view uses isclear 0, so on success the list is replaced;
				// page_no stays as it was.
				ThreadMode(RequestType.GETQUESTIONLIST, 0);

			}
		});
		iv_lan.setOnClickListener(this);
		// With isclear 1 the first page is appended to the still-empty list.
		ThreadMode(RequestType.GETQUESTIONLIST, 1);// 首页

		lv_reference.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter index is one less than the list position; only the item's id is
				// passed on, as the string extra "question_id".
				position = position - 1;
				String question_id = homeAdapter.getItemId(position) + "";
				HomeBean bean = (HomeBean) homeAdapter.getItem(position);
				Intent intent = new Intent(getActivity(),
						CommunityMessageActivity.class);
				intent.putExtra("question_id", question_id);
				startActivity(intent);

			}
		});

		lv_reference.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (isloading) {
					return;
				}

				// Example: with 20 items loaded, the next page is requested once the last visible
				// position is 16 or more and the footer does not already show loading.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					int lastPostion = lv_reference.getLastVisiblePosition();
					if (homeAdapter.size() > 0) {
						int size = homeAdapter.size();
						if (lastPostion > size - 5) {
							if (!"正在加载".equals(tv_loading_more.getText()
									.toString().trim())) {
								// The offset advances before the request; if the request fails,
								// onPostExecute steps it back by 20.
								page_no = page_no + 20;
								ThreadMode(RequestType.GETQUESTIONLIST, 1);
							}
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Writes a static field, so the value is shared by all MyListView instances.
				MyListView.firstItemIndex = firstVisibleItem;

			}
		});

		ImageView iv_search = (ImageView) view
				.findViewById(R.id.imageview_search);

		iv_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);

			}
		});
		

		lv_reference.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at offset 0 with isclear 0, so on success the list is cleared
				// and onRefreshComplete ends the refresh.
				page_no = 0;
				ThreadMode(RequestType.GETQUESTIONLIST, 0);

			}

		});

		et_message.addTextChangedListener(mTextWatcher);
		lv_search.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The search adapter's getItem yields a tag naming the kind of result; each known
				// tag opens its own detail screen with the id as a string, and any other tag does
				// nothing.
				String tag = (String) searchAdapter.getItem(position);
				long _id = searchAdapter.getItemId(position);

				if ("question".equals(tag)) {
					Intent intent = new Intent(getActivity(),
							CommunityMessageActivity.class);
					intent.putExtra("question_id", _id + "");
					startActivity(intent);

				}

				if ("policyCase".equals(tag)) {
					Intent intent = new Intent(getActivity(),
							PolicyCaseActivity.class);
					intent.putExtra("policy_case_id", _id + "");
					startActivity(intent);

				}

				if ("policy".equals(tag)) {
					Intent intent = new Intent(getActivity(),
							PeopleInformationMessageActivity.class);
					intent.putExtra("information_id", _id + "");
					startActivity(intent);

				}

			}
		});
		iv_true.setOnClickListener(new OnClickListener() {//this is submit

			@Override
			public void onClick(View v) {
				// Blank text is refused with a toast, and so is a post while any request is in
				// flight.
				if (CommonMethods.isNotEmpty(et_message.getText().toString()
						.trim())) {
					if (falg_question) {
						CommonMethods.Toast(getActivity(), "请求正在提交,请稍后",
								Toast.LENGTH_SHORT);
						return;
					}
					ThreadMode(RequestType.POSTQUESTION, 1);// 发布问题
				} else {
					CommonMethods.Toast(getActivity(), "内容不能为空",
							Toast.LENGTH_SHORT);
				}

			}
		});
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence changedText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			changedText = s;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Blank input shows the main list again and clears the suggestions, but the check
			// below still runs: deleting the last character of "a" sends a suggestion request with
			// an empty string.
			inputText = et_message.getText().toString().trim();

			if ((inputText.length() == 0)
					|| !CommonMethods.isNotEmpty(inputText)) {

				showMainList();
				searchAdapter.clearObject();

			}

			// Trimmed text is compared, so adding only a trailing space ("ab" to "ab ") sends
			// nothing.
			if (!lastInputText.equals(inputText)) {

				lastInputText = inputText;
				ThreadMode(RequestType.FILTERSEARCHKEYWORDS, 1);// 搜索建议

			}

		}
	};

	/**
	 * Builds the question-list footer and keeps its label in tv_loading_more; tapping it loads the
	 * next 20 questions unless the label already shows loading.
	 */
	private View createFooterView(Context context) {

		View view = View.inflate(context, R.layout.am990_ada_foot, null);

		LinearLayout ll_loading_more = (LinearLayout) view
				.findViewById(R.id.linearLayout_loading_more);

		tv_loading_more = (TextView) view
				.findViewById(R.id.textView_loading_more);

		ll_loading_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!"正在加载".equals(tv_loading_more.getText().toString().trim())) {
					page_no = page_no + 20;
					ThreadMode(RequestType.GETQUESTIONLIST, 1);
				}

			}
		});

		return view;

	}

	/**
	 * Search footer: it sets its own label to loading, then appends the next 10 results for the
	 * same q.
	 */
	private View createFooterView2(Context context) {

		View view = View.inflate(context, R.layout.am990_ada_foot, null);

		LinearLayout ll_loading_more = (LinearLayout) view
				.findViewById(R.id.linearLayout_loading_more);

		tv_loading_more2 = (TextView) view
				.findViewById(R.id.textView_loading_more);

		ll_loading_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!"正在加载".equals(tv_loading_more2.getText().toString()
						.trim())) {
					tv_loading_more2.setText("正在加载");
					s_pano = s_pano + 10;
					ThreadMode(RequestType.SEARCH, 1);// 搜索
				}

			}
		});

		return view;

	}

	private void showMainList() {
		rl_main_list.setVisibility(View.VISIBLE);
		rl_search_list.setVisibility(View.GONE);
	}

	private void showSearchList() {
		rl_main_list.setVisibility(View.GONE);
		rl_search_list.setVisibility(View.VISIBLE);
	}

	private void showLoadingView() {

		rl_loading.setVisibility(View.VISIBLE);
		tv_loading_t.setText("正在加载，请稍候..");
		rl_data.setVisibility(View.GONE);

	}

	private void showDataView() {

		rl_loading.setVisibility(View.GONE);
		rl_data.setVisibility(View.VISIBLE);

	}

	/**
	 * The error replaces the screen only when no questions are shown; with a list already on
	 * screen, the failure is silent.
	 */
	private void showLoadingTimeOutView(String str) {// 网络错误方法；

		if (homeAdapter.size() == 0) {
			tv_loading_t.setText(str + ",再试一下吧");
			rl_loading.setVisibility(View.VISIBLE);
			rl_data.setVisibility(View.GONE);

		}

	}

	/**
	 * Result codes not listed here show nothing, and RELOGIN opens the login screen.
	 */
	public void parsePostMessage(int requestType, ResultToken resultToken) {

		// 搜索请求的错误不提示
		if (requestType == RequestType.FILTERSEARCHKEYWORDS
				|| requestType == RequestType.SEARCH) {

		} else {

			if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) {
				showLoadingTimeOutView("手机未联网");

			} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) {
				showLoadingTimeOutView("网络连接超时");

			} else if (resultToken.getCode() == ResultTypeCode.REQUEST_FAILED) {
				showLoadingTimeOutView("获取信息失败");

			} else if (resultToken.getCode() == ResultTypeCode.INVALID_REQUEST) {
				showLoadingTimeOutView("请求地址失效");

			} else if (resultToken.getCode() == ResultTypeCode.RELOGIN) {

				StartLoginUI();
			}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * isclear 0 replaces the current items and 1 appends. Parameters are read from fields when the
	 * background step runs, not when this is called.
	 */
	public void ThreadMode(final int requestType, final int isclear) {

		new AsyncTask<Void, Void, Void>() {

			private List<HomeBean> blist;
			private ResultToken resultToken;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// Only the main footer label is set here, even for searches, while onPostExecute
				// resets both labels.
				tv_loading_more.setText("正在加载");
				falg_question = true;

				// The full-screen loading view covers only an empty list; later loads show just
				// the footer label.
				if (homeAdapter.size() == 0) {
					showLoadingView();
				}

			}

			@Override
			protected void onPostExecute(Void result) {
				// The flags reset before the result is handled, so a request chained below sets
				// them again in its own onPreExecute.
				isloading = false;
				tv_loading_more.setText("点击加载更多");
				tv_loading_more2.setText("点击加载更多");
				super.onPostExecute(result);
				falg_question = false;

				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					showDataView();

					// Clearing the question list happens for every successful request with isclear 0
					// except a 1029 search, which clears only its own results below.
					if (isclear == 0 && requestType != RequestType.SEARCH) {
						homeAdapter.clearObject();
						lv_reference.onRefreshComplete();
					}

					if (requestType == RequestType.POSTQUESTION) {
						et_message.setText("");
						// The view's context: the user may have left this fragment by now.
						CommonMethods.Toast(view.getContext(), "发布问题成功",
								Toast.LENGTH_SHORT);

						// After posting, the first page is reloaded with isclear 0 so the new
						// question appears.
						page_no = 0;
						ThreadMode(RequestType.GETQUESTIONLIST, 0);

					} else if (requestType == RequestType.FILTERSEARCHKEYWORDS) {

						q = (String) resultToken.getToken();
						// The first and last characters are stripped. For example ["ab","cd"]
						// becomes "ab","cd" and then ab cd after the replaces, while [] leaves an
						// empty string, which starts no search.
						q = q.substring(1, q.length() - 1);

						if (q.length() > 2) {

							q = q.replace(",", " ").replace("\"", "");

							// The search chained from suggestions replaces the results from the first
							// offset.
							s_pano = 0;
							ThreadMode(RequestType.SEARCH, 0);
						}

					} else if (requestType == RequestType.SEARCH) {

						// For SEARCH the token is taken as the result list.
						List<PeopleInformationBean> clist = (List<PeopleInformationBean>) resultToken
								.getToken();

						// The chained search from suggestions replaces the results, and the
						// footer's load-more appends.
						if (isclear == 0) {
							searchAdapter.clearObject();
						}
						searchAdapter.addObject(clist);

						// An empty result leaves whichever list was already visible.
						if (searchAdapter.size() > 0) {
							showSearchList();
						}

					} else {

						// Other successful types, in practice GETQUESTIONLIST, append their page;
						// after a clear above, this page replaces the old list.
						blist = (ArrayList<HomeBean>) resultToken.getToken();

						homeAdapter.addObject(blist);
					}

				} else {

					// The failed page is asked for again on the next load-more.
					if (requestType == RequestType.GETQUESTIONLIST && isclear == 1 && page_no > 0) {
						// Example: page_no 20 becomes 40 for a load-more; if that fails it returns
						// to 20, so the next load-more asks for 40 again.
						page_no = page_no - 20;
					} else if (requestType == RequestType.SEARCH && isclear == 1) {
						// Search appends roll back by 10 the same way; chained searches with
						// isclear 0 already start from 0.
						s_pano = s_pano - 10;
					}
					parsePostMessage(requestType, resultToken);
				}

			}

			@Override
			protected Void doInBackground(Void... params) {

				// Only a request that runs while the flag is 0, normally the first load from
				// initView, waits one second; an interrupt leaves the flag at 0, so the next
				// request waits again.
				if (loadDelayFlag == 0) {
					try {
						Thread.sleep(1000);
						loadDelayFlag = 5;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

				Map<String, String> param = new HashMap<String, String>();

				if (requestType == RequestType.GETQUESTIONLIST) {
					param.put("index", page_no + "");
					param.put("count", page_size + "");
					// Set here, on the background thread, so the short gap before this runs is
					// covered only by the footer label check.
					isloading = true;
				}

				if (requestType == RequestType.FILTERSEARCHKEYWORDS) {
					// This may be empty when the text box has just been cleared.
					param.put("string", inputText);
				}

				if (requestType == RequestType.SEARCH) {
					param.put("q", q);
					param.put("s", s_pano + "");
					param.put("r", "10");
				}

				if (requestType == RequestType.POSTQUESTION) {
					// The text is read at the moment the task runs.
					param.put("question", et_message.getText().toString()
							.trim());
				}

				// The returned ResultToken is read by onPostExecute on the UI thread.
				resultToken = DataManager.getData(requestType, getActivity(),
						param);
				return null;

			}

		}.execute();

	}

	protected void StartLoginUI() {

		// A fragment the user has left has no activity to start it from.
		if (!isAdded()) {
			return;
		}
		Intent intent = new Intent(getActivity(), LoginActivity.class);

		startActivity(intent);

	}


	/**
	 * The cast needs the host activity to be a MainActivity, or it throws ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imageview_title:
			((MainActivity) getActivity()).toggle();
			break;
		

		default:
			break;
		}

	}

	@Override
	public void onResume() {
	
		// The same page name is used in onPause so that the page start and end pair up.
		MobclickAgent.onPageStart("社区论坛");
		MobclickAgent.onResume(getActivity());
		
		super.onResume();
	}

	@Override
	public void onPause() {
		
		MobclickAgent.onPageEnd("社区论坛");
		MobclickAgent.onPause(getActivity());
		super.onPause();
	}

}
