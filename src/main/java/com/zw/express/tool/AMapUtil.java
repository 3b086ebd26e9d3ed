/*
 * Converts a search-service LatLonPoint to a map LatLng by copying its latitude and longitude.
 */
package com.zw.express.tool;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图坐标转换
 */
public class AMapUtil {

	/**
	 * 把搜索服务的 LatLonPoint 转为地图的 LatLng
	 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}
}
