/*
 * Lists the local policies that match a set of answer options passed in as the serializable
 * "option" extra. initData loads every policy from a JSON array in a raw resource and keeps those
 * for which any answer set contains any option. refreshView then binds the filtered list to the
 * ListView through the inner adapter. Tapping a row passes that LocalPolicy to
 * PolicyDeatilActivity, and the edit icon opens PolicyMatcherActivity on top of this screen.
 */
package com.zw.express.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.model.LocalPolicy;
import com.zw.express.tool.FileUtils;
import com.zw.express.tool.JsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.am990.am990.R;
import org.json.JSONArray;
import org.json.JSONException;

public class PolicyMatchResultActivity extends ActivityBase {

    private TextView mTitleText;
    private ImageView mBackImg;
    private ImageView mEditImg;
    private ListView mResultListView;
    private ListAdapter mAdapter;
    
    /**
     * Every policy parsed from the raw file; getAll fills it once and getResult only reads it.
     */
    private List<LocalPolicy> mAllList = new ArrayList<LocalPolicy>();
    /**
     * The matched subset that ListAdapter shows, in the order getResult found the matches.
     */
    private List<LocalPolicy> mList = new ArrayList<LocalPolicy>();
    private ArrayList<String> options = new ArrayList<String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policymatcher_result_view);
        // initData must run before refreshView because it creates mAdapter, which refreshView
        // attaches.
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
        mEditImg = (ImageView) findViewById(R.id.title_policymatcheredit_img);
        mEditImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                Intent it = new Intent(PolicyMatchResultActivity.this,PolicyMatcherActivity.class);
                // This activity is not finished here, so pressing back in the matcher returns to
                // the old results.
                startActivity(it);
            }
        });
        mResultListView = (ListView) findViewById(R.id.policymatcher_result_listview);
    }

    @Override
    public void initData() {
        mAdapter = new ListAdapter();
        // The extra is assumed to be an ArrayList of strings; if it is missing, options becomes
        // null and getResult yields no matches.
        options = (ArrayList<String>) getIntent().getSerializableExtra("option");
        // getAll must come first, since getResult filters mAllList.
        getAll();
        getResult();
    }

    @Override
    public void refreshView() {
        mResultListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void getAll(){
        mAllList.clear();
        JSONArray ja = null;
        try {
            // On a JSONException the trace is printed, and any policies parsed before the failing
            // element stay in mAllList.
            String policy = FileUtils.readRawFile(this, R.raw.policy);
            ja = new JSONArray(policy);
            if (ja != null ) {
                if (ja.length()>0) {
                    for (int i = 0; i < ja.length(); i++) {
                        // JsonUtil.jsonToLocalPolicy builds each entry; its answers field is what
                        // getResult matches against.
                        mAllList.add(JsonUtil.jsonToLocalPolicy(ja.getJSONObject(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A policy is kept when at least one of its answer sets contains at least one option. The
     * outer loop runs over options, so the result order follows the first option each policy
     * matches. For example, with options [A, B], P1 answers {B} and P2 answers {A}, mList becomes
     * [P2, P1]. Null or empty options, policies or answers give no match.
     */
    private void getResult(){
        mList.clear();
        if (options != null) {
            if (options.size() > 0) {
                for (String option : options) {
                    if (mAllList != null) {
                        if (mAllList.size()>0) {
                            for (LocalPolicy lp : mAllList) {
                                if (lp.answers != null) {
                                    if (lp.answers.size()>0) {
                                        for (HashSet<String> answer : lp.answers) {
                                            if (answer.contains(option)) {
                                                // Stops a policy from being added twice when several
                                                // options or answer sets match it;
                                                // ArrayList.contains compares with
                                                // LocalPolicy.equals.
                                                if (!mList.contains(lp)) {
                                                    mList.add(lp);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void onFinish() {
        finish();
        super.onFinish();
    }
    
    /**
     * Reads the outer mList directly, so a change to that list shows only after
     * notifyDataSetChanged.
     */
    public class ListAdapter extends BaseAdapter{

        class ViewHolder {
            RelativeLayout mInfoLayout;
            TextView mInfoTitleText;
            View mInfoLineV;
        }
        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Gives null for a null or empty list; an out-of-range position on a non-empty list
            // still throws.
            return mList != null && mList.size() > 0 ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LocalPolicy lp = mList.get(position);
            final ViewHolder viewholderitem;
            if (convertView == null) {
                viewholderitem = new ViewHolder();
                convertView = LayoutInflater.from(PolicyMatchResultActivity.this).inflate(R.layout.deallist_item_layout,null);
                viewholderitem.mInfoLayout = (RelativeLayout) convertView.findViewById(R.id.deallist_listitem_layout);
                viewholderitem.mInfoTitleText = (TextView) convertView.findViewById(R.id.deallist_listitemtitle_text);
                viewholderitem.mInfoLineV = convertView.findViewById(R.id.deallist_listitem_lineV);
                convertView.setTag(viewholderitem);
            }else{
                viewholderitem = (ViewHolder) convertView.getTag();
            }
            
            // Visibility is set again on every bind, so a recycled view is always shown.
            viewholderitem.mInfoLayout.setVisibility(View.VISIBLE);
            // Each bind replaces the listener, so a recycled row opens the policy it now displays.
            viewholderitem.mInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statrPolicyDeatilActivity(lp);
                }
            });
            viewholderitem.mInfoTitleText.setText("["+lp.line+"] "+lp.name);
            // only the last item hides its divider; recycled views get it back
            if (position == mList.size()-1) {
                viewholderitem.mInfoLineV.setVisibility(View.GONE);
            } else {
                viewholderitem.mInfoLineV.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        
    }
    
    
    /**
     * Puts the policy under "localPolicy", the key PolicyDeatilActivity reads in initData.
     */
    private void statrPolicyDeatilActivity(LocalPolicy lp){
        Intent it = new Intent(this,PolicyDeatilActivity.class);
        it.putExtra("localPolicy", lp);
        startActivity(it);
    }
}
