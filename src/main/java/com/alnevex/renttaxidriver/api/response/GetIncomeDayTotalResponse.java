/*
 * A day's total income, split into cash and non-cash amounts as doubles.
 */
package com.alnevex.renttaxidriver.api.response;

public class GetIncomeDayTotalResponse {

    /**
     * TotalIncome : 271.16
     * CashIncome : 0
     * NotCashIncome : 271.16
     */

    public double TotalIncome;
    public double CashIncome;
    public double NotCashIncome;

}
