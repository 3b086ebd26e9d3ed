/*
 * Shows the details of one personal affair: name, number, department, apply time and a list of
 * records. The intent's "type" chooses the request. For "1" (a scan), it sends ADDAPPLYINFOPACKET
 * with data or suid plus authorize; for anything else it sends GETAPPLYINFO with aip_id.
 * ThreadMode runs the request in an AsyncTask: onPreExecute shows the loading layout,
 * doInBackground builds the parameters and calls DataManager.getData, and onPostExecute either
 * fills the views or hands the code to parsePostMessage. Failure states leave the loading layout
 * visible, and tapping it repeats the same request.
 */
package org.velverio.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.am990.am990.R;
import org.velverio.ConfigParams;
import org.velverio.RequestType;
import org.velverio.ResultTypeCode;
import org.velverio.adapter.MyAffairMessageAdapter;
import org.velverio.bean.ApplyInfoBean;
import org.velverio.bean.ApplyInfoPacketBean;
import org.velverio.bean.ResultToken;
import org.velverio.dao.DataManager;
import org.velverio.utils.CommonMethods;

/**
 *  个人事务详情
 *  扫码进入或选择带过来
 */

public class MyAffairActivity extends BaseActivity {
	private MyAffairMessageAdapter maa; //事务适配器
	private TextView tv_01,tv_02,tv_03,tv_04,tv_loading_t;
	private RelativeLayout rl_data,rl_loading;
	private String data,suid,authorize,type;
	/**
	 * Read from the intent with default 0 when the extra is absent. It is used only by
	 * GETAPPLYINFO.
	 */
	private long aip_id;
	/**
	 * 0 until the first request's background step has slept 1000 ms, then 5. Example: the first
	 * load waits one second before requesting, while a retry tap goes straight to the request. If
	 * the sleep is interrupted, it stays 0 and the next request waits again.
	 */
	private int loadStage = 0;

	@Override
	public void onClick(View arg0) {}

	@SuppressWarnings("unused")

	//初始化 
	@Override
	protected void initLayout() {
		setContentView(R.layout.am990_act_my_affair);
	}

	
	//初始化视图对象
	@Override
	protected void initControl() {
		// Raises the shared changed flag as soon as the screen is built, before any result is
		// known.
		ConfigParams.isAffairChanged = true;
		ListView lv_ll = (ListView)findViewById(R.id.listview_ltv);  
		maa = new MyAffairMessageAdapter(this); //初始化事务配适器
		lv_ll.setAdapter(maa); //将此适配器对象配适给ListView
		ImageView iv_back = (ImageView) findViewById(R.id.imageview_title); //初始化返回图片按钮
		iv_back.setOnClickListener(new View.OnClickListener() { //返回按钮,点击关闭此活动页面
			@Override
			public void onClick(View v) {
				MyAffairActivity.this.finish();
			}
		});
		Intent intent = getIntent(); //获取上一活动页面-二维码扫描传过来的数据
		tv_01 = (TextView)findViewById(R.id.textview_swmc); //初始化相关显示相关TextView控件
		tv_02 = (TextView)findViewById(R.id.textview_bjbh);
		tv_03 =(TextView)findViewById(R.id.textview_cbbm);
		tv_04 = (TextView)findViewById(R.id.textview_slsj);
		rl_data =(RelativeLayout)findViewById(R.id.relativeLayout_data); //初始化相关布局
		rl_loading = (RelativeLayout)findViewById(R.id.relativeLayout_loading);
		tv_loading_t =(TextView)findViewById(R.id.textview_loading_tv);
		// The checks use "1".equals, so a missing type falls to the aip_id branch.
		type=intent.getStringExtra("type");
		if("1".equals(type)){
			// data wins over suid when both exist; doInBackground sends suid only when data is
			// empty.
			data =intent.getStringExtra("data"); //通过意图获取意图传输的数据,获取个人事务data,suid,authorize
			suid = intent.getStringExtra("suid");
			authorize = intent.getStringExtra("authorize");
			ThreadMode(RequestType.ADDAPPLYINFOPACKET, 1); //开始,实现网络加载操作,重新加载事务数据
		}else{
			aip_id = intent.getLongExtra("aip_id", 0);
			ThreadMode(RequestType.GETAPPLYINFO, 1);
		}
		// Retry: the tap repeats the request for the same mode, using the same values taken from
		// the intent.
		rl_loading.setOnClickListener(new View.OnClickListener() { //重新加载布局,添加点击事件,点击调用加载线程
			@Override
			public void onClick(View arg0) { //扫码型,重新加载扫码型;个人事务型,重新加载个人事务型
				if("1".equals(type)){
					ThreadMode(RequestType.ADDAPPLYINFOPACKET, 1); //重新加载事务信息
				}else{
					ThreadMode(RequestType.GETAPPLYINFO, 1);
				}
			}
		});
		
	}

	//点击事务未实现
	@Override
	protected void initOnClick() {}

	// 网络加载线程
	@SuppressWarnings("unchecked")
	public void ThreadMode(final int requestType,final int isclear) { //两个请求参数,网络加载配置参数, 是否清理事务集合容器
		// The network call runs off the main thread. onPreExecute and onPostExecute run on the UI
		// thread, which is why the views are touched only there.
		new AsyncTask<Void, Void, Void>() {
			private ResultToken resultToken; //返回总标识
			private List<ApplyInfoPacketBean> blist; //返回事务记录

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingView(); //显示加载图标
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// resultToken was assigned in doInBackground, before this callback runs.
				if (resultToken.getCode() == ResultTypeCode.SUCCESS) { //若返回的code码等于0,则说明获取数据正常,显示数据内容视图
					showDataView(); //显示数据内容视图
					ApplyInfoBean appinBean = (ApplyInfoBean) resultToken.getToken(); //获取返回数据对象---事务个人信息
					tv_01.setText(appinBean.getName()); //将事务信息更新到控件中
					tv_02.setText(appinBean.getSuid());
					tv_03.setText(appinBean.getDepartment());
					// Each underscore in the apply time becomes two spaces. For example, "A_B" is
					// shown as "A  B".
					tv_04.setText(appinBean.getApplyTime().replace("_", "  "));
					// The adapter is replaced only when records exist. A null or empty list keeps
					// the rows from an earlier load.
					if(appinBean.getRecords() != null && appinBean.getRecords().size()>0){ //事务不为空,且事务记录个数大于0
						maa.clearObject(); //清空事务装配器对象
						maa.addObject(appinBean.getRecords()); //添加新的事务记录
					}
				} else {
					// Codes not handled in parsePostMessage change nothing, so the loading layout
					// stays with its "loading" text.
					parsePostMessage(requestType, resultToken);  //若返回值不为0-----自定义标识返回解析
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				if(loadStage == 0){ //首次加载时先显示加载布局
					try {
						Thread.sleep(1000); //休眠1s
						loadStage = 5;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Map<String, String> param = new HashMap<String, String>(); //请求配置
				if (requestType == RequestType.ADDAPPLYINFOPACKET) { //若为事务配置
					// A non-empty data string is sent with data_type "url"; otherwise the suid is
					// sent instead.
					if(CommonMethods.isNotEmpty(data)){ //则添加事务数据配置
						param.put("data", data);
						param.put("data_type", "url");
					}else{
						param.put("suid", suid); //否则添加人员信息配置
					}
					// Added in both branches above, even when no authorize extra was passed.
					param.put("authorize", authorize); //添加授权码配置
					param.put("source","sh.xh.xjh"); //添加资源参数
				}else if(requestType == RequestType.GETAPPLYINFO){
					// Converts the long to decimal text, for example "0" when the extra was
					// missing.
					param.put("aip_id",aip_id+""); //若为请求事物,则添加事务ID
				}
				// A blocking call on the worker thread. Its token is read back in onPostExecute.
				resultToken = DataManager.getData(requestType, MyAffairActivity.this, param); //请求配置
				return null;
			}
		}.execute();
	}

	//启动事件登录界面
	protected void StartLoginUI() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	// 结束统计分析计算
	@Override
	public void onPause() {
		// The page name must match the one passed to onPageStart in onResume for the page timing
		// to pair up.
		MobclickAgent.onPageEnd("个人事务详情");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	// 启动统计分析计算
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("个人事务详情");
		MobclickAgent.onResume(this);
	}

	// 根据返回code值进行不通的操作处理,只是在当前活动做的操作修改
	public void parsePostMessage(final int requestType,
			final ResultToken resultToken) { // 请求memo,请求token,网络连接code
		// Each handled failure code either shows retry text through showLoadingTimeOutView or, for
		// RELOGIN, opens LoginActivity. NO_NETWORK shows no toast, only the retry text.
		if (resultToken.getCode() == ResultTypeCode.NO_NETWORK) { // 无网络
			showLoadingTimeOutView("手机未联网");
		} else if (resultToken.getCode() == ResultTypeCode.TIMEOUT) { // 连接超时
			CommonMethods.Toast(this, "网络连接超时", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("网络连接超时");
		} else if (resultToken.getCode() == ResultTypeCode.REQUEST_FAILED) { // 获取信息失败
			CommonMethods.Toast(this, "获取信息失败", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("获取信息失败");
		} else if (resultToken.getCode() == ResultTypeCode.INVALID_REQUEST) { // 请求地址失效
			CommonMethods.Toast(this, "请求地址失效", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("请求地址失效");
		} else if (resultToken.getCode() == ResultTypeCode.RELOGIN) { // 需要重新登录
			CommonMethods.Toast(this, "请重新登录", Toast.LENGTH_SHORT);
			// The layouts are left as they are, so the loading layout stays visible behind the
			// login screen.
			StartLoginUI();
		}else if(resultToken.getCode() == ResultTypeCode.DATA_INVALID){
			CommonMethods.Toast(this, "数据验证错误,请重新扫描或重新输入", Toast.LENGTH_SHORT);
			showLoadingTimeOutView("数据验证错误,请重新扫描或重新输入");
		}
	}

	//加载视图 加载中显示视图,隐藏数据视图
	private void showLoadingView() {
		rl_loading.setVisibility(View.VISIBLE);
		tv_loading_t.setText("正在加载，请稍候..");
		rl_data.setVisibility(View.INVISIBLE);
	}

	//数据视图 ,隐藏加载视图,显示数据视图
	private void showDataView() {
		rl_loading.setVisibility(View.INVISIBLE);
		rl_data.setVisibility(View.VISIBLE);
	}

	/**
	 * Example: "手机未联网" is shown as "手机未联网,再试一下吧". The loading layout is made visible so the user
	 * can tap it to retry.
	 */
	private void showLoadingTimeOutView(String message) {
		tv_loading_t.setText(message+",再试一下吧");
		rl_loading.setVisibility(View.VISIBLE);
		rl_data.setVisibility(View.INVISIBLE);
	}
}
