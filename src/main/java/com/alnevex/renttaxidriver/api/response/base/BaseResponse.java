/*
 * Carries a single typed payload in a public Data field, set by the constructor, next to the
 * inherited status fields.
 */
package com.alnevex.renttaxidriver.api.response.base;

import com.alnevex.nutil.http.annotation.ResponseObject;

public class BaseResponse<T> extends OriginResponse {
    @ResponseObject
    public T Data;

    public BaseResponse(T data) {
        this.Data = data;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "retData=" + Data +
                '\'' +
                '}';
    }

}
