/*
 * Callback interface that hands a single AddressSearchModel to whoever implements it.
 */
package com.alnevex.renttaxidriver.navi.dialog;

import com.alnevex.renttaxidriver.navi.model.AddressSearchModel;

public interface OnAddressSelectListener {
    public void onAddressSelected(AddressSearchModel model);
}
