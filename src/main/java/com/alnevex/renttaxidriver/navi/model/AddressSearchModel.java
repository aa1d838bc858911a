/*
 * Serializable place record holding a name, an address text, and a latitude and longitude.
 */
package com.alnevex.renttaxidriver.navi.model;

import java.io.Serializable;

public class AddressSearchModel implements Serializable{
    public String name;
    public String address;
    public double lat;
    public double lon;
}
