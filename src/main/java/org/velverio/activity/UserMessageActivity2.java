/*
 * Shows the user's name and portrait and lets them pick a new portrait from seventeen drawables.
 * Portraits are stored as 1-based number strings, so ConfigParams.avatar "n" maps to
 * useraccounts[n-1]. Tapping the portrait row opens a dialog with a grid. Choosing a cell saves
 * the number to SharedPreferences, ConfigParams and the static avatar field, then ThreadMode sends
 * it in a background task. The result shows as toasts, and parsePostMessage handles failure codes.
 * ThreadMode is static and reads avatar, so the click handler must set that field before starting
 * it.
 */
package org.velverio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.velverio.ConfigParams;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.bean.HomeBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.utils.CommonMethods;

public class UserMessageActivity2 extends BaseActivity {
	/**
	 * Recreated in each initControl and shared by the row and grid click handlers; being static,
	 * it points at the dialog of the latest instance.
	 */
	private static Dialog dialog;
	private ImageView iv_title;
	/**
	 * Set in onItemClick and read later by ThreadMode's background task; it is the value sent to
	 * the server.
	 */
	private static String avatar;
	private static ImageView iv_icon;
	private static RelativeLayout rl_tou;
	/**
	 * Filled in initControl; the grid adapter and every index lookup depend on that having run
	 * first.
	 */
	static int[] useraccounts ;
	@Override
	public void onClick(View v) {
	}
	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_user_message);
		
	}

	
	@Override
	protected void initControl() {
		iv_title=(ImageView) findViewById(R.id.imageview_title);
		dialog=new Dialog(UserMessageActivity2.this, R.style.dialog);
		useraccounts = new int[] {R.drawable.portrait_1,R.drawable.portrait_2,
				R.drawable.portrait_3, R.drawable.portrait_4,R.drawable.portrait_5,
				R.drawable.portrait_6,R.drawable.portrait_7,
				R.drawable.portrait_8,R.drawable.portrait_9,
				R.drawable.portrait_10,R.drawable.portrait_11,
				R.drawable.portrait_12,R.drawable.portrait_13,
				R.drawable.portrait_14,R.drawable.portrait_15,
				R.drawable.portrait_16,R.drawable.portrait_17};
		//返回
		iv_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_icon=(ImageView) findViewById(R.id.imageview_user_icon);
		// ConfigParams.avatar "3" gives index 2, so portrait_3. A null, non-numeric or
		// out-of-range value throws, and the catch leaves the layout's default background.
		try {
			iv_icon.setBackgroundResource(useraccounts[Integer.valueOf(ConfigParams.avatar)-1]);
		} catch (Exception e) {

		}
		TextView tv_username_uu=(TextView) findViewById(R.id.textview_username_uu);
		tv_username_uu.setText(ConfigParams.UserName);
		//总的头像
		rl_tou=(RelativeLayout) findViewById(R.id.relativeLayout_rl_tou);
		
		//修改密码
		RelativeLayout rl_pass=(RelativeLayout) findViewById(R.id.relativelayout_change_password);
		rl_pass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserMessageActivity2.this,ChangePasswordActivity.class);
				startActivity(intent);
			}
		});
		
		rl_tou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				View contentview=View.inflate(UserMessageActivity2.this, R.layout.shy_view_useraccount, null);
				GridView gv=(GridView) contentview.findViewById(R.id.gridView_gv);
				gv.setAdapter(new MyGridViewAdapter());
				
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The grid position is 0-based but stored 1-based, so position 4 becomes
						// "5", consistent with the lookup above.
						avatar = (position + 1) + "";
						iv_icon.setBackgroundResource(useraccounts[position]);
						// Mode 0 is Context.MODE_PRIVATE; the "UserAvatar" key keeps the choice
						// across restarts.
						SharedPreferences sp=getSharedPreferences("userMessage", 0);
						SharedPreferences.Editor editor=sp.edit();
						editor.putString("UserAvatar", avatar);
						editor.commit();
						ConfigParams.avatar=avatar;
						// The dialog closes before the request starts; the server outcome arrives
						// later as a toast.
						dialog.dismiss();
						ThreadMode(RequestType.UPDATEUSERAVATAR, UserMessageActivity2.this,1);
					}
				});
				dialog.setContentView(contentview);
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Returning false leaves key handling to the dialog's defaults, so back
						// still dismisses it.
						return false;
					}
				});
				dialog.show();
			}
			/**
			 * 中套类
			 * 
			 */
			class MyGridViewAdapter extends BaseAdapter {

				@Override
				public int getCount() {
					// One cell per drawable, seventeen in all.
					return useraccounts.length;
				}

				@Override
				public Object getItem(int position) {
					// The click handler uses only the position, so getItem and getItemId are not
					// needed.
					return null;
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				@Override
				public View getView(int position, View convertView,ViewGroup parent) {
					View v = View.inflate(UserMessageActivity2.this,R.layout.shy_ada_gradview_useraccount, null);
					ImageView iv_icon=(ImageView) v.findViewById(R.id.imageview_usericon);
					iv_icon.setBackgroundResource(useraccounts[position]);
					return v;
				}
			}
		});
	}
	/**
	 * 处理请求失败的返回码
	 * @param resultToken
	 * @param context
	 */
	public static void parsePostMessage(ResultToken resultToken, Context context) {
		// Codes other than these five fall through silently with no message.
		if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) {
			CommonMethods.Toast(context, "手机未联网", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) {
			CommonMethods.Toast(context, "网络连接超时", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.REQUEST_FAILED) {
			CommonMethods.Toast(context, "获取信息失败", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.INVALID_REQUEST) {
			CommonMethods.Toast(context, "请求地址失效", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.RELOGIN) {
			CommonMethods.Toast(context, "请重新登录", Toast.LENGTH_SHORT);
			// For RELOGIN, a toast is shown and the login screen is opened as well.
			StartLoginUI(context);
		}
	}
	/**
	 * 修改头像
	 * @param requestType
	 * @param context
	 * @param isClear
	 */
	public static void ThreadMode(final int requestType, final Context context, final int isClear) {
		// doInBackground runs the request off the main thread. onPostExecute runs on the UI
		// thread, so the toasts and ConfigParams flags are set there. The resultToken field
		// carries the result between the two.
		new AsyncTask<Void, Void, Void>() {
			private List<HomeBean> blist;
			private ResultToken resultToken;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Code 0 counts as success and sets the isLogin and isUserChanged flags. If getData
				// returned null, this line throws.
				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					CommonMethods.Toast(context, "修改成功", Toast.LENGTH_SHORT);
					ConfigParams.isLogin=true;
					ConfigParams.isUserChanged=true;
				} else {
					parsePostMessage(resultToken, context);
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				Map<String, String> param = new HashMap<String, String>();
				// avatar is read when the task runs, not when it is created. A second pick made
				// before then would be sent instead.
				param.put("avatar", avatar);
				resultToken = DataManager.getData(requestType, context, param);
				return null;
			}
		}.execute();
	}
	/**
	 * 登陆
	 * @param context
	 */
	protected static void StartLoginUI(Context context) {
		// context should be an Activity: starting an activity from another context without
		// FLAG_ACTIVITY_NEW_TASK throws.
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void initOnClick() {
		
	}
	@Override
	public void onResume() {
		// The page name must match the one passed to onPageEnd in onPause so the analytics pairs
		// the two calls.
		MobclickAgent.onPageStart("用户信息修改");
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("用户信息修改");
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
