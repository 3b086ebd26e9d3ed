/*
 * Lists the user's appointment queue in a pull-to-refresh MyListView. initControl attaches the
 * adapter and refresh listener, then immediately requests GETORDERQUEUE, and each pull repeats the
 * same request. ThreadMode sends only the fixed source parameter on a background thread. In
 * onPostExecute it stops the refresh indicator, then refills the adapter on success or shows a
 * "server busy" toast for any other code.
 */
package org.velverio.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.adapter.MyAppointmentAdapter;
import org.velverio.bean.QueueBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.ui.MyListView;
import org.velverio.utils.CommonMethods;

/*
 * 我的预约
 * */
public class MyAppointmentActivity extends BaseActivity {
	private MyAppointmentAdapter maa;
	private MyListView mlv;

	@Override
	public void onClick(View v) {}

	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_my_appointment);
	}

	@Override
	protected void initControl() {
		ImageView iv_back = (ImageView) findViewById(R.id.imageview_title);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAppointmentActivity.this.finish();
			}
		});
		maa = new MyAppointmentAdapter(this);
		mlv = (MyListView) findViewById(R.id.listView_my_appointment);
		mlv.setAdapter(maa);
    	mlv.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	ThreadMode(RequestType.GETORDERQUEUE, 0);
            }
        });
		ThreadMode(RequestType.GETORDERQUEUE, 0);
	}

	@Override
	protected void initOnClick() {}
	
	// 网络加载线程
	@SuppressWarnings("unchecked")
	public void ThreadMode(final int requestType, final int isclear) {
		new AsyncTask<Void, Void, Void>() {
			private ResultToken resultToken; // 判断返回结果
			private List<QueueBean> blist;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Called before the result is checked, so the refresh indicator stops on failure
				// too.
				mlv.onRefreshComplete();
				if (resultToken.getCode() == ResultTypeCode.SUCCESS) {
					// On success the token is cast to a list of QueueBean.
					blist = (ArrayList<QueueBean>) resultToken.getToken();
					// Both callers in this file pass 0, so the list is cleared before the new rows
					// are added. A nonzero value would append instead.
					if (isclear == 0) {
						maa.clear();
					}
					maa.addObject(blist);
					// Checked after adding, so an empty result leaves a cleared list and shows the
					// "no appointments" toast.
					if(blist.size()==0){
						CommonMethods.Toast(MyAppointmentActivity.this, "无预约信息", Toast.LENGTH_SHORT);
					}
				} else {
					// Every non-success code, including no network or a timeout, shows the same
					// message.
					CommonMethods.Toast(MyAppointmentActivity.this, "服务器忙", Toast.LENGTH_SHORT);
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				Map<String, String> param = new HashMap<String, String>(); // 放请求参数
				param.put("source","sh.xh.xjh");
				resultToken = DataManager.getData(requestType, MyAppointmentActivity.this, param);
				return null;
			}
		}.execute();
	}
	
	// 启动统计分析计算
	@Override
	public void onResume() {
		MobclickAgent.onPageStart("我的预约");
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	// 结束统计分析计算
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("我的预约");
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
