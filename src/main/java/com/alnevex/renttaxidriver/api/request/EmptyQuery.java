/*
 * Request body with no fields, for calls that need only the common envelope from the base request.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

import java.io.Serializable;

public class EmptyQuery extends BaseQuery implements Serializable {

    public EmptyQuery() {

    }
}
