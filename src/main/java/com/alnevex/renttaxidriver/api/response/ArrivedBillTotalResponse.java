/*
 * Reply with the total already paid out and the latest paid bills, reusing the bill item type from
 * the bill list reply.
 */
package com.alnevex.renttaxidriver.api.response;

import java.util.List;

public class ArrivedBillTotalResponse {

    /**
     * Total : 2980
     * LatestArrivedAccountDetail : [{"IsArrived":false,"TransactionDatetime":"2018/6/4","TransactionID":"6025349","TransactionAmount":19},{"IsArrived":false,"TransactionDatetime":"2018/6/5","TransactionID":"6025350","TransactionAmount":19}]
     */

    public double Total;
    public List<BillListResponse.BillInfo> LatestArrivedAccountDetail;

}
