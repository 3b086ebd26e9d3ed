/*
 * Computes a single commercial home loan from the form's input and sends the result, as a list of
 * labeled rows, to a result fragment. onCreate fills the inherited term list, and onCreateView
 * inflates the form and wires its listeners. The submit button then validates the input, scales it
 * and calls HouseLoanUtil.getHouseLoan. rateType and rateTime are shared by the radio-group
 * listener, the term-picker callback and the submit handler, and their values are read at submit
 * time. setBusiness and clearBusiness fill or reset a separate set of summary text views.
 */
package com.zw.express.tools.houseloan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zw.express.tool.Util;
import com.zw.express.tools.ChildFragmentBase;
import com.zw.express.tools.housetax.TaxresultFragment;
import com.zw.express.tools.housetax.callback.NavigateCallback;
import com.zw.express.tools.housetax.entity.TaxData;
import com.zw.express.tools.housetax.entity.TaxSum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;

public class BusinessLoanFragment extends ChildFragmentBase {
	/**
	 * rateType 0 selects the 等额本息 method and 1 the 等额本金 method. rateTime is a term index, so the
	 * default 19 becomes (19 + 1) * 12 = 240 months at submit. rate is private and never
	 * reassigned here, so it stays 4.
	 */
	private int rateType = 0, rate = 4, rateTime = 19;

	/**
	 * Root of the inflated form; it is set in onCreateView and cleared in onDestroy.
	 */
	private View businessView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		// Width of the term popup: 120 dp converted to pixels for the screen density.
		pwWidth = Util.dp2px(getActivity(), 120);
		// mList gets the terms in the same order as businessRepayTimes, so one position indexes
		// both.
		for (String time : HouseLoanFragment.businessRepayTimes) {
			mList.add(time);
		}
	}

	@Override
	public void onSelected(String selectedStr, int position) {
		super.onSelected(selectedStr, position);
		// Shows the inherited selectedStr field after the base call, not the parameter.
		// businessRepayTime must already be set by businessView, or this throws
		// NullPointerException.
		businessRepayTime.setText(this.selectedStr);
		// The stored position sets the month count and the 按揭年数 row at submit.
		rateTime = position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the framework attaches the returned view to the container.
		businessView = inflater.inflate(R.layout.businessloanview, null);
		businessView();
		return businessView;
	}

	public void businessView() {
		RadioGroup businessRepayType = (RadioGroup) businessView
				.findViewById(R.id.businessradiogroup);
		final RadioButton repayType1 = (RadioButton) businessView
				.findViewById(R.id.repayType1);
		final RadioButton repayType2 = (RadioButton) businessView
				.findViewById(R.id.repayType2);

		businessRepayType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only the two known button ids change rateType; any other checked id
						// keeps the previous value.
						if (checkedId == repayType1.getId()) {
							rateType = 0;
						} else if (checkedId == repayType2.getId()) {
							rateType = 1;
						}
					}
				});
		businessRepayTime = (TextView) businessView
				.findViewById(R.id.businessRepayTime);
		// The default label uses the same index as rateTime, so the shown term matches the
		// computed one.
		businessRepayTime.setText(HouseLoanFragment.businessRepayTimes[rateTime]);
		businessRepayTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu(v);
			}
		});
		TextView view = (TextView) businessView
				.findViewById(R.id.businessLoanRateChoice);

		final EditText businessLoanRateEdit = (EditText) businessView
				.findViewById(R.id.businessLoanRateEdit);
		final EditText businessLoantotal = (EditText) businessView
				.findViewById(R.id.businessLoantotal);

		Button businessCommand = (Button) businessView
				.findViewById(R.id.businessCommand);
		businessCommand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty fields are rejected before parsing; text that is not a number (such as
				// a lone ".") shows the same hint.
				try {
					// Because rate always equals 4, the rate field is required whenever the amount
					// is filled; both must be non-empty.
					if (businessLoantotal.getText().toString().equals("")
							|| (rate == 4 && businessLoanRateEdit.getText()
									.toString().equals("")))
						Toast.makeText(getActivity(), "数据有误,请检查", Toast.LENGTH_SHORT)
								.show();
					else if (Double.parseDouble(businessLoanRateEdit.getText()
							.toString()) > 100)
						Toast.makeText(getActivity(), "利率太高了.", Toast.LENGTH_SHORT)
								.show();
					else {
						// Rate is entered in percent and the amount in units of 10,000 yuan. For
						// example, "4.9" and "100" become 0.049 and 1,000,000, and the default
						// term gives 240 months.
						Map<String, Object> business = HouseLoanUtil.getHouseLoan(
								(Double.valueOf(businessLoanRateEdit.getText()
										.toString()) / 100),
								(Double.valueOf(businessLoantotal.getText()
										.toString()) * 10000), ((rateTime + 1) * 12),
								rateType);
						// A null result ends the click without any message.
						if (business != null) {
							List<TaxData> list = new ArrayList<TaxData>();

							list.add(new TaxSum("还款方式",
									rateType == 0 ? "等额本息" : "等额本金", TaxData.TYPE_STRING));
							list.add(new TaxSum("贷款总额", businessLoantotal.getText()
									.toString() + "万元", TaxData.TYPE_STRING));
							list.add(new TaxSum("贷款利率", businessLoanRateEdit
									.getText().toString() + "%", TaxData.TYPE_STRING));
							list.add(new TaxSum("按揭年数", mList.get(rateTime), TaxData.TYPE_STRING));
							// Numeric rows use TYPE_SELF with NaN as the second value. Each map
							// value is parsed from its string form, so a non-numeric value ends in
							// the NumberFormatException handler below.
							list.add(new TaxSum("还贷总额", Float.valueOf(String
									.valueOf(business.get("repaytotal"))), Float.NaN,
									TaxData.TYPE_SELF));
							list.add(new TaxSum("支付利息", Float.valueOf(String
									.valueOf(business.get("interestRepay"))),
									Float.NaN, TaxData.TYPE_SELF));
							list.add(new TaxSum("月均还款", Float.valueOf(String
									.valueOf(business.get("monthRepay"))),
									Float.NaN, TaxData.TYPE_SELF));
							result(list);
						}

					}
				} catch (NumberFormatException e) {
					Toast.makeText(getActivity(), "数据有误,请检查", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
	}

	@Override
	public void onDestroy() {
		businessView = null;
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The fragment lifecycle runs this before onDestroy, so businessView is still non-null
		// here.
		if (businessView.getParent() != null)
			((ViewGroup) businessView.getParent()).removeView(businessView);
		super.onDestroyView();

	}

	/**
	 * Wraps the row list as the only element of an outer list under key "list". The host activity
	 * must implement NavigateCallback, or the cast throws ClassCastException.
	 */
	public void result(List<TaxData> list) {
		TaxresultFragment fragment = new TaxresultFragment();
		Bundle args = new Bundle();
		ArrayList lists = new ArrayList();
		lists.add(list);
		args.putStringArrayList("list", lists);
		fragment.setArguments(args);
		((NavigateCallback) getActivity()).pushFragment(fragment, "计算结果");

	}

	public void onPause() {
		super.onPause();
	}

	public void onStop() {
		super.onStop();
	}

	private TextView businessRepayTypetext, businessLoanTotaltext,
			businessLoanRatetext, businessRepayTimetext,
			businessRepayTotaltext, businessInteresttext, businessRepaySametext,
			businessRepayFirsttext, businessRepayLasttext, businessRepayTime;
	private LinearLayout businessRepaySameLayout, businessRepayFirstLastLayout;

	@SuppressWarnings("unchecked")
	public void setBusiness(Map<String, Object> business, String total,
			double rate, String time) {
		String[] strings;
		// For rateType 1, monthRepay is expected to be a list of per-month amounts. It must be
		// non-empty, because its first and last entries are read.
		if (rateType != 0) {
			List<String> monthRepayList = (List<String>) business
					.get("monthRepay");
			strings = new String[monthRepayList.size()];
			// Index i maps to year i / 12 + 1 and month i % 12 + 1, so i = 13 gives 第2年2月.
			for (int i = 0; i < monthRepayList.size(); i++)
				strings[i] = "第" + (i / 12 + 1) + "年" + (i % 12 + 1) + "月   "
						+ monthRepayList.get(i) + "元";
			businessRepaySameLayout.setVisibility(View.GONE);
			businessRepayFirstLastLayout.setVisibility(View.VISIBLE);
			businessRepayFirstLastLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog lists every month; its item listener does nothing.
					AlertDialog monthRepayDialog = new AlertDialog.Builder(
							getActivity()).setTitle("").setItems(strings,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
					monthRepayDialog.show();
				}
			});
			businessRepayFirsttext.setText(String
					.valueOf(monthRepayList.get(0)) + "元");

			businessRepayLasttext.setText(String.valueOf(monthRepayList
					.get(monthRepayList.size() - 1)) + "元");

		} else {
			businessRepaySameLayout.setVisibility(View.VISIBLE);
			businessRepaySametext.setText(String.valueOf(business
					.get("monthRepay"))
					+ "元");
			businessRepayFirstLastLayout.setVisibility(View.GONE);
		}

		businessRepayTypetext.setText(HouseLoanFragment.businessRepayTypes[rateType]);
		businessLoanTotaltext.setText(String.valueOf(total) + "万元");
		// rate is a fraction here, so 0.049 is shown as 4.90%.
		businessLoanRatetext.setText(String.format("%.2f", rate * 100) + "%");
		businessRepayTimetext.setText(time);
		businessRepayTotaltext.setText(String.valueOf(business.get("repaytotal"))
				+ "元");
		businessInteresttext.setText(String.valueOf(business
				.get("interestRepay")) + "元");

	}

	public void clearBusiness() {
		// Resets only the six summary texts; the per-month layouts and their visibility stay as
		// they are.
		businessRepayTypetext.setText("");
		businessLoanTotaltext.setText("");
		businessLoanRatetext.setText("");
		businessRepayTimetext.setText("");
		businessRepayTotaltext.setText("");
		businessInteresttext.setText("");
	}
}
