package com.jaldanex.torlak.features.demonstration;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

/**
 * Looks up contentView from the decor view. unbind sets it back to null, which is why asynchronous
 * callbacks check it.
 */
public class DemonstrationActivity_ViewBinding implements Unbinder {
  private DemonstrationActivity target;

  @UiThread
  public DemonstrationActivity_ViewBinding(DemonstrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DemonstrationActivity_ViewBinding(DemonstrationActivity target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DemonstrationActivity target = this.target;
    // A binding can be cleared only once. A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
  }
}
