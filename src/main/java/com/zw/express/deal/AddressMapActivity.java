/*
 * Shows on an AMap map the service spots passed in the intent, one marker for each spot whose
 * location splits into two parts. onCreate runs initData to parse the points, initView,
 * mapView.onCreate, initMap to add markers, listeners and the geocoder, then refreshView, which
 * sets the title and pager state and starts refreshMap. Reverse geocoding is chained: each
 * onRegeocodeSearched callback places the marker at index, advances index and asks for the next
 * point until index reaches end, so a single request is pending at a time. Each marker's title is
 * its list index, from which getInfoWindow builds the spot's details; tapping that window opens
 * the dialer with the spot's phone number.
 */
package com.zw.express.deal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zw.express.common.ActivityBase;
import com.zw.express.model.ServiceSpot;
import com.zw.express.tool.AMapUtil;
import com.zw.express.tool.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.am990.am990.R;

public class AddressMapActivity extends ActivityBase implements
		GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener,
		AMap.InfoWindowAdapter, AMap.OnMapClickListener {

	private MapView mapView;
	private AMap aMap;
	private UiSettings mUiSettings;
	private List<Marker> mRegeoMarkerList = new ArrayList<Marker>();// 存放各办理点的Marker
	/**
	 * Parallel to mAddressList after initData: entry i is the point of spot i and of marker i.
	 */
	private List<LatLonPoint> mLatLonPointList = new ArrayList<LatLonPoint>();

	private ArrayList<ServiceSpot> mAddressList;
	private GeocodeSearch geocoderSearch;
	/**
	 * Search radius in metres for the reverse-geocode query; refreshView sets 200 for a single
	 * spot and 10000 otherwise.
	 */
	private int scope = 200;
	/**
	 * Both the first point of the current page and the next point to geocode; the geocode callback
	 * and the pager clicks both move it.
	 */
	private int index = 0;
	private int pageSize = 220;
	/**
	 * Exclusive bound of the points geocoded in this pass, never above the number of points.
	 */
	private int end = 0;

	private ImageView mBackImg;
	private TextView mTitleText;
	private LinearLayout mActionLayout;
	private TextView mPreText;
	private TextView mNextText;
	private Marker currentMarker;// 当前点击的标签

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_adress_view);
		initData();
		initView();
		// Runs before initMap, which asks mapView for its map.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		initMap();
		refreshView();
		// An empty or missing spot list gives no marker and shows an empty map.
		if (mRegeoMarkerList.size() > 0) {
			mRegeoMarkerList.get(index).showInfoWindow();
			// Remembered so that a click on the map hides this window.
			currentMarker = mRegeoMarkerList.get(index);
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

		mapView = (MapView) findViewById(R.id.map);
		mActionLayout = (LinearLayout) findViewById(R.id.map_address_action_layout);
		mPreText = (TextView) findViewById(R.id.map_address_pre_text);
		mPreText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves back a page: index 230 gives p 1, then 0, so index 0 and end 220.
				int p = index / pageSize;
				p--;
				index = p * pageSize;
				end = pageSize * (p + 1);
				refreshView();
			}
		});
		mNextText = (TextView) findViewById(R.id.map_address_vext_text);
		mNextText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves forward a page: index 5 gives p 0, then 1, so index 220 and end 440, which
				// refreshView trims to the number of points.
				int p = index / pageSize;
				p++;
				index = p * pageSize;
				end = pageSize * (p + 1);
				refreshView();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		mAddressList = (ArrayList<ServiceSpot>) getIntent().getSerializableExtra(
				"serviceSpotList");
		ArrayList<ServiceSpot> located = new ArrayList<ServiceSpot>();
		if (mAddressList != null && mAddressList.size() > 0) {
			for (ServiceSpot ss : mAddressList) {
				// location is "longitude,latitude", so the parts are swapped into LatLonPoint(lat,
				// lon); entries without exactly two parts are skipped, and so are their spots.
				String[] locS = ss.location.split(",");
				// A part that is not a number makes Double.valueOf throw NumberFormatException,
				// which ends onCreate.
				if (locS.length == 2) {
					mLatLonPointList.add(new LatLonPoint(Double
							.valueOf(locS[1].trim()), Double.valueOf(locS[0]
							.trim())));
					located.add(ss);
				}
			}
		}
		// The spots shown, one for each point, so a marker's index is its spot's index.
		mAddressList = located;
		// end is the smaller of the point count and pageSize: 30 points give 30, 500 give 220.
		if (mLatLonPointList.size() < pageSize) {
			end = mLatLonPointList.size();
		} else {
			end = pageSize;
		}
	}

	@Override
	public void refreshView() {
		// The pager stays hidden in both branches. No spot or several spots: the title is the count.
		if (mLatLonPointList.size() != 1) {
			mActionLayout.setVisibility(View.GONE);
			scope = 10000;
			mTitleText.setText(mLatLonPointList.size() + "个办理点");
		} else {
			mActionLayout.setVisibility(View.GONE);
			scope = 200;
			// With exactly one point the title is that spot's name instead of a count.
			mTitleText.setText(mAddressList.get(index).name);
		}
		// On the first page the Previous button is greyed and does not respond.
		if (index == 0) {
			mPreText.setBackgroundColor(0xa0cccccc);
			mPreText.setClickable(false);
		} else {
			mPreText.setBackgroundColor(0xa0ffffff);
			mPreText.setClickable(true);
		}
		// Clamps end to the list size and greys out Next once the last point is inside the page.
		if (end >= mLatLonPointList.size()) {
			end = mLatLonPointList.size();
			mNextText.setBackgroundColor(0xa0cccccc);
			mNextText.setClickable(false);
		} else {
			mNextText.setBackgroundColor(0xa0ffffff);
			mNextText.setClickable(true);
		}
		// Starts the geocoding chain at index; the callbacks carry it on to end.
		refreshMap();
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {

		// Markers and listeners are added once per map; the geocoder is created again on every
		// call.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapClickListener(this);

			for (int i = 0; i < mLatLonPointList.size(); i++) {
				// Each marker is a default pin tinted with hue 240, centred on its point.
				Marker regeoMarker = aMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f).icon(
								BitmapDescriptorFactory
										.defaultMarker(240.0f)));
				// The title holds the list index as text; getInfoWindow parses it back, so it must
				// stay a number.
				regeoMarker.setTitle(i + "");
				regeoMarker.setSnippet("");
				mRegeoMarkerList.add(regeoMarker);
			}
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setScaleControlsEnabled(true);// 设置比例尺控件
			mUiSettings.setCompassEnabled(true);// 设置指南针控件

			aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
			aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式

		}
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

	}

	/**
	 * 逆地址编码
	 */
	public void refreshMap() {
		// Ends the chain once index reaches end; with no points end is 0, so nothing is requested.
		if (index < end) {
			getAddress(mLatLonPointList.get(index));
		}
	}

	@Override
	public void onFinish() {
		finish();
		super.onFinish();
	}

	/**
	 * 响应逆地址编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, scope,
				"autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 逆地址编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 0 with a formatted address moves the camera; every other outcome shows a
		// message, and the steps after this block run either way.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// Centres on the point.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(mLatLonPointList.get(index)),
						15));

			} else {
				UiUtil.show(this,
						"对不起，没有搜索到相关数据！请稍后重试");
			}
		} else if (rCode == 27) {
			UiUtil.show(this, "搜索失败,请检查网络连接！");
		} else if (rCode == 32) {
			UiUtil.show(this, "key验证无效！");
		} else {
			UiUtil.show(this,
					"未知错误，请稍后重试!错误码为" + rCode);
		}
		// Markers start without a position until their callback arrives; the place is the spot's own
		// point, so the marker gets it whether or not an address came back.
		mRegeoMarkerList
				.get(index)
				.setPosition(
						AMapUtil.convertToLatLng(mLatLonPointList
								.get(index)));
		// Advances to the next point and asks for it: with end 3, callbacks for 0, 1 and 2 run,
		// and then index 3 stops the chain.
		index++;
		refreshMap();
		// Zooms out after the second callback, replacing the close zoom of 15: with one point
		// index only reaches 1, so zoom 15 stays.
		if (index > 1) {
			aMap.animateCamera(CameraUpdateFactory.zoomTo(12));
		}
	}

	/**
	 * 地理编码返回
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = getLayoutInflater().inflate(
				R.layout.map_infowindow_layout, null);
		TextView titleTExt = (TextView) view
				.findViewById(R.id.map_infowindow_title_text);
		TextView locationText = (TextView) view
				.findViewById(R.id.map_infowindow_location_text);
		TextView telText = (TextView) view
				.findViewById(R.id.map_infowindow_tel_text);
		LinearLayout scoreLayout = (LinearLayout) view
				.findViewById(R.id.map_infowindow_score_layout);
		// The marker's title gives the spot's index; this holds because initData kept mAddressList
		// in step with the points.
		int i = Integer.valueOf(marker.getTitle());
		final ServiceSpot ss = mAddressList.get(i);
		titleTExt.setText(ss.name);
		String locStr = "<font color='#43CD80'>" + ss.district
				+ "</font> <font color='#999999'> " + ss.address + "</font>";
		locationText.setText(Html.fromHtml(locStr));
		telText.setText(ss.tel + " " + ss.workingTime);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and places no call
				// itself.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + ss.tel));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		currentMarker = marker;
		marker.showInfoWindow();
		// Returning false lets the map also run its default handling of the marker click.
		return false;
	}

	@Override
	public void onMapClick(LatLng ll) {
		// Only the last clicked or first shown marker is tracked, so just its window is hidden.
		if (currentMarker != null) {
			currentMarker.hideInfoWindow();
		}
	}

}
