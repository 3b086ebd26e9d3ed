/*
 * Collects a pre-tax monthly salary, a city and housing fund choices, passes them to
 * TaxCalculationUtil.getTaxCalculation, and hands the returned rows to a result fragment pushed
 * through the host activity. The city comes from a drop-down PopupWindow built on first use from
 * the ten names added in onCreate. Tapping a menu row writes the name into mCityText, which the
 * count button reads later. The supplementary fund checkbox toggles the visibility of its
 * percentage row, and that visibility decides whether the percentage field is parsed. The inflated
 * layout is kept in a field from onCreateView until onDestroy.
 */
package com.zw.express.tools.fund;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zw.express.tool.Util;
import com.zw.express.tools.fund.controllor.TaxCalculationUtil;
import com.zw.express.tools.housetax.TaxresultFragment;
import com.zw.express.tools.housetax.callback.NavigateCallback;
import com.zw.express.tools.housetax.entity.TaxData;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;

public class TaxCalculationFragment  extends Fragment{
    
    /**
     * Written by onCitySelected and read by the count button, which falls back to "上海" when this
     * text is blank.
     */
    private TextView mCityText;
    /**
     * Filled once in onCreate and handed by reference to the popup's adapter, so its order is the
     * order of the menu.
     */
    private List<String> mCityList = new ArrayList<String>();
    /**
     * Null until the first showMenu call, then reused for every later call.
     */
    private PopupWindow pw;
    private ListAdapter madapter;
    /**
     * Layout root kept from onCreateView until onDestroy so that onDestroyView can detach it from
     * its parent.
     */
    private View view;
    
    public TaxCalculationFragment() {
        super();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, before onCreateView, so the list is filled before the
        // menu can be opened.
        initData();
    }
    
    private void initData(){
        mCityList.add("上海");
        mCityList.add("北京");
        mCityList.add("广州");
        mCityList.add("深圳");
        mCityList.add("南京");
        mCityList.add("苏州");
        mCityList.add("杭州");
        mCityList.add("无锡");
        mCityList.add("西安");
        mCityList.add("济南");
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
        
    @Override
	public void onDestroyView() {
		// Detaches the kept layout root from any parent that still holds it; view is set here
		// because onDestroyView only follows an onCreateView that returned it.
		if(view.getParent()!=null){
			((ViewGroup)view.getParent()).removeView(view);
		}
		super.onDestroyView();
	}
    
    @Override
    public void onDestroy() {
    	view = null;
        super.onDestroy();
    }
   
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	view = inflater.inflate(R.layout.taxcalculationfragment, null);
    	final LinearLayout secondAccumulationFundLayout = (LinearLayout) view.findViewById(R.id.secondAccumulationFundlayout);
    	Button countButton = (Button) view.findViewById(R.id.count);
    	final CheckBox AccumulationFund = (CheckBox) view.findViewById(R.id.AccumulationFund);
    	final CheckBox secondAccumulationFund = (CheckBox) view.findViewById(R.id.secondAccumulationFund);
    	final EditText beforeTaxEdit = (EditText) view.findViewById(R.id.editext);
    	final EditText editTextsecondAccumulationFund = (EditText) view.findViewById(R.id.editextsecondAccumulationFund);
		
		final LinearLayout cityLayout = (LinearLayout) view.findViewById(R.id.choiceCityLayout);
		mCityText  = (TextView) view.findViewById(R.id.choiceCityText);
		cityLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
		
		// Showing or hiding the percentage row here is what makes the count handler read or ignore
		// the percentage field.
		secondAccumulationFund.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(buttonView.isChecked()){
					secondAccumulationFundLayout.setVisibility(View.VISIBLE);
				}else{
					secondAccumulationFundLayout.setVisibility(View.GONE);
				}
			}
		});
		
		countButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<TaxData> list ;
				double secondAccumulationFundPercent = 0.0;
				double beforeTax = 0.0;
				String city = "上海" ;
				// The supplementary percentage is read only while its row is visible, which
				// follows the second checkbox. An empty field counts as 0; text that is not a
				// number in either field shows the error toast.
				try {
					if(secondAccumulationFundLayout.getVisibility() == View.VISIBLE){
						if(!editTextsecondAccumulationFund.getText().toString().equals("")){
							secondAccumulationFundPercent = Double.parseDouble(editTextsecondAccumulationFund.getText().toString());
						}
					}
				
					if(!beforeTaxEdit.getText().toString().equals("")){
						beforeTax = Double.parseDouble(beforeTaxEdit.getText().toString());
					}
				} catch (NumberFormatException e) {
					// text that is not a number counts as no salary: the error toast below
					beforeTax = 0.0;
				}
				
				// Non-blank text replaces the default city; TaxCalculationUtil matches the city by
				// substring.
				if(mCityText.getText().toString() != null && mCityText.getText().toString().trim().length() > 0){
					city = mCityText.getText().toString();
				}
				
				// Zero, negative, "NaN" and unparsable salaries all fail this test and show the
				// toast, so getTaxCalculation is only called with a positive salary. The
				// percentage becomes a fraction here, so 12 becomes 0.12.
				if(beforeTax > 0){
					list = TaxCalculationUtil.getTaxCalculation(city, beforeTax, AccumulationFund.isChecked(), secondAccumulationFund.isChecked(), secondAccumulationFundPercent * 0.01);
					result(list);
				}else{
					Toast.makeText(getActivity(), "输入数据有误,请检查", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}
    
    /**
     * The whole row list becomes the only element of an outer list stored under the key "list", so
     * a reader finds it at index 0. The host activity must implement NavigateCallback, or the cast
     * throws ClassCastException.
     */
    public void result(List<TaxData> list) {
        TaxresultFragment taxresultFragment = new TaxresultFragment();  
        Bundle bundle = new Bundle();
        ArrayList listsArrayList = new ArrayList();
        listsArrayList.add(list);
        bundle.putStringArrayList("list", listsArrayList);
        taxresultFragment.setArguments(bundle);
        ((NavigateCallback) getActivity()).pushFragment(taxresultFragment, "计算结果");
    }
    
    
    /**
     * Builds the popup only on the first call and anchors it below the tapped view on every call.
     * The adapter shares mCityList rather than a copy.
     */
    public void showMenu(View v) {
        if (pw == null) {

            View menuview = LayoutInflater.from(getActivity()).inflate(
                    R.layout.cityselect_layout, null);

            ListView menulistView = (ListView) menuview.findViewById(R.id.cityselect_listview);

            madapter = new ListAdapter(this);

            madapter.setList(mCityList);

            menulistView.setAdapter(madapter);

            madapter.notifyDataSetChanged();

            // The popup is focusable, so its content receives the back key; this handler closes
            // the popup and consumes the key by returning true.
            menuview.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        pw.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            pw = new PopupWindow(menuview, Util.dp2px(getActivity(), 80.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

            pw.setFocusable(true);
            // A background drawable together with outside-touchable lets a touch outside the popup
            // dismiss it.
            pw.setBackgroundDrawable(new BitmapDrawable());
            pw.setOutsideTouchable(true);

            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override 
                public void onDismiss() {
                }

            });
            pw.showAsDropDown(v);
        } else {
            pw.showAsDropDown(v);
        }
    }
    
    /**
     * Only rows inside the popup call this, so pw already exists when it is dismissed here.
     */
    private void onCitySelected(String cityName){
        mCityText.setText(cityName);
        pw.dismiss();
    }
    
    /**
     * Keeps the fragment so it can reach the activity for inflating rows and report the tapped
     * city back.
     */
    class ListAdapter extends BaseAdapter{

        private List<String> list;
        private TaxCalculationFragment tf;

        public ListAdapter(TaxCalculationFragment tf) {
            super();
            this.tf = tf;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (list != null && list.size() > 0) ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call. The click listener sits on the text view, so
            // tapping the text selects that row's city.
            final String cityName = list.get(position);
            View view = LayoutInflater.from(tf.getActivity()).inflate(R.layout.cityselect_item_layout, null);
            TextView cityText = (TextView) view.findViewById(R.id.cityselect_item_text);
            cityText.setText(cityName);
            cityText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tf.onCitySelected(cityName);
                }
            });
            return view;
        }
    }
}
