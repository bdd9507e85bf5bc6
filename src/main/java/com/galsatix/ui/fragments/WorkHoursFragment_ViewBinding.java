/*
 * Connects a WorkHoursFragment to its inflated layout and disconnects it again. The constructor
 * looks up each required view in the source view by resource id, stores it in a field of the
 * fragment, and registers click listeners that forward taps on the crown and the seven day
 * containers to the fragment's handler methods. unbind() reverses this: it nulls every injected
 * field and removes every registered listener. The constructor must run once before unbind(), and
 * unbind() may run only once per binding.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Keeps its own references to the clickable views, because those listeners must be detached in
 * unbind() even though the day containers are never stored on the fragment.
 */
public class WorkHoursFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind() sets it to null and uses that null as the "already cleared"
     * guard.
     */
    private WorkHoursFragment target;

    /**
     * Same view as target.crown, held separately so its listener can be removed after the fragment
     * field has been nulled.
     */
    private View viewCrown;

    /**
     * The day container views exist only here, kept so unbind() can clear their click listeners.
     */
    private View viewMondayContainer;

    private View viewTuesdayContainer;

    private View viewWednesdayContainer;

    private View viewThursdayContainer;

    private View viewFridayContainer;

    private View viewSaturdayContainer;

    private View viewSundayContainer;

    /**
     * Every lookup is required, so if the source hierarchy lacks any id, or has it with a
     * different view type, Butterknife's Utils throws and binding stops partway with some fields
     * already set.
     */
    public WorkHoursFragment_ViewBinding(final WorkHoursFragment target, View source) {
        this.target = target;

        // Reused for each view that needs a listener, so each one is copied into its own field
        // before the variable is overwritten.
        View view;
        // The quoted text names the field being filled and only appears in the error message if
        // the lookup fails.
        target.monday = Utils.findRequiredViewAsType(source, R.id.monday, "field 'monday'", TextView.class);
        target.tuesday = Utils.findRequiredViewAsType(source, R.id.tuesday, "field 'tuesday'", TextView.class);
        target.wednesday = Utils.findRequiredViewAsType(source, R.id.wednesday, "field 'wednesday'", TextView.class);
        target.thursday = Utils.findRequiredViewAsType(source, R.id.thursday, "field 'thursday'", TextView.class);
        target.friday = Utils.findRequiredViewAsType(source, R.id.friday, "field 'friday'", TextView.class);
        target.saturday = Utils.findRequiredViewAsType(source, R.id.saturday, "field 'saturday'", TextView.class);
        target.sunday = Utils.findRequiredViewAsType(source, R.id.sunday, "field 'sunday'", TextView.class);
        target.mondayCheckBox = Utils.findRequiredViewAsType(source, R.id.monday_checkbox, "field 'mondayCheckBox'", CheckBox.class);
        target.tuesdayCheckBox = Utils.findRequiredViewAsType(source, R.id.tuesday_checkbox, "field 'tuesdayCheckBox'", CheckBox.class);
        target.wednesdayCheckBox = Utils.findRequiredViewAsType(source, R.id.wednesday_checkbox, "field 'wednesdayCheckBox'", CheckBox.class);
        target.thursdayCheckBox = Utils.findRequiredViewAsType(source, R.id.thursday_checkbox, "field 'thursdayCheckBox'", CheckBox.class);
        target.fridayCheckBox = Utils.findRequiredViewAsType(source, R.id.friday_checkbox, "field 'fridayCheckBox'", CheckBox.class);
        target.saturdayCheckBox = Utils.findRequiredViewAsType(source, R.id.saturday_checkbox, "field 'saturdayCheckBox'", CheckBox.class);
        target.sundayCheckBox = Utils.findRequiredViewAsType(source, R.id.sunday_checkbox, "field 'sundayCheckBox'", CheckBox.class);
        // RangeSeekBar comes from the florescu rangeseekbar library; only the raw type is used
        // here, so the bar's value type is not checked at bind time.
        target.mondaySeekBar = Utils.findRequiredViewAsType(source, R.id.monday_seekbar, "field 'mondaySeekBar'", RangeSeekBar.class);
        target.tuesdaySeekBar = Utils.findRequiredViewAsType(source, R.id.tuesday_seekbar, "field 'tuesdaySeekBar'", RangeSeekBar.class);
        target.wednesdaySeekBar = Utils.findRequiredViewAsType(source, R.id.wednesday_seekbar, "field 'wednesdaySeekBar'", RangeSeekBar.class);
        target.thursdaySeekBar = Utils.findRequiredViewAsType(source, R.id.thursday_seekbar, "field 'thursdaySeekBar'", RangeSeekBar.class);
        target.fridaySeekBar = Utils.findRequiredViewAsType(source, R.id.friday_seekbar, "field 'fridaySeekBar'", RangeSeekBar.class);
        target.saturdaySeekBar = Utils.findRequiredViewAsType(source, R.id.saturday_seekbar, "field 'saturdaySeekBar'", RangeSeekBar.class);
        target.sundaySeekBar = Utils.findRequiredViewAsType(source, R.id.sunday_seekbar, "field 'sundaySeekBar'", RangeSeekBar.class);
        // The layout id within is bound to the field inside, so the id and field names differ
        // here.
        target.inside = Utils.findRequiredViewAsType(source, R.id.within, "field 'inside'", Spinner.class);
        target.outside = Utils.findRequiredViewAsType(source, R.id.outside, "field 'outside'", Spinner.class);
        // The description names both a field and a method because this single view is injected
        // into the fragment and also wired to a click handler.
        view = Utils.findRequiredView(source, R.id.crown, "field 'crown' and method 'onCrownClicked'");
        target.crown = view;
        viewCrown = view;
        // Butterknife's DebouncingOnClickListener filters out rapid repeat clicks, so a quick
        // double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls through the captured constructor parameter, not this.target, so the
                // listener still reaches the fragment after unbind() unless it has been removed.
                target.onCrownClicked();
            }
        });
        // Only injected as a field; its on/off changes are not routed through this binding.
        target.workHoursEnabled = Utils.findRequiredViewAsType(source, R.id.work_hours_enabled, "field 'workHoursEnabled'", Switch.class);
        // Container views are bound for clicks only, so the description lists just the handler and
        // no fragment field receives them.
        view = Utils.findRequiredView(source, R.id.monday_container, "method 'onMondayContainerClicked'");
        viewMondayContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMondayContainerClicked();
            }
        });
        // Each remaining day repeats the Monday pattern with its own id and handler, and each view
        // is stored in its own field before the shared local is reused.
        view = Utils.findRequiredView(source, R.id.tuesday_container, "method 'onTuesdayContainerClicked'");
        viewTuesdayContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTuesdayContainerClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.wednesday_container, "method 'onWednesdayContainerClicked'");
        viewWednesdayContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWednesdayContainerClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.thursday_container, "method 'onThursdayContainerClicked'");
        viewThursdayContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThursdayContainerClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.friday_container, "method 'onFridayContainerClicked'");
        viewFridayContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFridayContainerClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.saturday_container, "method 'onSaturdayContainerClicked'");
        viewSaturdayContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaturdayContainerClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.sunday_container, "method 'onSundayContainerClicked'");
        viewSundayContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSundayContainerClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local first because the field is cleared before the fragment's members are
        // reset.
        WorkHoursFragment target = this.target;
        // A second call fails here instead of dereferencing a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Sets every field the constructor filled back to null, including crown, so the fragment
        // code must check for null before using them once unbound.
        target.monday = null;
        target.tuesday = null;
        target.wednesday = null;
        target.thursday = null;
        target.friday = null;
        target.saturday = null;
        target.sunday = null;
        target.mondayCheckBox = null;
        target.tuesdayCheckBox = null;
        target.wednesdayCheckBox = null;
        target.thursdayCheckBox = null;
        target.fridayCheckBox = null;
        target.saturdayCheckBox = null;
        target.sundayCheckBox = null;
        target.mondaySeekBar = null;
        target.tuesdaySeekBar = null;
        target.wednesdaySeekBar = null;
        target.thursdaySeekBar = null;
        target.fridaySeekBar = null;
        target.saturdaySeekBar = null;
        target.sundaySeekBar = null;
        target.inside = null;
        target.outside = null;
        target.crown = null;
        target.workHoursEnabled = null;

        // Listeners are removed because each one captures the fragment. Leaving them attached
        // would keep the fragment reachable from the views and allow its handlers to run after
        // unbinding.
        viewCrown.setOnClickListener(null);
        viewCrown = null;
        viewMondayContainer.setOnClickListener(null);
        viewMondayContainer = null;
        viewTuesdayContainer.setOnClickListener(null);
        viewTuesdayContainer = null;
        viewWednesdayContainer.setOnClickListener(null);
        viewWednesdayContainer = null;
        viewThursdayContainer.setOnClickListener(null);
        viewThursdayContainer = null;
        viewFridayContainer.setOnClickListener(null);
        viewFridayContainer = null;
        viewSaturdayContainer.setOnClickListener(null);
        viewSaturdayContainer = null;
        // Sunday is handled last, after which the binding holds no views and cannot be reused.
        viewSundayContainer.setOnClickListener(null);
        viewSundayContainer = null;
    }
}
