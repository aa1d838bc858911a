/*
 * Latest arrived bill with its amount, transaction ID and date, nested in the home data reply.
 */
package com.alnevex.renttaxidriver.api.response;

public class LastestBillResponse {

    /**
     * TransactionAmount : 377.04
     * TransactionID : 5821288
     * TransactionDatetime : 2018/4/16
     */

    public double TransactionAmount;
    public String TransactionID;
    public String TransactionDatetime;

}
