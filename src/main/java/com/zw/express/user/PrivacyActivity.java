/*
 * Shows a static page from the privacy_view layout, opened from the agreement text on the
 * registration screen. Its only behaviour is the back image, which closes the activity through
 * onFinish.
 */
package com.zw.express.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;

import org.am990.am990.R;

public class PrivacyActivity extends ActivityBase {

    private TextView mTitleText;
    private ImageView mBackImg;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_view);
        initData();
        // No refreshView follows, because nothing in this layout is filled from data.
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
    }

    @Override
    public void initData() {

    }

    @Override
    public void onFinish() {
        finish();
        super.onFinish();
    }

}
