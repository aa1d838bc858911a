/*
 * Supplies the Context and support FragmentManager that MyPermission needs.
 */
package com.alnevex.renttaxidriver.util.permission;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public interface ContextSource {

    FragmentManager getFragmentManager();

    Context getContext();
}
