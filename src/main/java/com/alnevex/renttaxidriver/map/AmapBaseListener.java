package com.alnevex.renttaxidriver.map;

import com.amap.api.maps.AMap;

/**
 * Camera and location operations a map screen offers.
 */
public interface AmapBaseListener {


	/**
	 * Implementations use zoom as the camera zoom level.
	 */
	void moveToMyLocation(AMap map, float zoom);
	void startLocation(MyLoactionCallBack callback);
	void requestOnceLocation(MyLoactionCallBack callback);
	void showMyLocation(AMap map);
	void showMyLocation(AMap map, float zoom);
}
