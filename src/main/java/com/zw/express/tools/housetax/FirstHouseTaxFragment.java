/*
 * Shows the new-house tax form. When its button is tapped, it parses the price and area, gets a
 * list of TaxData from HouseTaxUtil.getFirstHouseTax, and pushes a TaxresultFragment through the
 * hosting activity's NavigateCallback. The inflated view is kept in a field and reused by later
 * onCreateView calls, so the listener is attached only once; onDestroyView detaches the view from
 * its old parent so it can be added again, and onDestroy drops it.
 */
package com.zw.express.tools.housetax;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zw.express.tools.ChildFragmentBase;
import com.zw.express.tools.housetax.callback.NavigateCallback;
import com.zw.express.tools.housetax.controllor.HouseTaxUtil;
import com.zw.express.tools.housetax.entity.TaxData;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;

public class FirstHouseTaxFragment extends ChildFragmentBase {

	private View firstHouseView;

	@Override
	public void onDestroyView() {
		// The cached view may still be attached to the previous container, and Android throws if a
		// view that already has a parent is added again, so it is removed here first.
		if (firstHouseView.getParent() != null) {
			((ViewGroup) firstHouseView.getParent()).removeView(firstHouseView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		firstHouseView = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState)
	{
		// Only the first call inflates and wires the form; later calls return the same view with
		// its typed values intact.
		if (firstHouseView == null)
		{
			firstHouseView = inflater.inflate(R.layout.firsthousetax, null);
			final EditText firstHousePriceEditText = (EditText) firstHouseView
					.findViewById(R.id.houseprice);
			final EditText firstHouseAreaEditText = (EditText) firstHouseView
					.findViewById(R.id.housearea);
			Button firstCommondButton = (Button) firstHouseView
					.findViewById(R.id.firstCommand);
			firstCommondButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.hideSoftInput(v);
					// Empty fields show one hint; text that is not a number (such as a lone ".")
					// shows another.
					try {
						if (!firstHousePriceEditText.getText().toString()
								.equals("")
								&& !firstHouseAreaEditText.getText().toString()
								.equals("")) {
							// Price and area are passed as typed, without scaling; a null result
							// from the calculator shows a generic error toast instead.
							List<TaxData> list = HouseTaxUtil.getFirstHouseTax(
									Double.parseDouble(firstHousePriceEditText
											.getText().toString()),
									Double.parseDouble(firstHouseAreaEditText
											.getText().toString()));
							if (list != null) {
								result(list);
							}
							else {
								Toast.makeText(getActivity(), "未知错误", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(), "数据不全,请检查", Toast.LENGTH_SHORT).show();
						}
					} catch (NumberFormatException e) {
						Toast.makeText(getActivity(), "数据有误,请检查", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		return firstHouseView;
	}

	public void result(List<TaxData> list) {
		TaxresultFragment taxresultFragment = new TaxresultFragment();
		Bundle args = new Bundle();
		// The whole TaxData list becomes the single element of a raw list stored under the key
		// "list".
		ArrayList listsArrayList = new ArrayList();
		listsArrayList.add(list);
		args.putStringArrayList("list", listsArrayList);
		taxresultFragment.setArguments(args);
		((NavigateCallback) getActivity()).pushFragment(taxresultFragment, "计算结果");
	}
}
