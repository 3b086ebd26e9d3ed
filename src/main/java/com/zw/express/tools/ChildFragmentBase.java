/*
 * Base fragment that shows a drop-down list of strings in a PopupWindow anchored to a view and
 * records which entry was tapped. showMenu builds the popup on its first call and only shows it
 * again after that. The inner adapter draws one TextView row per mList entry, and a tap on a row
 * calls onSelected, which stores the string in selectedStr and closes the popup. Subclasses fill
 * mList and may override onSelected to react to a choice.
 */
package com.zw.express.tools;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zw.express.common.FragmentActivityBase;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;

public class ChildFragmentBase extends Fragment {

	public FragmentActivityBase activity;

	public PopupWindow pw;
	public ListAdapter madapter;
	/**
	 * The adapter keeps this same list object, so entries added later appear once
	 * madapter.notifyDataSetChanged() is called; assigning a new list to mList after the first
	 * showMenu does not change the popup.
	 */
	public List<String> mList = new ArrayList<String>();

	public String selectedStr = "";
	/**
	 * Popup width in pixels, read only when the popup is first built; changes after the first
	 * showMenu have no effect.
	 */
	public int pwWidth = 200;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException if the host activity is not a FragmentActivityBase.
		activity = (FragmentActivityBase) getActivity();
	}

	/**
	 * Reached only from a row click, and rows exist only after showMenu has created pw.
	 */
	public void onSelected(String str, int pos) {
		selectedStr = str;
		pw.dismiss();
	}

	public void showMenu(View v) {
		if (pw == null) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.cityselect_layout, null);
			ListView menulistView = (ListView) view.findViewById(R.id.cityselect_listview);
			madapter = new ListAdapter(this);
			madapter.setList(mList);
			menulistView.setAdapter(madapter);
			madapter.notifyDataSetChanged();

			// Back closes the popup while it has focus; other keys return false so they are passed
			// on.
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean ishandled = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						pw.dismiss();
						ishandled = true;
					}
					return ishandled;
				}
			});

			pw = new PopupWindow(view, pwWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			pw.setFocusable(true);
			// A background drawable is set so that touches outside the popup, enabled below, can
			// dismiss it.
			pw.setBackgroundDrawable(new BitmapDrawable());
			// 设置允许在外点击消失
			pw.setOutsideTouchable(true);

			pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
				}
			});
			pw.showAsDropDown(v);
		} else {
			pw.showAsDropDown(v);
		}
	}

	class ListAdapter extends BaseAdapter {

		private List<String> list;
		private ChildFragmentBase tf;

		public ListAdapter(ChildFragmentBase fragment) {
			tf = fragment;
		}

		public void setList(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (list != null && list.size() > 0 ? list.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup vg) {

			final String str = list.get(pos);
			// A new row is inflated on every call and the recycled view passed in is ignored.
			view = LayoutInflater.from(tf.getActivity()).inflate(R.layout.cityselect_item_layout, null);
			TextView cityText = (TextView) view.findViewById(R.id.cityselect_item_text);
			cityText.setText(str);

			cityText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					tf.onSelected(str, pos);
				}
			});

			return view;
		}
	}

}
