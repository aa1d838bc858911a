/*
 * Abstract base shared by every query type here; its Parcel constructor reads nothing from the
 * parcel.
 */
package com.alnevex.renttaxidriver.api.request.base;

import android.os.Parcel;

public abstract class BaseQuery {


    protected BaseQuery(){

    }

    public BaseQuery(Parcel in) {

    }
}
