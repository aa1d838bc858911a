/*
 * Paged request for duty call records, with page size, page number and a nested filter holding
 * start and end times as strings.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

import java.io.Serializable;

public class DutyCallInfoQuery extends BaseQuery implements Serializable {
    public int PageSize;
    public int CurrentPage;
    public FilterParameter Parameter;

    public static class FilterParameter {
        public String StartTime;
        public String EndTime;
    }
}
