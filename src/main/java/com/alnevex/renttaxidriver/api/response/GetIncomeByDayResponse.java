/*
 * Income reply for a range. It holds the overall total, the cash and non-cash totals, and a
 * per-date list carrying the same three figures.
 */
package com.alnevex.renttaxidriver.api.response;

import java.util.List;

public class GetIncomeByDayResponse {

    /**
     * TotalIncome : 0.0
     * CashIncome : 0.0
     * NotCashIncome : 0.0
     * IncomeGroupbyDates : [{"TotalIncome":0,"CashIncome":0,"NotCashIncome":0,"Date":"2018-11-30"},{"TotalIncome":0,"CashIncome":0,"NotCashIncome":0,"Date":"2018-12-01"},{"TotalIncome":0.53,"CashIncome":0,"NotCashIncome":0.53,"Date":"2018-12-02"},{"TotalIncome":0,"CashIncome":0,"NotCashIncome":0,"Date":"2018-12-03"},{"TotalIncome":0,"CashIncome":0,"NotCashIncome":0,"Date":"2018-12-04"},{"TotalIncome":0,"CashIncome":0,"NotCashIncome":0,"Date":"2018-12-05"},{"TotalIncome":0.27,"CashIncome":0,"NotCashIncome":0.27,"Date":"2018-12-06"}]
     */

    public double TotalIncome;
    public double CashIncome;
    public double NotCashIncome;
    public List<DayIncomeItem> IncomeGroupbyDates;


    /**
     * In the sample, each item's TotalIncome equals CashIncome plus NotCashIncome, for example
     * 0.53 = 0 + 0.53. Nothing here computes or checks that, and Date stays a string.
     */
    public static class DayIncomeItem {
        /**
         * TotalIncome : 0
         * CashIncome : 0
         * NotCashIncome : 0
         * Date : 2018-11-30
         */

        public double TotalIncome;
        public double CashIncome;
        public double NotCashIncome;
        public String Date;

    }
}
