/*
 * Latest on-duty income amount and its transaction date string, nested in the home data reply.
 */
package com.alnevex.renttaxidriver.api.response;

public class LastestDutyIncomeResponse  {

    /**
     * LatestTransactionDatetime : 2018/10/16
     * TransactionAmount : 0
     */

    public String LatestTransactionDatetime;
    public double TransactionAmount;

}
