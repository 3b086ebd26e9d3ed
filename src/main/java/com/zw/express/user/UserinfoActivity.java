/*
 * Displays the logged-in user's name, avatar and "tongxf" value from SPHelper. Three rows open the
 * avatar picker, the password reset screen and PolicyMatcherActivity. initData fills the views
 * only when "islogin" is true; fields whose stored value is empty keep what the layout shows. When
 * the avatar picker returns, onActivityResult calls initData again so the avatar the picker has
 * already saved appears. Every other result goes to the base class.
 */
package com.zw.express.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.data.SPHelper;
import com.zw.express.tool.Util;

import org.am990.am990.R;

public class UserinfoActivity extends ActivityBase {

    /**
     * These are request codes for startActivityForResult; only REQTYPE_USERFACE triggers a refresh
     * in onActivityResult.
     */
    private static final int REQTYPE_USERFACE = 1;
    private static final int REQTYPE_RESETPASS = 2;

	private ImageView mBackImg;
	private TextView mTitleText;
	private TextView mUsernameText,mTongxfText;
	private ImageView mUserfaceImg;
	private RelativeLayout mUserfaceLayout,mPasswordLayout,mPolicyMatcherLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_view);

        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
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

        mUsernameText = (TextView) findViewById(R.id.userinfo_username_text);
        mUserfaceImg = (ImageView) findViewById(R.id.userinfo_face_img);
        mTongxfText = (TextView) findViewById(R.id.userinfo_tongxf_text);

        mUserfaceLayout = (RelativeLayout) findViewById(R.id.userinfo_face_layout);
        mUserfaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(UserinfoActivity.this, UserfaceSelectActivity.class);
                startActivityForResult(it, REQTYPE_USERFACE);
            }
        });

        mPasswordLayout = (RelativeLayout) findViewById(R.id.userinfo_password_layout);
        mPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(UserinfoActivity.this, ResetPasswordActivity.class);
                startActivityForResult(it, REQTYPE_RESETPASS);
            }
        });

        mPolicyMatcherLayout = (RelativeLayout) findViewById(R.id.userinfo_policymatcher_layout);
        mPolicyMatcherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(UserinfoActivity.this, PolicyMatcherActivity.class);
                // This row reuses REQTYPE_RESETPASS, so its result also goes to the default
                // branch.
                startActivityForResult(it, REQTYPE_RESETPASS);
            }
        });
	}

	@Override
	public void initData() {
        if (SPHelper.getInstance().getDataBoolean("islogin")) {
            String username = SPHelper.getInstance().getDataString("username");
            if (username != null && username.length() > 0) {
                mUsernameText.setText(username);
            }
            String userfaceno = SPHelper.getInstance().getDataString("userface");
            if (userfaceno != null && userfaceno.length() > 0) {
                // The stored avatar number is parsed and passed to Util.getFaceDefault for the
                // drawable; a non-numeric value makes Integer.valueOf throw.
                mUserfaceImg.setImageDrawable(Util.getFaceDefault(this, Integer.valueOf(userfaceno)));
            }
            String tongxf = SPHelper.getInstance().getDataString("tongxf");
            if (tongxf != null && tongxf.length() > 0) {
                mTongxfText.setText(tongxf);
            }
        }
	}
	
	@Override
	public void onFinish() {
        finish();
        super.onFinish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQTYPE_USERFACE:
                // The result code and data are ignored. Reloading from SPHelper is enough, because
                // the picker writes the choice there as soon as it is tapped.
                initData();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
	}

}
