package com.amap.api.navi.model;

/**
 * Stand-in for AMap navigation's AMapNaviLocation (a position fix during navigation). The navigation SDK is not served; the project's
 * listeners only receive this type and read nothing from it, so it carries no members.
 */
public class AMapNaviLocation {
}
