/*
 * Request body for a paged bill list. It carries the page size and page number, plus a nested
 * filter that holds the start and end of the time range as strings.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

import java.io.Serializable;

public class BillListQuery extends BaseQuery implements Serializable {

    /**
     * PageSize : 100
     * CurrentPage : 1
     * Parameter : {"StartTime":"start","EndTime":"end"}
     */

    public int PageSize;
    public int CurrentPage;
    public FilterParameter Parameter;

    public static class FilterParameter {
        /**
         * StartTime : start
         * EndTime : end
         */

        public String StartTime;
        public String EndTime;

    }
}
