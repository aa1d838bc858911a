/*
 * Serializable reply that bundles four nested objects, each a separate reply type here: duty
 * status, latest arrived bill, latest driver income, and latest on-duty income with its
 * transaction date.
 */
package com.alnevex.renttaxidriver.api.response;

import java.io.Serializable;

public class HomeDataResponse implements Serializable {

    /**
     * DutyStatus : {"PlateNo":"S0022","OnDuty":true}
     * LatestArrivedAccount : {"TransactionAmount":377.04,"TransactionID":"5821288","TransactionDatetime":"2018/4/16"}
     * LatestIncomeForDriver : {"TransactionAmount":10.8,"PayMethod":1,"TransactionID":"5632424","TransactionDatetime":"2018/2/4 15:30"}
     * LastestOnDutyIncome : {"LatestTransactionDatetime":"2018/10/16","TransactionAmount":0}
     */

    public DutyStatusResponse DutyStatus;
    public LastestBillResponse LatestArrivedAccount;
    public LastestIncomeResponse LatestIncomeForDriver;
    public LastestDutyIncomeResponse LastestOnDutyIncome;

}
