/*
 * Search entry screen with a text box and a grid of keyword items from SearchAdapter. Tapping an
 * item toggles it, adding its text to the box or taking it out. The search image opens
 * SearchMessageActivity with the trimmed text as the "search" extra. The clear image empties both
 * the box and the adapter.
 */
package org.velverio.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import org.am990.am990.R;
import org.velverio.adapter.SearchAdapter;
import org.velverio.utils.CommonMethods;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

	private ImageView iv_back, iv_clear, iv_search;
	private EditText et_content;
	private SearchAdapter searchAdapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_title:
			finish();
			break;

		case R.id.imageview_search:
			// Text that is empty after trimming is refused with a message, so the results screen
			// never gets a blank key.
			if (CommonMethods.isNotEmpty(et_content.getText().toString().trim())) {
				Intent it = new Intent(SearchActivity.this,
						SearchMessageActivity.class);
				it.putExtra("search", et_content.getText().toString().trim());
				startActivity(it);
			} else {
				CommonMethods.Toast(this, "请输入内容", Toast.LENGTH_SHORT);
			}
			break;

		case R.id.imageview_clear:
			et_content.setText("");
			searchAdapter.clear();
			break;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_search);
	}

	@Override
	protected void initControl() {
		iv_back = (ImageView) findViewById(R.id.imageview_title);
		et_content = (EditText) findViewById(R.id.editText_content);
		iv_clear = (ImageView) findViewById(R.id.imageview_clear);
		iv_search = (ImageView) findViewById(R.id.imageview_search);
		GridView gv_list = (GridView) findViewById(R.id.shy_setting_gridview_1);
		searchAdapter = new SearchAdapter(this);
		gv_list.setAdapter(searchAdapter);
		// The chosen item is reflected only in the text box, and the text is what gets searched.
		gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The boolean from setFalg picks the branch. For example, with text "tax" and item
				// "housing", true gives "tax housing". A later false finds "housing" at index 4
				// and leaves "tax ", whose trailing space is dropped by the trim on the next read.
				boolean falg = searchAdapter.setFalg(position);
				String str = et_content.getText().toString().trim();
				if (falg) {
					et_content.setText(str + " " + searchAdapter.getItem(position));
				} else {
					String keyword = (String) searchAdapter.getItem(position);
					// Only the first occurrence is removed, so a keyword typed twice loses just
					// its earliest copy.
					int i = str.indexOf(keyword);
					// the keyword may already have been removed from the text by hand
					if (i >= 0) {
						String before = str.substring(0, i);
						String after = str.substring(i + keyword.length());
						et_content.setText(before + after);
					}
				}
			}
		});
	}

	@Override
	protected void initOnClick() {
		iv_back.setOnClickListener(this);
		iv_clear.setOnClickListener(this);
		iv_search.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart("搜索界面");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("搜索界面");
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
