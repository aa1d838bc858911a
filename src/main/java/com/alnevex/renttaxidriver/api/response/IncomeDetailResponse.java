/*
 * Detail of one income order: amount, times, payment method code, start and end coordinates, bill
 * status, passenger contact, mileage and low-speed time.
 */
package com.alnevex.renttaxidriver.api.response;

public class IncomeDetailResponse {

    public double Amount;
    public String EndTime;
    public String StartTime;
    public int PayMethod;
    public double StartPointLat;
    public double StartPointLog;
    public double EndPointLat;
    public double EndPointLog;
    public String OrderNumber;
    public int BillStatus;
    public String OrderTime;
    public String Name;
    public String PhoneNumber;
    public double Mileage;
    public String LowSpeedTime;
    public int OrderType;

}
