/*
 * Shows the second-hand-house tax form. It has a house type picked from a popup list, a choice
 * between total-price and difference-price calculation, three yes/no checkboxes, and fields for
 * price, area and an optional original price. Tapping the button sends these values to
 * HouseTaxUtil.getSecondHouseTax and pushes the resulting TaxData list into a TaxresultFragment
 * through the activity's NavigateCallback. The popup's width and entries are set up in onCreate,
 * and onSelected writes the chosen type back into the form. As in the new-house form, the view is
 * cached and reused, detached in onDestroyView and dropped in onDestroy.
 */
package com.zw.express.tools.housetax;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zw.express.tool.Util;
import com.zw.express.tools.ChildFragmentBase;
import com.zw.express.tools.housetax.callback.NavigateCallback;
import com.zw.express.tools.housetax.controllor.HouseTaxUtil;
import com.zw.express.tools.housetax.entity.TaxData;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;

public class SecondHouseTaxFragment extends ChildFragmentBase {

	private View secondHouseView;
	/**
	 * Displays the selected house type; its trimmed text is what gets passed to the calculator.
	 */
	private TextView houseSpeice;
	/**
	 * Visible only while difference-price mode is checked; its visibility later decides whether
	 * the original price is sent.
	 */
	private LinearLayout oldPriceLayout;
	String[] calcModes = new String[] { "按总价计算", "按差价计算" };
	String[] houseTypes = new String[] { "普通住宅", "非普通住宅", "经济适用房" };
	private TextView secondPriceType;
	private CheckBox fiveyear;
	private CheckBox buyhousefirst;
	private CheckBox sellfirst;
	
	@Override
	public void onDestroyView() {
		if (secondHouseView.getParent() != null) {
			((ViewGroup) secondHouseView.getParent())
					.removeView(secondHouseView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		secondHouseView = null;
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
	}

	private void initData() {
		// Sets the inherited popup width to 120 dp converted to pixels for this device, and fills
		// the inherited list with the three house types that showMenu offers.
		pwWidth = Util.dp2px(getActivity(), 120);

		for (String item : houseTypes) {
			mList.add(item);
		}
	}

	@Override
	public void onSelected(String selectedStr, int position) {
		super.onSelected(selectedStr, position);
		// Reads the inherited selectedStr field after the superclass call, not the selectedStr
		// parameter.
		houseSpeice.setText(this.selectedStr);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (secondHouseView == null) {
			secondHouseView = inflater.inflate(R.layout.secondhousetax, null);
			final EditText secondhouseprice = (EditText) secondHouseView
					.findViewById(R.id.secondhouseprice);
			final EditText secondhousearea = (EditText) secondHouseView
					.findViewById(R.id.secondhousearea);
			oldPriceLayout = (LinearLayout) secondHouseView.findViewById(R.id.oldPrice);
			final EditText oldPriceEdittext = (EditText) secondHouseView
					.findViewById(R.id.oldPriceEdittext);
			RadioGroup group = (RadioGroup) secondHouseView
					.findViewById(R.id.secondradiogroup);
			final RadioButton totalPriceRadio = (RadioButton) secondHouseView
					.findViewById(R.id.pricetype1);
			final RadioButton differencePriceRadio = (RadioButton) secondHouseView
					.findViewById(R.id.pricetype2);
			group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Reads the checked id from the group rather than from the checkedId argument;
					// any other id leaves the layout's visibility unchanged.
					int id = group.getCheckedRadioButtonId();
					if (id == totalPriceRadio.getId()) {
						oldPriceLayout.setVisibility(View.GONE);
					} else if (id == differencePriceRadio.getId()) {
						oldPriceLayout.setVisibility(View.VISIBLE);
					}
				}
			});
			houseSpeice = (TextView) secondHouseView
					.findViewById(R.id.houseSpeice);
			fiveyear = (CheckBox) secondHouseView.findViewById(R.id.fiveyear);
			buyhousefirst = (CheckBox) secondHouseView
					.findViewById(R.id.buyhousefirst);
			sellfirst = (CheckBox) secondHouseView.findViewById(R.id.sellfirst);
			Button secondCommandButton = (Button) secondHouseView
					.findViewById(R.id.secondCommand);
			houseSpeice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showMenu(v);
				}
			});
			secondCommandButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.hideSoftInput(v);
					// Only price and area must be filled. A hidden or empty original-price field
					// sends 0, and a non-numeric original price leads to the same format-error
					// toast as the other fields.
					try {
						if (!secondhouseprice.getText().toString().equals("")
								&& !secondhousearea.getText().toString()
										.equals("")) {
							// Example: price 150, area 90 and original price 100 in difference
							// mode send area 90, price 1500000 and original price 1000000. Note
							// that area comes before price here, unlike in the new-house call.
							// Checkbox states are sent as the strings 是 or 否, and the mode is sent
							// as the checked radio button's label.
							List<TaxData> list = HouseTaxUtil.getSecondHouseTax(
									houseSpeice.getText().toString().trim(),
									totalPriceRadio.isChecked() ? totalPriceRadio.getText()
											.toString() : differencePriceRadio.getText()
											.toString(),
									fiveyear.isChecked() ? "是" : "否",
									buyhousefirst.isChecked() ? "是" : "否",
									sellfirst.isChecked() ? "是" : "否",
									Double.parseDouble(secondhousearea.getText()
											.toString()), Double
											.parseDouble(secondhouseprice.getText()
													.toString()) * 10000,
									(oldPriceLayout.getVisibility() == View.VISIBLE && !oldPriceEdittext
											.getText().toString().equals("")) ? (Double
											.parseDouble(oldPriceEdittext.getText()
													.toString()) * 10000) : 0);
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

		return secondHouseView;
	}

	public void result(List<TaxData> list) {
		TaxresultFragment taxresultFragment = new TaxresultFragment();
		Bundle args = new Bundle();
		// The TaxData list is wrapped as the single element of a raw list under the key "list",
		// the same shape the new-house form sends.
		ArrayList listsArrayList = new ArrayList();
		listsArrayList.add(list);
		args.putStringArrayList("list", listsArrayList);
		taxresultFragment.setArguments(args);
		((NavigateCallback) getActivity()).pushFragment(taxresultFragment,
				"计算结果");
	}
}
