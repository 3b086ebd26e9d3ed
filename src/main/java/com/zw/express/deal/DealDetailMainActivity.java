/*
 * Shows one approval guide as two swipeable pages, a text guide and a list of service spots,
 * switched by swiping or by the two menu labels. onCreate reads the guide id from the launching
 * intent, creates the list adapter, binds the views and then builds the pager. That order matters
 * because the spots page needs the adapter and the pager field. Each time a page becomes current,
 * loadView highlights its label and fires that page's network request. Replies arrive as messages
 * to mHandler, which parses the JSON and refreshes the guide text or the spot list, and spot rows
 * call back into startAddressMapActivity with an index into mAddressList.
 */
package com.zw.express.deal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.common.FragmentActivityBase;
import com.zw.express.model.ApplyGuide;
import com.zw.express.model.ServiceSpot;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.Util;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.json.JSONArray;
import org.json.JSONObject;

public class DealDetailMainActivity extends ActivityBase {
	
	/**
	 * Message codes handed to the network tool as the success and failure what-values; mHandler
	 * switches on the same values.
	 */
	private static final int MSGTYPE_FAIL = 0;
	private static final int MSGTYPE_GETAPPLYGUIDE_SUCC = 1;
	private static final int MSGTYPE_GETSERVICESPOTLIST_SUCC = 2;
	
	private ImageView mBackImg;
	private TextView mTitleText;
	private LinearLayout mAgencyLayout;//代办
	
	private TextView mMenuText1;
	private TextView mMenuText2;
	private ViewPager mViewPaper;
	private List<View> listViews = null;

	/**
	 * Index of the current page, 0 for the guide and 1 for the spots; loadView branches on it.
	 */
	private int mIndex=0;
	private String mId;
	private ApplyGuide mApplyGuide;//申请窗口详情
	/**
	 * Shared with the adapter after the first successful load, and cleared and refilled in place
	 * on later loads, so the indexes passed from rows match this list's order.
	 */
	private ArrayList<ServiceSpot> mAddressList=new ArrayList<ServiceSpot>();
	
	private LinearLayout mContentLayout;
	
	private DealDetailAddressAdapter mAddressAdapter;
	private ListView mListView;
	
	/**
	 * Each success branch reads the body from the "response" string in the message data and
	 * expects its payload under "data", as an object for the guide and as an array for the spots.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGTYPE_GETAPPLYGUIDE_SUCC:
				   try {
					   String res=msg.getData().getString("response");
					   JSONObject datajo=new JSONObject(res).getJSONObject("data");
					   mApplyGuide=JsonUtil.jsonToApplyGuide(datajo);
					   if(mApplyGuide!=null){
						  refreshGuideView();
					   }
				   } catch (Exception e) {
						e.printStackTrace();
				   }
				break;
			case MSGTYPE_GETSERVICESPOTLIST_SUCC:
				   try {
					   String res=msg.getData().getString("response");
					   JSONArray ja=new JSONObject(res).getJSONArray("data");
					   // An empty array leaves the previous spots and the list unchanged; parse
					   // errors are printed and likewise change nothing.
					   if(ja!=null && ja.length()>0){
						   mAddressList.clear();
						   for(int i=0;i<ja.length();i++){
							   JSONObject j=ja.getJSONObject(i);
							   mAddressList.add(JsonUtil.jsonToServiceSpot(j));
						   }
						   refreshSpotsView();
					   }
				   } catch (Exception e) {
						e.printStackTrace();
				   }
				break;
			default:
				// MSGTYPE_FAIL and any unknown code fall through here, so a failed request changes
				// nothing on screen.
				super.handleMessage(msg);
				break;
			}
		}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deal_detail_main_view);
        // initData must run first so the adapter exists when setViewPager attaches it, and
        // initView must run before setViewPager because setViewPager uses mViewPaper.
        initData();
        initView();
        setViewPager();
    }
	
	@Override
	public void initView() {
		mBackImg=(ImageView) findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinish();
			}
		});
	   mTitleText=(TextView) findViewById(R.id.title_text);
	   mAgencyLayout=(LinearLayout) findViewById(R.id.title_agency_layout);
	   mAgencyLayout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		   
		}
	   });
	   
	   mMenuText1=(TextView) findViewById(R.id.deal_deatilmain_menu1_text);
	   mMenuText1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIndex=0;
				mViewPaper.setCurrentItem(mIndex);
			}
		});
	   mMenuText2=(TextView) findViewById(R.id.deal_deatilmain_menu2_text);
	   mMenuText2.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mIndex=1;
			mViewPaper.setCurrentItem(mIndex);
		}
	  });
	   
	   mViewPaper=(ViewPager) findViewById(R.id.deal_deatilmain_viewpaper);
	}
	
	@Override
	public void initData() {
		Intent it=getIntent();
		mId=it.getStringExtra("id");
		mAddressAdapter=new DealDetailAddressAdapter(this);
	}
	
	private void clearMenuStatus(){
		// -1 is MATCH_PARENT for both sides, and weight 1 lets the two labels split the row
		// evenly; one params object is shared by both labels.
		LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(-1,-1, 1);
		mMenuText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mMenuText1.setLayoutParams(llp);
		
		mMenuText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mMenuText2.setLayoutParams(llp);
	}
	
	/**设置滑动效果**/
	private void setViewPager(){
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		
		View guideView=mInflater.inflate(R.layout.deal_detail_mainview1_layout, null);
		mContentLayout=(LinearLayout) guideView.findViewById(R.id.deal_deatilmainview1_content_layout);
		listViews.add(guideView);
		
		View spotsView=mInflater.inflate(R.layout.deal_detail_mainview2_layout, null);
		mListView=(ListView) spotsView.findViewById(R.id.deal_deatilmainview2_listview);
		mListView.setAdapter(mAddressAdapter);
		listViews.add(spotsView);
	
		mViewPaper.setAdapter(new MyPagerAdapter(listViews));
		mViewPaper.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPaper.setCurrentItem(mIndex);
		// Called directly so the starting page requests its data without waiting for a page
		// change.
		loadView();
	}

	private void  loadView(){
		clearMenuStatus();
		LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(-1,-1, 1);
		// The selected label differs from the reset state by 18sp text and a 1dp bottom margin;
		// for example, page 1 gives mMenuText2 18sp while mMenuText1 stays at 16sp.
		llp.bottomMargin=Util.dp2px(this, 1);
		
		if(mIndex==0){//办理指南
			mMenuText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			mMenuText1.setLayoutParams(llp);
			getApplyGuideDeatil();
			
		}else if(mIndex==1){//附近网点
			mMenuText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			mMenuText2.setLayoutParams(llp);
			getServiceSpotList();
			
		}
	}
	
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		/**
		 * Every page change reloads that page's data.
		 */
		public void onPageSelected(int pageIndex) {
			mIndex=pageIndex;
			loadView();
		}
		public void onPageScrollStateChanged(int state) {}
	}
	
	private void refreshGuideView(){
		mTitleText.setText(mApplyGuide.title);
		if(mApplyGuide.agency != null && mApplyGuide.agency.equals("no")){
			mAgencyLayout.setVisibility(View.GONE);
		}else{
			mAgencyLayout.setVisibility(View.GONE);
		}
		
		// Replaces whatever guide content was shown before with a new view holding only the title
		// and body; the time line and image are hidden.
		View contentView=LayoutInflater.from(this).inflate(R.layout.infodeatil_content_layout, null);
		TextView titletext=(TextView) contentView.findViewById(R.id.infodetail_contenttitle_text);
		TextView timetext=(TextView) contentView.findViewById(R.id.infodetail_contenttime_text);
		timetext.setVisibility(View.GONE);
		TextView maintext=(TextView) contentView.findViewById(R.id.infodetail_contentmain_text);
		ImageView mainimg=(ImageView) contentView.findViewById(R.id.infodetail_contentmain_img);
		titletext.setText(mApplyGuide.title);
		maintext.setText(mApplyGuide.content);
		mainimg.setVisibility(View.GONE);
		mContentLayout.removeAllViews();
		mContentLayout.addView(contentView);
	}
	
	private void refreshSpotsView(){
		// Passes the list reference, so the adapter and this activity work on the same object.
		mAddressAdapter.setmList(mAddressList);
		mAddressAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}
	
	public void startAddressMapActivity(int pos){
		Intent it=new Intent(this,AddressMapActivity.class);
		// Any index of 0 or above sends a one-element list holding that spot, and -1 sends the
		// whole list; for example, adapter row 3 arrives as pos 2 and sends only mAddressList
		// entry 2.
		if(pos > -1){
			ArrayList<ServiceSpot> addressList=new ArrayList<ServiceSpot>();
	        addressList.add(mAddressList.get(pos));
	        it.putExtra("serviceSpotList", addressList);
		}else{
			it.putExtra("serviceSpotList", mAddressList);
		}
		startActivity(it);
	}
	
	public void startCommentListActivity(int pos){
		Intent it=new Intent(this ,DealCommentListActivity.class);
		// Sends the single spot at pos under "serviceSpot".
		it.putExtra("serviceSpot", mAddressList.get(pos));
		startActivity(it);
	}
	
	private void getApplyGuideDeatil(){
		try {
		  // The bundle describes the request to the shared network tool: its target, no progress
		  // dialog, and which message codes to post to mHandler on success or failure.
		  Bundle bundle=new Bundle();
		  bundle.putString("url", "http://api.example/get_apply_guide.php");
		  bundle.putBoolean("isDialog", false);
		  bundle.putInt("msgsucc", MSGTYPE_GETAPPLYGUIDE_SUCC);
		  bundle.putInt("msgfail", MSGTYPE_FAIL);
		  Bundle param=new Bundle();
		  // The guide is fetched by the id taken from the launching intent in initData.
		  param.putString("ag_id", mId);
		  bundle.putBundle("param", param);
		  FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getServiceSpotList(){
		try {
		  Bundle bundle=new Bundle();
		  bundle.putString("url", "http://api.example/get_service_spot_street_list.php");
		  bundle.putBoolean("isDialog", false);
		  bundle.putInt("msgsucc", MSGTYPE_GETSERVICESPOTLIST_SUCC);
		  bundle.putInt("msgfail", MSGTYPE_FAIL);
		  Bundle param=new Bundle();
		  // The spot request carries only a fixed type and not mId, so it asks for the same list
		  // for every guide.
		  param.putString("type", "apply");
		  bundle.putBundle("param", param);
		  FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
