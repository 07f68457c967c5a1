/*
 * Binds the three required views of an EventsFragment from its layout: the toolbar, the inner
 * content frame and the list/map switch. Each view is found by id and cast to its field type, and
 * a missing view is reported with the field name. unbind nulls all three fields and throws
 * IllegalStateException if it is called again after the first clear.
 */
package com.jaldanex.torlak.features.main.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.SwitchView;

public class EventsFragment_ViewBinding implements Unbinder {
  private EventsFragment target;

  public EventsFragment_ViewBinding(EventsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.innerContent = Utils.findRequiredViewAsType(source, R.id.innerContent, "field 'innerContent'", FrameLayout.class);
    target.eventSwitchView = Utils.findRequiredViewAsType(source, R.id.eventSwitchView, "field 'eventSwitchView'", SwitchView.class);
  }

  @Override
  public void unbind() {
    EventsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.innerContent = null;
    target.eventSwitchView = null;
  }
}
