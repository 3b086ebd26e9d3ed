/*
 * Runs the search entry screen. A tappable placeholder bar swaps to a real input. The keyword
 * typed there, or a preset keyword tapped in a grid, goes to SearchResultActivity as the "keyword"
 * and "type" extras. A TextWatcher keeps mKeyword in step with the input, and the search button,
 * the Enter key and the grid taps all send that one value. The grid is built in code from
 * keywordList only after a delayed handler message, because its cells are sized from the
 * container's measured width.
 */
package com.zw.express.search;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.tool.UiUtil;
import com.zw.express.tool.Util;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;

public class SearchActivity extends ActivityBase {

	private String mKeyword = "";
	/**
	 * Sent as the "type" extra; SearchResultActivity uses it to choose its title format and its
	 * query mode.
	 */
	private int mType = 0; // 0-关键词搜索，1-热门搜索
	private int columnNum = 2;
	/**
	 * Set to 6 dp in pixels at the start of initKeywordLayout before any layout use, so this
	 * starting value never reaches the grid.
	 */
	private int margin = 20;
	private int columnWidth = 0;
	private int columnHeight = 0;
	private List<Keyword> keywordList = new ArrayList<SearchActivity.Keyword>();

	private RelativeLayout mSearchpreLayout;
	private RelativeLayout mSearchLayout;
	private ImageView mBackImg;
	private ImageView mSearchImg;
	private ImageView mClearImg;
	private EditText mSearchEdit;
	private LinearLayout mKeywordLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_view);
		initData();
		initView();
		// The keyword container reports a width of 0 until the first layout pass, so the grid is
		// built from a message 100 ms later instead of directly here.
		mHandler.sendEmptyMessageDelayed(MSGTYPE_INITKSYWORDLAYOUT, 100);
	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinish();
			}
		});

		mSearchpreLayout = (RelativeLayout) findViewById(R.id.search_searchpre_layout);
		mSearchpreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchpreLayout.setVisibility(View.GONE);
				mSearchLayout.setVisibility(View.VISIBLE);
				mSearchEdit.requestFocus();
				showSoftInput();
			}
		});

		mSearchLayout = (RelativeLayout) findViewById(R.id.search_search_layout);

		mSearchImg = (ImageView) findViewById(R.id.search_searchbtn_img);
		mSearchImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mKeyword is already trimmed by the TextWatcher, so input of only spaces counts
				// as empty and just brings back the prompt and keyboard.
				if (mKeyword.length() > 0) {
					hideSoftInput(mSearchEdit);
					startSearchResultActivity();
				}
				else {
					UiUtil.show(SearchActivity.this, "请输入关键字");
					mSearchEdit.requestFocus();
					showSoftInput();
				}
			}
		});

		mClearImg = (ImageView) findViewById(R.id.search_searchclear_img);
		mClearImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText below also fires the TextWatcher, which recomputes mKeyword from the now
				// empty text and hides the clear button.
				mKeyword = "";
				mSearchEdit.setText(mKeyword);
				mClearImg.setVisibility(View.GONE);
				mSearchEdit.setFocusable(true);
				mSearchEdit.setFocusableInTouchMode(true);
				mSearchEdit.requestFocus();
				showSoftInput();
			}
		});

		mSearchEdit = (EditText) findViewById(R.id.search_search_edit);
		mSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimming keeps leading and trailing spaces out of what is sent, and the clear
				// button shows only while some non-blank text remains.
				mKeyword = s.toString().trim();
				if (mKeyword.length() > 0)
					mClearImg.setVisibility(View.VISIBLE);
				else
					mClearImg.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mSearchEdit.setOnKeyListener(onSearchEditEnter);

		mKeywordLayout = (LinearLayout) findViewById(R.id.search_keyword_layout);
	}

	View.OnKeyListener onSearchEditEnter = new OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Every Enter event is consumed, so the EditText never receives it, but a search
			// starts only with a non-blank keyword. When Enter arrives as both a down and an up
			// event, clearing mKeyword after the first launch leaves the second event nothing to
			// send.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (mKeyword.length() > 0) {
					hideSoftInput(mSearchEdit);
					startSearchResultActivity();
					mKeyword = "";
					mSearchEdit.setText(mKeyword);
				}
				return true;
			}
			return false;
		}
	};

	private static final int MSGTYPE_INITKSYWORDLAYOUT = 0;
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSGTYPE_INITKSYWORDLAYOUT:
				initKeywordLayout();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		};
	};

	/**
	 * Lays keywordList out as rows of fixed-height cells in columnNum equal columns, adding one
	 * horizontal LinearLayout per row to mKeywordLayout. It returns after sizing when there are no
	 * keywords.
	 */
	private void initKeywordLayout() {
		margin = Util.dp2px(this, 6);
		// Example: a 700 px container with an 18 px margin gives (700 - 1*18) / 2 = 341 px per
		// column.
		columnWidth = (mKeywordLayout.getWidth() - (columnNum - 1) * margin) / columnNum;
		columnHeight = Util.dp2px(this, 48);
		if (keywordList == null || keywordList.size() <= 0)
			return;

		int currentLine = -1;
		LinearLayout lineLayout = null;
		for (final Keyword k : keywordList) {
			if (currentLine != k.line || k.index > 0 && k.index % columnNum == 0) {
				currentLine = k.line;
				lineLayout = new LinearLayout(this);
				lineLayout.setOrientation(LinearLayout.HORIZONTAL);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The row holding index 0 gets three times the margin above it, which sets the
				// grid off from what is above.
				if (k.index > 0) {
					rl.topMargin = Util.dp2px(this, margin);
				}
				else {
					rl.topMargin = Util.dp2px(this, margin * 3);
				}
				lineLayout.setLayoutParams(rl);
				mKeywordLayout.addView(lineLayout);
			}

			TextView tv = new TextView(this);
			// A cell spanning several columns also absorbs the gaps between them. With columnWidth
			// 341 and margin 18, stretchColumns 2 gives 341*2 + 18 = 700, the full container
			// width.
			int width = columnWidth * k.stretchColumns + (k.stretchColumns - 1) * margin;
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, columnHeight);
			// Only cells that do not start a column get a left gap, and only cells past the first
			// columnNum indexes get the single top margin.
			if (k.index % columnNum != 0)
				ll.leftMargin = margin;
			if (k.index >= columnNum)
				ll.topMargin = margin;
			else
				ll.topMargin = margin * 3;
			tv.setLayoutParams(ll);
			tv.setText(k.text);
			tv.setBackgroundColor(k.bgColor);
			tv.setTextColor(k.fontColor);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, k.fontsize);
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on a keyword searches it with type 1; a typed search afterwards is
					// sent with type 0 again.
					mType = 1;
					mKeyword = k.text;
					startSearchResultActivity();
					mType = 0;
				}
			});
			tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			lineLayout.addView(tv);
		}
	}

	@Override
	public void initData() {
		keywordList.add(new Keyword("为好人点赞", 0, -1, 18, 1, 0, 1));
		keywordList.add(new Keyword("民生民情", 0, -1, 18, 1, 1, 1));
	}

	/**
	 * One grid cell. line groups cells into rows, index is the cell's position across the whole
	 * sequence and drives column and row breaks, and stretchColumns is how many columns the cell
	 * spans.
	 */
	class Keyword {
		public String text;
		public int bgColor;
		public int fontColor;
		public int fontsize;
		public int line;
		public int index;
		public int stretchColumns;

		public Keyword() {
		}

		public Keyword(String text, int bgColor, int fontColor, int fontsize, int line, int index,
				int stretchColumns) {
			this.text = text;
			this.bgColor = bgColor;
			this.fontColor = fontColor;
			this.fontsize = fontsize;
			this.line = line;
			this.index = index;
			this.stretchColumns = stretchColumns;
		}
	}

	@Override
	public void onFinish() {
		this.finish();
		super.onFinish();
	}

	/**
	 * Reads mKeyword and mType at call time, so callers set both first; the grid tap depends on
	 * this to send type 1.
	 */
	private void startSearchResultActivity() {
		Intent it = new Intent(this, SearchResultActivity.class);
		it.putExtra("keyword", mKeyword);
		it.putExtra("type", mType);
		startActivity(it);
	}

}
