/*
 * Places one scrollable child, a ScrollView or an AdapterView, between a header and a footer, and
 * turns drags at its edges into refresh and load-more requests. Every movement goes through the
 * header's top margin. At rest the margin is minus the header height; a down-pull raises it toward
 * 0, and an up-pull lowers it past minus (header + footer) so the footer slides into view.
 * onInterceptTouchEvent claims a drag, onTouchEvent moves the margin and decides what happens on
 * release. Each side stays in its refreshing state until the matching complete method is called.
 */
package com.zw.express.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.am990.am990.R;

/**
 * 下拉刷新、上拉加载更多的容器。第一个子 View 必须是 ScrollView 或 AdapterView。
 * 头部状态：2 下拉刷新，3 松开刷新，4 正在刷新。
 * 底部状态：2 可上拉，3 松开加载，4 正在加载（此时不能上拉，onFooterRefreshComplete 后恢复为 2），5 没有更多（不能上拉）。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * These states describe the header and the footer. The drag direction is kept separately, in
	 * mPullState.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int NO_MORE = 5;

	/**
	 * mPullState is set only by isRefreshViewScroll when it claims a drag, and keeps its last
	 * value between drags.
	 */
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	/**
	 * Raw screen Y is used because this layout shifts its own children during a drag, which would
	 * distort view-relative Y.
	 */
	private int mLastMotionY;
	private int mPullState;

	private View mHeaderView;
	private View mFooterView;
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;

	/**
	 * Measured once and used both as the hidden offset and as the release thresholds.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;

	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;

	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header_layout, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A margin equal to minus the height starts the header fully above the top edge; for
		// example, a 60 px header gets -60. Index 0 places it before the XML children.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is created here, after the XML children exist, so it is added after them and
		// ends up last.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer_layout, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterViewHeight = measureHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		// If several children match, the last one of each kind wins. If none match, both fields
		// stay null, the edge checks return false and no drag is ever claimed.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			} else if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
			}
		}
	}

	private int measureHeight(View child) {
		// UNSPECIFIED lets the view report its natural height before the parent has any size.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return child.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The intercept path never updates mLastMotionY on a move, so each move is measured
			// from this down point.
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Returning true takes the rest of the gesture from the child, so later events arrive
			// at onTouchEvent.
			if (isRefreshViewScroll(deltaY)) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			// Because mLastMotionY is updated after every move, deltaY is the step since the
			// previous event.
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				// The header refreshes only if it was fully shown at release. For example, -60
				// plus a 200 px pull at 0.3 gives 0.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				// With a 60 px header and a 50 px footer, the margin must reach -110 or lower.
				// Shorter pulls spring back to -60.
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 内容到顶时下拉刷新，到底时上拉加载
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		if (deltaY > 0 && mHeaderState != REFRESHING && mOnHeaderRefreshListener != null
				&& isContentAtTop()) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		// The footer must be exactly PULL_TO_REFRESH, so REFRESHING and NO_MORE both block an
		// up-pull, and so does a header refresh in progress.
		if (deltaY < 0 && mFooterState == PULL_TO_REFRESH && mHeaderState != REFRESHING
				&& mOnFooterRefreshListener != null && isContentAtBottom()) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	private boolean isContentAtTop() {
		if (mScrollView != null) {
			return mScrollView.getScrollY() == 0;
		}
		if (mAdapterView != null) {
			View child = mAdapterView.getChildAt(0);
			// An adapter view with no rows counts as being at both the top and the bottom.
			if (child == null) {
				return true;
			}
			// A first row that is partly scrolled above the padding does not count as the top.
			return mAdapterView.getFirstVisiblePosition() == 0
					&& child.getTop() >= mAdapterView.getPaddingTop();
		}
		return false;
	}

	private boolean isContentAtBottom() {
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			return child != null
					&& child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY();
		}
		if (mAdapterView != null) {
			View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			if (last == null) {
				return true;
			}
			// The last item must be visible and its bottom edge must lie inside the view.
			return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& last.getBottom() <= mAdapterView.getHeight();
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Text and arrow change only when the state changes, so repeated moves within one zone
		// leave them untouched.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText("松开后刷新");
			mHeaderImageView.setImageResource(R.drawable.pulltorefresh_arrow_up);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight
				&& mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText("下拉刷新");
			mHeaderImageView.setImageResource(R.drawable.pulltorefresh_arrow_down);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		// The footer is made visible on every up-pull step, whatever its visibility was before.
		mFooterView.setVisibility(View.VISIBLE);
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText("松开后加载");
			mFooterImageView.setImageResource(R.drawable.pulltorefresh_arrow_down);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText("上拉加载更多");
			mFooterImageView.setImageResource(R.drawable.pulltorefresh_arrow_up);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 手指移动距离的 0.3 倍作为头部外边距的变化
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		float newTopMargin = params.topMargin + deltaY * 0.3f;
		// During an up-pull, a downward finger move is ignored once the margin is back within the
		// header height, so the header cannot appear. The next check does the same for upward
		// moves during a down-pull at -header or below.
		if (deltaY > 0 && mPullState == PULL_UP_STATE
				&& Math.abs(params.topMargin) <= mHeaderViewHeight) {
			return params.topMargin;
		}
		if (deltaY < 0 && mPullState == PULL_DOWN_STATE
				&& Math.abs(params.topMargin) >= mHeaderViewHeight) {
			return params.topMargin;
		}
		// The int cast truncates toward zero. From -60, a +3 px step gives -59.1 and becomes -59,
		// while a -3 px step gives -60.9 and stays -60.
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 keeps the header on screen while the listener works.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderImageView.setImageDrawable(null);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText("正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Keeps the content shifted up by header plus footer, so the footer stays visible while
		// loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterImageView.setImageDrawable(null);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText("正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private int getHeaderTopMargin() {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * 下拉刷新结束，收起头部
	 */
	public void onHeaderRefreshComplete() {
		// Returns the header to its hidden resting margin, and resets the state to PULL_TO_REFRESH
		// so down-pulls are accepted again.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setImageResource(R.drawable.pulltorefresh_arrow_down);
		mHeaderTextView.setText("下拉刷新");
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderState = PULL_TO_REFRESH;
		mHeaderUpdateTextView.setText("最近更新："
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
	}

	/**
	 * 加载更多结束，收起底部，之后可再次上拉
	 */
	public void onFooterRefreshComplete() {
		// The footer was shown only by shifting the header margin, so restoring the margin hides
		// the footer.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setImageResource(R.drawable.pulltorefresh_arrow_up);
		mFooterTextView.setText("上拉加载更多");
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterState = PULL_TO_REFRESH;
	}

	public View getmFooterView() {
		// mFooterView is assigned in onFinishInflate and is null before that runs.
		return mFooterView;
	}

	/**
	 * 设置底部状态，5 表示没有更多数据，不再上拉加载
	 */
	public void setmFooterState(int footerState) {
		// Any value is stored as given, and only NO_MORE changes the text. Setting 2 again allows
		// up-pulls.
		this.mFooterState = footerState;
		if (footerState == NO_MORE) {
			mFooterTextView.setText("已无更多数据");
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		// Without a listener, isRefreshViewScroll never claims a drag in that direction.
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
