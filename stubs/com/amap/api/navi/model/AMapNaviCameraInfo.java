package com.amap.api.navi.model;

/**
 * Stand-in for AMap navigation's AMapNaviCameraInfo (a traffic camera on the route). The navigation SDK is not served; the project's
 * listeners only receive this type and read nothing from it, so it carries no members.
 */
public class AMapNaviCameraInfo {
}
