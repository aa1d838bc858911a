/*
 * Callback for handing a chosen AddressSearchModel to its listener.
 */
package com.alnevex.renttaxidriver.navi;

import com.alnevex.renttaxidriver.navi.model.AddressSearchModel;

public interface OnAddressSelectListener {
    void onAddressSelected(AddressSearchModel model);
}
