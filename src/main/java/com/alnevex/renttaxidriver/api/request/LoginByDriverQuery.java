/*
 * Login request body. It carries the driver's identity, phone number and SMS code, plus the app
 * version and ID, device information, and the location system and map settings sent along with the
 * login.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

/**
 * 司机登录
 */
public class LoginByDriverQuery extends BaseQuery {
    public String IDNo;//身份证
    public String CertNo;//证件号
    public String PhoneNumber;//客户手机号
    public String SMSCode;//短信验证码
    public String ApplicationVer;//应用版本标识
    public String APPID;//应用ID
    public String ApplicationInfo;//应用信息（例如机型）
    public String OperInfo;//定位操作系统
    public String OperVer;//定位操作系统版本
    public int MapType;//地图资料版本号
    public int OperType;//定位类型键值
}
