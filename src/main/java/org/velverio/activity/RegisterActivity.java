/*
 * Registration screen that checks the typed fields, then sends either a verification-code request
 * or a register request on a background task. When registering succeeds it starts a login with the
 * same username and password. When that login succeeds it sets global flags in ConfigParams, saves
 * the credentials and the returned profile to SharedPreferences, and closes the screen. The
 * trimmed field values are shared fields: the UI thread writes them and the background task and
 * the chained login read them. The activity adds itself to MyApplication when set up and removes
 * itself in onDestroy.
 */
package org.velverio.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

	private ImageView iv_back;

	private TextView tv_jia, tv_fy;

	private EditText et_username, et_telephone, et_security, et_password,
			et_a_password;

	private ProgressBar rl_progress;

	private MyApplication myApplication;

	/**
	 * Trimmed copies of the inputs, captured on the UI thread before ThreadMode runs.
	 * doInBackground reads these rather than the views, so the login started after registering
	 * reuses exactly what was registered.
	 */
	private String username, telephone, security_code, password, a_password;

	@Override
	public void onClick(View v) {
		// The back image closes the screen, the join text runs full validation, and the send-code
		// text checks only the phone number.
		switch (v.getId()) {
		case R.id.imageview_title:
			finish();
			break;

		case R.id.textview_jiaru:
			register();
			break;

		case R.id.textview_fayan:
			// Only the phone number is read here, because the code request sends nothing else;
			// register() re-reads every field itself.
			telephone = et_telephone.getText().toString().trim();
			if (!CommonMethods.isNotEmpty(telephone)) {
				Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			ThreadMode(RequestType.SENDVERIFYCODE);
			break;
		}

	}

	/**
	 * Checks run in a fixed order and only the first failure is shown. For example, password
	 * "abc12" with a matching confirmation fails the length check, because it is 5 characters
	 * after trim, before equality is tested.
	 */
	private void register() {
		username = et_username.getText().toString().trim();
		telephone = et_telephone.getText().toString().trim();
		security_code = et_security.getText().toString().trim();
		password = et_password.getText().toString().trim();
		a_password = et_a_password.getText().toString().trim();

		if (!CommonMethods.isNotEmpty(username)) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (!CommonMethods.isNotEmpty(telephone)) {
			Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!CommonMethods.isNotEmpty(security_code)) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!CommonMethods.isNotEmpty(password)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!CommonMethods.isNotEmpty(a_password)) {
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(this, "密码长度不可小于6位", Toast.LENGTH_SHORT).show();
		} else if (!a_password.equals(password)) {
			Toast.makeText(this, "密码与确认密码不一致,请重新输入", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Reached only when all seven checks pass.
			ThreadMode(RequestType.REGISTER);
		}

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_register);
	}

	@Override
	protected void initControl() {
		// Paired with removeActivity in onDestroy, so the application's list holds this screen
		// only while it exists.
		myApplication = (MyApplication) getApplication();
		myApplication.addActivity(this);

		iv_back = (ImageView) findViewById(R.id.imageview_title);
		tv_jia = (TextView) findViewById(R.id.textview_jiaru);
		tv_fy = (TextView) findViewById(R.id.textview_fayan);
		et_username = (EditText) findViewById(R.id.editText_username_1);
		et_telephone = (EditText) findViewById(R.id.edittext_telephone);
		et_security = (EditText) findViewById(R.id.edittext_security_code);
		et_password = (EditText) findViewById(R.id.edittext_signin_psw);
		et_a_password = (EditText) findViewById(R.id.editText_agin_psw);

		rl_progress = (ProgressBar) findViewById(R.id.relativelayout_rl_progress);
	}

	@Override
	protected void onDestroy() {
		// Unregister before super.onDestroy so the application stops tracking the screen as it is
		// torn down.
		myApplication.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void initOnClick() {
		iv_back.setOnClickListener(this);
		tv_jia.setOnClickListener(this);
		tv_fy.setOnClickListener(this);
	}

	/**
	 * Each call starts its own task. The shared progress bar is shown in onPreExecute and hidden
	 * in onPostExecute of whichever task finishes.
	 */
	public void ThreadMode(final int requestType) {
		new AsyncTask<Void, Void, Void>() {
			// Written in doInBackground and read in onPostExecute. AsyncTask runs these in that
			// order, and onPostExecute runs on the UI thread.
			private ResultToken resultToken;
			private Map<String, String> param;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				rl_progress.setVisibility(View.VISIBLE);
			};

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				rl_progress.setVisibility(View.INVISIBLE);
				// Codes are compared one after another. A code not listed, such as REQUEST_FAILED,
				// only hides the progress bar and shows no message.
				if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) {
					CommonMethods.Toast(RegisterActivity.this, "手机未联网",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					if (requestType == RequestType.REGISTER) {
						CommonMethods.Toast(RegisterActivity.this, "注册成功",
								Toast.LENGTH_SHORT);
						// Registration success starts a second task that logs in, so the user does
						// not have to type the credentials again.
						ThreadMode(RequestType.LOGIN);
					} else if (requestType == RequestType.SENDVERIFYCODE) {
						CommonMethods.Toast(RegisterActivity.this, "验证码发送成功",
								Toast.LENGTH_SHORT);
					} else {
						// The last branch covers LOGIN, the only other request type passed to
						// ThreadMode in this screen.
						CommonMethods.Toast(RegisterActivity.this, "登录成功",
								Toast.LENGTH_SHORT);
						// Global flags are set so other screens can see that a user is logged in
						// and has changed.
						ConfigParams.isLogin = true;
						ConfigParams.isUserChanged = true;
						// The token is cast to UserBean only on login success. For the other
						// request types the token is not used.
						UserBean ub = (UserBean) resultToken.getToken();
						ConfigParams.UserName = ub.getUsername();
						ConfigParams.avatar = ub.getAvatar();
						// Saves the typed username and password plus the server's name and avatar
						// under "userMessage". commit writes synchronously before finish closes
						// the screen.
						SharedPreferences sp = getSharedPreferences(
								"userMessage", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("username", username);
						editor.putString("password", password);
						editor.putString("UserName", ub.getUsername());
						editor.putString("UserAvatar", ub.getAvatar());
						editor.commit();
						finish();
					}
				} else if (resultToken.getCode() == ResultTypeCode.ACCOUNT_NOT_FOUND) {
					CommonMethods.Toast(RegisterActivity.this, "账号不存在",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.ACCOUNT_DISABLED) {
					CommonMethods.Toast(RegisterActivity.this, "账号不可用",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.WRONG_ACCOUNT_OR_PASSWORD) {
					CommonMethods.Toast(RegisterActivity.this, "账号或密码错误",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) {
					CommonMethods.Toast(RegisterActivity.this, "请求超时",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.RELOGIN) {
					CommonMethods.Toast(RegisterActivity.this, "请重新登录",
							Toast.LENGTH_SHORT);
				}
			};

			@Override
			protected Void doInBackground(Void... params) {
				// The parameters depend on the request type. The final else builds the register
				// request from every field, plus a fixed login flag of "1".
				if (requestType == RequestType.LOGIN) {
					param = new HashMap<String, String>();
					param.put("username", username);
					param.put("password", password);
				} else if (requestType == RequestType.SENDVERIFYCODE) {
					param = new HashMap<String, String>();
					param.put("mobile", telephone);
				} else {
					param = new HashMap<String, String>();
					param.put("username", username);
					param.put("password", password);
					param.put("name", "null");
					param.put("mobile", telephone);
					param.put("verify_code",
							security_code);
					param.put("login", "1");
				}
				// A blocking call on the worker thread. Its ResultToken code drives every branch
				// in onPostExecute.
				resultToken = DataManager.getData(requestType,
						RegisterActivity.this, param);
				return null;
			}
		}.execute();
	}

	@Override
	public void onResume() {
		// Page start and resume here are paired with page end and pause in onPause, so the
		// analytics agent times each visit.
		MobclickAgent.onPageStart("用户注册");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("用户注册");
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
