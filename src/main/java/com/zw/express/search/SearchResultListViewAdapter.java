/*
 * Draws the rows of SearchResultActivity's flattened result list: String items become tappable
 * section headers, and Document items become rows with a title and a date. Taps call back into the
 * activity to open a list screen for a header's section or a detail screen for a document.
 * setmList hands over the activity's own list by reference, so getCount reflects its current size
 * on each call.
 */
package com.zw.express.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.home.AskFragment;
import com.zw.express.model.Document;
import com.zw.express.tool.Util;

import java.util.List;

import org.am990.am990.R;

public class SearchResultListViewAdapter extends BaseAdapter {

	private SearchResultActivity mContext;
	private List<Object> mList;

	public SearchResultListViewAdapter(SearchResultActivity context) {
		this.mContext = context;
	}

	public int getCount() {
		// Before setmList is called the list is null, and the adapter reports no rows.
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList != null && mList.size() > 0 ? mList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Object item = mList.get(position);
		ViewHolder vh = null;
		View itemView = null;
		// always inflate a fresh row so visibility flags never carry over
		vh = new ViewHolder();
		itemView = LayoutInflater.from(mContext).inflate(R.layout.searchresult_listitem_layout, null);
		vh.mTitleLayout = (RelativeLayout) itemView.findViewById(R.id.searchresult_listitem_titlelayout);
		vh.mTitleText = (TextView) itemView.findViewById(R.id.searchresult_listitem_titletext);
		vh.mTitleRightarrowImg = (ImageView) itemView.findViewById(R.id.searchresult_listitem_titlerightarrowimg);
		vh.mInfoLayout = (LinearLayout) itemView.findViewById(R.id.searchresult_listitem_infolayout);
		vh.mInfoTitleText = (TextView) itemView.findViewById(R.id.searchresult_listitem_infotitle);
		vh.mInfoTimeText = (TextView) itemView.findViewById(R.id.searchresult_listitem_infotime);
		vh.mInfoLineV = itemView.findViewById(R.id.searchresult_listitem_infoline);
		itemView.setTag(vh);

		// Items other than String or Document get a bare inflated row with neither part filled in.
		if (item instanceof String) {
			final String title = String.valueOf(item);
			vh.mTitleLayout.setVisibility(View.VISIBLE);
			vh.mTitleText.setText(title);
			vh.mTitleLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Header text is matched by substring in the order below. A header matching
					// none of them, such as a plain category name, opens TYPE_LIVE.
					int type = AskFragment.TYPE_LIVE;
					if (title.contains("民生资讯") || title.contains("助人自助"))
						type = AskFragment.TYPE_LIVE;
					else if (title.contains("图说政策"))
						type = AskFragment.TYPE_GRAPH;
					else if (title.contains("社区互动"))
						type = AskFragment.TYPE_INTERACT;
					mContext.startInfoListActivity(type);
				}
			});
		} else if (item instanceof Document) {
			final Document info = (Document) item;
			vh.mInfoLayout.setVisibility(View.VISIBLE);
			vh.mInfoLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int type = AskFragment.TYPE_LIVE;
					// info.type must be non-null here. Only "q" opens the interaction detail, and
					// every other type opens TYPE_LIVE.
					if (info.type.equals("q"))
						type = AskFragment.TYPE_INTERACT;
					mContext.startInfoDetailActivity(info.id, type);
				}
			});
			vh.mInfoTitleText.setText(info.title);
			// postTime goes through Util.dataFormat with a date-only pattern and a full date-time
			// pattern.
			vh.mInfoTimeText.setText(Util.dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", info.postTime));
		}

		// Only the final row hides its divider line; every other row is freshly inflated and keeps
		// its own.
		if (position == mList.size() - 1)
			vh.mInfoLineV.setVisibility(View.GONE);
		return itemView;
	}

	public void setmList(List<Object> mList) {
		this.mList = mList;
	}

	class ViewHolder {
		RelativeLayout mTitleLayout;
		TextView mTitleText;
		ImageView mTitleRightarrowImg;
		
		LinearLayout mInfoLayout;
		TextView mInfoTitleText;
		TextView mInfoTimeText;
		View mInfoLineV;
	}

}
