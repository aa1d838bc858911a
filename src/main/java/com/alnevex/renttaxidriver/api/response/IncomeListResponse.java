/*
 * Paged income reply. Each entry holds the order number, amount, order type, payment method code,
 * and start, end and order times as strings.
 */
package com.alnevex.renttaxidriver.api.response;

import java.util.List;

public class IncomeListResponse {
    public int Total;
    public int CurrentPage;
    public int PageSize;
    public List<IncomeInfo> ListData;
    public static class IncomeInfo {

        public String EndTime;
        public double OrderAmount;
        public String OrderNumber;
        public String OrderTime;
        public int OrderType;
        public int PayMethod; //支付方式：1.银联，2.支付宝，3.微信，4.现金，5.羊城通，9.免单，-1.待支付
        public String StartTime;
    }
}
