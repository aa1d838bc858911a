/*
 * Paged reply of bills grouped by remittance. Each group pairs a summary of remit date and amount
 * with the bills it contains, reusing the bill item type from the bill list reply.
 */
package com.alnevex.renttaxidriver.api.response;

import java.util.List;

public class BillGroupListResponse {

    /**
     * Total : 2
     * CurrentPage : 1
     * PageSize : 20
     * ListData : [{"Total":{"RemitDate":"2018/6/4","RemitAmount":22},"Bill":[{"IsArrived":false,"TransactionDatetime":"2018/5/24","TransactionID":"6015550","TransactionAmount":12},{"IsArrived":false,"TransactionDatetime":"2018/6/2","TransactionID":"6024209","TransactionAmount":10}]},{"Total":{"RemitDate":"2018/6/4","RemitAmount":19},"Bill":[{"IsArrived":false,"TransactionDatetime":"2018/6/4","TransactionID":"6025349","TransactionAmount":19}]}]
     */

    public int Total;
    public int CurrentPage;
    public int PageSize;
    public List<BillGroup> ListData;

    /**
     * In the sample data, the group's RemitAmount of 22 matches its bills of 12 and 10 added
     * together; nothing here computes or checks that sum.
     */
    public static class BillGroup {
        /**
         * Total : {"RemitDate":"2018/6/4","RemitAmount":22}
         * Bill : [{"IsArrived":false,"TransactionDatetime":"2018/5/24","TransactionID":"6015550","TransactionAmount":12},{"IsArrived":false,"TransactionDatetime":"2018/6/2","TransactionID":"6024209","TransactionAmount":10}]
         */
        public BillGroupDesc Total;
        public List<BillListResponse.BillInfo> Bill;
    }

    /**
     * The amount is a double, while the date stays a server-formatted string.
     */
    public static class BillGroupDesc {
        /**
         * RemitDate : 2018/6/4
         * RemitAmount : 22
         */
        public String RemitDate;
        public double RemitAmount;
    }
}
