/*
 * Shows a form of eleven single-choice questions and keeps each answer twice: as an option index
 * and as a code string, both stored in the private preferences file "mypolicy". initControl reads
 * every stored index and string before it calls the initQuestion methods, so each question's
 * restore switch can mark the saved option with icon_005. The click listeners then toggle options:
 * tapping an unmarked option marks it and resets its siblings to icon_006, while tapping the
 * marked one clears the whole question back to index 0 and code "1005-1". onPause writes every
 * field back through storeInformation. The static ConfigParams.isZheng flag is raised by an intent
 * extra, decides whether the policy button opens MainActivity, and is cleared by the back arrow
 * and the back/home keys.
 */
package org.velverio.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import org.am990.am990.R;
import org.velverio.ConfigParams;

/**
 * The int and String fields below are the only answer state. Icons are just a view of them, so
 * storeInformation saves the fields, never the icons.
 */
public class MatchGovernmentActivity extends BaseActivity {
	/**
	 * Marker icons named iv_<question>_<option>. Questions 1–3 and 8–11 have two options, 4, 6 and
	 * 7 have four, and 5 has six. Each initQuestion method assigns its own group, and the
	 * anonymous listeners reach them through these fields.
	 */
	private ImageView iv_back, iv_1_1, iv_1_2, iv_2_1, iv_2_2, iv_3_1, iv_3_2,
			iv_4_1, iv_4_2, iv_4_3, iv_4_4, iv_5_1, iv_5_2, iv_5_3, iv_5_4,
			iv_5_5, iv_5_6, iv_6_1, iv_6_2, iv_6_3, iv_6_4, iv_7_1, iv_7_2,
			iv_7_3, iv_7_4, iv_8_1, iv_8_2, iv_9_1, iv_9_2, iv_10_1, iv_10_2,
			iv_11_1, iv_11_2;
	/**
	 * Policy button; clicks go to this activity's onClick.
	 */
	private RelativeLayout rl_my_policy;
	/**
	 * Selected option per question: 0 means none, and 1..n is the on-screen position of the marked
	 * option. Each is saved and restored under a preference key equal to its field name.
	 */
	private int huji_i, huji_type_i, xingbie_i, hunyin_i, nianling_i,
			gerenshenfen_i, zhiye_i, sfhb_i, sfsl_i, sfdb_i, znsl_i;
	/**
	 * Answer code per question. Selecting an option writes that option's fixed code, and
	 * deselecting writes "1005-1". These initial values only last until initControl overwrites
	 * them with the stored strings.
	 */
	private String huji = "1005-1", huji_type = "1005-1", xingbie = "1005-1",
			hunyin = "1005-1", nianling = "1005-1",
			gerenshenfen = "1005-1", zhiye = "1005-1", sfhb = "1005-1",
			sfsl = "1005-1", sfdb = "1005-1", znsl = "1005-1";
	/**
	 * Handle on the "mypolicy" preferences. It is assigned in initControl and used again by
	 * storeInformation, so a save in onPause depends on initControl having run first.
	 */
	private SharedPreferences sp;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_title:
			// The flag is static and initControl only ever raises it, so clearing it here keeps a
			// later entry without the extra from seeing a stale true.
			ConfigParams.isZheng = false;
			finish();
			break;
		case R.id.relativelayout_my_policy:
			// Only an entry that raised the flag goes on to MainActivity. In both cases this
			// screen then closes, and the flag is left as it is on this path.
			if (ConfigParams.isZheng) {
				Intent intent = new Intent(MatchGovernmentActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
			// Finishing a resumed activity takes it through onPause, which is where the answers
			// get saved.
			finish();
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_match_government);
	}

	@Override
	protected void initControl() {
		// Only the exact extra value "haha" raises the flag. A missing extra gives null, which
		// equals() treats as no match, so the flag keeps whatever value it already had.
		if ("haha".equals(getIntent().getStringExtra("isZheng"))) {
			ConfigParams.isZheng = true;
		}
		iv_back = (ImageView) findViewById(R.id.imageview_title);
		rl_my_policy = (RelativeLayout) findViewById(R.id.relativelayout_my_policy);

		// Each index defaults to 0 when nothing was saved, which leaves that question with no
		// marked option.
		sp = getSharedPreferences("mypolicy", MODE_PRIVATE);
		huji_i = sp.getInt("huji_i", 0);
		huji_type_i = sp.getInt("huji_type_i", 0);
		xingbie_i = sp.getInt("xingbie_i", 0);
		hunyin_i = sp.getInt("hunyin_i", 0);
		nianling_i = sp.getInt("nianling_i", 0);
		gerenshenfen_i = sp.getInt("gerenshenfen_i", 0);
		zhiye_i = sp.getInt("zhiye_i", 0);
		sfhb_i = sp.getInt("sfhb_i", 0);
		sfsl_i = sp.getInt("sfsl_i", 0);
		sfdb_i = sp.getInt("sfdb_i", 0);
		znsl_i = sp.getInt("znsl_i", 0);

		// The strings are stored under their own keys apart from the indices. They stay in step
		// only because every handler sets an index and its code together and storeInformation
		// saves both.
		sfhb = sp.getString("sfhb", "");
		sfsl = sp.getString("sfsl", "");
		sfdb = sp.getString("sfdb", "");
		znsl = sp.getString("znsl", "");
		huji=sp.getString("huji", "");
		huji_type=sp.getString("huji_type", "");
		xingbie=sp.getString("xingbie", "");
		hunyin=sp.getString("hunyin", "");
		nianling=sp.getString("nianling", "");
		gerenshenfen=sp.getString("gerenshenfen", "");
		zhiye=sp.getString("zhiye", "");
		
		// These calls must come after the preference reads above, because each one switches on its
		// index to mark the saved option.
		initQuestion_1();
		initQuestion_2();
		initQuestion_3();
		initQuestion_4();
		initQuestion_5();
		initQuestion_6();
		initQuestion_7();
		initQuestion_8();
		initQuestion_9();
		initQuestion_10();
		initQuestion_11();
	}

	/**
	 * Two-option question backed by sfsl_i and sfsl. Option 1 stores code "7-1" and option 2
	 * stores "7-3".
	 */
	private void initQuestion_8() {
		LinearLayout ll_8_1 = (LinearLayout) findViewById(R.id.linearLayout_question_8_1);
		LinearLayout ll_8_2 = (LinearLayout) findViewById(R.id.linearLayout_question_8_2);
		iv_8_1 = (ImageView) findViewById(R.id.imageview_question_8_1);
		iv_8_2 = (ImageView) findViewById(R.id.imageview_question_8_2);
		// Restore step: only the saved option is set to icon_005, and the other icon keeps
		// whatever background the layout gives it. An index of 0 or any value outside 1..2 marks
		// nothing.
		switch (sfsl_i) {
		case 1:
			iv_8_1.setBackgroundResource(R.drawable.icon_005);
			break;
		case 2:
			iv_8_2.setBackgroundResource(R.drawable.icon_005);
			break;

		default:
			break;
		}
		// The listener reads sfsl_i through the enclosing instance when clicked, not a value
		// captured at setup. That is how it sees changes made by the sibling listener.
		ll_8_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the already marked option deselects it: both icons become icon_006, the
				// code becomes "1005-1" and the index becomes 0. Otherwise this option is marked
				// and its sibling cleared. For example, index 2 followed by a tap here gives index
				// 1 and code "7-1".
				if (sfsl_i == 1) {
					iv_8_1.setBackgroundResource(R.drawable.icon_006);
					iv_8_2.setBackgroundResource(R.drawable.icon_006);
					sfsl = "1005-1";
					sfsl_i = 0;
				} else {
					iv_8_1.setBackgroundResource(R.drawable.icon_005);
					iv_8_2.setBackgroundResource(R.drawable.icon_006);
					sfsl = "7-1";
					sfsl_i = 1;
				}
			}
		});
		// Mirror of the first listener for option 2. A second tap on option 2 clears the question.
		ll_8_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sfsl_i == 2) {
					iv_8_1.setBackgroundResource(R.drawable.icon_006);
					iv_8_2.setBackgroundResource(R.drawable.icon_006);
					sfsl = "1005-1";
					sfsl_i = 0;
				} else {
					iv_8_1.setBackgroundResource(R.drawable.icon_006);
					iv_8_2.setBackgroundResource(R.drawable.icon_005);
					sfsl = "7-3";
					sfsl_i = 2;
				}
			}
		});
	}

	/**
	 * Two-option question backed by sfhb_i and sfhb, with codes "7-2" for option 1 and "7-3" for
	 * option 2.
	 */
	private void initQuestion_9() {
		LinearLayout ll_9_1 = (LinearLayout) findViewById(R.id.linearLayout_question_9_1);
		LinearLayout ll_9_2 = (LinearLayout) findViewById(R.id.linearLayout_question_9_2);
		iv_9_1 = (ImageView) findViewById(R.id.imageview_question_9_1);
		iv_9_2 = (ImageView) findViewById(R.id.imageview_question_9_2);
		// Marks the restored option only; index 0 leaves both icons as laid out.
		switch (sfhb_i) {
		case 1:
			iv_9_1.setBackgroundResource(R.drawable.icon_005);
			break;
		case 2:
			iv_9_2.setBackgroundResource(R.drawable.icon_005);
			break;
		default:
			break;
		}
		ll_9_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Second tap on option 1 clears the question; a first tap marks it and unmarks
				// option 2.
				if (sfhb_i == 1) {
					iv_9_1.setBackgroundResource(R.drawable.icon_006);
					iv_9_2.setBackgroundResource(R.drawable.icon_006);
					sfhb = "1005-1";
					sfhb_i = 0;
				} else {
					iv_9_1.setBackgroundResource(R.drawable.icon_005);
					iv_9_2.setBackgroundResource(R.drawable.icon_006);
					sfhb = "7-2";
					sfhb_i = 1;
				}
			}
		});
		ll_9_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle for option 2. From index 1, a tap here switches the marker and
				// stores index 2 with code "7-3".
				if (sfhb_i == 2) {
					iv_9_1.setBackgroundResource(R.drawable.icon_006);
					iv_9_2.setBackgroundResource(R.drawable.icon_006);
					sfhb = "1005-1";
					sfhb_i = 0;
				} else {
					iv_9_1.setBackgroundResource(R.drawable.icon_006);
					iv_9_2.setBackgroundResource(R.drawable.icon_005);
					sfhb = "7-3";
					sfhb_i = 2;
				}
			}
		});
	}

	/**
	 * Two-option question backed by sfdb_i and sfdb, with codes "12-1" and "12-2".
	 */
	private void initQuestion_10() {
		LinearLayout ll_10_1 = (LinearLayout) findViewById(R.id.linearLayout_question_10_1);
		LinearLayout ll_10_2 = (LinearLayout) findViewById(R.id.linearLayout_question_10_2);
		iv_10_1 = (ImageView) findViewById(R.id.imageview_question_10_1);
		iv_10_2 = (ImageView) findViewById(R.id.imageview_question_10_2);
		switch (sfdb_i) {
		case 1:
			iv_10_1.setBackgroundResource(R.drawable.icon_005);
			break;
		case 2:
			iv_10_2.setBackgroundResource(R.drawable.icon_005);
			break;
		default:
			break;
		}
		ll_10_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle for option 1: already marked means reset to 0 and "1005-1", otherwise
				// select it with "12-1".
				if (sfdb_i == 1) {
					iv_10_1.setBackgroundResource(R.drawable.icon_006);
					iv_10_2.setBackgroundResource(R.drawable.icon_006);
					sfdb = "1005-1";
					sfdb_i = 0;
				} else {
					iv_10_1.setBackgroundResource(R.drawable.icon_005);
					iv_10_2.setBackgroundResource(R.drawable.icon_006);
					sfdb = "12-1";
					sfdb_i = 1;
				}
			}
		});
		ll_10_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle for option 2, storing "12-2" and index 2 when it becomes marked.
				if (sfdb_i == 2) {
					iv_10_1.setBackgroundResource(R.drawable.icon_006);
					iv_10_2.setBackgroundResource(R.drawable.icon_006);
					sfdb = "1005-1";
					sfdb_i = 0;
				} else {
					iv_10_1.setBackgroundResource(R.drawable.icon_006);
					iv_10_2.setBackgroundResource(R.drawable.icon_005);
					sfdb = "12-2";
					sfdb_i = 2;
				}
			}
		});
	}

	/**
	 * Two-option question backed by znsl_i and znsl, with codes "13-1" and "13-2".
	 */
	private void initQuestion_11() {
		LinearLayout ll_11_1 = (LinearLayout) findViewById(R.id.linearLayout_question_11_1);
		LinearLayout ll_11_2 = (LinearLayout) findViewById(R.id.linearLayout_question_11_2);
		iv_11_1 = (ImageView) findViewById(R.id.imageview_question_11_1);
		iv_11_2 = (ImageView) findViewById(R.id.imageview_question_11_2);
		switch (znsl_i) {
		case 1:
			iv_11_1.setBackgroundResource(R.drawable.icon_005);
			break;
		case 2:
			iv_11_2.setBackgroundResource(R.drawable.icon_005);
			break;
		default:
			break;
		}
		ll_11_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle for option 1; both icons are always set, so at most one marker shows
				// after any tap.
				if (znsl_i == 1) {
					iv_11_1.setBackgroundResource(R.drawable.icon_006);
					iv_11_2.setBackgroundResource(R.drawable.icon_006);
					znsl = "1005-1";
					znsl_i = 0;
				} else {
					iv_11_1.setBackgroundResource(R.drawable.icon_005);
					iv_11_2.setBackgroundResource(R.drawable.icon_006);
					znsl = "13-1";
					znsl_i = 1;
				}
			}
		});
		ll_11_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle for option 2, storing "13-2" and index 2 when it becomes marked.
				if (znsl_i == 2) {
					iv_11_1.setBackgroundResource(R.drawable.icon_006);
					iv_11_2.setBackgroundResource(R.drawable.icon_006);
					znsl = "1005-1";
					znsl_i = 0;
				} else {
					iv_11_1.setBackgroundResource(R.drawable.icon_006);
					iv_11_2.setBackgroundResource(R.drawable.icon_005);
					znsl = "13-2";
					znsl_i = 2;
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the onPageStart call in onResume so the analytics tool can pair
		// the two.
		MobclickAgent.onPageEnd("定制政策");
		MobclickAgent.onPause(this);
		storeInformation();
	}

	/**
	 * Writes all eleven indices and all eleven codes through one editor. commit writes to storage
	 * synchronously on the calling thread, here the UI thread.
	 */
	private void storeInformation() {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("huji_i", huji_i);
		editor.putInt("huji_type_i", huji_type_i);
		editor.putInt("xingbie_i", xingbie_i);
		editor.putInt("hunyin_i", hunyin_i);
		editor.putInt("nianling_i", nianling_i);
		editor.putInt("gerenshenfen_i", gerenshenfen_i);
		editor.putInt("zhiye_i", zhiye_i);
		editor.putInt("sfhb_i", sfhb_i);
		editor.putInt("sfsl_i", sfsl_i);
		editor.putInt("sfdb_i", sfdb_i);
		editor.putInt("znsl_i", znsl_i);

		// The keys match the ones initControl reads. A key changed on only one side would make
		// that answer load as its default.
		editor.putString("sfhb", sfhb);
		editor.putString("sfsl", sfsl);
		editor.putString("sfdb", sfdb);
		editor.putString("znsl", znsl);

		editor.putString("huji", huji);
		editor.putString("huji_type", huji_type);
		editor.putString("xingbie", xingbie);
		editor.putString("hunyin", hunyin);
		editor.putString("nianling", nianling);
		editor.putString("gerenshenfen", gerenshenfen);
		editor.putString("zhiye", zhiye);
		// A single commit for all values, so the stored indices and codes are written together
		// rather than one by one.
		editor.commit();
	}

	/**
	 * Two-option question backed by huji_type_i and huji_type, with codes "2-1" and "2-2".
	 */
	private void initQuestion_2() {
		LinearLayout ll_2_1 = (LinearLayout) findViewById(R.id.linearLayout_question_2_1);
		LinearLayout ll_2_2 = (LinearLayout) findViewById(R.id.linearLayout_question_2_2);
		iv_2_1 = (ImageView) findViewById(R.id.imageview_question_2_1);
		iv_2_2 = (ImageView) findViewById(R.id.imageview_question_2_2);
		// Case 2 has no break but only falls into the empty default, so it ends the same way as
		// case 1.
		switch (huji_type_i) {
		case 1:
			iv_2_1.setBackgroundResource(R.drawable.icon_005);
			break;
		case 2:
			iv_2_2.setBackgroundResource(R.drawable.icon_005);
		default:
			break;
		}
		ll_2_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle for option 1: a repeat tap resets to index 0 and "1005-1", a first tap
				// selects it with "2-1".
				if (huji_type_i == 1) {
					iv_2_1.setBackgroundResource(R.drawable.icon_006);
					iv_2_2.setBackgroundResource(R.drawable.icon_006);
					huji_type = "1005-1";
					huji_type_i = 0;
				} else {
					iv_2_1.setBackgroundResource(R.drawable.icon_005);
					iv_2_2.setBackgroundResource(R.drawable.icon_006);
					huji_type = "2-1";
					huji_type_i = 1;
				}
			}
		});
		ll_2_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle for option 2, storing "2-2" and index 2 when it becomes marked.
				if (huji_type_i == 2) {
					iv_2_1.setBackgroundResource(R.drawable.icon_006);
					iv_2_2.setBackgroundResource(R.drawable.icon_006);
					huji_type = "1005-1";
					huji_type_i = 0;
				} else {
					iv_2_1.setBackgroundResource(R.drawable.icon_006);
					iv_2_2.setBackgroundResource(R.drawable.icon_005);
					huji_type = "2-2";
					huji_type_i = 2;
				}
			}
		});
	}

	/**
	 * Two-option question backed by xingbie_i and xingbie, with codes "3-1" and "3-2".
	 */
	private void initQuestion_3() {
		LinearLayout ll_3_1 = (LinearLayout) findViewById(R.id.linearLayout_question_3_1);
		LinearLayout ll_3_2 = (LinearLayout) findViewById(R.id.linearLayout_question_3_2);
		iv_3_1 = (ImageView) findViewById(R.id.imageview_question_3_1);
		iv_3_2 = (ImageView) findViewById(R.id.imageview_question_3_2);
		switch (xingbie_i) {
		case 1:
			iv_3_1.setBackgroundResource(R.drawable.icon_005);
			break;
		case 2:
			iv_3_2.setBackgroundResource(R.drawable.icon_005);
			break;
		default:
			break;
		}
		ll_3_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle for option 1; deselecting resets both icons, selecting marks only this
				// one.
				if (xingbie_i == 1) {
					iv_3_1.setBackgroundResource(R.drawable.icon_006);
					iv_3_2.setBackgroundResource(R.drawable.icon_006);
					xingbie = "1005-1";
					xingbie_i = 0;
				} else {
					iv_3_1.setBackgroundResource(R.drawable.icon_005);
					iv_3_2.setBackgroundResource(R.drawable.icon_006);
					xingbie = "3-1";
					xingbie_i = 1;
				}
			}
		});
		ll_3_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle for option 2, storing "3-2" and index 2 when it becomes marked.
				if (xingbie_i == 2) {
					iv_3_1.setBackgroundResource(R.drawable.icon_006);
					iv_3_2.setBackgroundResource(R.drawable.icon_006);
					xingbie = "1005-1";
					xingbie_i = 0;
				} else {
					iv_3_1.setBackgroundResource(R.drawable.icon_006);
					iv_3_2.setBackgroundResource(R.drawable.icon_005);
					xingbie = "3-2";
					xingbie_i = 2;
				}
			}
		});
	}

	/**
	 * Four-option question backed by hunyin_i and hunyin, with codes "4-1" to "4-4" in on-screen
	 * order. Every handler sets all four icons, so after any tap exactly one or none is marked.
	 */
	private void initQuestion_4() {
		LinearLayout ll_4_1 = (LinearLayout) findViewById(R.id.linearLayout_question_4_1);
		LinearLayout ll_4_2 = (LinearLayout) findViewById(R.id.linearLayout_question_4_2);
		LinearLayout ll_4_3 = (LinearLayout) findViewById(R.id.linearLayout_question_4_3);
		LinearLayout ll_4_4 = (LinearLayout) findViewById(R.id.linearLayout_question_4_4);
		iv_4_1 = (ImageView) findViewById(R.id.imageview_question_4_1);
		iv_4_2 = (ImageView) findViewById(R.id.imageview_question_4_2);
		iv_4_3 = (ImageView) findViewById(R.id.imageview_question_4_3);
		iv_4_4 = (ImageView) findViewById(R.id.imageview_question_4_4);
		// Restore step. Case 4 falls into the empty default, which changes nothing.
		switch (hunyin_i) {
		case 1:
			iv_4_1.setBackgroundResource(R.drawable.icon_005);
			break;
		case 2:
			iv_4_2.setBackgroundResource(R.drawable.icon_005);
			break;
		case 3:
			iv_4_3.setBackgroundResource(R.drawable.icon_005);
			break;
		case 4:
			iv_4_4.setBackgroundResource(R.drawable.icon_005);
		default:
			break;
		}
		ll_4_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with hunyin_i at 3, a tap here sets the icons to 005, 006, 006, 006 and
				// stores hunyin "4-1" with index 1. A second tap clears all four and stores index
				// 0.
				if (hunyin_i == 1) {
					iv_4_1.setBackgroundResource(R.drawable.icon_006);
					iv_4_2.setBackgroundResource(R.drawable.icon_006);
					iv_4_3.setBackgroundResource(R.drawable.icon_006);
					iv_4_4.setBackgroundResource(R.drawable.icon_006);
					hunyin = "1005-1";
					hunyin_i = 0;
				} else {
					iv_4_1.setBackgroundResource(R.drawable.icon_005);
					iv_4_2.setBackgroundResource(R.drawable.icon_006);
					iv_4_3.setBackgroundResource(R.drawable.icon_006);
					iv_4_4.setBackgroundResource(R.drawable.icon_006);
					hunyin = "4-1";
					hunyin_i = 1;
				}
			}
		});
		ll_4_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 2: a repeat tap clears the question, otherwise it stores "4-2" and index
				// 2.
				if (hunyin_i == 2) {
					iv_4_1.setBackgroundResource(R.drawable.icon_006);
					iv_4_2.setBackgroundResource(R.drawable.icon_006);
					iv_4_3.setBackgroundResource(R.drawable.icon_006);
					iv_4_4.setBackgroundResource(R.drawable.icon_006);
					hunyin = "1005-1";
					hunyin_i = 0;
				} else {
					iv_4_1.setBackgroundResource(R.drawable.icon_006);
					iv_4_2.setBackgroundResource(R.drawable.icon_005);
					iv_4_3.setBackgroundResource(R.drawable.icon_006);
					iv_4_4.setBackgroundResource(R.drawable.icon_006);
					hunyin = "4-2";
					hunyin_i = 2;
				}
			}
		});
		ll_4_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 3: a repeat tap clears the question, otherwise it stores "4-3" and index
				// 3.
				if (hunyin_i == 3) {
					iv_4_1.setBackgroundResource(R.drawable.icon_006);
					iv_4_2.setBackgroundResource(R.drawable.icon_006);
					iv_4_3.setBackgroundResource(R.drawable.icon_006);
					iv_4_4.setBackgroundResource(R.drawable.icon_006);
					hunyin = "1005-1";
					hunyin_i = 0;
				} else {
					iv_4_1.setBackgroundResource(R.drawable.icon_006);
					iv_4_2.setBackgroundResource(R.drawable.icon_006);
					iv_4_3.setBackgroundResource(R.drawable.icon_005);
					iv_4_4.setBackgroundResource(R.drawable.icon_006);
					hunyin = "4-3";
					hunyin_i = 3;
				}
			}
		});
		ll_4_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 4: a repeat tap clears the question, otherwise it stores "4-4" and index
				// 4.
				if (hunyin_i == 4) {
					iv_4_1.setBackgroundResource(R.drawable.icon_006);
					iv_4_2.setBackgroundResource(R.drawable.icon_006);
					iv_4_3.setBackgroundResource(R.drawable.icon_006);
					iv_4_4.setBackgroundResource(R.drawable.icon_006);
					hunyin = "1005-1";
					hunyin_i = 0;
				} else {
					iv_4_1.setBackgroundResource(R.drawable.icon_006);
					iv_4_2.setBackgroundResource(R.drawable.icon_006);
					iv_4_3.setBackgroundResource(R.drawable.icon_006);
					iv_4_4.setBackgroundResource(R.drawable.icon_005);
					hunyin = "4-4";
					hunyin_i = 4;
				}
			}
		});
	}

	/**
	 * Six-option question backed by nianling_i and nianling. The index follows screen position,
	 * but the codes do not: positions 1 to 6 store "5-1", "5-4", "5-5", "5-2", "5-3" and "5-8".
	 * Anyone reordering the options must carry each code with its position.
	 */
	private void initQuestion_5() {
		LinearLayout ll_5_1 = (LinearLayout) findViewById(R.id.linearLayout_question_5_1);
		LinearLayout ll_5_2 = (LinearLayout) findViewById(R.id.linearLayout_question_5_2);
		LinearLayout ll_5_3 = (LinearLayout) findViewById(R.id.linearLayout_question_5_3);
		LinearLayout ll_5_4 = (LinearLayout) findViewById(R.id.linearLayout_question_5_4);
		LinearLayout ll_5_5 = (LinearLayout) findViewById(R.id.linearLayout_question_5_5);
		LinearLayout ll_5_6 = (LinearLayout) findViewById(R.id.linearLayout_question_5_6);
		iv_5_1 = (ImageView) findViewById(R.id.imageview_question_5_1);
		iv_5_2 = (ImageView) findViewById(R.id.imageview_question_5_2);
		iv_5_3 = (ImageView) findViewById(R.id.imageview_question_5_3);
		iv_5_4 = (ImageView) findViewById(R.id.imageview_question_5_4);
		iv_5_5 = (ImageView) findViewById(R.id.imageview_question_5_5);
		iv_5_6 = (ImageView) findViewById(R.id.imageview_question_5_6);
		// Restore step. An index above 6 marks nothing and leaves all six icons as laid out.
		switch (nianling_i) {
		case 1:
			iv_5_1.setBackgroundResource(R.drawable.icon_005);
			break;
		case 2:
			iv_5_2.setBackgroundResource(R.drawable.icon_005);
			break;
		case 3:
			iv_5_3.setBackgroundResource(R.drawable.icon_005);
			break;
		case 4:
			iv_5_4.setBackgroundResource(R.drawable.icon_005);
			break;
		case 5:
			iv_5_5.setBackgroundResource(R.drawable.icon_005);
			break;
		case 6:
			iv_5_6.setBackgroundResource(R.drawable.icon_005);
			break;

		default:
			break;
		}
		ll_5_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 1: a repeat tap resets all six icons, the code to "1005-1" and the index
				// to 0. A first tap marks it with code "5-1".
				if (nianling_i == 1) {
					iv_5_1.setBackgroundResource(R.drawable.icon_006);
					iv_5_2.setBackgroundResource(R.drawable.icon_006);
					iv_5_3.setBackgroundResource(R.drawable.icon_006);
					iv_5_4.setBackgroundResource(R.drawable.icon_006);
					iv_5_5.setBackgroundResource(R.drawable.icon_006);
					iv_5_6.setBackgroundResource(R.drawable.icon_006);
					nianling = "1005-1";
					nianling_i = 0;
				} else {
					iv_5_1.setBackgroundResource(R.drawable.icon_005);
					iv_5_2.setBackgroundResource(R.drawable.icon_006);
					iv_5_3.setBackgroundResource(R.drawable.icon_006);
					iv_5_4.setBackgroundResource(R.drawable.icon_006);
					iv_5_5.setBackgroundResource(R.drawable.icon_006);
					iv_5_6.setBackgroundResource(R.drawable.icon_006);
					nianling = "5-1";
					nianling_i = 1;
				}
			}
		});
		ll_5_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 2 stores code "5-4" rather than "5-2". For example, from index 0 a tap
				// here gives index 2 and code "5-4".
				if (nianling_i == 2) {
					iv_5_1.setBackgroundResource(R.drawable.icon_006);
					iv_5_2.setBackgroundResource(R.drawable.icon_006);
					iv_5_3.setBackgroundResource(R.drawable.icon_006);
					iv_5_4.setBackgroundResource(R.drawable.icon_006);
					iv_5_5.setBackgroundResource(R.drawable.icon_006);
					iv_5_6.setBackgroundResource(R.drawable.icon_006);
					nianling = "1005-1";
					nianling_i = 0;
				} else {
					iv_5_1.setBackgroundResource(R.drawable.icon_006);
					iv_5_2.setBackgroundResource(R.drawable.icon_005);
					iv_5_3.setBackgroundResource(R.drawable.icon_006);
					iv_5_4.setBackgroundResource(R.drawable.icon_006);
					iv_5_5.setBackgroundResource(R.drawable.icon_006);
					iv_5_6.setBackgroundResource(R.drawable.icon_006);
					nianling = "5-4";
					nianling_i = 2;
				}
			}
		});
		ll_5_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 3 stores code "5-5" with index 3, and a repeat tap clears the question.
				if (nianling_i == 3) {
					iv_5_1.setBackgroundResource(R.drawable.icon_006);
					iv_5_2.setBackgroundResource(R.drawable.icon_006);
					iv_5_3.setBackgroundResource(R.drawable.icon_006);
					iv_5_4.setBackgroundResource(R.drawable.icon_006);
					iv_5_5.setBackgroundResource(R.drawable.icon_006);
					iv_5_6.setBackgroundResource(R.drawable.icon_006);
					nianling = "1005-1";
					nianling_i = 0;
				} else {
					iv_5_1.setBackgroundResource(R.drawable.icon_006);
					iv_5_2.setBackgroundResource(R.drawable.icon_006);
					iv_5_3.setBackgroundResource(R.drawable.icon_005);
					iv_5_4.setBackgroundResource(R.drawable.icon_006);
					iv_5_5.setBackgroundResource(R.drawable.icon_006);
					iv_5_6.setBackgroundResource(R.drawable.icon_006);
					nianling = "5-5";
					nianling_i = 3;
				}
			}
		});
		ll_5_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 4 stores code "5-2" with index 4, and a repeat tap clears the question.
				if (nianling_i == 4) {
					iv_5_1.setBackgroundResource(R.drawable.icon_006);
					iv_5_2.setBackgroundResource(R.drawable.icon_006);
					iv_5_3.setBackgroundResource(R.drawable.icon_006);
					iv_5_4.setBackgroundResource(R.drawable.icon_006);
					iv_5_5.setBackgroundResource(R.drawable.icon_006);
					iv_5_6.setBackgroundResource(R.drawable.icon_006);
					nianling = "1005-1";
					nianling_i = 0;
				} else {
					iv_5_1.setBackgroundResource(R.drawable.icon_006);
					iv_5_2.setBackgroundResource(R.drawable.icon_006);
					iv_5_3.setBackgroundResource(R.drawable.icon_006);
					iv_5_4.setBackgroundResource(R.drawable.icon_005);
					iv_5_5.setBackgroundResource(R.drawable.icon_006);
					iv_5_6.setBackgroundResource(R.drawable.icon_006);
					nianling = "5-2";
					nianling_i = 4;
				}
			}
		});
		ll_5_5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 5 stores code "5-3" with index 5, and a repeat tap clears the question.
				if (nianling_i == 5) {
					iv_5_1.setBackgroundResource(R.drawable.icon_006);
					iv_5_2.setBackgroundResource(R.drawable.icon_006);
					iv_5_3.setBackgroundResource(R.drawable.icon_006);
					iv_5_4.setBackgroundResource(R.drawable.icon_006);
					iv_5_5.setBackgroundResource(R.drawable.icon_006);
					iv_5_6.setBackgroundResource(R.drawable.icon_006);
					nianling = "1005-1";
					nianling_i = 0;
				} else {
					iv_5_1.setBackgroundResource(R.drawable.icon_006);
					iv_5_2.setBackgroundResource(R.drawable.icon_006);
					iv_5_3.setBackgroundResource(R.drawable.icon_006);
					iv_5_4.setBackgroundResource(R.drawable.icon_006);
					iv_5_5.setBackgroundResource(R.drawable.icon_005);
					iv_5_6.setBackgroundResource(R.drawable.icon_006);
					nianling = "5-3";
					nianling_i = 5;
				}
			}
		});
		ll_5_6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 6 stores code "5-8" with index 6, and a repeat tap clears the question.
				if (nianling_i == 6) {
					iv_5_1.setBackgroundResource(R.drawable.icon_006);
					iv_5_2.setBackgroundResource(R.drawable.icon_006);
					iv_5_3.setBackgroundResource(R.drawable.icon_006);
					iv_5_4.setBackgroundResource(R.drawable.icon_006);
					iv_5_5.setBackgroundResource(R.drawable.icon_006);
					iv_5_6.setBackgroundResource(R.drawable.icon_006);
					nianling = "1005-1";
					nianling_i = 0;
				} else {
					iv_5_1.setBackgroundResource(R.drawable.icon_006);
					iv_5_2.setBackgroundResource(R.drawable.icon_006);
					iv_5_3.setBackgroundResource(R.drawable.icon_006);
					iv_5_4.setBackgroundResource(R.drawable.icon_006);
					iv_5_5.setBackgroundResource(R.drawable.icon_006);
					iv_5_6.setBackgroundResource(R.drawable.icon_005);
					nianling = "5-8";
					nianling_i = 6;
				}
			}
		});
	}

	/**
	 * Four-option question backed by gerenshenfen_i and gerenshenfen, with codes "10-1" to "10-4"
	 * in on-screen order.
	 */
	private void initQuestion_6() {
		LinearLayout ll_6_1 = (LinearLayout) findViewById(R.id.linearLayout_question_6_1);
		LinearLayout ll_6_2 = (LinearLayout) findViewById(R.id.linearLayout_question_6_2);
		LinearLayout ll_6_3 = (LinearLayout) findViewById(R.id.linearLayout_question_6_3);
		LinearLayout ll_6_4 = (LinearLayout) findViewById(R.id.linearLayout_question_6_4);
		iv_6_1 = (ImageView) findViewById(R.id.imageview_question_6_1);
		iv_6_2 = (ImageView) findViewById(R.id.imageview_question_6_2);
		iv_6_3 = (ImageView) findViewById(R.id.imageview_question_6_3);
		iv_6_4 = (ImageView) findViewById(R.id.imageview_question_6_4);
		// Restore step. Case 4 falls into the empty default, so it behaves like the other cases.
		switch (gerenshenfen_i) {
		case 1:
			iv_6_1.setBackgroundResource(R.drawable.icon_005);
			break;
		case 2:
			iv_6_2.setBackgroundResource(R.drawable.icon_005);
			break;
		case 3:
			iv_6_3.setBackgroundResource(R.drawable.icon_005);
			break;
		case 4:
			iv_6_4.setBackgroundResource(R.drawable.icon_005);
		default:
			break;
		}
		ll_6_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 1: a repeat tap resets all four icons and the answer, a first tap marks
				// it with "10-1".
				if (gerenshenfen_i == 1) {
					iv_6_1.setBackgroundResource(R.drawable.icon_006);
					iv_6_2.setBackgroundResource(R.drawable.icon_006);
					iv_6_3.setBackgroundResource(R.drawable.icon_006);
					iv_6_4.setBackgroundResource(R.drawable.icon_006);
					gerenshenfen = "1005-1";
					gerenshenfen_i = 0;
				} else {
					iv_6_1.setBackgroundResource(R.drawable.icon_005);
					iv_6_2.setBackgroundResource(R.drawable.icon_006);
					iv_6_3.setBackgroundResource(R.drawable.icon_006);
					iv_6_4.setBackgroundResource(R.drawable.icon_006);
					gerenshenfen = "10-1";
					gerenshenfen_i = 1;
				}
			}
		});
		ll_6_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 2 stores "10-2" and index 2, or clears the question if it was already
				// marked.
				if (gerenshenfen_i == 2) {
					iv_6_1.setBackgroundResource(R.drawable.icon_006);
					iv_6_2.setBackgroundResource(R.drawable.icon_006);
					iv_6_3.setBackgroundResource(R.drawable.icon_006);
					iv_6_4.setBackgroundResource(R.drawable.icon_006);
					gerenshenfen = "1005-1";
					gerenshenfen_i = 0;
				} else {
					iv_6_1.setBackgroundResource(R.drawable.icon_006);
					iv_6_2.setBackgroundResource(R.drawable.icon_005);
					iv_6_3.setBackgroundResource(R.drawable.icon_006);
					iv_6_4.setBackgroundResource(R.drawable.icon_006);
					gerenshenfen = "10-2";
					gerenshenfen_i = 2;
				}
			}
		});
		ll_6_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 3 stores "10-3" and index 3, or clears the question if it was already
				// marked.
				if (gerenshenfen_i == 3) {
					iv_6_1.setBackgroundResource(R.drawable.icon_006);
					iv_6_2.setBackgroundResource(R.drawable.icon_006);
					iv_6_3.setBackgroundResource(R.drawable.icon_006);
					iv_6_4.setBackgroundResource(R.drawable.icon_006);
					gerenshenfen = "1005-1";
					gerenshenfen_i = 0;
				} else {
					iv_6_1.setBackgroundResource(R.drawable.icon_006);
					iv_6_2.setBackgroundResource(R.drawable.icon_006);
					iv_6_3.setBackgroundResource(R.drawable.icon_005);
					iv_6_4.setBackgroundResource(R.drawable.icon_006);
					gerenshenfen = "10-3";
					gerenshenfen_i = 3;
				}
			}
		});
		ll_6_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 4 stores "10-4" and index 4, or clears the question if it was already
				// marked.
				if (gerenshenfen_i == 4) {
					iv_6_1.setBackgroundResource(R.drawable.icon_006);
					iv_6_2.setBackgroundResource(R.drawable.icon_006);
					iv_6_3.setBackgroundResource(R.drawable.icon_006);
					iv_6_4.setBackgroundResource(R.drawable.icon_006);
					gerenshenfen = "1005-1";
					gerenshenfen_i = 0;
				} else {
					iv_6_1.setBackgroundResource(R.drawable.icon_006);
					iv_6_2.setBackgroundResource(R.drawable.icon_006);
					iv_6_3.setBackgroundResource(R.drawable.icon_006);
					iv_6_4.setBackgroundResource(R.drawable.icon_005);
					gerenshenfen = "10-4";
					gerenshenfen_i = 4;
				}
			}
		});
	}

	/**
	 * Four-option question backed by zhiye_i and zhiye, with codes "11-1" to "11-4" in on-screen
	 * order.
	 */
	private void initQuestion_7() {
		LinearLayout ll_7_1 = (LinearLayout) findViewById(R.id.linearLayout_question_7_1);
		LinearLayout ll_7_2 = (LinearLayout) findViewById(R.id.linearLayout_question_7_2);
		LinearLayout ll_7_3 = (LinearLayout) findViewById(R.id.linearLayout_question_7_3);
		LinearLayout ll_7_4 = (LinearLayout) findViewById(R.id.linearLayout_question_7_4);
		iv_7_1 = (ImageView) findViewById(R.id.imageview_question_7_1);
		iv_7_2 = (ImageView) findViewById(R.id.imageview_question_7_2);
		iv_7_3 = (ImageView) findViewById(R.id.imageview_question_7_3);
		iv_7_4 = (ImageView) findViewById(R.id.imageview_question_7_4);
		// Restore step. Case 4 falls into the empty default, and index 0 marks nothing.
		switch (zhiye_i) {
		case 1:
			iv_7_1.setBackgroundResource(R.drawable.icon_005);
			break;
		case 2:
			iv_7_2.setBackgroundResource(R.drawable.icon_005);
			break;
		case 3:
			iv_7_3.setBackgroundResource(R.drawable.icon_005);
			break;
		case 4:
			iv_7_4.setBackgroundResource(R.drawable.icon_005);
		default:
			break;
		}
		ll_7_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 1: a repeat tap resets all four icons and the answer, a first tap marks
				// it with "11-1".
				if (zhiye_i == 1) {
					iv_7_1.setBackgroundResource(R.drawable.icon_006);
					iv_7_2.setBackgroundResource(R.drawable.icon_006);
					iv_7_3.setBackgroundResource(R.drawable.icon_006);
					iv_7_4.setBackgroundResource(R.drawable.icon_006);
					zhiye = "1005-1";
					zhiye_i = 0;
				} else {
					iv_7_1.setBackgroundResource(R.drawable.icon_005);
					iv_7_2.setBackgroundResource(R.drawable.icon_006);
					iv_7_3.setBackgroundResource(R.drawable.icon_006);
					iv_7_4.setBackgroundResource(R.drawable.icon_006);
					zhiye = "11-1";
					zhiye_i = 1;
				}
			}
		});
		ll_7_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 2 stores "11-2" and index 2, or clears the question if it was already
				// marked.
				if (zhiye_i == 2) {
					iv_7_1.setBackgroundResource(R.drawable.icon_006);
					iv_7_2.setBackgroundResource(R.drawable.icon_006);
					iv_7_3.setBackgroundResource(R.drawable.icon_006);
					iv_7_4.setBackgroundResource(R.drawable.icon_006);
					zhiye = "1005-1";
					zhiye_i = 0;
				} else {
					iv_7_1.setBackgroundResource(R.drawable.icon_006);
					iv_7_2.setBackgroundResource(R.drawable.icon_005);
					iv_7_3.setBackgroundResource(R.drawable.icon_006);
					iv_7_4.setBackgroundResource(R.drawable.icon_006);
					zhiye = "11-2";
					zhiye_i = 2;
				}
			}
		});
		ll_7_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 3 stores "11-3" and index 3, or clears the question if it was already
				// marked.
				if (zhiye_i == 3) {
					iv_7_1.setBackgroundResource(R.drawable.icon_006);
					iv_7_2.setBackgroundResource(R.drawable.icon_006);
					iv_7_3.setBackgroundResource(R.drawable.icon_006);
					iv_7_4.setBackgroundResource(R.drawable.icon_006);
					zhiye = "1005-1";
					zhiye_i = 0;
				} else {
					iv_7_1.setBackgroundResource(R.drawable.icon_006);
					iv_7_2.setBackgroundResource(R.drawable.icon_006);
					iv_7_3.setBackgroundResource(R.drawable.icon_005);
					iv_7_4.setBackgroundResource(R.drawable.icon_006);
					zhiye = "11-3";
					zhiye_i = 3;
				}
			}
		});
		ll_7_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Option 4 stores "11-4" and index 4, or clears the question if it was already
				// marked.
				if (zhiye_i == 4) {
					iv_7_1.setBackgroundResource(R.drawable.icon_006);
					iv_7_2.setBackgroundResource(R.drawable.icon_006);
					iv_7_3.setBackgroundResource(R.drawable.icon_006);
					iv_7_4.setBackgroundResource(R.drawable.icon_006);
					zhiye = "1005-1";
					zhiye_i = 0;
				} else {
					iv_7_1.setBackgroundResource(R.drawable.icon_006);
					iv_7_2.setBackgroundResource(R.drawable.icon_006);
					iv_7_3.setBackgroundResource(R.drawable.icon_006);
					iv_7_4.setBackgroundResource(R.drawable.icon_005);
					zhiye = "11-4";
					zhiye_i = 4;
				}
			}
		});
	}

	/**
	 * Two-option question backed by huji_i and huji, with codes "1-1" and "1-2".
	 */
	private void initQuestion_1() {
		LinearLayout ll_1_1 = (LinearLayout) findViewById(R.id.linearLayout_question_1_1);
		LinearLayout ll_1_2 = (LinearLayout) findViewById(R.id.linearLayout_question_1_2);
		iv_1_1 = (ImageView) findViewById(R.id.imageview_question_1_1);
		iv_1_2 = (ImageView) findViewById(R.id.imageview_question_1_2);
		// Restore step. Case 2 falls into the empty default, and index 0 marks nothing.
		switch (huji_i) {
		case 1:
			iv_1_1.setBackgroundResource(R.drawable.icon_005);
			break;
		case 2:
			iv_1_2.setBackgroundResource(R.drawable.icon_005);
		default:
			break;
		}
		ll_1_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle for option 1: a repeat tap resets to index 0 and "1005-1", a first tap
				// selects it with "1-1".
				if (huji_i == 1) {
					iv_1_1.setBackgroundResource(R.drawable.icon_006);
					iv_1_2.setBackgroundResource(R.drawable.icon_006);
					huji = "1005-1";
					huji_i = 0;
				} else {
					iv_1_1.setBackgroundResource(R.drawable.icon_005);
					iv_1_2.setBackgroundResource(R.drawable.icon_006);
					huji = "1-1";
					huji_i = 1;
				}
			}
		});
		ll_1_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle for option 2, storing "1-2" and index 2 when it becomes marked.
				if (huji_i == 2) {
					iv_1_1.setBackgroundResource(R.drawable.icon_006);
					iv_1_2.setBackgroundResource(R.drawable.icon_006);
					huji = "1005-1";
					huji_i = 0;
				} else {
					iv_1_1.setBackgroundResource(R.drawable.icon_006);
					iv_1_2.setBackgroundResource(R.drawable.icon_005);
					huji = "1-2";
					huji_i = 2;
				}
			}
		});

	}

	@Override
	protected void initOnClick() {
		iv_back.setOnClickListener(this);
		rl_my_policy.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("定制政策");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			ConfigParams.isZheng = false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
