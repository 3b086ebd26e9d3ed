/*
 * Login form that checks both fields hold text and sends them with a LOGIN request on a background
 * thread. It shows a toast for each known result code. On success it marks the static ConfigParams
 * state as logged in with the returned user name and avatar, saves the credentials and user data
 * to the userMessage preferences, and closes itself. The screen registers with MyApplication in
 * initOnClick and deregisters in onDestroy.
 */
package org.velverio.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.am990.am990.R;
import org.velverio.ConfigParams;
import org.velverio.MyApplication;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.bean.ResultToken;
import org.velverio.bean.UserBean;
import org.velverio.dao.DataManager;
import org.velverio.utils.CommonMethods;

public class LoginActivity extends BaseActivity{
private ImageView iv_login,iv_back;
private EditText et_username,et_password;
private TextView tv_wj;
private MyApplication myApplication;
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.imageview_title:
		this.finish();
		break;
	case R.id.imageview_login:
		// Kept in fields because the background task reads them when it builds the request.
		username=et_username.getText().toString().trim();
		password=et_password.getText().toString().trim();
		// After trim() neither value can be null; empty text or the literal word "null" in either
		// field stops the request.
		if (username == null || "".equals(username) || "null".equals(username) || username.length() <= 0 || password == null || "".equals(password) || "null".equals(password) || password.length() <= 0) {
				Toast.makeText(this, "账号密码不能为空", Toast.LENGTH_SHORT).show();
				return;
		}
		this.ThreadMode(RequestType.LOGIN);
		break;
	case R.id.textview_wju:
		Intent intent=new Intent(LoginActivity.this, CS_PassWordActivity.class);
		startActivity(intent);
		break;
	default:
		break;
	}
}
private String username,password;
@Override
protected void initLayout() {
	this.setContentView(R.layout.am990_act_login);
}

@Override
protected void initControl() {
	iv_login=(ImageView) this.findViewById(R.id.imageview_login);
	et_username=(EditText) this.findViewById(R.id.editText_username);
	et_password=(EditText) this.findViewById(R.id.editText_password);
	iv_back=(ImageView) this.findViewById(R.id.imageview_title);
	tv_wj=(TextView) this.findViewById(R.id.textview_wju);
}

@Override
protected void initOnClick() {
	iv_login.setOnClickListener(this);
	iv_back.setOnClickListener(this);
	tv_wj.setOnClickListener(this);
	
	// Paired with removeActivity in onDestroy, which relies on this field being set here.
	myApplication = (MyApplication) getApplication();
	myApplication.addActivity(this);
}
@Override
protected void onDestroy() {
	myApplication.removeActivity(this);
	super.onDestroy();
}
public void ThreadMode(final int requestType) {
	AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
		private ResultToken resultToken;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Swaps the login button image while the request runs; onPostExecute sets the other
			// image whatever the result.
			iv_login.setBackgroundResource(R.drawable.btn_jt);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			iv_login.setBackgroundResource(R.drawable.btn_lt);
			// Result codes not listed in this chain produce no message and leave the screen open.
			if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) {
				CommonMethods.Toast(LoginActivity.this, "手机未联网", Toast.LENGTH_SHORT);
			} else if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
				CommonMethods.Toast(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
				// These are static fields, so the new login state outlives this screen.
				ConfigParams.isAffairChanged = true;
				ConfigParams.isLogin = true;
				ConfigParams.isUserChanged = true;
				UserBean userBean = (UserBean) resultToken.getToken();
				ConfigParams.UserName=userBean.getUsername();
				ConfigParams.avatar=userBean.getAvatar();
				// 保存登录密码
				SharedPreferences sp = getSharedPreferences("userMessage", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// The typed credentials are stored next to the server's user name and avatar;
				// commit writes synchronously before the screen closes.
				editor.putString("username", username);
				editor.putString("password", password);
				editor.putString("UserName", userBean.getUsername());
				editor.putString("UserAvatar", userBean.getAvatar());				
				editor.commit();
				LoginActivity.this.finish();
			} else if (resultToken.getCode() == ResultTypeCode.ACCOUNT_NOT_FOUND) {
				CommonMethods.Toast(LoginActivity.this, "账号不存在", Toast.LENGTH_SHORT);
			} else if (resultToken.getCode() == ResultTypeCode.ACCOUNT_DISABLED) {
				CommonMethods.Toast(LoginActivity.this, "账号不可用", Toast.LENGTH_SHORT);
			} else if (resultToken.getCode() == ResultTypeCode.WRONG_ACCOUNT_OR_PASSWORD) {
				CommonMethods.Toast(LoginActivity.this, "账号或密码错误", Toast.LENGTH_SHORT);
			} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) {
				CommonMethods.Toast(LoginActivity.this, "请求超时", Toast.LENGTH_SHORT);
			} else if (resultToken.getCode() == ResultTypeCode.RELOGIN) {
				CommonMethods.Toast(LoginActivity.this, "请重新登录", Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Reads the fields set in onClick just before this task was started.
			Map<String, String> param = new HashMap<String, String>();
			param.put("username", username);
			param.put("password", password);
			resultToken = DataManager.getData(requestType, LoginActivity.this, param);
			return null;
		}
	};
	task.execute();
}

@Override
public void onResume() {
	MobclickAgent.onPageStart("登录界面");
	MobclickAgent.onResume(this);
	super.onResume();
}

@Override
public void onPause() {
	MobclickAgent.onPageEnd("登录界面");
	MobclickAgent.onPause(this);
	super.onPause();
}

}
