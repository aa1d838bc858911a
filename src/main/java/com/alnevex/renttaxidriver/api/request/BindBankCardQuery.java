/*
 * Request body that binds a bank card to a driver. It carries identity fields, the phone number,
 * the SMS code and the card number.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

public class BindBankCardQuery extends BaseQuery {
    public String DriverName;
    public String IDNo;
    public String CertNo;
    public String PhoneNumber;
    public String SMSCode;
    public String CreditCardNumber;

}
