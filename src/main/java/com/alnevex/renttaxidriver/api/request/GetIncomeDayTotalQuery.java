/*
 * Asks for the income total of a single day, passed as a string.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

public class GetIncomeDayTotalQuery extends BaseQuery {

    public String Day;
}
