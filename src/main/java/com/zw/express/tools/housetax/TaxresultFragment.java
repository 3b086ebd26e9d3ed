/*
 * Shows the result rows of a calculation as a three-column list. onCreate takes the TaxData list
 * out of the arguments once. The inner adapter reads that shared mList on every getView call.
 */
package com.zw.express.tools.housetax;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zw.express.tools.housetax.entity.TaxData;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;

/**
 * Result page of every calculator. It lists the TaxData rows passed as element 0 of the "list"
 * argument: the row name, then the personal and the company column. Text rows (TYPE_STRING)
 * show their text in the first column.
 */
public class TaxresultFragment extends Fragment {

	private List<TaxData> mList = new ArrayList<TaxData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the argument is missing or has no elements, mList keeps its initial empty list and
		// the adapter shows no rows.
		ArrayList lists = getArguments().getStringArrayList("list");
		if (lists != null && lists.size() > 0) {
			mList = (List<TaxData>) lists.get(0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.taxresult, container, false);
		ListView listView = (ListView) view.findViewById(R.id.taxlistview);
		listView.setAdapter(new TaxresultAdapter());
		return view;
	}

	class TaxresultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when no recycled one is passed in. Every text field is
			// set below on each call, so a reused row carries nothing over from its previous
			// position.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.taxlistitem, null);
			}
			TaxData data = mList.get(position);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView self = (TextView) convertView.findViewById(R.id.self);
			TextView company = (TextView) convertView.findViewById(R.id.company);
			name.setText(data.name);
			// Text rows blank the company column explicitly. A recycled row could otherwise still
			// show the company value of an earlier numeric row.
			if (data.type == TaxData.TYPE_STRING) {
				self.setText(data.getValueString(TaxData.TYPE_STRING));
				company.setText("");
			} else {
				self.setText(data.getValueString(TaxData.TYPE_SELF));
				company.setText(data.getValueString(TaxData.TYPE_ENTERPRISE));
			}
			return convertView;
		}
	}
}
