/*
 * Shows the user's affair list and a search form for a single affair. On creation an AsyncTask
 * calls DataManager with paging parameters and fills a MyAffairAdapter; tapping a row with a
 * nonzero id opens MyAffairActivity in mode "2" with that id. A search needs either typed text or
 * a non-empty ConfigParams.ORcode, then asks for a birth date in a dialog and opens
 * MyAffairActivity in mode "1" with the typed id, the date as yyyyMMdd and ORcode. ORcode is
 * shared static state, cleared on pause and by the clear button, and a non-empty value when the
 * fragment starts opens the date dialog at once.
 */
package org.velverio.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.velverio.ConfigParams;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.activity.CaptureActivity;
import org.velverio.activity.LoginActivity;
import org.velverio.activity.MainActivity;
import org.velverio.activity.MyAffairActivity;
import org.velverio.adapter.MyAffairAdapter;
import org.velverio.bean.ApplyInfoPacketBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.utils.CommonMethods;

public class MyAffair extends Fragment {

	private View view;
	private ListView lv_ll;
	private MyAffairAdapter affairAdapter;
	private int unusedCounter = 0;
	private EditText et_message, ed_eet;
	private ImageView iv_back;
	private RelativeLayout btn_er;
	private String authorize,suid;
	/**
	 * A single dialog is built in init and reused; showDialog sets a fresh content view on it each
	 * time.
	 */
	private Dialog dialog;
	private DatePicker datePicker,datePicker2;
	private int mYear, mMonth, mDay;
	private Calendar calendar;
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * page_no is sent under the key aip_id and page_size under count, so with these defaults a
	 * request carries aip_id=0 and count=10.
	 */
	private int page_no = 0;
	private int page_size = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.am990_fragment_my_affair,
				container, false);
		// init looks views up through this.view, so it must follow the inflate.
		init(inflater, container);
		return view;
	}

	private void init(LayoutInflater inflater, ViewGroup container) {
		dialog=new Dialog(getActivity(), R.style.dialog);
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		iv_back = (ImageView) view.findViewById(R.id.imageview_title);
		et_message=(EditText) view.findViewById(R.id.editText_content);
		// The cast means this fragment must be hosted by MainActivity for the title image to
		// toggle the side menu.
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).toggle();
			}
		});
		
		btn_er = (RelativeLayout) view
				.findViewById(R.id.imageview_erweima);
		
		btn_er.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(), CaptureActivity.class);//打开扫描界面扫描条形码或二维码
				startActivity(intent);
			}
		});
		
		ImageView iv_clear = (ImageView) view.findViewById(R.id.imageview_clear);
		iv_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clears both sources of a search id, so afterwards the search button refuses to
				// search until new text or a new code is present.
				ConfigParams.ORcode="";
				et_message.setText("");
			}
		});
		
		ImageView btn_search = (ImageView) view
				.findViewById(R.id.imageview_search);
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The toast shows only when both the typed text and ORcode are empty; either one
				// alone is enough to open the date dialog.
				if(!CommonMethods.isNotEmpty(et_message.getText().toString().trim())&&!CommonMethods.isNotEmpty(ConfigParams.ORcode)){
					CommonMethods.Toast(getActivity(), "事务编号不能为空", 0);
				}else{
					showDialog();
				}
				
			}
		});
		
		
		initMessageList();
		// onStart runs after onCreateView, so clearing the flag here keeps onStart from reloading
		// the list that was just requested.
		ConfigParams.isAffairChanged = false;
	}
	
	/**
	 * 添加一个日期对话框
	 */
	protected void showDialog() {
		// A new content view is inflated on each call, so datePicker always points at the picker
		// inside the dialog now on screen.
		View view = View.inflate(getActivity(), R.layout.am990_view_date_time, null);
		datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// Starts at today's date; with a null listener, moving the picker does nothing until one
		// of the buttons is tapped.
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
		
		EditText btn_yes = (EditText) view.findViewById(R.id.button_yes);
		EditText btn_no = (EditText) view.findViewById(R.id.button_no);
		// TYPE_NULL keeps the soft keyboard from opening when these EditText views are tapped as
		// buttons.
		btn_yes.setInputType(InputType.TYPE_NULL);
		
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//提交按钮
				StringBuffer sb = new StringBuffer();
				// getMonth() is zero-based, hence the +1, and %02d pads to two digits: month index
				// 2 and day 7 become "03" and "07", so authorize has the form yyyyMMdd.
				sb.append(String.format("%d%02d%02d",
						datePicker.getYear(),
						datePicker.getMonth()+1,
						datePicker.getDayOfMonth()));
				authorize=sb.toString();
				//在点击确定的按钮上读取数据传过去
				suid=et_message.getText().toString().trim();
				//对文本框中的内容进行检查
					dialog.cancel();
				// && binds tighter than ||, so this reads as (suid empty and ORcode empty) or
				// authorize empty.
				if(!CommonMethods.isNotEmpty(suid)&&!CommonMethods.isNotEmpty(ConfigParams.ORcode)||!CommonMethods.isNotEmpty(authorize)){
					 CommonMethods.Toast(getActivity(), "事务编号和出生日期不能为空", 0);
				}else{
					Intent intent = new Intent(getActivity(), MyAffairActivity.class);
					// Mode "1" carries the id and birth date of a search; list rows use mode "2"
					// with aip_id instead.
					intent.putExtra("type", "1");
					intent.putExtra("suid", suid);
					intent.putExtra("authorize", authorize);
					intent.putExtra("data", ConfigParams.ORcode);
					startActivity(intent);
				}
				
			}
		});
		
		btn_no.setInputType(InputType.TYPE_NULL);
		btn_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				StringBuffer sb = new StringBuffer();
				sb.append(String.format("%d%02d%02d",
						datePicker.getYear(),
						datePicker.getMonth()+1,
						datePicker.getDayOfMonth()));
				// The cancel button only prints the picked date and closes the dialog; no search
				// is started.
				System.out.println(sb.toString());
				dialog.dismiss();
			}
			
		});
		
		dialog.setTitle("选取出生日期");
		dialog.setContentView(view);
		dialog.setOnKeyListener(new Dialog.OnKeyListener(){

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				// Returning false leaves every key, back included, to the dialog's default
				// handling.
				return false; 
			}
		});
		dialog.show();
	}

	/**
	 * 打开或者关闭软键盘
	 */
	public void yruan() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, showing it when hidden and hiding it when
		// shown.
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void initMessageList() {
		lv_ll = (ListView) view.findViewById(R.id.listview_ltv);
		lv_ll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows whose adapter id is 0 do not open anything.
				long aip_id = affairAdapter.getItemId(position);
				if(aip_id!=0){
					Intent intent  = new Intent(getActivity(),MyAffairActivity.class);
					//跳转到我的事务查询
					intent.putExtra("type", "2");
					intent.putExtra("aip_id", aip_id);
					startActivity(intent);
				}
			
			}
		});
		// A new adapter is set on each call, so a reload from onStart shows an empty list until
		// the request returns.
		affairAdapter = new MyAffairAdapter(getActivity());
		// 添加数据
		lv_ll.setAdapter(affairAdapter);

		// isclear 0 makes a successful, non-empty reply replace the rows instead of appending to
		// them.
		ThreadMode(RequestType.GETAPPLYINFOPACKETLIST, 0);
	}

	public void ThreadMode(final int requestType, final int isclear) {
		AsyncTask<Void, Void, Void> mThread = new AsyncTask<Void, Void, Void>() {

			private ResultToken resultToken;

			private List<ApplyInfoPacketBean> blist;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("aip_id", page_no + "");
				param.put("count", page_size + "");
				// The reply is kept in resultToken so onPostExecute, which runs on the UI thread,
				// can read it after this background step finishes.
				resultToken = DataManager.getData(requestType, getActivity(),
						param);
				return null;

			}

			@Override
			protected void onPostExecute(Void result) {
				
				super.onPostExecute(result);
				// ADDAPPLYINFOPACKET success only opens MyAffairActivity; any other successful
				// request is taken to return a list of ApplyInfoPacketBean.
				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					if (requestType == RequestType.ADDAPPLYINFOPACKET) {
						Intent intent = new Intent(getActivity(),
								MyAffairActivity.class);
						startActivity(intent);
					} else {

						blist = (ArrayList<ApplyInfoPacketBean>) resultToken
								.getToken();

						// An empty list leaves the existing rows untouched even when isclear is 0.
						if (blist.size() > 0) {
							if (isclear == 0)
								affairAdapter.clearObject();
							// 将list 数据写入到里面
							affairAdapter.addObject(blist);
						}
					}

				} else {
					parsePostMessage(requestType, resultToken);
				}
			}

		};
		mThread.execute();
	}

	protected void StartLoginUI() {
		// A fragment the user has left has no activity to start it from.
		if (!isAdded()) {
			return;
		}
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}


	@Override
	public void onPause() {
		// Clearing the shared code here limits a scanned value to one visit; otherwise onStart
		// would reopen the date dialog on every return to this screen.
		ConfigParams.ORcode="";
		MobclickAgent.onPageEnd("我的事务"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(getActivity());
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的事务");
		MobclickAgent.onResume(getActivity());
	}
	@Override
	public void onStart() {
		super.onStart();
		// isAffairChanged set elsewhere forces the list to rebuild when the screen becomes visible again.
		if (ConfigParams.isAffairChanged) {
			initMessageList();
			ConfigParams.isAffairChanged = false;
		}
		// A code already in ORcode when the fragment starts opens the date dialog without a search
		// tap; the dialog exists because init ran in onCreateView.
		if(CommonMethods.isNotEmpty(ConfigParams.ORcode)){
			try {
				showDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void parsePostMessage(int requestType, ResultToken resultToken) {
		// Only RELOGIN is acted on; every other failure code ends here without any message to the
		// user.
		switch (resultToken.getCode()) {
		case ResultTypeCode.RELOGIN:
			// 仅此错误码需要重新登录
			StartLoginUI();
			break;
		default:
			break;
		}
	}

}
