/*
 * One income total paired with its date label string.
 */
package com.alnevex.renttaxidriver.api.response;

public class GetIncomeByDateResponse {

    /**
     * AmountTotal : 100
     * Date : 05-01
     */

    public double AmountTotal;
    public String Date;
}
