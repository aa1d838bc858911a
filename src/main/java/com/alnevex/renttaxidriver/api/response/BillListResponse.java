/*
 * Paged reply of single bills, with total, page number and page size. Its nested bill item type is
 * shared by the arrived, not-arrived and grouped bill replies.
 */
package com.alnevex.renttaxidriver.api.response;

import java.util.List;

public class BillListResponse {

    /**
     * Total : 3
     * CurrentPage : 30
     * PageSize : 5
     * ListData : [{"IsArrived":false,"TransactionDatetime":"2018/5/23","TransactionID":"6015475","TransactionAmount":1},{"IsArrived":false,"TransactionDatetime":"2018/5/25","TransactionID":"6015552","TransactionAmount":20},{"IsArrived":false,"TransactionDatetime":"2018/5/29","TransactionID":"6018974","TransactionAmount":20},{"IsArrived":false,"TransactionDatetime":"2018/6/1","TransactionID":"6022634","TransactionAmount":12},{"IsArrived":false,"TransactionDatetime":"2018/6/2","TransactionID":"6024208","TransactionAmount":10}]
     */

    public int Total;
    public int CurrentPage;
    public int PageSize;
    public List<BillInfo> ListData;

    /**
     * The amount is a double, so sums of amounts may carry binary rounding. The date is kept as
     * the server's string and is never parsed here.
     */
    public static class BillInfo {
        /**
         * IsArrived : false
         * TransactionDatetime : 2018/5/23
         * TransactionID : 6015475
         * TransactionAmount : 1
         */
        public boolean IsArrived;//是否到账
        public String TransactionDatetime;//交易日期
        public String TransactionID;//交易编号
        public double TransactionAmount;//交易金额
    }
}
