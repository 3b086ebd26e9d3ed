/*
 * Shows an appointment menu page whose title image calls toggle on the hosting MainActivity and
 * whose two rows each start a different activity. onCreateView inflates the layout into the view
 * field before init runs, because init finds every child through that field.
 */
package org.velverio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.am990.am990.R;
import org.velverio.activity.MainActivity;
import org.velverio.activity.MyAppointmentActivity;
import org.velverio.activity.SelectStreetActivity;

public class MyAppointment extends Fragment {

private ImageView iv_back;
private View view;
	
@Override
public  View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
	view = inflater.inflate(R.layout.am990_fragment_my_appointment,container, false);
	init(inflater,container);
	return view;
}

/**
 * The inflater and container arguments are not read; all lookups go through the view field, so it
 * must be set first. The title tap casts the host to MainActivity, so hosting this fragment in any
 * other activity throws ClassCastException on that tap.
 */
private void init(LayoutInflater inflater,ViewGroup container){
	iv_back=(ImageView) view.findViewById(R.id.imageview_title);
	iv_back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			((MainActivity) MyAppointment.this.getActivity()).toggle();
		}
	});
	//街道线下预约
	LinearLayout ll_street = (LinearLayout)view.findViewById(R.id.linearLayout_street);
	// Neither row passes extras, so each target activity gets a plain Intent.
	ll_street.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent =new Intent(getActivity(), MyAppointmentActivity.class);
			startActivity(intent);
		}
	});
	//区级线下预约
	LinearLayout ll_qu  = (LinearLayout) view.findViewById(R.id.linearLayout_qu);
	ll_qu.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent =new Intent(getActivity(), SelectStreetActivity.class);
			startActivity(intent);
		}
	});
}

}
