/*
 * Lets the logged-in user change their password. The three fields are checked locally first. The
 * current and new passwords are then sent through the shared netTool, together with the username
 * read from SPHelper. netTool reports back to mHandler with one of two message codes. A reply with
 * code 0 stores the new password in SPHelper and closes the screen. Any other code shows the
 * server's message, or a fallback text if the message is empty.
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

public class ResetPasswordActivity extends ActivityBase {

	/**
	 * These two what-codes are passed to netTool as msgsucc and msgfail, and mHandler switches on
	 * them, so they must stay distinct.
	 */
	private static final int MSGTYPE_FAIL = 0;
	private static final int MSGTYPE_RESETPASS_SUCC = 1;

	private ImageView mBackImg;
	private TextView mTitleText;
	private EditText mPassEdit,mNewPassEdit,mReNewPassEdit;
	private LinearLayout mCommitLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.resetpass_view);

		initData();
		initView();
	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onFinish();
			}
		});
		mTitleText = (TextView) findViewById(R.id.title_text);
		mPassEdit = (EditText) findViewById(R.id.resetpass_pass_edit);
        mNewPassEdit = (EditText) findViewById(R.id.resetpass_newpass_edit);
        mReNewPassEdit = (EditText) findViewById(R.id.resetpass_renewpass_edit);
        mCommitLayout = (LinearLayout) findViewById(R.id.resetpass_commit_layout);
        mCommitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetPass();
			}
		});
	}
	
	@Override
	public void initData() {

	}
	
	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}

    private void resetPass() {
        String password = mPassEdit.getText().toString();
        String newpassword = mNewPassEdit.getText().toString();
        String renewpassword = mReNewPassEdit.getText().toString();

        // The length rules differ: the current password needs at least 2 characters, while the new
        // password and its repeat need at least 3. For example, "ab" passes here but would be
        // rejected as a new password. Checks run in order, so only the first failing rule is
        // shown.
        if (password == null || password.length() < 2) {
            UiUtil.show(this, "警告：密码为空或格式不正确");
        } else if (newpassword == null || newpassword.length() < 3) {
            UiUtil.show(this, "警告：新密码为空或格式不正确");
        } else if (renewpassword == null || renewpassword.length() < 3) {
            UiUtil.show(this, "警告：确认新密码为空或格式不正确");
        } else if (!newpassword.equals(renewpassword)){
            UiUtil.show(this, "警告：两次输入的新密码不一致为空");
        }else {
            try {
                // netTool reads the url, isDialog and the two message codes from this outer
                // bundle, while the form values travel in the nested "param" bundle.
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://service.example/change_password.php");
                bundle.putBoolean("isDialog", false);
                bundle.putInt("msgsucc", MSGTYPE_RESETPASS_SUCC);
                bundle.putInt("msgfail", MSGTYPE_FAIL);
                Bundle param = new Bundle();
                param.putString("username", SPHelper.getInstance().getDataString("username"));
                param.putString("password", password);
                param.putString("new_password", newpassword);
                bundle.putBundle("param", param);
                FragmentActivityBase.netTool.netRequest(bundle, mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Created in a field initializer, so it binds to the Looper of the thread constructing the
	 * activity, which is the main thread.
	 */
	public Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case MSGTYPE_FAIL:
				UiUtil.show(ResetPasswordActivity.this, "失败，请检查网络或稍后重试");
				break;
			case MSGTYPE_RESETPASS_SUCC:
				try {
                    // The reply body arrives under "response". A body that is not valid JSON is
                    // only printed, and the user sees nothing.
                    String res = msg.getData().getString("response");
					JSONObject jo = new JSONObject(res);
					int code = JsonUtil.getInt(jo, "code");
					if (code == 0) {
						UiUtil.show(ResetPasswordActivity.this, "密码重置成功");
						// The password saved locally is read from the field again when the reply
						// arrives, not taken from the value that was sent.
						SPHelper.getInstance().addData("password", mNewPassEdit.getText().toString());
						onFinish();
					} else {
						String des = JsonUtil.getString(jo, "message");
						if (des == null || des.length() < 1) {
							des = "注册失败，请检查输入后重试...";
						}
						UiUtil.show(ResetPasswordActivity.this, des);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				super.handleMessage(msg);
			}
    	}
    };

	

}
