/*
 * Backs a list for MybaseActivity that shows one of two row kinds, chosen by a type code. The ask,
 * answer and favourite-question types show question rows, and TYPE_MYFAVCON shows document rows.
 * The owner must call setmInfoType and setmInfoList before the list is drawn, because getView
 * reads both and casts every item to the class that matches the type. Rows reuse recycled views
 * through holder objects kept in the view tag. Each bind installs a click listener that calls
 * MybaseActivity.startInfoDetailActivity with the item's id and a detail type from AskFragment.
 */
package com.zw.express.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zw.express.home.AskFragment;
import com.zw.express.home.UserFragment;
import com.zw.express.model.Document;
import com.zw.express.model.Question;
import com.zw.express.tool.Util;

import java.util.List;

import org.am990.am990.R;

public class MybaseAdapter extends BaseAdapter {

    /**
     * Typed as MybaseActivity rather than a plain Context so row clicks can call its
     * startInfoDetailActivity; it is also the inflater context.
     */
    private MybaseActivity mContext;
    /**
     * Holds one of the UserFragment TYPE_ codes, which picks both the row layout and the cast
     * applied to each item. The list must hold only Question objects for the three question types
     * and only Document objects for TYPE_MYFAVCON.
     */
    private int mInfoType;
    private List<Object> mInfoList;
    
    public MybaseAdapter(MybaseActivity context) {
        mContext = context;
    }
    
    @Override
    public int getCount() {
        // Until setmInfoList is called the list is null, so the adapter reports zero rows and
        // getView is never asked for one.
        return mInfoList != null ? mInfoList.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        // Gives null for a null or empty list; with a non-empty list, an out-of-range position
        // still throws from List.get.
        return mInfoList != null && mInfoList.size() > 0 ? mInfoList.get(position) : null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly rather than through getItem; the cast in each case throws
        // ClassCastException if the item does not match mInfoType.
        final Object o = mInfoList.get(position);
        final ViewHolderLive vholiveitem;
        final ViewHolderInteract vholinteractitem;
        switch (mInfoType) {
            case UserFragment.TYPE_MYASK:
            case UserFragment.TYPE_MYANSWER:
            case UserFragment.TYPE_MYFAVQUE: //互动
                //布局内容
                final Question que = (Question) o;
                // A null convertView means there is no recycled row, so the question layout is
                // inflated and its views are cached in a holder tag; later binds then skip
                // findViewById.
                if (convertView == null) {
                    vholinteractitem = new ViewHolderInteract();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.mybase_item2_layout, null);
                    vholinteractitem.mInteractLayout = (LinearLayout) convertView.findViewById(R.id.infoitem_interact_layout);
                    vholinteractitem.mTitleText = (TextView) convertView.findViewById(R.id.infoitem_interacttitle_text);
                    vholinteractitem.mSummaryText = (TextView) convertView.findViewById(R.id.infoitem_interactsummary_text);
                    vholinteractitem.mAuthorText = (TextView) convertView.findViewById(R.id.infoitem_interactauthor_text);
                    vholinteractitem.mTimeText = (TextView) convertView.findViewById(R.id.infoitem_interacttime_text);
                    vholinteractitem.mReadText = (TextView) convertView.findViewById(R.id.infoitem_interactread_text);
                    vholinteractitem.mCommentText = (TextView) convertView.findViewById(R.id.infoitem_interactcomment_text);
                    convertView.setTag(vholinteractitem);
                }else{
                    // A recycled row is expected to carry the ViewHolderInteract tag set by an
                    // earlier pass through this case.
                    vholinteractitem = (ViewHolderInteract) convertView.getTag();
                }
                
                //设置显示内容
                vholinteractitem.mTitleText.setText(que.question);
                // A missing top answer or author becomes empty text, so a recycled row never keeps
                // the previous item's values.
                vholinteractitem.mSummaryText.setText(que.topAnswer != null ? que.topAnswer.answer : "");
                vholinteractitem.mAuthorText.setText(que.user != null ? que.user.username : "");
                // A null updateTime is replaced by an empty string before it goes to
                // Util.dataFormat with the two patterns.
                vholinteractitem.mTimeText.setText(Util.dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", que.updateTime != null ? que.updateTime : ""));
                // The counts are joined with an empty string to make text; setText(int) would
                // treat a bare int as a resource id.
                vholinteractitem.mReadText.setText(que.viewNum+"");
                vholinteractitem.mCommentText.setText(que.answerNum+"");
                
                //设置监听
                vholinteractitem.mInteractLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startInfoDetailActivity(que.questionId+"", AskFragment.TYPE_INTERACT);
                    }
                });
                break;
            case UserFragment.TYPE_MYFAVCON:
                //布局内容
                final Document doc = (Document) o;
                if (convertView == null) {
                    vholiveitem = new ViewHolderLive();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.mybase_item1_layout, null);
                    vholiveitem.mLiveLayout = (LinearLayout) convertView.findViewById(R.id.infoitem_live_layout);
                    vholiveitem.mTitleText = (TextView) convertView.findViewById(R.id.infoitem_livetitle_text);
                    vholiveitem.mSummaryText = (TextView) convertView.findViewById(R.id.infoitem_livesummary_text);
                    convertView.setTag(vholiveitem);
                }else{
                    vholiveitem = (ViewHolderLive) convertView.getTag();
                }
                vholiveitem.mTitleText.setText(doc.title);
                vholiveitem.mSummaryText.setText(doc.brief);
                
                //设置监听
                vholiveitem.mLiveLayout.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // The first matching substring wins, so a category containing both opens
                        // as TYPE_LIVE. A category containing neither makes the click do nothing.
                        if (doc.category.contains("资讯")) {
                            mContext.startInfoDetailActivity(doc.id, AskFragment.TYPE_LIVE);
                        }else if (doc.category.contains("图")) {
                            mContext.startInfoDetailActivity(doc.id, AskFragment.TYPE_GRAPH);
                        }
                    }
                });
                break;
            default:
                break;
        }
        return convertView;
    }
    
    /**
     * Stores the caller's list reference, not a copy; notifyDataSetChanged is not called here, so
     * the caller must trigger the redraw.
     */
    public void setmInfoList(List<Object> mInfoList) {
        this.mInfoList = mInfoList;
    }
    
    /**
     * Does not notify the list either, so set the type before handing over the list and before any
     * redraw.
     */
    public void setmInfoType(int mInfoType) {
        this.mInfoType = mInfoType;
    }

    class ViewHolderLive {
        LinearLayout mLiveLayout;
        TextView mTitleText;
        TextView mSummaryText;
        
    }
    
    class ViewHolderInteract {
        LinearLayout mInteractLayout;
        TextView mTitleText;
        TextView mSummaryText;
        TextView mAuthorText;
        TextView mTimeText;
        TextView mReadText;
        TextView mCommentText;
    }

}
