/*
 * Opens the private SharedPreferences file named by the subclass, using BaseApp's instance as
 * context, and exposes it to subclasses as preferences.
 */
package com.alnevex.renttaxidriver.sharePreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnevex.renttaxidriver.base.BaseApp;

public abstract class BasePreference {
    protected SharedPreferences preferences;

    protected BasePreference(String preferenceName) {
        preferences = BaseApp.getInstance().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }
}
