/*
 * A ListView with a pull-to-refresh header at row 0. The header is hidden by a negative top
 * padding equal to its own height. While the list is scrolled to the top, a downward drag reveals
 * the header at one third of the finger's travel and moves through the states DONE,
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH. Releasing in RELEASE_TO_REFRESH enters REFRESHING, pins
 * the header fully open and calls OnRefreshListener.onRefresh. The header stays open, and further
 * drags are ignored, until the caller calls onRefreshComplete.
 */
package org.velverio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.am990.am990.R;

/**
 * 下拉刷新列表: 列表最前面有一个刷新头(占第 0 行), 在列表顶部下拉并松开后回调 OnRefreshListener,
 * 数据加载完后调用 onRefreshComplete 收起刷新头。
 */
public class MyListView extends ListView implements OnScrollListener {

	private final static int RELEASE_TO_REFRESH = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;

	// 手指移动距离与刷新头露出距离之比
	private final static int RATIO = 3;

	/**
	 * 第一个可见行的位置, 为 0 时才能下拉刷新。替换了滚动监听的页面自己更新它。
	 */
	public static int firstItemIndex;

	private View headView;
	private TextView tv_tips;
	private ProgressBar pb_head;
	private int headContentHeight;

	private boolean isRecored;
	private int startY;
	private int state;

	private OnRefreshListener refreshListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = View.inflate(context, R.layout.am990_list_head, null);
		tv_tips = (TextView) headView.findViewById(R.id.textview_head_tips);
		pb_head = (ProgressBar) headView.findViewById(R.id.progressbar_head);
		// The header is measured before it is laid out, with no size limits, so its natural height
		// is known up front for hiding and for the pull threshold.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		// Added as a non-selectable header. It takes adapter position 0, so positions in click
		// callbacks are shifted by one.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);
		// Starts in DONE, which applies the negative padding and keeps the header out of sight.
		state = DONE;
		changeHeaderViewByState();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The index is static, so any MyListView that scrolls writes it, and every instance reads
		// the last value written.
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag is tracked only if it starts while row 0 is visible. isRecored keeps the
			// first starting point until the finger lifts.
			if (firstItemIndex == 0 && !isRecored) {
				isRecored = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// A drag that began further down starts being tracked here, from the current point,
			// once the list reaches the top mid-gesture.
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startY = tempY;
			}
			if (state != REFRESHING && isRecored) {
				// Example: with a 60 px header, a 150 px drag gives offset 50 and PULL_TO_REFRESH;
				// 180 px gives offset 60 and RELEASE_TO_REFRESH; a drag back above the start gives
				// offset 0 or less and DONE.
				int offset = (tempY - startY) / RATIO;
				if (offset >= headContentHeight) {
					state = RELEASE_TO_REFRESH;
				} else if (offset > 0) {
					state = PULL_TO_REFRESH;
				} else {
					state = DONE;
				}
				changeHeaderViewByState();
				if (state != DONE) {
					// The header padding follows the finger. At offset 50 with a 60 px header, the
					// padding is -10, leaving 10 px still hidden. Past the threshold the padding
					// becomes positive and pushes the header further down.
					headView.setPadding(0, offset - headContentHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Letting go before the threshold snaps the header closed without refreshing.
			if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState();
			} else if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState();
				if (refreshListener != null) {
					// Nothing is called if no listener is set, but the header still stays in
					// REFRESHING until onRefreshComplete.
					refreshListener.onRefresh();
				}
			}
			// Cleared on every release, so the next gesture records its own starting point.
			isRecored = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	// 按状态更新刷新头的文字、进度条和露出高度
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			pb_head.setVisibility(View.GONE);
			tv_tips.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			pb_head.setVisibility(View.GONE);
			tv_tips.setText("下拉刷新");
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			pb_head.setVisibility(View.VISIBLE);
			tv_tips.setText("正在刷新...");
			break;
		case DONE:
			// The negative padding equal to the measured height hides the header completely.
			headView.setPadding(0, -headContentHeight, 0, 0);
			pb_head.setVisibility(View.GONE);
			tv_tips.setText("下拉刷新");
			break;
		}
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 数据加载完成后调用, 收起刷新头。
	 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
	}
}
