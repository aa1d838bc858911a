// Stand-in for android.databinding.DataBindingComponent of the data-binding runtime library
// (com.android.databinding:library 3.x), which no registry serves in the form this code calls.
package android.databinding;

/**
 * Supplies binding adapters that are instance methods. This app's adapters are all static, so
 * no member is needed; bindings only pass the component along.
 */
public interface DataBindingComponent {
}
