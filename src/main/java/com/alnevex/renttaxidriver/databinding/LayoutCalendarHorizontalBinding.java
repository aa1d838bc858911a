/*
 * Binds the layout_calendar_horizontal layout: a LinearLayout root holding a title row, a date
 * row, a row of seven weekday TextViews and a CalendarPager. mapBindings fills a fourteen-slot
 * array from the id table in the static block. The constructor casts every slot into a public
 * field, so callers reach the views directly. All inflate and bind entry points arrive at that
 * constructor, which ends by invalidating. The dirty flags are the only state, shared under the
 * instance lock by invalidateAll, hasPendingBindings and executeBindings, and a rebind only resets
 * them.
 */
package com.alnevex.renttaxidriver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.widget.calendar.CalendarPager;

public class LayoutCalendarHorizontalBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final CalendarPager calendarPager;
    @NonNull
    public final RelativeLayout dateLayout;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView fridayText;
    @NonNull
    public final TextView mondayText;
    @NonNull
    public final TextView saturdayText;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView sundayText;
    @NonNull
    public final TextView thursdayText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final TextView tuesdayText;
    @NonNull
    public final TextView wednesdayText;
    @NonNull
    public final LinearLayout weekLayout;
    /**
     * All bits start set. The constructor lowers this to 1 through invalidateAll.
     */
    private long dirtyFlags = -1;

    static {
        viewIds.put(R.id.rly_calendar_title, 1);
        viewIds.put(R.id.tv_calendar_title, 2);
        viewIds.put(R.id.rly_calendar_date, 3);
        viewIds.put(R.id.tv_date, 4);
        viewIds.put(R.id.lny_week, 5);
        viewIds.put(R.id.tv_sunday, 6);
        viewIds.put(R.id.tv_monday, 7);
        viewIds.put(R.id.tv_Tuesday, 8);
        viewIds.put(R.id.tv_wednesday, 9);
        viewIds.put(R.id.tv_thursday, 10);
        viewIds.put(R.id.tv_friday, 11);
        viewIds.put(R.id.tv_saturday, 12);
        viewIds.put(R.id.pager_calendar, 13);
    }

    public LayoutCalendarHorizontalBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fourteen is one more than the highest mapped index, 13. Mapping a new id at a higher
        // index needs this count raised to match.
        Object[] bindings = mapBindings(bindingComponent, root, 14, includes, viewIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to identify the root. setRootTag below attaches this
        // binding to the root view.
        this.rootLayout.setTag(null);
        this.weekLayout = (LinearLayout) bindings[5];
        // Cast to the app's CalendarPager. If the view at pager_calendar is any other class,
        // construction fails with ClassCastException.
        this.calendarPager = (CalendarPager) bindings[13];
        this.dateLayout = (RelativeLayout) bindings[3];
        this.titleLayout = (RelativeLayout) bindings[1];
        this.titleText = (TextView) bindings[2];
        this.dateText = (TextView) bindings[4];
        this.fridayText = (TextView) bindings[11];
        this.mondayText = (TextView) bindings[7];
        this.saturdayText = (TextView) bindings[12];
        this.sundayText = (TextView) bindings[6];
        this.thursdayText = (TextView) bindings[10];
        this.tuesdayText = (TextView) bindings[8];
        this.wednesdayText = (TextView) bindings[9];
        setRootTag(root);
        // Runs last so every field is already assigned before a rebind can be scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Keeps only bit 1, which is the flag hasPendingBindings looks for.
            this.dirtyFlags = 1;
        }
        // Called after leaving the synchronized block so the rebind request never runs under this
        // object's lock.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings first zeroes the flags.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Snapshot and reset form one locked step, so an invalidation from another thread is
            // never lost between them.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static LayoutCalendarHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutCalendarHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates layout_calendar_horizontal into root and returns the binding,
        // cast to this class.
        return (LayoutCalendarHorizontalBinding) DataBindingUtil.inflate(inflater, R.layout.layout_calendar_horizontal, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutCalendarHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutCalendarHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and not attached, then goes through bind so the tag check still
        // runs.
        return bind(inflater.inflate(R.layout.layout_calendar_horizontal, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutCalendarHorizontalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutCalendarHorizontalBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Matches only a root inflated from layout_calendar_horizontal. Any other tag, including
        // null, raises a RuntimeException that includes that tag.
        if ("layout/layout_calendar_horizontal_0".equals(view.getTag())) {
            return new LayoutCalendarHorizontalBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Gives true for every id and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields passed to the base class, there is never a field change to
        // react to.
        return false;
    }
}
