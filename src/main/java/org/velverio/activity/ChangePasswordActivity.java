/*
 * A password change screen for the signed-in user, whose username comes from ConfigParams.UserName
 * rather than an input. A submit click trims the old password and both new-password entries,
 * checks that they are filled and matching, then calls ThreadMode. ThreadMode sends CHANGEPASSWORD
 * through DataManager.getData on an AsyncTask and shows a toast for the returned code on the main
 * thread.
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
import org.velverio.ConfigParams;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.utils.CommonMethods;

public class ChangePasswordActivity extends BaseActivity {
	private EditText et_y_pass;
	private EditText et_zx_pass;
	private EditText et_x_pass;
	private TextView tv_change;
	private ImageView iv_back;
	private ProgressBar pb_pb;
	private String y_pass;
	private String zx_pass;
	private String x_pass;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_jiaru:
			y_pass = et_y_pass.getText().toString().trim();
			x_pass = et_x_pass.getText().toString().trim();
			zx_pass = et_zx_pass.getText().toString().trim();
			// UserName is checked along with the inputs, so submitting also needs a stored user
			// name; its default in ConfigParams is an empty string.
			if (CommonMethods.isNotEmpty(ConfigParams.UserName)
					&& CommonMethods.isNotEmpty(y_pass)
					&& CommonMethods.isNotEmpty(x_pass)
					&& CommonMethods.isNotEmpty(zx_pass)) {
				// Only the two new-password entries are compared; the old password is sent as
				// typed.
				if (x_pass.equals(zx_pass)) {
					ThreadMode(RequestType.CHANGEPASSWORD);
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

		default:
			break;
		}

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_chang_password);
	}

	@Override
	protected void initControl() {
		// The old-password field is bound to the view with id editText_username_1.
		et_y_pass = (EditText) findViewById(R.id.editText_username_1);
		et_x_pass = (EditText) findViewById(R.id.edittext_signin_psw);
		et_zx_pass = (EditText) findViewById(R.id.editText_agin_psw);
		tv_change = (TextView) findViewById(R.id.textview_jiaru);
		iv_back = (ImageView) findViewById(R.id.imageview_title);
		pb_pb = (ProgressBar) findViewById(R.id.relativelayout_rl_progress);
	}

	@Override
	protected void initOnClick() {
		tv_change.setOnClickListener(this);
		iv_back.setOnClickListener(this);

	}

	/**
	 * Unlike the reset screen, this builds the parameter map locally inside doInBackground, so
	 * only resultToken outlives the background step.
	 */
	public void ThreadMode(final int requestType) {
		new AsyncTask<Void, Void, Void>() {
			private ResultToken resultToken;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Shown before the request starts; onPostExecute hides it again whatever the code.
				pb_pb.setVisibility(View.VISIBLE);
			};

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				pb_pb.setVisibility(View.INVISIBLE);
				// Codes such as REQUEST_FAILED or INVALID_REQUEST match no branch and leave only
				// the progress bar hidden.
				if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) {
					CommonMethods.Toast(ChangePasswordActivity.this, "手机未联网",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					CommonMethods.Toast(ChangePasswordActivity.this, "密码修改成功",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.ACCOUNT_NOT_FOUND) {
					CommonMethods.Toast(ChangePasswordActivity.this, "账号不存在",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.ACCOUNT_DISABLED) {
					CommonMethods.Toast(ChangePasswordActivity.this, "账号不可用",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.WRONG_ACCOUNT_OR_PASSWORD) {
					CommonMethods.Toast(ChangePasswordActivity.this,
							"账号或密码错误", Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) {
					CommonMethods.Toast(ChangePasswordActivity.this, "请求超时",
							Toast.LENGTH_SHORT);
				} else if (resultToken.getCode() == ResultTypeCode.RELOGIN) {
					CommonMethods.Toast(ChangePasswordActivity.this, "请重新登录",
							Toast.LENGTH_SHORT);
				}
			};

			@Override
			protected Void doInBackground(Void... params) {
				Map<String, String> param = new HashMap<String, String>();
				// Sends username, password (the old one) and new_password, taken from the
				// confirmation field, which the check in onClick makes equal to x_pass.
				param.put("username", ConfigParams.UserName);
				param.put("password", y_pass);
				param.put("new_password", zx_pass);
				resultToken = DataManager.getData(requestType,
						ChangePasswordActivity.this, param);
				return null;
			}
		}.execute();

	}

	 /**
	  * Uses the same paired MobclickAgent page tracking as the reset screen, under this screen's
	  * own label.
	  */
	 @Override
		public void onResume() {
			MobclickAgent.onPageStart("修改密码");
			MobclickAgent.onResume(this);
			super.onResume();
		}

		@Override
		public void onPause() {
			MobclickAgent.onPageEnd("修改密码");
			MobclickAgent.onPause(this);
			super.onPause();
		}
}
