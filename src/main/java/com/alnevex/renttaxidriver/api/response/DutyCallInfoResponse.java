/*
 * Paged reply of duty call records. Each record carries the amount, route points with coordinates,
 * order data, passenger contact and a payment method code.
 */
package com.alnevex.renttaxidriver.api.response;

import java.io.Serializable;
import java.util.List;

public class DutyCallInfoResponse {

    public int Total;
    public int CurrentPage;
    public int PageSize;
    public List<DutyCallDetail> ListData;

    public static class DutyCallDetail implements Serializable {
        public double Amount;
        public String EndPointName;
        public String OrderNumber;
        public String OrderTime;
        public int OrderModel;
        public String StartPointName;
        public String OrderStatus;
        public String PassengerName;
        public String PhoneNumber;
        public double StartPointLog;
        public double StartPointLat;
        public double EndPointLog;
        public double EndPointLat;
        public int PayMethod;

        /**
         * Maps the payment method code to a fixed label. The codes -1, 1 to 5 and 9 each have
         * their own label, while any other code, such as 0 or 6, falls to the final else label.
         * Note that the field is an int but this getter returns a String.
         */
        public String getPayMethod() {
            String payMethodStr = "";
            if (PayMethod == -1) {
                payMethodStr = "待支付";
            } else if (PayMethod == 1) {
                payMethodStr = "银联";
            } else if (PayMethod == 2) {
                payMethodStr = "支付宝";
            } else if (PayMethod == 3) {
                payMethodStr = "微信";
            } else if (PayMethod == 4) {
                payMethodStr = "现金";
            } else if (PayMethod == 5) {
                payMethodStr = "羊城通";
            } else if (PayMethod == 9) {
                payMethodStr = "免单";
            } else {
                payMethodStr = "闪付";
            }
            return payMethodStr;
        }
    }
}
