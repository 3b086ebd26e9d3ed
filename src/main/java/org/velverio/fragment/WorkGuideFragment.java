/*
 * Shows a fixed layout with no data loading. Its only behaviour is the title icon, which toggles
 * the menu of the hosting MainActivity.
 */
package org.velverio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.am990.am990.R;
import org.velverio.activity.MainActivity;

/**
 * 工作指南: static page; the title icon toggles the MainActivity menu.
 */
public class WorkGuideFragment extends Fragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.am990_fragment_work_guide, container, false);
		initView();
		return view;
	}

	private void initView() {
		ImageView iv_lan = (ImageView) view.findViewById(R.id.imageview_title);
		// The listener casts the host to MainActivity, so this fragment works only inside that
		// activity.
		iv_lan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) WorkGuideFragment.this.getActivity()).toggle();
			}
		});
	}
}
