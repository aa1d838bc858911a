/*
 * Asks for one income record by order number, start time and an integer module type.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

public class IncomeDetailQuery extends BaseQuery {
    public String OrderNumber;
    public String StartTime;
    public int ModuleType;
}
