/*
 * Income query over a start and end time given as strings.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

public class GetIncomeByDayQuery extends BaseQuery {
    public String StartTime;
    public String EndTime;
}
