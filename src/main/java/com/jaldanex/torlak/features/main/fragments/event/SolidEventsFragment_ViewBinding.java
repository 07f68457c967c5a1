/*
 * Adds SolidEventsFragment's toolbar on top of the bindings made by
 * BaseEventsFragment_ViewBinding. The super constructor binds the shared views first; unbind
 * clears the toolbar and then lets the base class clear its own.
 */
package com.jaldanex.torlak.features.main.fragments.event;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.fragments.events.BaseEventsFragment_ViewBinding;

public class SolidEventsFragment_ViewBinding extends BaseEventsFragment_ViewBinding {
  private SolidEventsFragment target;

  public SolidEventsFragment_ViewBinding(SolidEventsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SolidEventsFragment target = this.target;
    // A second unbind throws here, before super.unbind runs again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    super.unbind();
  }
}
