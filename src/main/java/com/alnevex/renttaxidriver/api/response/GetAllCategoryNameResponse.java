/*
 * Category codes and names, each packed into one comma-separated string as in the sample, plus an
 * unread flag.
 */
package com.alnevex.renttaxidriver.api.response;

public class GetAllCategoryNameResponse {

    /**
     * CategoryCode : FU0001,FU0002,FU0003
     * CategoryName : 驾驶指南,服务指南,司机安全
     * un_read : true
     */

    public String CategoryCode;
    public String CategoryName;
    public boolean un_read;

}
