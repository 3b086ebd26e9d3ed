/*
 * Computes a combined loan made of a provident-fund part and a commercial part, then sends the
 * summed figures to a result fragment. Each part has its own amount and rate, but both share one
 * term and one repayment method. onCreate fills the inherited term list, and onCreateView inflates
 * the form and wires the radio group, the term picker and the submit button. On submit, each part
 * goes through HouseLoanUtil.getHouseLoan on its own, and the two results' totals, interest and
 * monthly payments are added. addCompose, setCompose and setComposeBasic form a separate path that
 * merges two result maps and writes them into summary text views.
 */
package com.zw.express.tools.houseloan;

import android.app.AlertDialog;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;

public class ComposeLoanFragment extends ChildFragmentBase {
	/**
	 * composerate is never read. composerateTime 19 indexes businessRepayTimes and
	 * mList, so both need at least 20 entries.
	 */
	private int composerateType = 0, composerateTime = 19, composerate = 0;

	private View composeView;

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		// Width of the term popup: 120 dp converted to pixels for the screen density.
		pwWidth = Util.dp2px(getActivity(), 120);
		// Term labels are copied in the order of businessRepayTimes, so a menu position is also a
		// valid index into that array.
		for (String time : HouseLoanFragment.businessRepayTimes) {
			mList.add(time);
		}
	}

	@Override
	public void onSelected(String selectedStr, int position) {
		super.onSelected(selectedStr, position);
		// Displays the inherited selectedStr after the base call. composeRepayTime is set in
		// composeView, so a selection made before the view exists throws NullPointerException.
		composeRepayTime.setText(this.selectedStr);
		// Both loan parts are computed with this one term.
		composerateTime = position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		composeView = inflater.inflate(R.layout.composeloanview, null);
		composeView();
		return composeView;
	}

	public void composeView() {
		RadioGroup composeRepayType = (RadioGroup) composeView
				.findViewById(R.id.composeradiogroup);
		final RadioButton repayType1 = (RadioButton) composeView
				.findViewById(R.id.repayType1);
		final RadioButton repayType2 = (RadioButton) composeView
				.findViewById(R.id.repayType2);

		composeRepayType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Ids other than the two buttons keep the previous method.
						if (checkedId == repayType1.getId()) {
							composerateType = 0;
						} else if (checkedId == repayType2.getId()) {
							composerateType = 1;
						}
					}
				});
		composeRepayTime = (TextView) composeView
				.findViewById(R.id.composeRepayTime);
		// The initial label uses the same index as composerateTime, so the display and the
		// computation agree.
		composeRepayTime.setText(HouseLoanFragment.businessRepayTimes[composerateTime]);
		composeRepayTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu(v);
			}
		});
		TextView view = (TextView) composeView
				.findViewById(R.id.composeLoanRateChoice);
		final EditText composeBusinessLoantotal = (EditText) composeView
				.findViewById(R.id.composeBusinessLoantotal);
		final EditText composeStateLoantotal = (EditText) composeView
				.findViewById(R.id.composeStateLoantotal);
		final EditText composeStateRateEdit = (EditText) composeView
				.findViewById(R.id.composeStateLoanRateEdit);
		final EditText composeBusinessRateEdit = (EditText) composeView
				.findViewById(R.id.composeLoanRateEdit);

		Button composeCommand = (Button) composeView
				.findViewById(R.id.composeCommand);
		composeCommand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// All four fields are checked for empty text before any parsing; non-numeric text
				// shows the same hint.
				try {
					if (composeBusinessLoantotal.getText().toString().equals("")
							|| composeStateLoantotal.getText().toString()
									.equals("")
							|| composeBusinessRateEdit.getText().toString()
									.equals("")
							|| composeStateRateEdit.getText().toString().equals(""))
						Toast.makeText(getActivity(), "数据有误,请检查", Toast.LENGTH_SHORT)
								.show();
					else if (Double.parseDouble(composeStateRateEdit.getText()
							.toString()) > 100
							|| Double.parseDouble(composeBusinessRateEdit.getText()
									.toString()) > 100)
						Toast.makeText(getActivity(), "利率太高了.", Toast.LENGTH_SHORT)
								.show();
					else {
						// Commercial part: the percent rate is divided by 100 and the amount is in
						// units of 10,000 yuan. For example, "5" and "60" become 0.05 and 600,000.
						Map<String, Object> business = HouseLoanUtil.getHouseLoan(
								(Double.valueOf(composeBusinessRateEdit.getText()
										.toString()) / 100),
								(Double.valueOf(composeBusinessLoantotal.getText()
										.toString()) * 10000),
								((composerateTime + 1) * 12), composerateType);
						// Provident-fund part, with its own rate and amount but the same term and
						// method. For example, "3.25" and "40" become 0.0325 and 400,000, and with
						// the default index 19 both parts use 240 months.
						Map<String, Object> state = HouseLoanUtil
								.getHouseLoan((Double.valueOf(composeStateRateEdit
										.getText().toString()) / 100),
										(Double.valueOf(composeStateLoantotal
												.getText().toString()) * 10000),
										((composerateTime + 1) * 12),
										composerateType);
						// If either computation returns null, nothing is shown and no message
						// appears.
						if (business != null && state != null) {

							List<TaxData> list = new ArrayList<TaxData>();

							// The rows list the provident-fund part before the commercial part,
							// the reverse of the computation order.
							list.add(new TaxSum("还款方式", composerateType == 0 ? "等额本息"
									: "等额本金", TaxData.TYPE_STRING));
							list.add(new TaxSum("公积金贷款总额",
									composeStateLoantotal.getText().toString()
											+ "万元", TaxData.TYPE_STRING));
							list.add(new TaxSum("公积金贷款利率", composeStateRateEdit
									.getText().toString() + "%", TaxData.TYPE_STRING));
							list.add(new TaxSum("商业贷款总额",
									composeBusinessLoantotal.getText().toString()
											+ "万元", TaxData.TYPE_STRING));
							list.add(new TaxSum("商业贷款利率",
									composeBusinessRateEdit.getText().toString()
											+ "%", TaxData.TYPE_STRING));
							list.add(new TaxSum("按揭年数", mList
									.get(composerateTime), TaxData.TYPE_STRING));
							// Each summed row parses both parts' string forms as floats and adds
							// them, so 1000.5 and 800.25 give 1800.75.
							list.add(new TaxSum("还贷总额", Float.valueOf(String
									.valueOf(business.get("repaytotal")))
									+ Float.valueOf(String.valueOf(state
											.get("repaytotal"))), Float.NaN, TaxData.TYPE_SELF));

							list.add(new TaxSum("支付利息", Float.valueOf(String
									.valueOf(business.get("interestRepay")))
									+ Float.valueOf(String.valueOf(state
											.get("interestRepay"))), Float.NaN, TaxData.TYPE_SELF));
							list.add(new TaxSum("月均还款", Float.valueOf(String
									.valueOf(business.get("monthRepay")))
									+ Float.valueOf(String.valueOf(state
											.get("monthRepay"))), Float.NaN, TaxData.TYPE_SELF));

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
	public void onDestroyView() {
		// Runs before onDestroy clears composeView, so the reference is still set here.
		if (composeView.getParent() != null)
			((ViewGroup) composeView.getParent()).removeView(composeView);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		composeView = null;
		super.onDestroy();
	}

	private TextView composeRepayTypetext, composeLoanTotaltext,
			composeLoanRatetext, composeRepayTimetext, composeRepayTotaltext,
			composeInteresttext, composeRepaySametext, composeRepayFirsttext,
			composeRepayLasttext, composeRepayTime;
	private LinearLayout composeRepaySameLayout, composeRepayFirstLastLayout;

	/**
	 * Sends the rows as the only element of an outer list under key "list". The host activity must
	 * implement NavigateCallback, or the cast throws ClassCastException.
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

	@SuppressWarnings("unchecked")
	public void addCompose(Map<String, Object> business,
			Map<String, Object> state) {
		// Every value in compose is a string with two decimals; for example, "1200.50" plus
		// "800.25" is stored as "2000.75".
		Map<String, Object> compose = new HashMap<String, Object>();
		if (composerateType != 0) {
			// For method 1, each part's monthRepay is expected to be a list of per-month amounts
			// stored as strings.
			List<String> monthRepayBusiness = (List<String>) business
					.get("monthRepay");
			List<String> monthRepayState = (List<String>) state
					.get("monthRepay");
			List<String> monthRepayEnd = new ArrayList<String>();
			// The loop runs over the commercial list's length and reads the provident-fund list at
			// the same index. The second list must be at least as long, or get(i) throws
			// IndexOutOfBoundsException.
			for (int i = 0; i < monthRepayBusiness.size(); i++) {

				monthRepayEnd.add(
						i,
						String.format(
								"%.2f",
								Double.valueOf(monthRepayBusiness.get(i))
										+ Double.valueOf(monthRepayState.get(i))));
			}

			compose.put("monthRepay", monthRepayEnd);
		} else
			compose.put(
					"monthRepay",
					String.format(
							"%.2f",
							Double.valueOf(business.get("monthRepay")
									.toString())
									+ Double.valueOf(state.get("monthRepay")
											.toString())));
		// Totals and interest are added the same way. A value that is not numeric text throws
		// NumberFormatException, which nothing here catches.
		compose.put(
				"repaytotal",
				String.format(
						"%.2f",
						Double.parseDouble(business.get("repaytotal")
								.toString())
								+ Double.valueOf(state.get("repaytotal")
										.toString())));
		compose.put(
				"interestRepay",
				String.format(
						"%.2f",
						Double.parseDouble(business.get("interestRepay")
								.toString())
								+ Double.valueOf(state.get("interestRepay")
										.toString())));
		// setCompose reads the same three keys from the merged map.
		setCompose(compose);
	}

	@SuppressWarnings("unchecked")
	public void setCompose(Map<String, Object> compose) {
		String[] strings;
		// The branch has to match the shape addCompose stored: a list for method 1, a single
		// string for method 0.
		if (composerateType != 0) {
			List<String> monthRepayList = (List<String>) compose
					.get("monthRepay");
			strings = new String[monthRepayList.size()];
			// Index i = 25 is labeled 第3年2月: year 25 / 12 + 1, month 25 % 12 + 1.
			for (int i = 0; i < monthRepayList.size(); i++)
				strings[i] = "第" + (i / 12 + 1) + "年" + (i % 12 + 1) + "月   "
						+ monthRepayList.get(i) + "元";
			composeRepaySameLayout.setVisibility(View.GONE);
			composeRepayFirstLastLayout.setVisibility(View.VISIBLE);
			composeRepayFirstLastLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No item listener is passed, so the rows are display-only.
					AlertDialog monthRepayDialog = new AlertDialog.Builder(
							getActivity()).setTitle("").setItems(strings, null)
							.create();
					monthRepayDialog.show();
				}
			});
			// The list must be non-empty, because its first and last entries are shown.
			composeRepayFirsttext.setText(String.valueOf(monthRepayList.get(0))
					+ "元");

			composeRepayLasttext.setText(String.valueOf(monthRepayList
					.get(monthRepayList.size() - 1)) + "元");

		} else {
			composeRepaySameLayout.setVisibility(View.VISIBLE);
			composeRepaySametext.setText(String.valueOf(compose
					.get("monthRepay"))
					+ "元");
			composeRepayFirstLastLayout.setVisibility(View.GONE);
		}

		// Only the combined total and interest are written here; setComposeBasic writes the
		// method, amount, rate and term.
		composeRepayTotaltext.setText(String.valueOf(compose.get("repaytotal"))
				+ "元");
		composeInteresttext.setText(String.valueOf(compose
				.get("interestRepay")) + "元");

	}

	public void setComposeBasic(String total, double rate, String time) {
		composeLoanTotaltext.setText(total + "万元");
		composeRepayTimetext.setText(time);
		// rate is a fraction, so 0.0325 appears as 3.25%.
		composeLoanRatetext.setText(String.format("%.2f", rate * 100) + "%");
		// businessRepayTypes is indexed by the method, so it needs entries for both 0 and 1.
		composeRepayTypetext.setText(HouseLoanFragment.businessRepayTypes[composerateType]);
	}

}
