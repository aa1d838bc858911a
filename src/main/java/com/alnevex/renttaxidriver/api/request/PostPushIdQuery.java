/*
 * Sends the device's push ID to the server as a single string.
 */
package com.alnevex.renttaxidriver.api.request;

import com.alnevex.renttaxidriver.api.request.base.BaseQuery;

public class PostPushIdQuery extends BaseQuery {
    public String PushID;
}
