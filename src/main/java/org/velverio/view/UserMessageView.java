/*
 * Builds the user-account page: it shows the avatar and user name from ConfigParams and wires a
 * password-change row and an avatar row. Tapping the avatar row opens a dialog grid of seventeen
 * portrait drawables. Picking one updates the icon, stores its 1-based index in the "userMessage"
 * preferences and ConfigParams.avatar, and then calls ThreadMode. ThreadMode runs an AsyncTask
 * that sends the value through DataManager.getData and reports the result in toasts. Listeners and
 * ThreadMode share static fields (view, dialog, context, avatar, the icon array), so getInstant
 * must run before they do.
 */
package org.velverio.view;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.velverio.ConfigParams;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.activity.ChangePasswordActivity;
import org.velverio.activity.LoginActivity;
import org.velverio.bean.HomeBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.utils.CommonMethods;

public class UserMessageView
{
	private static View view;
	static Dialog dialog;
	/**
	 * Portrait drawables in display order; an avatar string "n" maps to index n-1.
	 */
	static int[] useraccounts;
	static ImageView iv_icon;
	static String avatar;
	static Context context;
	private static RelativeLayout rl_tou;
	
	public static View getInstant(Context context)
	{
		view = View.inflate(context, R.layout.am990_vpage_user_message, null);
		initView(context);
		return view;
	}
	
	private static void initView(final Context ctx)
	{
		context=ctx;
		// One dialog is created per getInstant and reused on every tap of the avatar row, with its
		// content view replaced each time.
		dialog=new Dialog(ctx, R.style.dialog);
		useraccounts=new int[]{R.drawable.portrait_1,R.drawable.portrait_2,R.drawable.portrait_3,R.drawable.portrait_4,R.drawable.portrait_5,R.drawable.portrait_6,R.drawable.portrait_7,
				R.drawable.portrait_8,R.drawable.portrait_9,R.drawable.portrait_10,R.drawable.portrait_11,R.drawable.portrait_12,R.drawable.portrait_13,R.drawable.portrait_14,
				R.drawable.portrait_15,R.drawable.portrait_16,R.drawable.portrait_17};
		iv_icon=(ImageView)view.findViewById(R.id.imageview_user_icon);
		try
		{
			// ConfigParams.avatar is 1-based, so "3" selects portrait_3 at index 2. A null,
			// non-numeric or out-of-range value throws, and the catch leaves the layout's own icon
			// in place.
			iv_icon.setBackgroundResource(useraccounts[Integer.valueOf(ConfigParams.avatar)-1]);
		} catch (Exception e)
		{
			// missing or invalid avatar index: keep the default icon
		}
		TextView tv_username_uu=(TextView)view.findViewById(R.id.textview_username_uu);
		tv_username_uu.setText(ConfigParams.UserName);
		rl_tou=(RelativeLayout)view.findViewById(R.id.relativeLayout_rl_tou);
		RelativeLayout rl_pass = (RelativeLayout)view.findViewById(R.id.relativelayout_change_password);
		rl_pass.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(context, ChangePasswordActivity.class);
				ctx.startActivity(intent);
			}
		});
		rl_tou.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The grid is inflated again on every tap, so each dialog showing gets a fresh
				// adapter and listener.
				View contentview = View.inflate(context, R.layout.shy_view_useraccount, null);
				GridView gv=(GridView)contentview.findViewById(R.id.gridView_gv);
				gv.setAdapter(new MyGridViewAdapter());
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// Position is 0-based and the stored avatar is 1-based, so the first cell
						// (position 0) saves "1".
						avatar=String.valueOf(position+1);
						iv_icon.setBackgroundResource(useraccounts[position]);
						SharedPreferences sp=ctx.getSharedPreferences("userMessage", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor=sp.edit();
						editor.putString("UserAvatar", avatar);
						// commit writes synchronously before the request starts, so the preference
						// keeps the new value even if the server update later fails.
						editor.commit();
						// ThreadMode's background step reads the static avatar field, so it has to
						// be set before the call below.
						ConfigParams.avatar = avatar;
						dialog.dismiss();
						ThreadMode(RequestType.UPDATEUSERAVATAR, context, 1);
					}
				});
				dialog.setContentView(contentview);
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
						// Returning false leaves every key, including back, to the dialog's
						// default handling.
						return false;
					}
				});
				dialog.show();
			}
			// One cell per portrait; each cell is inflated fresh rather than reusing convertView,
			// and the click handler relies only on the position.
			class MyGridViewAdapter extends BaseAdapter
			{
				@Override
				public int getCount()
				{
					return useraccounts.length;
				}

				@Override
				public Object getItem(int position)
				{
					return null;
				}

				@Override
				public long getItemId(int position)
				{
					return 0;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					View v=View.inflate(context, R.layout.shy_ada_gradview_useraccount, null);
					ImageView iv_icon=(ImageView)v.findViewById(R.id.imageview_usericon);
					iv_icon.setBackgroundResource(useraccounts[position]);
					return v;
				}
			}
		});
	}
	private class MyGridViewAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			return useraccounts.length;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v=View.inflate(context, R.layout.shy_ada_gradview_useraccount, null);
			ImageView iv_icon=(ImageView)v.findViewById(R.id.imageview_usericon);
			iv_icon.setBackgroundResource(useraccounts[position]);
			return v;
		}
	}
	private void setOption()
	{
		View contentview = View.inflate(context, R.layout.shy_view_useraccount, null);
		GridView gv=(GridView)contentview.findViewById(R.id.gridView_gv);
		gv.setAdapter(new MyGridViewAdapter());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				 avatar=String.valueOf(position+1);
				 iv_icon.setBackgroundResource(useraccounts[position]);
				 dialog.dismiss();
				 ThreadMode(RequestType.UPDATEUSERAVATAR, context, 1);
			}
		});
		dialog.setContentView(contentview);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				return false;
			}
		});
		dialog.show();
	}
	
	/**
	 * Maps non-success result codes to short toasts, and RELOGIN also opens the login screen. Any
	 * code not listed here, SUCCESS included, produces no output.
	 */
	public static void parsePostMessage(ResultToken resultToken,Context context)
	{
		if (resultToken.getCode() == ResultTypeCode.NO_NETWORK)
		{
			CommonMethods.Toast(context, "手机未联网", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT)
		{
			CommonMethods.Toast(context, "网络连接超时", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.REQUEST_FAILED)
		{
			CommonMethods.Toast(context, "获取信息失败", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.INVALID_REQUEST)
		{
			CommonMethods.Toast(context, "请求地址失效", Toast.LENGTH_SHORT);
		} else if (resultToken.getCode() == ResultTypeCode.RELOGIN)
		{
			CommonMethods.Toast(context, "请重新登录", Toast.LENGTH_SHORT);
			StartLoginUI(context);
		}
	}
	
	/**
	 * Runs the update off the UI thread. doInBackground sends the current static avatar under the
	 * key "avatar" through DataManager.getData with the given request type, and onPostExecute then
	 * handles the result on the UI thread.
	 */
	public static void ThreadMode(final int requestType, final Context context ,final int isClear)
	{
		class AvatarTask extends AsyncTask<Void, Void, Void>
		{
			private List<HomeBean> blist;
			private ResultToken resultToken;

			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				// resultToken is set in doInBackground, which completes before onPostExecute. On
				// success the login and user-changed flags are raised, and every other code goes
				// to parsePostMessage.
				if (resultToken.getCode() == ResultTypeCode.SUCCESS)
				{
					CommonMethods.Toast(context, "修改成功", Toast.LENGTH_SHORT);
					ConfigParams.isLogin = true;
					ConfigParams.isUserChanged=true;
				} else
				{
					parsePostMessage(resultToken,context);
				}
			}

			@Override
			protected Void doInBackground(Void... params)
			{
				Map<String, String> param = new HashMap<String, String>();
				param.put("avatar", avatar);
				resultToken = DataManager.getData(requestType, context, param);
				return null;
			}
		}
		new AvatarTask().execute();
	}

	
	protected static void StartLoginUI(Context context)
	{
		// Launches the login screen from whatever context the failing request used.
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}
}
