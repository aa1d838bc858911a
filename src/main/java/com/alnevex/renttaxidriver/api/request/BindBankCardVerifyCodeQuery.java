/*
 * Identity and phone fields sent to request the SMS code that the card-binding request later
 * carries.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

import java.io.Serializable;

public class BindBankCardVerifyCodeQuery extends BaseQuery implements Serializable {
    public String DriverName;
    public String IDNo;
    public String CertNo;
    public String PhoneNumber;
}
