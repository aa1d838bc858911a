/*
 * Reply with the total not yet paid out and the matching bills, reusing the bill item type from
 * the bill list reply.
 */
package com.alnevex.renttaxidriver.api.response;

import java.util.List;

public class NotArrivedBillTotalResponse {


    /**
     * Total : 202
     * NoArrivedAccountDetail : [{"IsArrived":false,"TransactionDatetime":"2018/8/6","TransactionID":"6073962","TransactionAmount":82},{"IsArrived":false,"TransactionDatetime":"2018/8/6","TransactionID":"6073963","TransactionAmount":120}]
     */

    public double Total;
    public List<BillListResponse.BillInfo> NoArrivedAccountDetail;
}
