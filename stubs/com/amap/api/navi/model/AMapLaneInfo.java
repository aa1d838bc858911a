package com.amap.api.navi.model;

/**
 * Stand-in for AMap navigation's AMapLaneInfo (the lane information shown at a junction). The navigation SDK is not served; the project's
 * listeners only receive this type and read nothing from it, so it carries no members.
 */
public class AMapLaneInfo {
}
