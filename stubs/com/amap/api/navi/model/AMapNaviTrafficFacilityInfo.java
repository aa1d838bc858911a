package com.amap.api.navi.model;

/**
 * Stand-in for AMap navigation's AMapNaviTrafficFacilityInfo (a traffic facility (speed bump, school zone, ...) ahead). The navigation SDK is not served; the project's
 * listeners only receive this type and read nothing from it, so it carries no members.
 */
public class AMapNaviTrafficFacilityInfo {
}
