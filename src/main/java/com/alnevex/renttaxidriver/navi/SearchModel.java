/*
 * Serializable place row (name, address line, latitude, longitude) sent back to the caller through
 * an Intent extra.
 */
package com.alnevex.renttaxidriver.navi;

import java.io.Serializable;

public class SearchModel implements Serializable{
    public String name;
    public String address;
    public double lat;
    public double lon;
}
