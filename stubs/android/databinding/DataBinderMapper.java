// Stand-in for android.databinding.DataBinderMapper of the data-binding runtime library
// (com.android.databinding:library 3.x). The app's generated mapper
// android.databinding.DataBinderMapperImpl extends it.
package android.databinding;

import android.view.View;

/**
 * Turns a layout id and its inflated root view(s) into the layout's binding class.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The layout id for a root tag such as "layout/item_bill_0", or 0 when the tag is unknown. */
    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int localId);
}
