/*
 * Bound bank card details returned by the server: driver name, identity numbers, phone number and
 * card number, all as strings.
 */
package com.alnevex.renttaxidriver.api.response;

public class BankCardInfoResponse {

    /**
     * IDNo : IDNo
     * CertNo : CertNo
     * PhoneNumber : PhoneNumber
     * DriverName : DriverName
     * CreditCardNumber : CreditCardNumber
     */

    public String IDNo;
    public String CertNo;
    public String PhoneNumber;
    public String DriverName;
    public String CreditCardNumber;

}
