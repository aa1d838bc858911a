/*
 * Login outcome: a success flag and a message string from the server.
 */
package com.alnevex.renttaxidriver.api.response;

public class LoginByDriverResponse {

    /**
     * Success : false
     * Message : 55条线索-插入或更新司机位置信息错误:定位信息上报不合法,定位时间不连续,间隔11秒,最后司机位置时间:2019-02-13 12:33:05 最新定位时间2019-02-13 12:32:54
     */

    public boolean Success;
    public String Message;
}
