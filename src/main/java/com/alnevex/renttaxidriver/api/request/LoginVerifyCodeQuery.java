/*
 * Identity and phone fields sent to request the SMS code that the login request later carries.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

public class LoginVerifyCodeQuery extends BaseQuery {
    public String IDNo;//身份证
    public String CertNo;//证件号
    public String PhoneNumber;//手机号（手机号、账号二选一传参）
}
