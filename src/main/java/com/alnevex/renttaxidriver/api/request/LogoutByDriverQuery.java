/*
 * Logout request body carrying only the application ID.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

public class LogoutByDriverQuery extends BaseQuery {
    public String APPID;//应用ID
}
