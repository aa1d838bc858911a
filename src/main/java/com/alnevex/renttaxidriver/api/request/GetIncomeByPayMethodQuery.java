/*
 * Income-by-payment-method query bounded by start and end time strings.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

public class GetIncomeByPayMethodQuery extends BaseQuery {
    public String StartTime;
    public String EndTime;
}
