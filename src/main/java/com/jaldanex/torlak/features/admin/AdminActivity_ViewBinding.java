/*
 * Connects AdminActivity's layout to its fields and click handlers. The constructor finds the
 * limit text view and five clickable views and wires each click to one activity method, and unbind
 * undoes all of it. Each click goes through DebouncingOnClickListener, which ignores further
 * clicks until the main thread has run its posted re-enable step.
 */
package com.jaldanex.torlak.features.admin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

public class AdminActivity_ViewBinding implements Unbinder {
  private AdminActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View view7f0a00cd;

  private View view7f0a0221;

  private View view7f0a01e1;

  private View view7f0a0079;

  private View view7f0a016b;

  @UiThread
  public AdminActivity_ViewBinding(AdminActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminActivity_ViewBinding(final AdminActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an exception naming the field or method when the id is absent
    // from the layout, or, for the text view, when the view has another type.
    target.maxParticipantAmountTextView = Utils.findRequiredViewAsType(source, R.id.maxParticipantAmountTextView, "field 'maxParticipantAmountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.demandPublicity, "method 'demandPublicity'");
    view7f0a00cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.demandPublicity();
      }
    });
    view = Utils.findRequiredView(source, R.id.setEventCategory, "method 'setEventCategory'");
    view7f0a0221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEventCategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.reportDownload, "method 'exportParticipantList'");
    view7f0a01e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportParticipantList();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelEvent, "method 'cancelEvent'");
    view7f0a0079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.maxParticipantAmount, "method 'maxParticipantAmount'");
    view7f0a016b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.maxParticipantAmount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field and the listeners releases the references from the views back to the
    // activity.
    target.maxParticipantAmountTextView = null;

    view7f0a00cd.setOnClickListener(null);
    view7f0a00cd = null;
    view7f0a0221.setOnClickListener(null);
    view7f0a0221 = null;
    view7f0a01e1.setOnClickListener(null);
    view7f0a01e1 = null;
    view7f0a0079.setOnClickListener(null);
    view7f0a0079 = null;
    view7f0a016b.setOnClickListener(null);
    view7f0a016b = null;
  }
}
