/*
 * Wraps a list payload alongside the status fields inherited from OriginResponse, with equals and
 * hashCode that cover both the inherited state and the list.
 */
package com.alnevex.renttaxidriver.api.response.base;

import android.support.annotation.Nullable;

import com.alnevex.nutil.http.annotation.ResponseObject;

import java.util.ArrayList;
import java.util.Arrays;

public class BaseListResponse<T> extends OriginResponse {
    @ResponseObject
    private ArrayList<T> data;

    /**
     * Package-private, so only code in this package or a subclass can create one; data has no
     * setter here and starts null.
     */
    BaseListResponse() {
    }

    public ArrayList<T> getData() {
        return data;
    }

    @Override
    public String toString() {
        return super.toString() + "/BaseResponse{" +
                "retData=" + data +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseListResponse)) return false;
        if (!super.equals(o)) return false;

        BaseListResponse<?> that = (BaseListResponse<?>) o;

        // Two lists match when both are null or when they are equal element by element.
        return (data == that.data || (data != null && data.equals(that.data)));
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the pair as 31*(31+h1)+h2, with null data counting as 0; for
        // example, a superclass hash of 5 and null data give 31*36 = 1116.
        return hashCode(super.hashCode(), data);
    }

    /**
     * Combines the hash codes of the given values.
     *
     * @param values array values
     * @return hashcode
     */
    private static int hashCode(@Nullable Object... values) {
        return Arrays.hashCode(values);
    }
}
