/*
 * Paged income list request. Its nested filter narrows the list by start and end time and by an
 * integer payment method code.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

public class IncomeListQuery extends BaseQuery {

    public int PageSize;
    public int CurrentPage;
    public FilterParameter Parameter;

    public static class FilterParameter {
        public String StartTime;
        public String EndTime;
        public int PayMethod;

    }
}
