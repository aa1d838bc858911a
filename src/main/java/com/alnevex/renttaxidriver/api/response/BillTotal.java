/*
 * Two totals: the amount not yet arrived and the amount already arrived.
 */
package com.alnevex.renttaxidriver.api.response;

public class BillTotal {

    /**
     * IsNotArrivedTotal : 13
     * IsArrivedTotal : 0
     */

    public double IsNotArrivedTotal;
    public double IsArrivedTotal;
}
