package com.zw.express.tools;

import static org.am990.am990.Ui.find;
import static org.am990.am990.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.am990.am990.ExpressActivity;
import org.am990.am990.R;
import org.am990.am990.Ui;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The 工具 tab's three calculators, from the tab to the 计算结果 list and back. Expected figures follow the
 * formulas of HouseLoanUtil, HouseTaxUtil and TaxCalculationUtil; the loan figures pass through float (about 7
 * digits), hence the delta.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Before
	public void setUp() {
		Ui.expressLoggedOut();
	}

	@Test
	public void houseLoanPagesCalculate() {
		Activity a = open(R.id.hometool_houseloan_layout);
		assertEquals("房贷计算", title(a));

		// 商业贷款: 100万 at 4.9 %, the preset 20 years, 等额本息
		type(a, R.id.businessLoantotal, "100");
		type(a, R.id.businessLoanRateEdit, "4.9");
		click(a, R.id.businessCommand);
		List<String> rows = rows(a);
		assertEquals("计算结果", title(a));
		assertTrue(rows.containsAll(List.of("还款方式|等额本息|", "按揭年数|20年(240)期|")));
		// 100万 over 240 monthly payments at 4.9 %/12 comes to 6544.44 a month; the total minus the
		// 1000000 principal gives the interest.
		assertEquals(1570665.72, num(rows, "还贷总额"), 0.3);
		assertEquals(570665.72, num(rows, "支付利息"), 0.3);
		assertEquals(6544.44, num(rows, "月均还款"), 0.01);
		back(a, R.id.businessCommand);

		// 公积金贷款: 50万 at 3.25 %, 10 years picked, 等额本金 (the picked term counts)
		clickText(a, "公积金贷款");
		click(a, R.id.stateRepayTime);
		pick("10年(120)期");
		assertEquals("10年(120)期", ((TextView) a.findViewById(R.id.stateRepayTime)).getText().toString());
		a.findViewById(R.id.stateradiogroup).findViewById(R.id.repayType2).performClick();
		type(a, R.id.stateLoantotal, "50");
		type(a, R.id.stateLoanRateEdit, "3.25");
		click(a, R.id.stateCommand);
		rows = rows(a);
		assertTrue(rows.containsAll(List.of("还款方式|等额本金|", "按揭年数|10年(120)期|")));
		// With 等额本金, interest is 500000 × (3.25 %/12) × 121 / 2 ≈ 81927.08, and 月均 is the total
		// over 120 months: 581927.08 / 120 ≈ 4849.39.
		assertEquals(581927.08, num(rows, "还贷总额"), 0.3);
		assertEquals(81927.08, num(rows, "支付利息"), 0.01);
		assertEquals(4849.39, num(rows, "月均还款"), 0.01);
		back(a, R.id.stateCommand);

		// 组合贷款: 公积金 40万 at 3.25 %, 商业 60万 at 4.9 %, 20 years, 等额本息 (each its own rate)
		clickText(a, "组合贷款");
		type(a, R.id.composeStateLoantotal, "40");
		type(a, R.id.composeBusinessLoantotal, "60");
		type(a, R.id.composeLoanRateEdit, "4.9");
		type(a, R.id.composeStateLoanRateEdit, "3.25");
		click(a, R.id.composeCommand);
		rows = rows(a);
		assertTrue(rows.containsAll(List.of("公积金贷款利率|3.25%|", "商业贷款利率|4.9%|")));
		// Each part uses its own rate and the two results are added.
		assertEquals(942399.43 + 544507.93, num(rows, "还贷总额"), 0.3);
		assertEquals(342399.43 + 144507.93, num(rows, "支付利息"), 0.3);
		assertEquals(3926.66 + 2268.78, num(rows, "月均还款"), 0.01);
		back(a, R.id.composeCommand);
	}

	@Test
	public void houseTaxPagesCalculate() {
		Activity a = open(R.id.hometool_tax_layout);
		assertEquals("房产交易税费", title(a));

		// 新房: 10000 元/m², 100 m²
		type(a, R.id.houseprice, "10000");
		type(a, R.id.housearea, "100");
		click(a, R.id.firstCommand);
		// The total is 10000 × 100 = 1000000; 印花税 is 0.5 % of it and 契税 3 %.
		assertEquals(List.of("房价总款|1000000.00|", "印花税|5000.00|", "公证费|3000.00|", "委托办理产权手续费|3000.00|",
				"契税|30000.00|", "房屋所有权证费|500.00|"), rows(a));
		back(a, R.id.firstCommand);

		// 二手房: 非普通住宅 (its own rules), total price, all three boxes ticked, 100 m², 300万
		clickText(a, "二手房");
		click(a, R.id.houseSpeice);
		pick("非普通住宅");
		for (int box : new int[] { R.id.fiveyear, R.id.buyhousefirst, R.id.sellfirst }) click(a, box);
		type(a, R.id.secondhousearea, "100");
		type(a, R.id.secondhouseprice, "300");
		click(a, R.id.secondCommand);
		// On 3000000, 契税 is 3 % and 营业税 5.6 %; the total is 90000 + 168000 + 30000 + 5 = 288005.
		assertEquals(List.of("契税:|90000.00|", "营业税:|168000.00|", "印花税:|0.00|", "个人所得税:|30000.00|",
				"工本印刷税:|5.00|", "综合地价款:|0.00|", "合计:|288005.00|"), rows(a));
		back(a, R.id.secondCommand);

		// the same house by the difference, sold at a loss (bought at 350万): no tax on the difference
		click(a, R.id.pricetype2);
		type(a, R.id.oldPriceEdittext, "350");
		click(a, R.id.secondCommand);
		// With a sale price below the buying price, 营业税 and 个人所得税 drop to 0, leaving 90000 + 5.
		assertEquals(List.of("契税:|90000.00|", "营业税:|0.00|", "印花税:|0.00|", "个人所得税:|0.00|",
				"工本印刷税:|5.00|", "综合地价款:|0.00|", "合计:|90005.00|"), rows(a));
		back(a, R.id.secondCommand);
	}

	@Test
	public void fundCalculatesForPickedCity() {
		Activity a = open(R.id.hometool_fund_layout);
		assertEquals("四金个税计算", title(a));
		click(a, R.id.choiceCityLayout);
		pick("北京");
		type(a, R.id.editext, "10000");
		click(a, R.id.AccumulationFund);
		click(a, R.id.count);
		// 北京 rates; employee 22.2 %, employer 44.1 % of 10000; tax on 10000 - 2220 - 3500 = 4280 is 323
		assertEquals(List.of("北京|个人应缴部分|单位应缴部分", "养老保险金|800.00(8.0%)|2000.00(20.0%)",
				"医疗保险金|200.00(2.0%)|1000.00(10.0%)", "失业保险金|20.00(0.2%)|100.00(1.0%)",
				"基本住房公积金|1200.00(12.0%)|1200.00(12.0%)", "补充住房公积金||", "工伤保险金|无需缴纳|30.00(0.3%)",
				"生育保险金|无需缴纳|80.00(0.8%)", "共计支出|2220.00|4410.00", "扣除四金后月薪|7780.00|",
				"个人所得税|323.00|", "税后月薪|7457.00|"), rows(a));
		back(a, R.id.count);
		// The picked city survives the trip to the results and back.
		assertEquals("北京", ((TextView) a.findViewById(R.id.choiceCityText)).getText().toString());

		// 2000: insurance on the 2815 floor, the fund on the salary; the totals follow the rows
		type(a, R.id.editext, "2000");
		click(a, R.id.count);
		// 8 % of the 2815 floor is 225.20 and 20 % is 563.00, while the fund takes 12 % of 2000 =
		// 240.
		assertTrue(rows(a).containsAll(List.of("养老保险金|225.20(8.0%)|563.00(20.0%)", "基本住房公积金|240.00(12.0%)|240.00(12.0%)",
				"共计支出|527.13|1143.61", "扣除四金后月薪|1472.87|")));
		back(a, R.id.count);
	}

	@Test
	public void badInputShowsHintInsteadOfResult() {
		Activity a = open(R.id.hometool_houseloan_layout);
		click(a, R.id.businessCommand);
		// An empty form gives the hint and no result.
		assertEquals("数据有误,请检查", ShadowToast.getTextOfLatestToast());
		type(a, R.id.businessLoantotal, "100");
		type(a, R.id.businessLoanRateEdit, "120");
		click(a, R.id.businessCommand);
		// A rate of 120 is refused with its own hint, and the page stays on 房贷计算.
		assertEquals("利率太高了.", ShadowToast.getTextOfLatestToast());
		assertEquals("房贷计算", title(a));

		// text that is not a number (a lone ".") gives the page's hint, on every page
		type(a, R.id.businessLoanRateEdit, ".");
		hint(a, R.id.businessCommand, "数据有误,请检查");
		clickText(a, "公积金贷款");
		type(a, R.id.stateLoantotal, ".");
		type(a, R.id.stateLoanRateEdit, "3.25");
		hint(a, R.id.stateCommand, "数据有误,请检查");
		clickText(a, "组合贷款");
		for (int id : new int[] { R.id.composeStateLoantotal, R.id.composeBusinessLoantotal, R.id.composeLoanRateEdit })
			type(a, id, "40");
		type(a, R.id.composeStateLoanRateEdit, ".");
		hint(a, R.id.composeCommand, "数据有误,请检查");

		a = open(R.id.hometool_tax_layout);
		type(a, R.id.houseprice, ".");
		type(a, R.id.housearea, "100");
		hint(a, R.id.firstCommand, "数据有误,请检查");
		clickText(a, "二手房");
		type(a, R.id.secondhousearea, ".");
		type(a, R.id.secondhouseprice, "300");
		hint(a, R.id.secondCommand, "数据有误,请检查");

		a = open(R.id.hometool_fund_layout);
		click(a, R.id.count);
		// The fund page shows its own wording of the hint.
		assertEquals("输入数据有误,请检查", ShadowToast.getTextOfLatestToast());
		assertEquals("四金个税计算", title(a));
		type(a, R.id.editext, "10000");
		click(a, R.id.secondAccumulationFund);
		type(a, R.id.editextsecondAccumulationFund, ".");
		hint(a, R.id.count, "输入数据有误,请检查");
	}

	/** A device whose locale writes a decimal comma: the figures are still worked out (and shown its way). */
	@Test
	@Config(qualifiers = "de")
	public void commaLocaleCalculates() {
		Activity a = open(R.id.hometool_tax_layout);
		type(a, R.id.houseprice, "10000");
		type(a, R.id.housearea, "100");
		click(a, R.id.firstCommand);
		assertEquals(List.of("房价总款|1000000,00|", "印花税|5000,00|", "公证费|3000,00|", "委托办理产权手续费|3000,00|",
				"契税|30000,00|", "房屋所有权证费|500,00|"), rows(a));

		a = open(R.id.hometool_houseloan_layout);
		type(a, R.id.businessLoantotal, "100");
		type(a, R.id.businessLoanRateEdit, "4.9");
		click(a, R.id.businessCommand);
		// The figures still come out under a decimal-comma locale and are printed with commas.
		assertTrue(rows(a).containsAll(List.of("还贷总额|1570665,75|", "月均还款|6544,44|")));
	}

	/** Launcher -> 工具 tab (after the 3 s guide) -> a tile: the calculator screen it starts. */
	private Activity open(int tile) {
		ExpressActivity home = Robolectric.buildActivity(ExpressActivity.class).setup().get();
		// The 3 s guide must pass before the 工具 tab takes the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		home.findViewById(R.id.tool_layout).performClick();
		Ui.idle(50);
		home.findViewById(tile).performClick();
		Activity a = Ui.next(ToolMainFragmentActivity.class);
		Ui.idle(50);
		// The calculator's own title is kept for hint and back to compare against, so those must
		// follow open.
		rootTitle = title(a);
		return a;
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title_text)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		Ui.idle(50);
	}

	/** The button gives that hint and no result: the calculator stays under its own title. */
	private void hint(Activity a, int button, String text) {
		ShadowToast.reset();
		click(a, button);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
		assertEquals(rootTitle, title(a));
	}

	/**
	 * This is set by open and read by hint and back.
	 */
	private String rootTitle;

	/** Title-bar back: the calculator (its button) shows again under its own title. */
	private void back(Activity a, int button) {
		click(a, R.id.title_back_img);
		assertTrue(a.findViewById(button).isShown());
		assertEquals(rootTitle, title(a));
	}

	/** Taps the shown view with that text (e.g. a tab of the calculator's switch menu). */
	private static void clickText(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
		// The longer idle lets the switch to the tab's page finish.
		Ui.idle(400);
	}

	/** Taps a row of the picker popup. */
	private static void pick(String text) {
		Ui.idle(50);
		// The picker is the popup window opened most recently.
		find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text).performClick();
		Ui.idle(50);
	}

	/** The 计算结果 list as "name|personal|company" lines, read through its adapter (it is longer than the screen). */
	private static List<String> rows(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.taxlistview);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++) {
			// Rows are built through the adapter because the list is longer than the screen and
			// its children would miss rows.
			View v = lv.getAdapter().getView(i, null, lv);
			rows.add((((TextView) v.findViewById(R.id.name)).getText() + "|" + ((TextView) v.findViewById(R.id.self)).getText()
					+ "|" + ((TextView) v.findViewById(R.id.company)).getText()).replace("\n", ""));
		}
		return rows;
	}

	private static double num(List<String> rows, String name) {
		for (String r : rows)
			if (r.startsWith(name + "|")) return Double.parseDouble(r.split("\\|")[1]);
		throw new AssertionError(name + " not in " + rows);
	}
}
