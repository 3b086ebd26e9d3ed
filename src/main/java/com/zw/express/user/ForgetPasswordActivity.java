/*
 * Password reset screen: the user requests a verification code for a username, then submits a new
 * password together with that code. Both actions first check input lengths locally. They then pass
 * a Bundle holding the address, the form fields and the result codes to
 * FragmentActivityBase.netTool, along with mHandler. mHandler parses the JSON reply, in which code
 * 0 means success. A successful reset stores the username and new password in SPHelper, clears
 * islogin and closes the screen.
 */
package com.zw.express.user;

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
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;

import org.am990.am990.R;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends ActivityBase {
	/**
	 * These codes go into each request Bundle as msgsucc and msgfail and are the cases mHandler
	 * switches on; both requests share MSGTYPE_FAIL.
	 */
	private final static int MSGTYPE_FAIL = 0;
	private final static int MSGTYPE_COMMIT_SUCC = 1;
	private final static int MSGTYPE_GETVALICODE_SUCC = 2;
	
	private ImageView mBackImg;
	private TextView mTitleText;
	private EditText mUsernameText;
	private EditText mCodeText;
	private EditText mPassText;
	private EditText mRepassText;
	private TextView mSendText;
	private LinearLayout mCommitLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpass_view);

		initData();
		initView();
	}

	@Override
	public void initData() {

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
		
		mUsernameText = (EditText) findViewById(R.id.forgetpass_user_edit);
		mCodeText = (EditText) findViewById(R.id.forgetpass_valicode_edit);
		mPassText = (EditText) findViewById(R.id.forgetpass_pass_edit);
		mRepassText = (EditText) findViewById(R.id.forgetpass_repass_edit);
		mSendText=(TextView) findViewById(R.id.forgetpass_send_text);
		mSendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getValiCode();
			}
		});
		
		mCommitLayout = (LinearLayout) findViewById(R.id.forgetpass_commit_layout);
		mCommitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reset();
			}
		});
	}

	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}
	
	/**
	 * 请求发送验证码
	 */
	private void getValiCode(){
		String username=mUsernameText.getText().toString();
		// The request goes out only for a username of two or more characters; shorter input shows
		// a warning instead.
		if(username!=null&&username.length()>=2){
			try {
				Bundle bundle=new Bundle();
				bundle.putString("url", "https://a.service.example/user_verify_code.php");
				bundle.putBoolean("isDialog", false);
				// msgsucc and msgfail carry the what values that mHandler's switch expects for
				// this request.
				bundle.putInt("msgsucc",MSGTYPE_GETVALICODE_SUCC );
				bundle.putInt("msgfail",MSGTYPE_FAIL );
				Bundle param=new Bundle();
				param.putString("username", username);
				// The form fields travel as a nested Bundle under the param key.
				bundle.putBundle("param", param);
				FragmentActivityBase.netTool.netRequest(bundle, mHandler);
			} catch (Exception e) {
                e.printStackTrace();
			}
		}else{
			UiUtil.show(this, "警告：用户名为空或格式不正确");
		}
	}
	
	/**
	 * 重置密码
	 */
	private void reset(){
		String username=mUsernameText.getText().toString();
		String password=mPassText.getText().toString();
		String repassword=mRepassText.getText().toString();
		String valicode=mCodeText.getText().toString();
		// Checks run in order: username at least 2, password at least 3, repeat at least 3, the
		// two passwords equal, then code at least 4. The first failure shows its warning and
		// nothing is sent.
		if(username!=null&&username.length()>=2){
			if(password!=null&&password.length()>=3){
				if(repassword!=null&&repassword.length()>=3){
					if(!password.equals(repassword)){
						UiUtil.show(this, "警告：两次输入的密码不一致为空");
						return;
					}
					if(valicode!=null&&valicode.length()>=4){
						try {
							Bundle bundle=new Bundle();
							bundle.putString("url", "https://a.service.example/reset_password.php");
							bundle.putBoolean("isDialog", false);
							bundle.putInt("msgsucc", MSGTYPE_COMMIT_SUCC);
							bundle.putInt("msgfail", MSGTYPE_FAIL);
							Bundle param=new Bundle();
							param.putString("username", username);
							param.putString("password",password);
							param.putString("verify_code", valicode+"");
							bundle.putBundle("param", param);
							FragmentActivityBase.netTool.netRequest(bundle, mHandler);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						UiUtil.show(this, "警告：验证码为空或格式不正确");
					}
				}else{
					UiUtil.show(this, "警告：再次输入密码为空或格式不正确");
				}
			}else{
				UiUtil.show(this, "警告：密码为空或格式不正确");
			}
		}else{
			UiUtil.show(this, "警告：用户名为空或格式不正确");
		}
	}
	
	/**
	 * The handler is created while the activity is built on the main thread, so the no-argument
	 * Handler binds to the main looper and its messages run on the UI thread, where UI calls are
	 * allowed.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGTYPE_FAIL:
				UiUtil.show(ForgetPasswordActivity.this, "失败，请检查网络或稍后重试");
				break;
			case MSGTYPE_GETVALICODE_SUCC:
				try {
					// The reply text is read from the message data under the response key and must
					// parse as a JSON object; a parse error is printed and nothing is shown.
					String res=msg.getData().getString("response");
					JSONObject jo=new JSONObject(res);
					int code=JsonUtil.getInt(jo, "code");
					if(code==0){//成功
						UiUtil.show(ForgetPasswordActivity.this, "验证码已发送，请注意查收");
					}else{//失败
						String des= JsonUtil.getString(jo, "message");
						// A blank message from the server falls back to a generic failure text.
						if(des.length()==0)des="失败，请检查网络或稍后重试...";
						UiUtil.show(ForgetPasswordActivity.this, des);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSGTYPE_COMMIT_SUCC:
				try {
					String res=msg.getData().getString("response");
					JSONObject jo=new JSONObject(res);
					int code=JsonUtil.getInt(jo, "code");
					if(code==0){//成功
						UiUtil.show(ForgetPasswordActivity.this, "重置密码成功");
						// islogin is cleared and the new credentials are stored, read back from
						// the still-open fields, before onFinish closes the screen.
						SPHelper.getInstance().addData("islogin", false);
						SPHelper.getInstance().addData("username", mUsernameText.getText().toString());
						SPHelper.getInstance().addData("password", mPassText.getText().toString());
						onFinish();
					}else{//失败
						String des= JsonUtil.getString(jo, "message");
						if(des==null||des.length()<1)des="重置失败，请检查输入后重试...";
						UiUtil.show(ForgetPasswordActivity.this, des);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				// Other what values go to the default Handler processing.
				super.handleMessage(msg);
				break;
			}
		};
	};
	

}
