/*
 * Shows the full text of one LocalPolicy, received as the serializable "localPolicy" intent extra:
 * its title, condition, material and infoReceive fields. onCreate runs initData, then initView,
 * then refreshView. That order matters because refreshView needs both the policy read from the
 * intent and the text views looked up in initView.
 */
package com.zw.express.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.model.LocalPolicy;

import org.am990.am990.R;

public class PolicyDeatilActivity extends ActivityBase {

    private ImageView mBackImg;
    private TextView mTitleText;
    private LocalPolicy mLocalPolicy;
    private TextView mContentTitleText;
    private TextView mConditionText;
    private TextView mMaterialText;
    private TextView mInfoReceiveText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_detail_view);
        initData();
        initView();
        refreshView();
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
        mContentTitleText = (TextView) findViewById(R.id.policydetail_title_text);
        mConditionText = (TextView) findViewById(R.id.policydetail_condition_text);
        mMaterialText = (TextView) findViewById(R.id.policydetail_material_text);
        mInfoReceiveText = (TextView) findViewById(R.id.policydetail_infoReceive_text);
    }

    @Override
    public void initData() {
        // The key matches the one used by PolicyMatchResultActivity.statrPolicyDeatilActivity.
        mLocalPolicy = (LocalPolicy) getIntent().getSerializableExtra("localPolicy");
    }

    @Override
    public void refreshView() {
        // Builds the same "[line] name" title that the result list rows show.
        mContentTitleText.setText("["+mLocalPolicy.line+"] "+mLocalPolicy.name);
        mConditionText.setText(mLocalPolicy.condition);
        mMaterialText.setText(mLocalPolicy.material);
        mInfoReceiveText.setText(mLocalPolicy.infoReceive);
    }

    @Override
    public void onFinish() {
        finish();
        super.onFinish();
    }

}
