/*
 * Binds DetailDatesFragment's six view fields from its inflated layout and routes clicks on
 * addDateLayout to addDate and on actionLayout to addToCalendar. Both click sources are also
 * fragment fields. They are still kept here so unbind can detach their listeners after the
 * fragment's fields are cleared. unbind may run once.
 */
package com.jaldanex.torlak.features.event_detail.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.jaldanex.torlak.R;

public class DetailDatesFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private DetailDatesFragment target;

  private View addDateLayoutClickView;

  private View actionLayoutClickView;

  /**
   * Every id below must be present in source with the expected class, or the lookup throws during
   * construction.
   */
  public DetailDatesFragment_ViewBinding(final DetailDatesFragment target, View source) {
    this.target = target;

    target.daysRecyclerView = Utils.findRequiredViewAsType(source, R.id.daysRecyclerView, "field 'daysRecyclerView'", RecyclerView.class);
    // A single lookup feeds both the addDateLayout field and its debounced click handler, which
    // calls addDate.
    View view = Utils.findRequiredView(source, R.id.addDateLayout, "field 'addDateLayout' and method 'addDate'");
    target.addDateLayout = Utils.castView(view, R.id.addDateLayout, "field 'addDateLayout'", ConstraintLayout.class);
    addDateLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDate();
      }
    });
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calenderView, "field 'calendarView'", CompactCalendarView.class);
    target.monthTextView = Utils.findRequiredViewAsType(source, R.id.monthTextView, "field 'monthTextView'", TextView.class);
    // The actionLayout click calls addToCalendar. That method does nothing useful until the
    // fragment has loaded a preference date.
    view = Utils.findRequiredView(source, R.id.actionLayout, "field 'actionLayout' and method 'addToCalendar'");
    target.actionLayout = Utils.castView(view, R.id.actionLayout, "field 'actionLayout'", RelativeLayout.class);
    actionLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToCalendar();
      }
    });
    target.actionTextView = Utils.findRequiredViewAsType(source, R.id.actionTextView, "field 'actionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailDatesFragment target = this.target;
    // A repeated unbind throws rather than touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.daysRecyclerView = null;
    target.addDateLayout = null;
    target.calendarView = null;
    target.monthTextView = null;
    target.actionLayout = null;
    target.actionTextView = null;

    // Listeners are detached after the fragment's fields are cleared, using the views held in this
    // object.
    addDateLayoutClickView.setOnClickListener(null);
    addDateLayoutClickView = null;
    actionLayoutClickView.setOnClickListener(null);
    actionLayoutClickView = null;
  }
}
