/*
 * Fills SwitchView's two TextView fields by id for ButterKnife.bind, and clears them on unbind.
 */
package com.jaldanex.torlak;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SwitchView_ViewBinding implements Unbinder {
  private SwitchView target;

  public SwitchView_ViewBinding(SwitchView target) {
    this(target, target);
  }

  public SwitchView_ViewBinding(SwitchView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or not a TextView, and the string names
    // the field in that error.
    target.leftTextView = Utils.findRequiredViewAsType(source, R.id.leftTextView, "field 'leftTextView'", TextView.class);
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.rightTextView, "field 'rightTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SwitchView target = this.target;
    // A second unbind on the same binding throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftTextView = null;
    target.rightTextView = null;
  }
}
