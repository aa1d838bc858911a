package com.autonavi.tbt;

/**
 * Stand-in for the AMap navigation engine's TrafficFacilityInfo (a traffic facility ahead on the
 * route). The engine is not served; the project's listeners only receive this type and read
 * nothing from it, so it carries no members.
 */
public class TrafficFacilityInfo {
}
