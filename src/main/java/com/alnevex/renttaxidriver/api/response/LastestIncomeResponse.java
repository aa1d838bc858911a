/*
 * Latest income with its amount, payment method code, transaction ID and date-time string, nested
 * in the home data reply.
 */
package com.alnevex.renttaxidriver.api.response;

public class LastestIncomeResponse {

    /**
     * TransactionAmount : 10.8
     * PayMethod : 1  // 0: 对账；1：银联；2：支付宝；3：微信；4：现金；5：羊城通
     * TransactionID : 5632424
     * TransactionDatetime : 2018/2/4 15:30
     */

    public double TransactionAmount;
    public int PayMethod;
    public String TransactionID;
    public String TransactionDatetime;

}
