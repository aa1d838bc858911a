/*
 * Adapts a support FragmentActivity to ContextSource, so MyPermission checks permissions against
 * the activity and attaches its request fragment to the activity's support fragment manager.
 */
package com.alnevex.renttaxidriver.util.permission;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class ActivitySource implements ContextSource {

    private FragmentActivity activity;

    public ActivitySource(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    @Override
    public Context getContext() {
        return activity;
    }

}
