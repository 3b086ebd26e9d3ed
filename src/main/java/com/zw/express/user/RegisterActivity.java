/*
 * Registers a new account. The form checks the agreement, username and both passwords locally,
 * then sends a request through the shared FragmentActivityBase.netTool. Requesting a verification
 * code sends a separate request with only the phone number. Each request bundle names the message
 * codes for success and failure, and mHandler switches on the same constants, parses the JSON
 * response and treats a code of 0 as success. A successful registration opens LoginActivity and
 * closes this screen; every other outcome shows a toast through UiUtil.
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
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;

import org.am990.am990.R;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends ActivityBase {

    private EditText mUsernameEdit;
    private EditText mPasswordEdit;
    private EditText mRePasswordEdit;
    private EditText mPhonenumEdit;
    private EditText mValiCodeEdit;
    private LinearLayout mAgreementLayout;
    private LinearLayout mCommitLayout;
    private TextView mGetValiCodeText;
    private TextView mAgreementText;
    private ImageView mAgreementImg;
    private TextView mTitleText;
    private ImageView mBackImg;
    
    /**
     * Starts true, so the form can be submitted without touching the agreement row; each tap on
     * that row flips the flag and swaps the check image.
     */
    private boolean isAgree = true;
    /**
     * These values travel in request bundles as msgsucc and msgfail and are matched against
     * Message.what in mHandler, so they must stay distinct and each must have a case there.
     */
    private static final int MSGTYPE_FAIL = 0;
    private static final int MSGTYPE_REGISTER_SUCC = 1;
    private static final int MSGTYPE_GETVALICODE_SUCC = 2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_view);
        initData();
        initView();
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
        mUsernameEdit = (EditText) findViewById(R.id.register_username_edit);
        mPasswordEdit = (EditText) findViewById(R.id.register_password_edit);
        mRePasswordEdit = (EditText) findViewById(R.id.register_repassword_edit);
        mPhonenumEdit = (EditText) findViewById(R.id.register_phonenum_edit);
        mValiCodeEdit = (EditText) findViewById(R.id.register_valicode_edit);
        mAgreementLayout = (LinearLayout) findViewById(R.id.register_agreement_layout);
        mAgreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAgreementImg is looked up a few lines below, which is fine because a click can
                // only arrive after initView has returned.
                if (isAgree) {
                    isAgree = false;
                    mAgreementImg.setImageDrawable(getResources().getDrawable(R.drawable.login_autocheckno));
                }else{
                    isAgree = true;
                    mAgreementImg.setImageDrawable(getResources().getDrawable(R.drawable.login_autochecked));
                }
            }
        });
        mAgreementImg = (ImageView) findViewById(R.id.register_agreement_img);
        mCommitLayout = (LinearLayout) findViewById(R.id.register_commit_layout);
        mCommitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        mGetValiCodeText = (TextView) findViewById(R.id.register_getvalicode_text);
        mGetValiCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValiCode();
            }
        });
        mAgreementText = (TextView) findViewById(R.id.register_agreement_text);
        mAgreementText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent it = new Intent(RegisterActivity.this,
                        PrivacyActivity.class);
                startActivity(it);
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

    private void startLoginActivity() {
        // Finishing this screen after starting login means pressing back from login does not
        // return to the filled-in form.
        Intent it = new Intent(this, LoginActivity.class);
        startActivity(it);
        onFinish();
    }

    public void register() {
        // Checks run in order and stop at the first failure, each showing one warning toast. The
        // agreement is checked first, then username, password and repeated password must each have
        // at least 6 characters, then the two passwords must be equal. For example, a 5-character
        // username stops at the username check, while 6 passes. Phone number and code are sent as
        // typed.
        if (!isAgree) {
            UiUtil.show(this, "请选择同意用户协议");
        } else {
            String username = mUsernameEdit.getText().toString();
            String password = mPasswordEdit.getText().toString();
            String repassword = mRePasswordEdit.getText().toString();
            String phonenum = mPhonenumEdit.getText().toString();
            String valicode = mValiCodeEdit.getText().toString();
            if (username == null || username.length() < 6) {
                UiUtil.show(this, "警告：用户名为空或格式不正确");
            } else {
                if (password == null || password.length() < 6) {
                    UiUtil.show(this, "警告：密码为空或格式不正确");
                } else {
                    if (repassword == null || repassword.length() < 6) {
                        UiUtil.show(this, "警告：再次输入密码为空或格式不正确");
                    } else {
                        if (!password.equals(repassword)) {
                            UiUtil.show(this, "警告：两次输入的密码不一致为空");
                        } else {
                            try {
                                Bundle bundle = new Bundle();
                                // The outer bundle carries the endpoint, the isDialog flag and the
                                // message codes mHandler expects; the form fields go in the nested
                                // param bundle.
                                bundle.putString("url", "https://api.sample.example/register.php");
                                bundle.putBoolean("isDialog", false);
                                bundle.putInt("msgsucc", MSGTYPE_REGISTER_SUCC);
                                bundle.putInt("msgfail", MSGTYPE_FAIL);
                                Bundle param = new Bundle();
                                param.putString("username", username);
                                param.putString("password", password);
                                // The name field is always sent empty.
                                param.putString("name", "");
                                param.putString("mobile", phonenum);
                                param.putString("verify_code", valicode);
                                
                                bundle.putBundle("param", param);
                                // The outcome is handled in mHandler under MSGTYPE_REGISTER_SUCC
                                // or MSGTYPE_FAIL, not in this method.
                                FragmentActivityBase.netTool.netRequest(bundle, mHandler);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
    

    private void getValiCode(){
        String phonenum = mPhonenumEdit.getText().toString();
        // Only the length is checked: the number must have exactly 11 characters, digits or not,
        // so 10 characters shows the warning.
        if (phonenum == null || phonenum.length() != 11) {
            UiUtil.show(RegisterActivity.this, "警告：手机号为空或格式不正确");
        } else {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://api.sample.example/send_verify_code.php");
                bundle.putBoolean("isDialog", false);
                bundle.putInt("msgsucc", MSGTYPE_GETVALICODE_SUCC);
                bundle.putInt("msgfail", MSGTYPE_FAIL);
                Bundle param = new Bundle();
                param.putString("mobile", phonenum);
                
                bundle.putBundle("param", param);
                FragmentActivityBase.netTool.netRequest(bundle, mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Created in a field initializer with the no-argument Handler constructor, so it is bound to
     * the looper of the thread that constructs the activity; its toasts and activity start run on
     * that thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shared by both requests; no response body is read, and a generic failure toast
                // is shown.
                case MSGTYPE_FAIL:
                    UiUtil.show(RegisterActivity.this, "失败，请检查网络或稍后重试");
                    break;
                case MSGTYPE_REGISTER_SUCC:
                    try {
                        // The body is read from the message data under "response" and parsed as a
                        // JSON object; a JSONException only prints its trace, with no toast.
                        String res = msg.getData().getString("response");
                        JSONObject jo = new JSONObject(res);
                        int code = JsonUtil.getInt(jo, "code");
                        // Any code other than 0 shows the server message, or a default text when
                        // that message is null or empty.
                        if (code == 0) {
                            startLoginActivity();
                        } else {
                            String des = JsonUtil.getString(jo, "message");
                            if (des == null || des.length() <1) {
                                des = "注册失败，请检查输入后重试...";
                            }
                            UiUtil.show(RegisterActivity.this, des);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSGTYPE_GETVALICODE_SUCC:
                    try {
                        String res = msg.getData().getString("response");
                        JSONObject jo = new JSONObject(res);
                        int code = JsonUtil.getInt(jo, "code");
                        // A code of 0 only confirms that the code was sent; the user still types
                        // it into the code field before registering.
                        if (code == 0) {
                            UiUtil.show(RegisterActivity.this, "验证码已发送，请注意查收");
                        } else {
                            String des = JsonUtil.getString(jo, "message");
                            if (des.length() == 0) {
                                des = "失败，请检查网络或稍后重试...";
                            }
                            UiUtil.show(RegisterActivity.this, des);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Codes other than the three constants go to the base Handler.
                    super.handleMessage(msg);
            }
        }
    };

}
