/*
 * Tab page for the state-fund loan calculator: the user picks a repayment type and a term, enters
 * amount and rate, and a button turns these into result rows shown on a new screen. Amounts are
 * entered in ten-thousands and rates in percent, and both are converted before
 * HouseLoanUtil.getHouseLoan runs. The term list comes from HouseLoanFragment.businessRepayTimes,
 * and the chosen index, staterateTime, drives both the month count and the shown label. The rows
 * reach TaxresultFragment through the host activity's NavigateCallback.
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

public class StateLoanFragment extends ChildFragmentBase {

	private View stateView;

	/**
	 * 0 means equal installments and 1 means equal principal, matching getHouseLoan's rateType and
	 * the order of businessRepayTypes.
	 */
	private int staterateType;

	private TextView stateRepayTime;

	private LinearLayout stateRepaySameLayout; // 等额

	private LinearLayout stateRepayFirstLastLayout; // 等本

	private TextView stateRepayTypetext;

	private TextView stateLoanTotaltext;

	private TextView stateLoanRatetext;

	private TextView stateRepayTimetext;

	private TextView stateRepayTotaltext;

	private TextView stateInteresttext;

	private TextView stateRepaySametext;

	private TextView stateRepayFirsttext;

	private TextView stateRepayLasttext;

	/**
	 * An index into the term list, not a year count: 19 means 20 years, 240 months.
	 */
	private int staterateTime = 19;

	public StateLoanFragment() {
		staterateType = 0;
		staterateTime = 19;
	}

	@Override
	public void onDestroyView() {
		if (stateView.getParent() != null) {
			((ViewGroup) stateView.getParent()).removeView(stateView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		stateView = null;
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

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
	}

	private void initData() {
		// Fills the inherited popup list with the same labels as businessRepayTimes, so a selected
		// index lines up with that array.
		pwWidth = Util.dp2px(getActivity(), 120);
		for (String time : HouseLoanFragment.businessRepayTimes) {
			mList.add(time);
		}
	}

	@Override
	public void onSelected(String selectedStr, int selected) {
		super.onSelected(selectedStr, selected);
		stateRepayTime.setText(this.selectedStr);
		// selected is the index in mList; the calculate button turns it into (selected + 1) * 12
		// months.
		staterateTime = selected;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		stateView = inflater.inflate(R.layout.stateloanview, null);
		stateView();
		return stateView;

	}

	public void stateView() {
		final RadioGroup stateRepayType = (RadioGroup) stateView
				.findViewById(R.id.stateradiogroup);
		final RadioButton repayType1 = (RadioButton) stateView
				.findViewById(R.id.repayType1);
		final RadioButton repayType2 = (RadioButton) stateView
				.findViewById(R.id.repayType2);
		stateRepayType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any other checked id leaves the previous type as it was.
						if (checkedId == repayType1.getId()) {
							staterateType = 0;
						} else if (checkedId == repayType2.getId()) {
							staterateType = 1;
						}
					}
				});

		stateRepayTime = (TextView) stateView.findViewById(R.id.stateRepayTime);
		// Shows index 19 to match the default staterateTime.
		stateRepayTime.setText(HouseLoanFragment.businessRepayTimes[19]);
		stateRepayTime.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showMenu(v);
			}
		});

		final EditText stateLoantotal = (EditText) stateView
				.findViewById(R.id.stateLoantotal);

		final EditText stateLoanRateEdit = (EditText) stateView
				.findViewById(R.id.stateLoanRateEdit);
		Button stateCommand = (Button) stateView.findViewById(R.id.stateCommand);
		stateCommand.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Empty fields and text that is not a number (such as a lone ".") show the
				// same hint.
				try {
					if (stateLoantotal.getText().toString().equals("")
							|| stateLoanRateEdit.getText().toString().equals("")) {
						Toast.makeText(getActivity(), "数据有误,请检查", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Rate text is a percent and amount text is in ten-thousands: "4.5"
						// becomes 0.045 and "50" becomes 500000, and index 19 gives (19 + 1) × 12
						// = 240 months.
						Map<String, Object> map = HouseLoanUtil.getHouseLoan(
								Double.valueOf(stateLoanRateEdit.getText()
										.toString()) / 100, Double
										.valueOf(stateLoantotal.getText().toString()) * 10000,
								(staterateTime + 1) * 12, staterateType);
						if (map != null) {
							List<TaxData> list=new ArrayList<TaxData>();
							list.add(new TaxSum("还款方式",staterateType==0?"等额本息":"等额本金", TaxData.TYPE_STRING));
							list.add(new TaxSum("贷款总额",stateLoantotal.getText().toString()+"万元", TaxData.TYPE_STRING));
							list.add(new TaxSum("贷款利率",stateLoanRateEdit.getText().toString()+"%", TaxData.TYPE_STRING));
							list.add(new TaxSum("按揭年数",mList.get(staterateTime), TaxData.TYPE_STRING));
							// These map values are strings formatted with Locale.US and are parsed
							// back here; for equal principal, monthRepay is a Double, and
							// String.valueOf turns it into text that Float.valueOf still reads.
							list.add(new TaxSum("还贷总额",Float.valueOf(String.valueOf(map.get("repaytotal"))), Float.NaN,TaxData.TYPE_SELF));
							list.add(new TaxSum("支付利息",Float.valueOf(String.valueOf(map.get("interestRepay"))), Float.NaN,TaxData.TYPE_SELF));
							list.add(new TaxSum("月均还款",Float.valueOf(String.valueOf(map.get("monthRepay"))), Float.NaN,TaxData.TYPE_SELF));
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
	/**
	 * Stores the row list as the single element of a list under the key "list" and pushes a result
	 * screen. The host activity must implement NavigateCallback, or the cast throws
	 * ClassCastException.
	 */
	public void result(List<TaxData> list){
		TaxresultFragment taxresultFragment=new TaxresultFragment();
		Bundle data=new Bundle();
		ArrayList listsArrayList=new ArrayList();
		listsArrayList.add(list);
		data.putStringArrayList("list", listsArrayList);
		taxresultFragment.setArguments(data);
		((NavigateCallback) getActivity()).pushFragment(taxresultFragment, "计算结果");
	}

	/**
	 * For equal principal, shows the first and last payments, and a tap lists every month labelled
	 * by year and month from its index, e.g. i = 13 gives year 2, month 2. Otherwise it shows one
	 * monthly figure.
	 */
	public void setState(Map<String, Object> map, String total, double rate,
			String mouth) {
		if (staterateType != 0) {
			final List<String> list = (List<String>) map.get("monthRepay");
			final String[] strings = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				strings[i] = "第" + (i / 12 + 1) + "年" + (i % 12 + 1) + "月   "
						+ list.get(i) + "元";
			}
			stateRepaySameLayout.setVisibility(View.GONE);
			stateRepayFirstLastLayout.setVisibility(View.VISIBLE);
			stateRepayFirstLastLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					AlertDialog monthRepayDialog = new AlertDialog.Builder(
							getActivity()).setTitle("")
							.setItems(strings, new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create();
					monthRepayDialog.show();
				}
			});
			stateRepayFirsttext.setText(list.get(0) + "元");
			stateRepayLasttext.setText(list.get(list.size() - 1) + "元");
		} else {
			stateRepaySameLayout.setVisibility(View.VISIBLE);
			stateRepaySametext.setText(String.valueOf(map.get("monthRepay"))
					+ "元");
			stateRepayFirstLastLayout.setVisibility(View.GONE);
		}
		stateRepayTypetext.setText(HouseLoanFragment.businessRepayTypes[staterateType]);
		stateLoanTotaltext.setText(total + "万元");
		stateLoanRatetext.setText("4.50%");
		stateRepayTimetext.setText(mouth);
		stateRepayTotaltext.setText(String.valueOf(map.get("repaytotal")) + "元");
		stateInteresttext.setText(String.valueOf(map.get("interestRepay"))
				+ "元");
	}

	/**
	 * Blanks the summary text views only; the visibility of the two layouts is left unchanged.
	 */
	public void clearState() {
		stateRepayTypetext.setText("");
		stateLoanTotaltext.setText("");
		stateLoanRatetext.setText("");
		stateRepayTimetext.setText("");
		stateRepayTotaltext.setText("");
		stateInteresttext.setText("");
	}
}
