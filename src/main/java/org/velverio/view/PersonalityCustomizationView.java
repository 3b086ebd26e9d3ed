/*
 * Builds the personality-settings page view: it inflates a layout, reads eleven saved profile
 * strings from the "mypolicy" preferences, and sets a status label by whether every one of them
 * passes CommonMethods.isNotEmpty. Tapping the row opens MatchGovernmentActivity with an "isZheng"
 * extra. All state sits in static fields, so each getInstant call replaces the previous view and
 * values.
 */
package org.velverio.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.am990.am990.R;
import org.velverio.activity.MatchGovernmentActivity;
import org.velverio.utils.CommonMethods;

public class PersonalityCustomizationView
{
	private static View view;
	private static SharedPreferences sp;
	private static String huji;
	private static String huji_type;
	private static String xingbie;//性别
	private static String hunyin;//婚姻状态
	private static String nianling;//年龄
	private static String gerenshenfen;//个人身份
	private static String zhiye;//职业身份
	private static String sfhb;
	private static String sfsl;
	private static String sfdb;//是否低保
	private static String znsl;
	private static TextView tv_sd;
	
	
	public static View getInstant(Context context)
	{
		// The view must be assigned before initView runs, because initView finds its children
		// through this static field.
		view = View.inflate(context, R.layout.am990_vpage_personality, null);
		initView(context);
		return view;
	}
	
	private  static void initView(final Context context)
	{
		// Missing keys default to the empty string, so a profile that was never saved counts as
		// not set.
		sp=context.getSharedPreferences("mypolicy", Context.MODE_PRIVATE);
		huji=sp.getString("huji",""); //户籍
		huji_type=sp.getString("huji_type",""); //户籍类型
		xingbie=sp.getString("xingbie", "");    //性别
		hunyin=sp.getString("hunyin", "");      //婚姻状态
		nianling=sp.getString("nianling", "");  //年龄
		gerenshenfen=sp.getString("gerenshenfen", ""); //个人身份
		zhiye=sp.getString("zhiye", "");       //职业身份
		sfhb=sp.getString("sfhb", "");
		sfsl=sp.getString("sfsl", "");
		sfdb=sp.getString("sfdb","");           //是否低保
		znsl=sp.getString("znsl", "");
		tv_sd = (TextView)view.findViewById(R.id.textView_ssss_d);
		// One failing field is enough for the not-set label; for example, ten filled values with
		// an empty znsl still show the not-set text.
		if(!CommonMethods.isNotEmpty(huji)||!CommonMethods.isNotEmpty(huji_type)||
				!CommonMethods.isNotEmpty(xingbie)||!CommonMethods.isNotEmpty(hunyin)||
				!CommonMethods.isNotEmpty(nianling)||!CommonMethods.isNotEmpty(gerenshenfen)||
				!CommonMethods.isNotEmpty(zhiye)||!CommonMethods.isNotEmpty(sfhb)||!CommonMethods.isNotEmpty(sfsl)||
				!CommonMethods.isNotEmpty(sfdb)||!CommonMethods.isNotEmpty(znsl)){
			tv_sd.setText("未设定");
		}
		else
		{
			tv_sd.setText("已设定");
		}
		RelativeLayout rl_ll = (RelativeLayout)view.findViewById(R.id.relativeLatyou_rl_ll);
		rl_ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener captures the context passed to initView and starts the activity
				// from it.
				Intent intent=new Intent(context, MatchGovernmentActivity.class);
				intent.putExtra("isZheng", "haha");
				context.startActivity(intent);
			}
		});
	}
	
}
