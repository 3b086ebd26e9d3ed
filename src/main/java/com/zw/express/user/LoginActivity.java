/*
 * Signs the user in and records the outcome through SPHelper. onCreate reads the two stored
 * toggles before initView, because initView fills the password only when the save toggle is on,
 * and refreshView draws both toggle images from them. A tap on the login layout runs login(),
 * which checks the input lengths and hands a request bundle to the shared network tool. The reply
 * comes back to mHandler under the success or failure code. On code 0 the handler stores the login
 * state, name, password and toggles, reports any points gained and finishes with RESULT_OK.
 */
package com.zw.express.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.common.FragmentActivityBase;
import com.zw.express.data.SPHelper;
import com.zw.express.model.User;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;

import org.am990.am990.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with username and password. The two toggles decide whether the password is kept and
 * whether the next start logs in by itself.
 */
public class LoginActivity extends ActivityBase {
	/**
	 * These are passed as "msgsucc" and "msgfail" in the request bundle and are the what values
	 * mHandler switches on.
	 */
	private static final int MSGTYPE_FAIL = 0;
	private static final int MSGTYPE_LOGIN_SUCC = 1;

	private ImageView mBackImg;
	private TextView mTitleText;
	private TextView mJoinusText;
	private EditText mUsernameEdit;
	private EditText mPasswordEdit;
	private LinearLayout mAutoLayout;
	private ImageView mAutoImg;
	private TextView mAutoText;
	private ImageView mSavepwdImg;
	private TextView mSavepwdText;
	private LinearLayout mLoginLayout;
	private LinearLayout mForgetpassLayout;

	/**
	 * Flipped only in memory by the toggle taps. They are written back to SPHelper only after a
	 * successful login, so leaving the screen otherwise keeps the stored values.
	 */
	private boolean isAutoLogin = false;
	private boolean isAutoSave = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
		initData();
		initView();
		refreshView();
	}

	@Override
	public void initData() {
		// The same keys are written by the success branch of mHandler, so the toggles carry over
		// from one login to the next.
		isAutoLogin = SPHelper.getInstance().getDataBoolean("isAutologin");
		isAutoSave = SPHelper.getInstance().getDataBoolean("isAutoSave");
	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinish();
			}
		});
		mTitleText = (TextView) findViewById(R.id.title_text);
		mJoinusText = (TextView) findViewById(R.id.title_joinus_text);
		// Registration replaces this screen instead of stacking on top of it.
		mJoinusText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(it);
				onFinish();
			}
		});
		mUsernameEdit = (EditText) findViewById(R.id.login_user_edit);
		mPasswordEdit = (EditText) findViewById(R.id.login_pass_edit);
		// The stored name is always prefilled. The stored password is filled in only when the save
		// toggle was on.
		String username = SPHelper.getInstance().getDataString("username");
		if (username != null) {
			mUsernameEdit.setText(username);
		}
		String password = SPHelper.getInstance().getDataString("password");
		if (isAutoSave && password != null) {
			mPasswordEdit.setText(password);
		}

		mAutoLayout = (LinearLayout) findViewById(R.id.login_auto_layout);
		mAutoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAutoLogin = !isAutoLogin;
				refreshView();
			}
		});
		mAutoImg = (ImageView) findViewById(R.id.login_auto_img);
		mAutoText = (TextView) findViewById(R.id.login_auto_text);
		View.OnClickListener savepwdListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAutoSave = !isAutoSave;
				refreshView();
			}
		};
		mSavepwdImg = (ImageView) findViewById(R.id.login_savepwd_img);
		mSavepwdImg.setOnClickListener(savepwdListener);
		mSavepwdText = (TextView) findViewById(R.id.login_savepwd_text);
		mSavepwdText.setOnClickListener(savepwdListener);

		mLoginLayout = (LinearLayout) findViewById(R.id.login_login_layout);
		mLoginLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		mForgetpassLayout = (LinearLayout) findViewById(R.id.login_forgetpass_layout);
		mForgetpassLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
				startActivity(it);
			}
		});
	}

	@Override
	public void refreshView() {
		mAutoImg.setImageResource(isAutoLogin ? R.drawable.login_autochecked : R.drawable.login_autocheckno);
		mSavepwdImg.setImageResource(isAutoSave ? R.drawable.login_autochecked : R.drawable.login_autocheckno);
	}

	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}

	private void login() {
		String username = mUsernameEdit.getText().toString();
		String password = mPasswordEdit.getText().toString();
		// The user name needs at least 2 characters and the password at least 3, so "ab" with "12"
		// fails on the password check.
		if (username.length() < 2) {
			UiUtil.show(this, "警告：用户名为空或格式不正确");
		} else if (password.length() < 3) {
			UiUtil.show(this, "警告：密码为空或格式不正确");
		} else {
			try {
				Bundle bundle = new Bundle();
				bundle.putString("url", "https://api.express-app.example/login.php");
				bundle.putBoolean("isDialog", false);
				bundle.putInt("msgsucc", MSGTYPE_LOGIN_SUCC);
				bundle.putInt("msgfail", MSGTYPE_FAIL);
				Bundle param = new Bundle();
				param.putString("username", username);
				param.putString("password", password);
				bundle.putBundle("param", param);
				// The request goes through the static tool held by FragmentActivityBase. Any
				// exception while building or sending it is only printed, and no message is shown.
				FragmentActivityBase.netTool.netRequest(bundle, mHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A Handler built without a looper uses the creating thread's looper. The activity is
	 * constructed on the main thread, so replies are handled there and may touch views.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGTYPE_FAIL:
				UiUtil.show(LoginActivity.this, "失败，请检查网络或稍后重试");
				break;
			case MSGTYPE_LOGIN_SUCC:
				try {
					String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					int code = JsonUtil.getInt(jo, "code");
					if (code == 0) {
						User user = JsonUtil.jsonToUser(jo.getJSONObject("data"));
						// The name is read from the field again when the reply arrives, so the
						// value saved is what the field holds at that moment.
						String username = mUsernameEdit.getText().toString();
						// The password is kept only when it is to be shown again or used for the
						// automatic login at the next start.
						String password = (isAutoSave || isAutoLogin) ? mPasswordEdit.getText().toString() : "";
						SPHelper.getInstance().addData("islogin", true);
						SPHelper.getInstance().addData("username", username);
						SPHelper.getInstance().addData("password", password);
						SPHelper.getInstance().addData("isAutologin", isAutoLogin);
						SPHelper.getInstance().addData("isAutoSave", isAutoSave);
						// Points and avatar are stored only when the "data" object parsed into a
						// user.
						if (user != null) {
							SPHelper.getInstance().addData("tongxf", "" + user.points);
							// Avatar 0 has no preset portrait, so an empty value keeps the default face.
							SPHelper.getInstance().addData("userface", user.avatar > 0 ? "" + user.avatar : "");
						}
						// A missing "meta" object, an empty value or "0" counts as no gain. A
						// value of "5" shows 增加5个积分.
						String point = "";
						if (jo.has("meta")) {
							point = JsonUtil.getString(jo.getJSONObject("meta"), "gainPoints");
						}
						if (!"".equals(point) && !"0".equals(point)) {
							UiUtil.show(LoginActivity.this, "登录成功，增加" + point + "个积分");
						} else {
							UiUtil.show(LoginActivity.this, "登录成功");
						}
						// RESULT_OK lets a caller that started this screen for a result know the
						// login succeeded.
						setResult(RESULT_OK);
						onFinish();
					} else {
						// The server's message is shown when present. An empty one falls back to
						// the fixed text.
						String des = JsonUtil.getString(jo, "message");
						if (des.length() == 0) {
							des = "登录失败，请检查输入后重试...";
						}
						UiUtil.show(LoginActivity.this, des);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
}
