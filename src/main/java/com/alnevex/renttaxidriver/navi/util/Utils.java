/*
 * Formats navigation figures as Chinese text. Durations in seconds become hours and minutes, and
 * distances in meters become kilometers with one decimal. A route summary of toll cost and traffic
 * lights is built from an AMapNaviPath.
 */
package com.alnevex.renttaxidriver.navi.util;

import android.text.Html;
import android.text.Spanned;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;

import java.text.DecimalFormat;

public class Utils {

    public static final int STRATEGY_4 = 4;
    public static final int STRATEGY_5 = 5;
    public static final int STRATEGY_6 = 6;
    public static final int STRATEGY_7 = 7;

    public static final String AVOID_CONGESTION = "AVOID_CONGESTION";
    public static final String AVOID_HIGHSPEED = "AVOID_HIGHSPEED";
    public static final String PRIORITY_HIGHSPEED = "PRIORITY_HIGHSPEED";
    public static final String AVOID_COST = "AVOID_COST";


    public static final int TYPE_START = 1;
    public static final int TYPE_END = 2;

	private static DecimalFormat distanceFormat = new DecimalFormat("##0.0");

	/**
	 * Treats duration as seconds and drops the leftover seconds: 3725 gives 1 hour and 125
	 * seconds, so "1小时2分"; anything under 60 gives an empty string.
	 */
	public static String formatDuration(int duration) {
		String durationStr = "";
		int hour = duration / 3600;
		if (hour > 0) {
			durationStr += hour + "小时";
		}
		int minute = duration % 3600 / 60;
		if (minute > 0) {
			durationStr += minute + "分";
		}
		return durationStr;
	}

	/**
	 * Converts meters to kilometers with one decimal place: 12345 becomes 12.345 and prints as
	 * "12.3公里".
	 */
	public static String formatDistance(int distance) {
		return distanceFormat.format(distance / 1000f) + "公里";
	}

    /**
     * The toll cost is shown in red and the light count follows it directly; a null path, or a
     * path with no toll and no lights, gives empty text.
     */
    public static Spanned getRouteInfoHtml(AMapNaviPath path) {
        if (path == null) {
            return Html.fromHtml("");
        }

        String message = "";
        int tollCost = path.getTollCost();

        if (tollCost > 0) {
            message += "过路费约<font color=\"red\" >" + tollCost + "</font>元";
        }

        int trafficLights = getTrafficLightCount(path);
        if (trafficLights > 0) {
            message += "红绿灯" + trafficLights + "个";
        }

        return Html.fromHtml(message);
    }

    /**
     * Sums the traffic lights of every step; a null path counts as 0.
     */
    public static int getTrafficLightCount(AMapNaviPath path) {
        if (path == null)
            return 0;
        int trafficLightCount = 0;
        for (AMapNaviStep step : path.getSteps()) {
            trafficLightCount += step.getTrafficLightNumber();
        }
        return trafficLightCount;
    }
}
