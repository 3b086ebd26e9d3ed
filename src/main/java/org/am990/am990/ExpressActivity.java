/*
 * Runs the app's main screen: four bottom tabs each switch a fragment inside R.id.content, while a
 * guide layout covers the main layout for three seconds after start. Each fragment is created when
 * its tab is first selected and is afterwards only hidden or shown, so it keeps its state across
 * tab switches. Startup clears the stored login flag and, if auto-login is stored with
 * credentials, sends a login request. The reply arrives on mHandler, which stores the login flags
 * and points in SPHelper and shows a message. mHandler also ends the guide view, and the back key
 * exits only when pressed twice within two seconds.
 */
package org.am990.am990;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.zw.express.common.FragmentActivityBase;
import com.zw.express.data.SPHelper;
import com.zw.express.home.AskFragment;
import com.zw.express.home.DealFragment;
import com.zw.express.home.HomeFragment;
import com.zw.express.home.ToolFragment;
import com.zw.express.home.UserFragment;
import com.zw.express.model.User;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressActivity extends FragmentActivityBase {
	/**
	 * These are the message what codes that mHandler switches on; MSGTYPE_LOGIN_SUCC and
	 * MSGTYPE_FAIL are also handed to the login request.
	 */
	private static final int MSGTYPE_GUID = 10;
	private static final int MSGTYPE_EXIT = 11;
	private static final String TAG = "ExpressActivity";
	private static final int MSGTYPE_FAIL = 0;
	private static final int MSGTYPE_LOGIN_SUCC = 1;
	
	private LinearLayout mMainLayout;
	private RelativeLayout mGuildbaseLayout;
	
	private RelativeLayout mAskLayout;
	private RelativeLayout mDealLayout;
	private RelativeLayout mToolLayout;
	private RelativeLayout mUserLayout;
	private TextView mAskText;
	private TextView mDealText;
	private TextView mToolText;
	private TextView mUserText;
	private ImageView mAskImg;
	private ImageView mDealImg;
	private ImageView mToolImg;
	private ImageView mUserImg;
	/**
	 * The fields are typed as HomeFragment but hold the tab subclasses. Each stays null until its
	 * tab is first selected, and hideFragments and setTabSelection rely on that.
	 */
	private HomeFragment mAskFragment;
	private HomeFragment mDealFragment;
	private HomeFragment mToolFragment;
	private HomeFragment mUserFragment;

    private final int ASKFRAGMENTID = 0;
    private final int DEALFRAGMENTID = 1;
    private final int TOOLFRAGMENTID = 2;
    private final int USERFRAGMENTID = 3;
	/**
	 * setTabSelection updates this after every commit; its starting value picks the tab that
	 * onCreate shows.
	 */
	private int mCurrentFragmentId = ASKFRAGMENTID;
	/**
	 * True during the two-second window after a first back press; a Timer thread clears it.
	 */
	private boolean mIsExit = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_view);
		// SPHelper is initialised before initData and the login handler read from it.
		SPHelper.getInstance().init(getApplicationContext()); 
		
		UmengUpdateAgent.update(this);
		MobclickAgent.openActivityDurationTrack(false);
		
		initView();
		initData();
		// initView has to run first because setTabSelection restyles the tab views it finds;
		// showGuildView then hides the main layout until the delayed guide message arrives.
		setTabSelection(mCurrentFragmentId);
		showGuildView();
	}
	
	@Override
	public void initView() {
		mMainLayout = (LinearLayout)findViewById(R.id.main_layout);

		// guild view
		mGuildbaseLayout = (RelativeLayout)findViewById(R.id.guildbaseLayout);

		mAskLayout = (RelativeLayout) findViewById(R.id.ask_layout);
		mAskLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelection(ASKFRAGMENTID);
			}
		});
		mDealLayout = (RelativeLayout) findViewById(R.id.deal_layout);
		mDealLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelection(DEALFRAGMENTID);
			}
		});
		mToolLayout = (RelativeLayout) findViewById(R.id.tool_layout);
		mToolLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelection(TOOLFRAGMENTID);
			}
		});
		mUserLayout = (RelativeLayout) findViewById(R.id.user_layout);
		mUserLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelection(USERFRAGMENTID);
			}
		});
		
		mAskText = (TextView)findViewById(R.id.ask_text);
		mDealText = (TextView)findViewById(R.id.deal_text);
		mToolText = (TextView)findViewById(R.id.tool_text);
		mUserText = (TextView)findViewById(R.id.user_text);

		mAskImg = (ImageView)findViewById(R.id.ask_img);
		mDealImg = (ImageView)findViewById(R.id.deal_img);
		mToolImg = (ImageView)findViewById(R.id.tool_img);
		mUserImg = (ImageView)findViewById(R.id.user_img);
	}

	@Override
	public void initData() {
    	// islogin is reset to false on every start, so it turns true only after a successful login
    	// reply during this run.
    	SPHelper.getInstance().addData("islogin", false);
    	boolean isAutologin = SPHelper.getInstance().getDataBoolean("isAutologin");
    	if (isAutologin) {
    		String username = SPHelper.getInstance().getDataString("username");
    		String password = SPHelper.getInstance().getDataString("password");
    		// Only null is rejected; empty stored strings are still sent to login.
    		if (username != null && password != null) {
    			login(username, password);
    		}
    	}
	}

	@Override
	public void refreshView() {
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is acted on, through exitBy2Click.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			exitBy2Click();
		}
		return false;
	} 
	
	private void exitBy2Click() {
		// A first press arms mIsExit and starts a 2000 ms timer that disarms it, and a press while
		// armed finishes the activity and ends the process. For example, presses at 0 s and 1.5 s
		// exit, while presses at 0 s and 2.5 s only show the prompt twice.
		if (!mIsExit) {
			mIsExit = true;
			UiUtil.show(this, "再次点击退出应用");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					mIsExit = false;
				}
			}, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	private void setTabSelection(int index) {
		// All tabs are reset and every created fragment is hidden in the same transaction before
		// the chosen tab is highlighted and its fragment added or shown, so at most one fragment
		// is visible after the commit.
		clearTabStatus();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
        switch (index) {  
        case ASKFRAGMENTID:  
        	mAskText.setTextColor(Color.WHITE);
    		mAskImg.setImageResource(R.drawable.homemenu_ask_press);
            if (mAskFragment == null) {  
            	mAskFragment = new AskFragment();  
                transaction.add(R.id.content, mAskFragment);  
            } else {  
                transaction.show(mAskFragment);  
            }  
            break;  
        case DEALFRAGMENTID:  
        	mDealText.setTextColor(Color.WHITE);
    		mDealImg.setImageResource(R.drawable.homemenu_deal_press);
            if (mDealFragment == null) {  
            	mDealFragment = new DealFragment();  
                transaction.add(R.id.content, mDealFragment);  
            } else {  
                transaction.show(mDealFragment);  
            }  
            break;   
        case TOOLFRAGMENTID:  
        	mToolText.setTextColor(Color.WHITE);
    		mToolImg.setImageResource(R.drawable.homemenu_tool_press);
            if (mToolFragment == null) {  
            	mToolFragment = new ToolFragment();  
                transaction.add(R.id.content, mToolFragment);  
            } else {  
                transaction.show(mToolFragment);  
            }  
            break;   
        case USERFRAGMENTID:  
        	mUserText.setTextColor(Color.WHITE);
    		mUserImg.setImageResource(R.drawable.homemenu_user_press);
            if (mUserFragment == null) {  
            	mUserFragment = new UserFragment();  
                transaction.add(R.id.content, mUserFragment);  
            } else {  
                transaction.show(mUserFragment);  
            }  
            break;   
        // An unknown index leaves every fragment hidden and no tab highlighted, yet it is still
        // recorded in mCurrentFragmentId.
        default:  
            break;  
        }  
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // change may then be lost when that state is restored.
        transaction.commitAllowingStateLoss();
        mCurrentFragmentId = index;
	}

	private void clearTabStatus() {
		// Unselected tabs get this opaque ARGB text colour and their normal icons; setTabSelection
		// then turns the selected tab white with its pressed icon.
		mAskText.setTextColor(0xff80ceff);
		mDealText.setTextColor(0xff80ceff);
		mToolText.setTextColor(0xff80ceff);
		mUserText.setTextColor(0xff80ceff);
		
		mAskImg.setImageResource(R.drawable.homemenu_ask_normal);
		mDealImg.setImageResource(R.drawable.homemenu_deal_normal);
		mToolImg.setImageResource(R.drawable.homemenu_tool_normal);
		mUserImg.setImageResource(R.drawable.homemenu_user_normal);
	}

    private void hideFragments(FragmentTransaction transaction) {
        if (mAskFragment != null) {  
            transaction.hide(mAskFragment);  
        }  
        if (mDealFragment != null) {  
            transaction.hide(mDealFragment);  
        }  
        if (mToolFragment != null) {  
            transaction.hide(mToolFragment);  
        }  
        if (mUserFragment != null) {  
            transaction.hide(mUserFragment);  
        }  
	}
    
	private void showGuildView() {
		mMainLayout.setVisibility(View.GONE);
		mGuildbaseLayout.setVisibility(View.VISIBLE);
		// The delayed MSGTYPE_GUID message makes mHandler call hideGuildView after 3000 ms.
		mHandler.sendEmptyMessageDelayed(MSGTYPE_GUID, 3000);
	}

	private void hideGuildView() {
		mMainLayout.setVisibility(View.VISIBLE);
		mGuildbaseLayout.setVisibility(View.GONE);
	}
	
	private void login(String username, String password) {
		try {
			// The request bundle names the endpoint, turns the dialog off and gives the success
			// and failure what codes that mHandler switches on; the credentials go in a nested
			// param bundle. Any exception while building or sending is printed and swallowed.
			Bundle bundle = new Bundle();
			bundle.putString("url", "https://api.express-app.example/login.php");
			bundle.putBoolean("isDialog", false);
		    bundle.putInt("msgsucc", MSGTYPE_LOGIN_SUCC);
		    bundle.putInt("msgfail", MSGTYPE_FAIL);
	    
			Bundle param = new Bundle();
			param.putString("username", username);
			param.putString("password", password);
			bundle.putBundle("param", param);
			FragmentActivityBase.netTool.netRequest(bundle, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the activity, and handleMessage runs there.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGTYPE_GUID:
				hideGuildView();
				break;
			case MSGTYPE_LOGIN_SUCC:
				try {
					// The response is expected to be JSON with a "data" user object and may carry
					// a "meta" object; without it the plain success message shows. A JSONException
					// skips every later step, including the success message.
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					JSONObject datajo = jo.getJSONObject("data");
					User user = JsonUtil.jsonToUser(datajo);
					// A null user leaves the stored flags untouched, but the message steps below
					// still run; tongxf is stored as the user's points turned into a string.
					if (user != null) {
						SPHelper.getInstance().addData("islogin", true);
						SPHelper.getInstance().addData("isAutologin", true);
						SPHelper.getInstance().addData("tongxf", ""+user.points);
					}

					JSONObject metajo = jo.optJSONObject("meta");
					if (metajo != null) {
						String point = JsonUtil.getString(metajo, "gainPoints");
						// When meta is present, a gainPoints of "" or "0" shows no message at all;
						// for example, "5" shows the message with 5 points.
						if (!"".equals(point) && !"0".equals(point)) {
							UiUtil.show(ExpressActivity.this, "登录成功，增加" + point + "个积分");
						}
					} else {
						UiUtil.show(ExpressActivity.this, "登录成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case MSGTYPE_EXIT:
				// Uses the same double-press logic as the back key.
				exitBy2Click();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
}
