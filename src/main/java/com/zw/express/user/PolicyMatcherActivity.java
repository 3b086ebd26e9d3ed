/*
 * Builds a questionnaire from a bundled JSON file and passes on the chosen answers. initData
 * parses the raw file into mOptionList. refreshView then inflates one RadioGroup per question and
 * keeps the groups in mGroupList in question order. commit reads the checked button of each group,
 * whose answer value rides on the button as its tag.
 */
package com.zw.express.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zw.express.common.ActivityBase;
import com.zw.express.model.Option;
import com.zw.express.tool.FileUtils;
import com.zw.express.tool.JsonUtil;
import com.zw.express.tool.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Questionnaire read from the bundled raw file: one question per top-level option, one answer
 * per child option. The chosen answers' values go to PolicyMatchResultActivity under "option".
 */
public class PolicyMatcherActivity extends ActivityBase {

	private ImageView mBackImg;
	private TextView mTitleText;
	private LinearLayout mContentLayout;
	private TextView mCommitText;

	private List<Option> mOptionList = new ArrayList<Option>();
	private List<RadioGroup> mGroupList = new ArrayList<RadioGroup>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policymatcher_view);
		initData();
		initView();
		refreshView();
	}

	@Override
	public void initData() {
		mOptionList.clear();
		try {
			// A parse error is only printed. mOptionList keeps the questions read before it, and
			// the screen shows just those.
			JSONArray ja = new JSONArray(FileUtils.readRawFile(this, R.raw.policyoptions));
			for (int i = 0; i < ja.length(); i++) {
				mOptionList.add(jsonToOption(ja.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.title_back_img);
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinish();
			}
		});
		mTitleText = (TextView) findViewById(R.id.title_text);
		mContentLayout = (LinearLayout) findViewById(R.id.policymatcher_content_layout);
		mCommitText = (TextView) findViewById(R.id.policymatcher_commit_text);
		mCommitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	@Override
	public void refreshView() {
		// Views and groups are cleared together so mGroupList always matches the questions on
		// screen.
		mContentLayout.removeAllViews();
		mGroupList.clear();
		LayoutInflater inflater = getLayoutInflater();
		for (Option question : mOptionList) {
			View item = inflater.inflate(R.layout.policymatcher_item_layout, null);
			((TextView) item.findViewById(R.id.policymatcher_itemtitle_text)).setText(question.label);
			RadioGroup group = (RadioGroup) item.findViewById(R.id.policymatcher_itemoption_layout);
			if (question.options != null) {
				for (int j = 0; j < question.options.size(); j++) {
					Option answer = question.options.get(j);
					RadioButton rb = (RadioButton) inflater.inflate(
							R.layout.policymatcher_itemoption_item_layout, group, false);
					// Every button comes with the same id from the layout; the group tells its
					// buttons apart by id, so each gets its own.
					rb.setId(j + 1);
					rb.setText(answer.label);
					// The answer value is kept on the button, so commit needs no lookup back into
					// mOptionList.
					rb.setTag(answer.value);
					group.addView(rb);
				}
			}
			mGroupList.add(group);
			mContentLayout.addView(item);
		}
	}

	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}

	private void commit() {
		ArrayList<String> options = new ArrayList<String>();
		for (RadioGroup group : mGroupList) {
			int id = group.getCheckedRadioButtonId();
			if (id != -1) {
				// The lookup is made inside the group because every group reuses ids 1, 2 and so
				// on. With two questions and only the first answered, options holds one value.
				options.add(String.valueOf(group.findViewById(id).getTag()));
			}
		}
		// Submitting needs at least one answer. Unanswered questions are simply left out of the
		// list.
		if (options.size() == 0) {
			UiUtil.show(this, "请至少选择一项");
		} else {
			Intent it = new Intent(this, PolicyMatchResultActivity.class);
			it.putExtra("option", options);
			startActivity(it);
		}
	}

	/**
	 * Reads an option and, recursively, its "options" children to any depth. A missing "options"
	 * array gives an empty child list, never null.
	 */
	private Option jsonToOption(JSONObject jo) throws JSONException {
		Option option = new Option();
		option.group = JsonUtil.getString(jo, "group");
		option.label = JsonUtil.getString(jo, "label");
		option.value = JsonUtil.getString(jo, "value");
		option.options = new ArrayList<Option>();
		JSONArray ja = jo.optJSONArray("options");
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				option.options.add(jsonToOption(ja.getJSONObject(i)));
			}
		}
		return option;
	}
}
