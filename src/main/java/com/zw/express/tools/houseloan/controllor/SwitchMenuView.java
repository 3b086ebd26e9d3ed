/*
 * Shows a horizontal row of SwitchMenuItemView2 tabs, one per MenuValue, each tagged with its
 * position. Clicking a tab stores that index as the selection, recolours every tab and reports the
 * index to the listener; setSelected recolours without notifying. Each measure first splits the
 * row width among the tabs, then lets LinearLayout measure them. setMenu must run before
 * measuring, clicking or selecting, since it builds itemViews.
 */
package com.zw.express.tools.houseloan.controllor;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zw.express.tools.houseloan.entity.MenuValue;
import com.zw.express.tools.houseloan.entity.ViewLayout;

import java.util.ArrayList;
import java.util.Iterator;

import org.am990.am990.R;

public class SwitchMenuView extends LinearLayout implements View.OnClickListener {
	private ArrayList<SwitchMenuItemView2> itemViews;
	private int selected = 0;
	
	private OnSwitchMenuListener listener;
	
	private ArrayList<MenuValue> menu;
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
			640, 88,
			640, 88,
			0, 0,
			ViewLayout.FILL | ViewLayout.SAM);

	public SwitchMenuView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(context.getResources().getColor(R.color.color_default_background));
	}
	
	public void setMenu(ArrayList<MenuValue> menu) {
		this.menu = menu;
		rebuildItemViews();
	}
	
	public void setOnSwitchMenuListener(OnSwitchMenuListener listener) {
		this.listener = listener;
	}
	
	private void rebuildItemViews() {
		// Detach this view as click listener from the old tabs before they are discarded.
		if (itemViews != null) {
			for (Iterator<SwitchMenuItemView2> itemIter = itemViews.iterator(); itemIter.hasNext();) {
				SwitchMenuItemView2 itemView = itemIter.next();
				itemView.setOnClickListener(null);
			}
		}
		removeAllViews();
		
		itemViews = new ArrayList<SwitchMenuItemView2>();
		
		int index = 0;
		// menu must be non-null; an empty list leaves the row empty.
		for (Iterator<MenuValue> iter = menu.iterator(); iter.hasNext(); ++index) {
			MenuValue menuValue = iter.next();
			SwitchMenuItemView2 itemView = new SwitchMenuItemView2(getContext());
			itemView.setMenuValue(menuValue);
			// The tag is the index read back in onClick.
			itemView.setTag(index);
			itemView.setOnClickListener(this);
			// The first tab starts highlighted.
			itemView.setSelected(index == 0);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			itemViews.add(itemView);
			addView(itemView, lp);
		}
	}
	
	// Splits the available width evenly between items, distributing rounding remainders
	private void resetLayout(int parentWidth) {
		// With no tabs, width is a float division by zero (Infinity) and the loop does not run, so
		// nothing fails.
		int count = itemViews.size();
		float width = (float)parentWidth / count;
		int left = 0;
		int right;
		for (int i = 0; i < count; ++i) {
			// Rounding cumulative right edges rather than each width makes the widths sum exactly
			// to parentWidth; e.g. 100 px over 3 tabs gives edges 33, 67, 100 and widths 33, 34,
			// 33.
			right = Math.round((i + 1) * width);
			SwitchMenuItemView2 itemView = itemViews.get(i);
			LayoutParams lp = (LayoutParams) itemView.getLayoutParams();
			lp.width = right - left;
			left = right;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Widths are set before super.onMeasure so the children are measured with them.
		resetLayout(parentWidth);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		Integer i = (Integer) v.getTag();
		selected = i;
		resetItemView();
		if (listener != null) {
			listener.onSwitchMenu(selected);
		}
	}
	
	public void setSelected(int selected) {
		// An index outside the tab list leaves every tab unhighlighted.
		this.selected = selected;
		resetItemView();
	}
	
	public int getSelected() {
		return this.selected;
	}
	
	private void resetItemView() {
		int index = 0;
		for (Iterator<SwitchMenuItemView2> itemIter = itemViews.iterator(); itemIter.hasNext();) {
			SwitchMenuItemView2 itemView = itemIter.next();
			itemView.setSelected(index == selected);
			++index;
		}
	}
	
	public interface OnSwitchMenuListener {
		public void onSwitchMenu(int position);
	}
}
