/*
 * Builds a home screen with three sections of content cards and fills them from network replies.
 * When the view is created, and again each time the fragment is shown, initData sends four
 * requests through the shared network tool. Each request carries its own success code plus a
 * common failure code. mHandler receives the reply, parses the JSON "data" array into Document or
 * Question objects, and passes the list to refreshView. refreshView writes titles, images and
 * click listeners into the matching card slots. Clicking a section header opens the list screen
 * and clicking a card opens the detail screen, each with a section type extra.
 */
package com.zw.express.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.common.FragmentActivityBase;
import com.zw.express.info.InfoDetailActivity;
import com.zw.express.info.InfoListActivity;
import com.zw.express.model.Document;
import com.zw.express.model.Question;
import com.zw.express.search.SearchActivity;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;
import com.zw.express.tool.Util;
import com.zw.express.tool.image.ImageCacheSrcInfo;
import com.zw.express.tool.image.ImageWorker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskFragment extends HomeFragment {
	/**
	 * Section codes are sent as the "type" intent extra to the list and detail screens, so the
	 * receiving screens know which section the user came from.
	 */
	public static final int TYPE_LIVE  = 0;
	public static final int TYPE_GRAPH = 1;
	public static final int TYPE_INTERACT = 2;
	public static final int TYPE_APPLYGIILD = 3;
	
	/**
	 * Message codes for mHandler. Every request shares the single failure code, while each request
	 * gets its own success code so the handler can tell the replies apart.
	 */
	private final static int MSGTYPE_FAIL  = 0x1000;
	private final static int MSGTYPE_LIVE1_SUCC = 0x1001;
	private final static int MSGTYPE_LIVE2_SUCC = 0x1002;
	private final static int MSGTYPE_GRAPH_SUCC = 0x1003;
	private final static int MSGTYPE_INTERACT_SUCC = 0x1004;
	
	/**
	 * View references are looked up once in initView. T1, T2 and T3 match the three template
	 * sections of the layout, and C1 to C5 match the card slots inside each section.
	 */
	private ImageView mT1RightrrrowImg;
	private ImageView mT2RightrrrowImg;
	private ImageView mT3RightrrrowImg;
	private TextView mAddressText;
	private TextView mT1C1TitleText;
	private TextView mT1C2TitleText;
	private TextView mT1C3TitleText;
	private TextView mT1C3TimeText;
	private TextView mT1C3CountText;
	private TextView mT1C4TitleText;
	private TextView mT1C4TimeText;
	private TextView mT1C4CountText;
	private TextView mT1C5TitleText;
	private TextView mT1C5TimeText;
	private TextView mT1C5CountText;
	private TextView mT2C1TitleText;
	private TextView mT2C2TitleText;
	private TextView mT2C3TitleText;
	private TextView mT3C1TitleText;
	private TextView mT3C1SubheadText;
	private TextView mT3C2TitleText;
	private TextView mT3C2SubheadText;
	private ImageView mT1C1Img;
	private ImageView mT1C2Img;
	private ImageView mT2C1Img;
	private ImageView mT2C2Img;
	private ImageView mT2C3Img;
	private ImageView mT3C1SubheadImg;
	private ImageView mT3C2SubheadImg;
	private ImageView mSearchImg;
	private LinearLayout mAdressLayout;
	private RelativeLayout mT1TitleLayout;
	private RelativeLayout mT1C1Layout;
	private RelativeLayout mT1C2Layout;
	private RelativeLayout mT1C3Layout;
	private RelativeLayout mT1C4Layout;
	private RelativeLayout mT1C5Layout;
	private RelativeLayout mT2TitleLayout;
	private RelativeLayout mT2C1Layout;
	private RelativeLayout mT2C2Layout;
	private RelativeLayout mT2C3Layout;
	private LinearLayout mT3C1Layout;
	private RelativeLayout mT3TitleLayout;
	private LinearLayout mT3C2Layout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout parameters on the XML root are not applied to the
		// inflated view.
		view = inflater.inflate(R.layout.home_ask_layout, null);
		// initView must run before initData so that every view field is already set when a reply
		// reaches refreshView.
		initView();
		initData();	
		return view;
	}

	@Override
	public void initView() {
		// Every later findViewById call is cast to a concrete widget type, so the layout must
		// contain these ids with matching classes or the cast throws.
		mAdressLayout = (LinearLayout) view.findViewById(R.id.homeask_titleaddress_layout);
		mAdressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mAddressText = (TextView) view.findViewById(R.id.homeask_titleaddress_text);
		mSearchImg = (ImageView) view.findViewById(R.id.hometitle_search_img);
		mSearchImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSearchActivity();
			}
		});

		// 民生资讯
		mT1TitleLayout = (RelativeLayout) view.findViewById(R.id.homeask_template1_title_layout);
		// Each section header opens the full list screen for its section, tagged with the matching
		// TYPE_ code.
		mT1RightrrrowImg = (ImageView) view.findViewById(R.id.homeask_template1_rightarrow_img);
		mT1TitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startInfoListActivity(TYPE_LIVE);
			}
		});
		mT1C1Layout = (RelativeLayout) view.findViewById(R.id.homeask_template1_c1_layout);
		mT1C1TitleText = (TextView) view.findViewById(R.id.homeask_template1_c1title_text);
		mT1C1Img = (ImageView) view.findViewById(R.id.homeask_template1_c1_img);
		mT1C2Layout = (RelativeLayout) view.findViewById(R.id.homeask_template1_c2_layout);
		mT1C2TitleText = (TextView) view.findViewById(R.id.homeask_template1_c2title_text);
		mT1C2Img = (ImageView) view.findViewById(R.id.homeask_template1_c2_img);
		mT1C3Layout = (RelativeLayout) view.findViewById(R.id.homeask_template1_c3_layout);
		mT1C3TitleText = (TextView) view.findViewById(R.id.homeask_template1_c3title_text);
		mT1C3TimeText = (TextView) view.findViewById(R.id.homeask_template1_c3time_text);
		mT1C3CountText = (TextView) view.findViewById(R.id.homeask_template1_c3read_text);
		mT1C4Layout = (RelativeLayout) view.findViewById(R.id.homeask_template1_c4_layout);
		mT1C4TitleText = (TextView) view.findViewById(R.id.homeask_template1_c4title_text);
		mT1C4TimeText = (TextView) view.findViewById(R.id.homeask_template1_c4time_text);
		mT1C4CountText = (TextView) view.findViewById(R.id.homeask_template1_c4read_text);
		mT1C5Layout = (RelativeLayout) view.findViewById(R.id.homeask_template1_c5_layout);
		mT1C5TitleText = (TextView) view.findViewById(R.id.homeask_template1_c5title_text);
		mT1C5TimeText = (TextView) view.findViewById(R.id.homeask_template1_c5time_text);
		mT1C5CountText = (TextView) view.findViewById(R.id.homeask_template1_c5read_text);
		
		// 图说政策
		mT2TitleLayout = (RelativeLayout) view.findViewById(R.id.homeask_template2_title_layout);
		mT2RightrrrowImg = (ImageView) view.findViewById(R.id.homeask_template2_rightarrow_img);
		mT2TitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startInfoListActivity(TYPE_GRAPH);
			}
		});
		mT2C1Layout = (RelativeLayout) view.findViewById(R.id.homeask_template2_c1_layout);
		mT2C1TitleText = (TextView) view.findViewById(R.id.homeask_template2_c1title_text);
		mT2C1Img = (ImageView) view.findViewById(R.id.homeask_template2_c1_img);
		mT2C2Layout = (RelativeLayout) view.findViewById(R.id.homeask_template2_c2_layout);
		mT2C2TitleText = (TextView) view.findViewById(R.id.homeask_template2_c2title_text);
		mT2C2Img = (ImageView) view.findViewById(R.id.homeask_template2_c2_img);
		mT2C3Layout = (RelativeLayout) view.findViewById(R.id.homeask_template2_c3_layout);
		mT2C3TitleText = (TextView) view.findViewById(R.id.homeask_template2_c3title_text);
		mT2C3Img = (ImageView) view.findViewById(R.id.homeask_template2_c3_img);

		// 互动交流
		mT3TitleLayout = (RelativeLayout) view.findViewById(R.id.homeask_template3_title_layout);
		mT3RightrrrowImg = (ImageView) view.findViewById(R.id.homeask_template3_rightarrow_img);
		mT3TitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startInfoListActivity(TYPE_INTERACT);
			}
		});
		mT3C1Layout = (LinearLayout) view.findViewById(R.id.homeask_template3_c1_layout);
		mT3C1TitleText = (TextView) view.findViewById(R.id.homeask_template3_c1title_text);
		mT3C1SubheadText = (TextView) view.findViewById(R.id.homeask_template3_c1subhead_text);
		mT3C2Layout = (LinearLayout) view.findViewById(R.id.homeask_template3_c2_layout);
		mT3C2TitleText = (TextView) view.findViewById(R.id.homeask_template3_c2title_text);
		mT3C2SubheadText = (TextView) view.findViewById(R.id.homeask_template3_c2subhead_text);
		mT3C1SubheadImg = (ImageView) view.findViewById(R.id.homeask_template3_c1subhead_img);
		mT3C2SubheadImg = (ImageView) view.findViewById(R.id.homeask_template3_c2subhead_img);
	}

	/**
	 * Sends four requests. Two of them fill the first section: "show" with count 2 supplies the
	 * two picture cards C1 and C2, and "no" with count 3 supplies the three text rows C3 to C5.
	 * Three thumbnail documents go to the second section and two questions to the third. Each
	 * request carries a distinct success code, so the handler routes each reply by its code and
	 * not by the order in which replies arrive.
	 */
	public void initData() {
		// 请求民生资讯
		getLifeList("民生资讯", "show", 2, MSGTYPE_LIVE1_SUCC);
		getLifeList("民生资讯", "no", 3, MSGTYPE_LIVE2_SUCC);
		// 请求图说政策
		getLifeList("图说政策", "show", 3, MSGTYPE_GRAPH_SUCC);
		// 请求互动交流
		initInteractList();
	}

	/**
	 * 请求互动交流数据
	 */
	public void initInteractList() {
		// Requests page 0 with page size 2, which matches the two question slots that refreshView
		// needs.
		getInteractList(0, 2, MSGTYPE_INTERACT_SUCC);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Every time the fragment becomes visible again, all four requests are sent again, so the
		// cards show fresh server data. Nothing is cached between showings.
		if(!hidden) {
			initData();
		}
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the fragment, and
	 * refreshView touches views from here. The network tool is expected to post its replies with
	 * "what" set to the msgsucc or msgfail value from the request bundle, and the body under the
	 * "response" key.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGTYPE_FAIL:
				// The same toast is shown for a failure in any of the four requests. If several
				// fail together, several toasts appear.
				UiUtil.show(getActivity(), "失败，请检查网络或稍后重试");
				break;
			case MSGTYPE_LIVE1_SUCC:
				try {
					// A reply that is null or not valid JSON makes the JSONObject constructor
					// throw JSONException. The catch only prints it and leaves the section
					// unchanged.
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					// In org.json, getJSONArray throws if "data" is missing or is not an array, so
					// the null test is a second guard. The length test skips an empty array, which
					// leaves any earlier cards in place.
					JSONArray ja = jo.getJSONArray("data");
					if(ja != null && ja.length() > 0) {
						List<Document> dl = new ArrayList<Document>(ja.length());
						for(int i = 0; i < ja.length(); i++) {
							JSONObject j = ja.getJSONObject(i);
							Document d = JsonUtil.jsonToDocument(j);
							dl.add(d);
						}
						refreshView(MSGTYPE_LIVE1_SUCC, dl);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case MSGTYPE_LIVE2_SUCC:
				try {
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					JSONArray ja = jo.getJSONArray("data");
					if(ja != null && ja.length() > 0) {
						List<Document> dl = new ArrayList<Document>(ja.length());
						for(int i = 0; i < ja.length(); i++) {
							JSONObject j = ja.getJSONObject(i);
							Document d = JsonUtil.jsonToDocument(j);
							dl.add(d);
						}
						refreshView(MSGTYPE_LIVE2_SUCC, dl);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case MSGTYPE_GRAPH_SUCC:
				try {
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					JSONArray ja = jo.getJSONArray("data");
					if(ja != null && ja.length() > 0) {
						List<Document> dl = new ArrayList<Document>(ja.length());
						for(int i = 0; i < ja.length(); i++) {
							JSONObject j = ja.getJSONObject(i);
							Document d = JsonUtil.jsonToDocument(j);
							dl.add(d);
						}
						refreshView(MSGTYPE_GRAPH_SUCC, dl);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case MSGTYPE_INTERACT_SUCC:
				try {
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					// Question replies nest the array one level deeper than document replies: the
					// top-level "data" is an object that holds its own "data" array.
					JSONObject jjo = jo.getJSONObject("data");
					JSONArray ja = jjo.getJSONArray("data");
					if(ja != null && ja.length() > 0) {
						List<Question> ql = new ArrayList<Question>(ja.length());
						for(int i = 0; i < ja.length(); i++) {
							JSONObject j = ja.getJSONObject(i);
							Question q = JsonUtil.jsonToQuestion(j);
							ql.add(q);
						}
						refreshView(MSGTYPE_INTERACT_SUCC, ql);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				// Unknown codes fall through to the default Handler behaviour, which does nothing.
				super.handleMessage(msg);
			}
		}
	};

	@SuppressWarnings("unchecked")
	private void refreshView(int msgtype, Object o) {
		switch(msgtype) {
		case MSGTYPE_LIVE1_SUCC:
			// The list is final so that the click listeners can capture it. A click reads the id
			// from this reply's list, so a later reply replaces the listener along with the text.
			final List<Document> livePictureDocs = (List<Document>) o;
			if(livePictureDocs.size() >= 2) {
				mT1C1TitleText.setText(livePictureDocs.get(0).title);
				imageLoad(livePictureDocs.get(0).thumb, mT1C1Img);
				mT1C1Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startInfoDetailActivity(livePictureDocs.get(0).id, TYPE_LIVE);
					}
				});
				mT1C2TitleText.setText(livePictureDocs.get(1).title);
				imageLoad(livePictureDocs.get(1).thumb, mT1C2Img);
				mT1C2Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startInfoDetailActivity(livePictureDocs.get(1).id, TYPE_LIVE);
					}
				});
			}
			break;
		case MSGTYPE_LIVE2_SUCC:
			final List<Document> liveTextDocs = (List<Document>) o;
			if(liveTextDocs.size() >= 3) {
				mT1C3TitleText.setText(liveTextDocs.get(0).title);
				// postTime is passed to Util.dataFormat with two patterns, one with the time of
				// day and one without it, and the result is shown as the row's date.
				mT1C3TimeText.setText(Util.dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", liveTextDocs.get(0).postTime));
				// Appending "" makes viewNum a String. An int passed to setText would be treated
				// as a string resource id, not as text.
				mT1C3CountText.setText(liveTextDocs.get(0).viewNum + "");
				mT1C3Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startInfoDetailActivity(liveTextDocs.get(0).id, TYPE_LIVE);
					}
				});	
				mT1C4TitleText.setText(liveTextDocs.get(1).title);
				mT1C4TimeText.setText(Util.dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", liveTextDocs.get(1).postTime));
				mT1C4CountText.setText(liveTextDocs.get(1).viewNum + "");
				mT1C4Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startInfoDetailActivity(liveTextDocs.get(1).id, TYPE_LIVE);
					}
				});	
				mT1C5TitleText.setText(liveTextDocs.get(2).title);
				mT1C5TimeText.setText(Util.dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", liveTextDocs.get(2).postTime));
				mT1C5CountText.setText(liveTextDocs.get(2).viewNum + "");
				mT1C5Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startInfoDetailActivity(liveTextDocs.get(2).id, TYPE_LIVE);
					}
				});
			}
			break;
		case MSGTYPE_GRAPH_SUCC:
			final List<Document> graphDocs = (List<Document>) o;
			if(graphDocs.size() >= 3) {
				mT2C1TitleText.setText(graphDocs.get(0).title);
				imageLoad(graphDocs.get(0).thumb, mT2C1Img);
				mT2C1Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startInfoDetailActivity(graphDocs.get(0).id, TYPE_GRAPH);
					}
				});
				mT2C2TitleText.setText(graphDocs.get(1).title);
				imageLoad(graphDocs.get(1).thumb, mT2C2Img);
				mT2C2Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startInfoDetailActivity(graphDocs.get(1).id, TYPE_GRAPH);
					}
				});
				mT2C3TitleText.setText(graphDocs.get(2).title);
				imageLoad(graphDocs.get(2).thumb, mT2C3Img);
				mT2C3Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startInfoDetailActivity(graphDocs.get(2).id, TYPE_GRAPH);
					}
				});
			}
			break;
		case MSGTYPE_INTERACT_SUCC:
			final List<Question> questions = (List<Question>) o;
			if(questions.size() >= 2) {
				mT3C1TitleText.setText(questions.get(0).question);
				// With no top answer, the subhead shows an empty string, which avoids
				// dereferencing a null answer.
				mT3C1SubheadText.setText(((questions.get(0).topAnswer!=null)?questions.get(0).topAnswer.answer:""));
				mT3C1Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// questionId is turned into a String because the detail screen gets its
						// "id" extra as a String, the same as for documents.
						startInfoDetailActivity(questions.get(0).questionId + "", TYPE_INTERACT);
					}
				});
				mT3C2TitleText.setText(questions.get(1).question);
				mT3C2SubheadText.setText(((questions.get(1).topAnswer!=null)?questions.get(1).topAnswer.answer:""));
				mT3C2Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startInfoDetailActivity(questions.get(1).questionId + "", TYPE_INTERACT);
					}
				});
				
				// INVISIBLE hides the subhead icon but keeps its space, so the row layout does not
				// shift when there is no answer.
				if(questions.get(0).topAnswer != null) {
					mT3C1SubheadImg.setVisibility(View.VISIBLE);
				} else {
					mT3C1SubheadImg.setVisibility(View.INVISIBLE);
				}
				if(questions.get(1).topAnswer != null) {
					mT3C2SubheadImg.setVisibility(View.VISIBLE);
				} else {
					mT3C2SubheadImg.setVisibility(View.INVISIBLE);
				}
			}
			break;
		}
	}
	
	/**
	 * 加载图片
	 */
	private void imageLoad(String url, ImageView img) {
		// A null or blank URL returns early without touching the ImageView, so the slot keeps
		// whatever image it already had.
		if(url == null || url.trim().length() <= 0) return ;
		// The image is requested at 84 by 84. ImageWorker is created from the host activity for
		// each call.
		ImageCacheSrcInfo icsi = new ImageCacheSrcInfo(url, 84, 84);
		ImageWorker.newInstance(getActivity()).loadBitmap(icsi, img);
	}
	
	private void startInfoListActivity(int type) {
		Intent it = new Intent(getActivity(), InfoListActivity.class);
		// The "type" extra is one of the TYPE_ constants. The list screen gets no id, only the
		// section.
		it.putExtra("type", type);
		startActivity(it);
	}
	
	private void startInfoDetailActivity(String id, int type) {
		Intent it = new Intent(getActivity(), InfoDetailActivity.class);
		it.putExtra("id", id);
		it.putExtra("type", type);
		startActivity(it);
	}
	
	private void startSearchActivity() {
		Intent it = new Intent(getActivity(), SearchActivity.class);
		startActivity(it);
	}
	
	/**
	 * column names the server category, thumb chooses between thumbnail ("show") and text-only
	 * ("no") documents, count limits the number of items, and succ is the message code the reply
	 * comes back with. isDialog is false, which asks the network tool to run without a progress
	 * dialog.
	 */
	private void getLifeList(String column, String thumb, int count, int succ) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.app.example/get_document_list.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", succ);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			Bundle param = new Bundle();
			param.putString("qt", "c");
			// The column is passed through URLDecoder.decode with UTF-8, which only changes %
			// escapes and plus signs. UTF-8 is always supported, so the catch below guards only
			// the checked exception that the signature declares.
			param.putString("q", URLDecoder.decode(column, "utf-8"));
			param.putString("thumb", thumb);
			param.putString("count", count + "");
			bundle.putBundle("param", param);
			// netRequest receives mHandler, and mHandler gets the reply as a Message. This method
			// returns right away without waiting for the reply.
			FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the same request bundle as getLifeList but with paging parameters instead of column
	 * filters. Page numbers are sent as decimal strings.
	 */
	private void getInteractList(int pageNo, int pageSize, int succ) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://api.app.example/get_question_list.php");
			bundle.putBoolean("isDialog", false);
			bundle.putInt("msgsucc", succ);
			bundle.putInt("msgfail", MSGTYPE_FAIL);
			Bundle param = new Bundle();
			param.putString("page_no", pageNo + "");
			param.putString("page_size", pageSize + "");
			bundle.putBundle("param", param);
			FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pairs a content id with a section type, the same two values that startInfoDetailActivity
	 * puts into its intent.
	 */
	class InfoTemp {
		InfoTemp(String id, int type) {
			this.id = id;
			this.type = type;
		}
		int type;
		String id;
	}
}
