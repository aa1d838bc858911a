/*
 * One income total for a payment method code and a date string.
 */
package com.alnevex.renttaxidriver.api.response;

public class GetIncomeByPayMethodResponse {

    /**
     * AmountTotal : 0.0
     * PayMethod : 2
     * DateTime : 12-07
     */

    public double AmountTotal;
    public int PayMethod;
    public String DateTime;
}
