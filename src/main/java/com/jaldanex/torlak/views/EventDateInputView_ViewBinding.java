/*
 * Binds EventDateInputView's four view fields by id and routes clicks on the add-date row to
 * addDate. unbind clears those fields and removes the click listener. BaseEventInputView obtains
 * an instance through ButterKnife.bind, and rebinding after detach creates a new one.
 */
package com.jaldanex.torlak.views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.jaldanex.torlak.R;

public class EventDateInputView_ViewBinding implements Unbinder {
    private EventDateInputView target;

    /**
     * Kept so unbind can remove the click listener set on this view.
     */
    private View addDateLayoutView;

    public EventDateInputView_ViewBinding(EventDateInputView target) {
        this(target, target);
    }

    public EventDateInputView_ViewBinding(EventDateInputView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent or its view has a different type, so
        // the layout must contain all four views.
        target.daysRecyclerView = Utils.findRequiredViewAsType(source, R.id.daysRecyclerView,
                "field 'daysRecyclerView'", RecyclerView.class);
        target.monthTextView = Utils.findRequiredViewAsType(source, R.id.monthTextView,
                "field 'monthTextView'", TextView.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calenderView,
                "field 'calendarView'", CompactCalendarView.class);
        target.addDateTextView = Utils.findRequiredViewAsType(source, R.id.addDateTextView,
                "field 'addDateTextView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.addDateLayout, "method 'addDate'");
        addDateLayoutView = view;
        // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is
        // still pending, so a quick double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addDate();
            }
        });
    }

    @Override
    public void unbind() {
        EventDateInputView target = this.target;
        // Calling unbind twice on the same instance throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.daysRecyclerView = null;
        target.monthTextView = null;
        target.calendarView = null;
        target.addDateTextView = null;

        // Removing the listener stops the view from keeping a reference to the unbound target.
        addDateLayoutView.setOnClickListener(null);
        addDateLayoutView = null;
    }
}
