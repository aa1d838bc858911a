/*
 * Phone reset request carrying the phone number and its SMS code.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

public class ResetPhoneQuery extends BaseQuery {
    public String PhoneNumber;
    public String SMSCode;
}
