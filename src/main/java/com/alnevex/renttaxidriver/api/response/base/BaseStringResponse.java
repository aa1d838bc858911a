/*
 * Holds a raw string payload, marked with ResponseString, beside the inherited status fields, with
 * plain get and set access.
 */
package com.alnevex.renttaxidriver.api.response.base;

import com.alnevex.nutil.http.annotation.ResponseString;

public class BaseStringResponse extends OriginResponse {
    @ResponseString
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
