/*
 * A password reset screen with two requests: the send-code link sends USERVERIFYCODE with only the
 * entered username, and the submit link sends RESETPASSWORD with username, new password and code.
 * Clicks read and trim the inputs into fields. ThreadMode then runs an AsyncTask that builds
 * parameters from those fields on a worker thread and calls DataManager.getData. Back on the main
 * thread, it hides the progress bar and shows a toast chosen by the result code.
 */
package org.velverio.activity;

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
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.utils.CommonMethods;

public class CS_PassWordActivity extends BaseActivity {
	private EditText et_username;
	private EditText et_zx_pass;
	private EditText et_x_pass;
	private EditText et_et;
	private TextView tv_change;
	private ImageView iv_back;
	private TextView tv_fay;
	private ProgressBar pb_pb;
	private String username;
	private String zx_pass;
	private String x_pass;
	private String verify_code;

	/**
	 * A reset needs all four trimmed inputs non-empty and both password entries equal; because of
	 * trimming, " abc" and "abc" count as matching.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_jiaru:
			username = et_username.getText().toString().trim();
			x_pass = et_x_pass.getText().toString().trim();
			zx_pass = et_zx_pass.getText().toString().trim();
			verify_code = et_et.getText().toString().trim();
			if (CommonMethods.isNotEmpty(username)
					&& CommonMethods.isNotEmpty(x_pass)
					&& CommonMethods.isNotEmpty(zx_pass)
					&& CommonMethods.isNotEmpty(verify_code)) {
				if (x_pass.equals(zx_pass)) {
					ThreadMode(RequestType.RESETPASSWORD);
				} else {
					CommonMethods.Toast(this, "两次输入的密码不一致", Toast.LENGTH_SHORT);
				}

			} else {
				CommonMethods.Toast(this, "内容不能为空", Toast.LENGTH_SHORT);
			}
			break;

		case R.id.imageview_title:
			finish();
			break;
		// A code request needs only the username; the other fields are not read here.
		case R.id.textview_fayan:
			username = et_username.getText().toString().trim();
			if (CommonMethods.isNotEmpty(username)) {
				ThreadMode(RequestType.USERVERIFYCODE);
			} else {
				CommonMethods.Toast(this, "用户名不能为空", Toast.LENGTH_SHORT);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_cs_password);
	}

	@Override
	protected void initControl() {
		et_username = (EditText) findViewById(R.id.editText_username_1);
		et_x_pass = (EditText) findViewById(R.id.edittext_signin_psw);
		et_zx_pass = (EditText) findViewById(R.id.editText_agin_psw);
		et_et = (EditText) findViewById(R.id.edittext_security_code);
		tv_change = (TextView) findViewById(R.id.textview_jiaru);
		iv_back = (ImageView) findViewById(R.id.imageview_title);
		tv_fay = (TextView) findViewById(R.id.textview_fayan);
		pb_pb = (ProgressBar) findViewById(R.id.relativelayout_rl_progress);

	}

	@Override
	protected void initOnClick() {
		tv_change.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_fay.setOnClickListener(this);

	}

	/**
	 * Each call starts a new task. doInBackground reads username, zx_pass and verify_code from the
	 * activity, so it sends whatever the latest click stored.
	 */
	public void ThreadMode(final int requestType) {
		new AsyncTask<Void, Void, Void>() {
			private ResultToken resultToken;

			private Map<String, String> param;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pb_pb.setVisibility(View.VISIBLE);
			};

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				pb_pb.setVisibility(View.INVISIBLE);
				// Codes with no branch here, such as REQUEST_FAILED or INVALID_REQUEST, only hide
				// the progress bar and show no message.
				if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) {
					CommonMethods.Toast(CS_PassWordActivity.this, "手机未联网",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					// The success text depends on the request: the code request gets its own
					// message, and the reset gets a generic one.
					if (requestType == RequestType.USERVERIFYCODE) {
						CommonMethods.Toast(CS_PassWordActivity.this,
								"验证码发送成功", Toast.LENGTH_SHORT);
					} else {
						CommonMethods.Toast(CS_PassWordActivity.this, "成功",
								Toast.LENGTH_SHORT);
					}

				} else if (resultToken.getCode() == ResultTypeCode.ACCOUNT_NOT_FOUND) {
					CommonMethods.Toast(CS_PassWordActivity.this, "账号不存在",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.ACCOUNT_DISABLED) {
					CommonMethods.Toast(CS_PassWordActivity.this, "账号不可用",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.WRONG_ACCOUNT_OR_PASSWORD) {
					CommonMethods.Toast(CS_PassWordActivity.this, "账号或密码错误",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) {
					CommonMethods.Toast(CS_PassWordActivity.this, "请求超时",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.RELOGIN) {
					CommonMethods.Toast(CS_PassWordActivity.this, "请重新登录",
							Toast.LENGTH_SHORT);
				}
			};

			@Override
			protected Void doInBackground(Void... params) {
				// The code request sends only username. The reset sends password taken from
				// zx_pass, the confirmation field, which onClick has checked equals x_pass.
				if (requestType == RequestType.USERVERIFYCODE) {
					param = new HashMap<String, String>();
					param.put("username", username);
				} else {
					param = new HashMap<String, String>();
					param.put("username", username);
					param.put("password", zx_pass);
					param.put("verify_code", verify_code);
				}
				// Runs on the worker thread; the result is kept in resultToken for onPostExecute,
				// which runs after this returns.
				resultToken = DataManager.getData(requestType,
						CS_PassWordActivity.this, param);
				return null;
			}
		}.execute();

	}
	 /**
	  * onPageStart here and onPageEnd in onPause must use the same label so MobclickAgent pairs
	  * them into one page view.
	  */
	 @Override
		public void onResume() {
			MobclickAgent.onPageStart("重置密码");
			MobclickAgent.onResume(this);
			super.onResume();
		}

		@Override
		public void onPause() {
			MobclickAgent.onPageEnd("重置密码");
			MobclickAgent.onPause(this);
			super.onPause();
		}
}
