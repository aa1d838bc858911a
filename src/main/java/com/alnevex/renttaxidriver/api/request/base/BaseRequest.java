/*
 * Narrows OriginRequest so its payload must be a BaseQuery subtype, and adds nothing else.
 */
package com.alnevex.renttaxidriver.api.request.base;

public class BaseRequest<T extends BaseQuery> extends OriginRequest<T> {
    public BaseRequest(T data) {
        super(data);
    }
}
