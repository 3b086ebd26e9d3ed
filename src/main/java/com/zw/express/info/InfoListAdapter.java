/*
 * Feeds the list screen of InfoListActivity with rows in one of three layouts, chosen by the
 * current info type. The activity sets the type and the list through the two setters. getView then
 * casts each list element to the shape that type expects. It binds the element into a new or
 * recycled row through a view holder kept in the row's tag, and wires clicks back to the
 * activity's startInfoDetailActivity with the item's id and the same type. Graph rows also start
 * thumbnail loads through imageLoad.
 */
package com.zw.express.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.home.AskFragment;
import com.zw.express.model.Document;
import com.zw.express.model.Question;
import com.zw.express.tool.Util;
import com.zw.express.tool.image.ImageCacheSrcInfo;
import com.zw.express.tool.image.ImageWorker;

import java.util.List;

import org.am990.am990.R;

public class InfoListAdapter extends BaseAdapter {
	
	
	/**
	 * The activity serves both as the context for inflating rows and as the target of the clicks
	 * that open details.
	 */
	public InfoListAdapter(InfoListActivity context) {
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, and with a count of 0 the list asks for no rows, so getView
		// can index mInfoList without a null check.
		return mInfoList != null ? mInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for both a null and an empty list; otherwise it returns the element at
		// position, which is a Document, a list of Documents or a Question depending on mInfoType.
		return mInfoList != null && mInfoList.size() > 0 ? mInfoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves, so an id follows the position and not the item
		// when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The element is read untyped and cast inside each case, so mInfoType must match what the
		// list holds or the cast throws ClassCastException.
		Object o = mInfoList.get(position);
		switch (mInfoType) {
		case AskFragment.TYPE_LIVE:
			final Document doc = (Document)o;
			ViewHolderLive vhl;
			// convertView is reused only through the holder stored in its tag, and
			// getViewTypeCount is not overridden. The list must therefore hold rows of one type,
			// because a recycled row of another layout would not match this holder cast.
			if (convertView == null) {
				vhl = new ViewHolderLive();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.infoitem_live_layout, null);
				vhl.mLiveLayout = (LinearLayout)convertView.findViewById(R.id.infoitem_live_layout);
				vhl.mTitleText = (TextView)convertView.findViewById(R.id.infoitem_livetitle_text);
				vhl.mSummaryText = (TextView)convertView.findViewById(R.id.infoitem_livesummary_text);
				convertView.setTag(vhl);
			} else {
				vhl = (ViewHolderLive)convertView.getTag();
			}
			vhl.mTitleText.setText(doc.title);
			vhl.mSummaryText.setText(doc.brief);
			// The listener is replaced on every bind and captures the final doc for this position,
			// so a recycled row opens the document it now shows, not the one it showed before.
			vhl.mLiveLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startInfoDetailActivity(doc.id, mInfoType);
				}
			});
			break;
		case AskFragment.TYPE_GRAPH:
			final List<Document> docs = (List<Document>)o; // 该页所有的document（最多3个）
			int size = docs.size();
			ViewHolderGraph vhg;
			if (convertView == null) {
				vhg = new ViewHolderGraph();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.infoitem_graph_layout, null);
				vhg.mC1Layout = (RelativeLayout)convertView.findViewById(R.id.infoitem_graph_c1_layout);
				vhg.mC1Title = (TextView)convertView.findViewById(R.id.infoitem_graph_c1title_text);
				vhg.mC1Img = (ImageView)convertView.findViewById(R.id.infoitem_graph_c1_img);
				vhg.mC2Layout = (RelativeLayout)convertView.findViewById(R.id.infoitem_graph_c2_layout);
				vhg.mC2Title = (TextView)convertView.findViewById(R.id.infoitem_graph_c2title_text);
				vhg.mC2Img = (ImageView)convertView.findViewById(R.id.infoitem_graph_c2_img);
				vhg.mC3Layout = (RelativeLayout)convertView.findViewById(R.id.infoitem_graph_c3_layout);
				vhg.mC3Title = (TextView)convertView.findViewById(R.id.infoitem_graph_c3title_text);
				vhg.mC3Img = (ImageView)convertView.findViewById(R.id.infoitem_graph_c3_img);
				convertView.setTag(vhg);
			} else {
				vhg = (ViewHolderGraph)convertView.getTag();
			}
			// Cells are filled from the first one, so a page of two documents fills cells 1 and 2
			// and hides cell 3, which a recycled row may still show.
			vhg.mC2Layout.setVisibility(View.INVISIBLE);
			vhg.mC3Layout.setVisibility(View.INVISIBLE);
			// The nested checks fill the cells in order and stop at the page size, so entries past
			// the third are never shown. With three documents, all three cells get a title, a
			// thumbnail and a click target.
			if (size > 0) {
				vhg.mC1Title.setText(docs.get(0).title);
				imageLoad(docs.get(0).thumb, vhg.mC1Img);
				vhg.mC1Layout.setVisibility(View.VISIBLE);
				vhg.mC1Layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.startInfoDetailActivity(docs.get(0).id, mInfoType);
					}
				});
				if (size > 1) {
					vhg.mC2Title.setText(docs.get(1).title);
					imageLoad(docs.get(1).thumb, vhg.mC2Img);
					vhg.mC2Layout.setVisibility(View.VISIBLE);
					vhg.mC2Layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mContext.startInfoDetailActivity(docs.get(1).id, mInfoType);
						}
					});
					if (size > 2) {
						vhg.mC3Title.setText(docs.get(2).title);
						imageLoad(docs.get(2).thumb, vhg.mC3Img);
						vhg.mC3Layout.setVisibility(View.VISIBLE);
						vhg.mC3Layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mContext.startInfoDetailActivity(docs.get(2).id, mInfoType);
							}
						});
					}
				}
			}
			break;
		case AskFragment.TYPE_INTERACT:
			final Question que = (Question)o;
			ViewHolderInteract vhi;
			if (convertView == null) {
				vhi = new ViewHolderInteract();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.infoitem_interact_layout, null);
				vhi.mInteractLayout = (LinearLayout)convertView.findViewById(R.id.infoitem_interact_layout);
				vhi.mTitleText = (TextView)convertView.findViewById(R.id.infoitem_interacttitle_text);
				vhi.mSummaryText = (TextView)convertView.findViewById(R.id.infoitem_interactsummary_text);
				vhi.mAuthorText = (TextView)convertView.findViewById(R.id.infoitem_interactauthor_text);
				vhi.mAuthorBadge = (ImageView)convertView.findViewById(R.id.infoitem_interactauthor_badge);
				vhi.mTimeText = (TextView)convertView.findViewById(R.id.infoitem_interacttime_text);
				vhi.mReadText = (TextView)convertView.findViewById(R.id.infoitem_interactread_text);
				vhi.mCommentText = (TextView)convertView.findViewById(R.id.infoitem_interactcomment_text);
				convertView.setTag(vhi);
			} else {
				vhi = (ViewHolderInteract)convertView.getTag();
			}
			vhi.mTitleText.setText(que.question);
			// A missing top answer or author gives empty text, so the row does not keep text from
			// the row it was recycled from.
			vhi.mSummaryText.setText(que.topAnswer != null ? que.topAnswer.answer : "");
			vhi.mAuthorText.setText(que.user != null ? que.user.username : "");
			if (que.user != null) {
				// A non-empty badges string is read as a badge number counted from 1: "3" gives
				// iconId 2 and shows badge_3. The value must therefore parse as an integer from 1
				// to 7 to index the badges table. A badged author's name also gets a different
				// text color from an author without one.
				if (!"".equals(que.user.badges) && que.user.badges != null) {
					vhi.mAuthorText.setTextColor(0xFFFF9900);
					vhi.mAuthorBadge.setVisibility(View.VISIBLE);
					int iconId = Integer.parseInt(que.user.badges) - 1;
					vhi.mAuthorBadge.setImageResource(badges[iconId]);
				} else {
					vhi.mAuthorText.setTextColor(0xFF0069AB);
					vhi.mAuthorBadge.setVisibility(View.GONE);
				}
			}
			// A null updateTime is passed on as an empty string.
			vhi.mTimeText.setText(Util.dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", que.updateTime != null ? que.updateTime : ""));
			// The counts are turned into strings because TextView.setText(int) would read an int
			// as a string resource id.
			vhi.mReadText.setText(que.viewNum + "");
			vhi.mCommentText.setText(que.answerNum + "");
			vhi.mInteractLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The long id is concatenated into a String, the same form as the Document.id
					// passed in the other cases.
					mContext.startInfoDetailActivity(que.questionId + "", mInfoType);
				}
			});
			break;
		default:
			break;
		}
		// For an unknown type the row is returned as given, which is null when no view was offered
		// for reuse.
		return convertView;
	}
	
	private void imageLoad(String picurl, ImageView img) {
		// Each call wraps the url with the fixed values 84 and 84, gets a worker from
		// ImageWorker.newInstance for the activity, and hands both to its loadBitmap with the
		// target view.
		ImageCacheSrcInfo icsi = new ImageCacheSrcInfo(picurl, 84, 84);
		ImageWorker.newInstance(mContext).loadBitmap(icsi, img);
	}

	/**
	 * @param mInfoList the mInfoList to set
	 */
	public void setmInfoList(List<Object> mInfoList) {
		// Keeps the caller's list object itself. Neither setter calls notifyDataSetChanged, so the
		// list view updates only when that is called.
		this.mInfoList = mInfoList;
	}

	/**
	 * @param mInfoType the mInfoType to set
	 */
	public void setmInfoType(int mInfoType) {
		// Set the type together with a matching list, since getView casts elements by it.
		this.mInfoType = mInfoType;
	}

	/**
	 * The element shape follows mInfoType: a Document for TYPE_LIVE, a List of up to three
	 * Documents per row for TYPE_GRAPH, and a Question for TYPE_INTERACT.
	 */
	private List<Object> mInfoList; //info列表，可以为Document、Document列表或者Question
	private int mInfoType;
	
	private InfoListActivity mContext;
	
	/**
	 * The holders cache one inflated row's findViewById lookups in its tag, so a recycled row is
	 * bound without searching its views again.
	 */
	class ViewHolderLive {
		LinearLayout mLiveLayout;
		TextView mTitleText;
		TextView mSummaryText;
	}
	
	class ViewHolderGraph {
		RelativeLayout mC1Layout;
		TextView mC1Title;
		ImageView mC1Img;
		RelativeLayout mC2Layout;
		TextView mC2Title;
		ImageView mC2Img;
		RelativeLayout mC3Layout;
		TextView mC3Title;
		ImageView mC3Img;
	}
	
	class ViewHolderInteract {
		LinearLayout mInteractLayout;
		TextView mTitleText;
		TextView mSummaryText;
		TextView mAuthorText;
		ImageView mAuthorBadge;
		TextView mTimeText;
		TextView mReadText;
		TextView mCommentText;
	}
	
	/**
	 * Index i holds the drawable for badge number i + 1, as read from a question author's badges
	 * string.
	 */
	private static int[] badges = {R.drawable.badge_1, R.drawable.badge_2, R.drawable.badge_3, R.drawable.badge_4, R.drawable.badge_5, R.drawable.badge_6, R.drawable.badge_7};
}
