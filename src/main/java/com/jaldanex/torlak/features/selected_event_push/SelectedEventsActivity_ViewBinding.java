/*
 * Binds the activity's three view fields to views found by id under a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root. Each
 * lookup is required, so a layout missing an id, or holding a view of another type there, fails
 * when binding.
 */
package com.jaldanex.torlak.features.selected_event_push;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;

public class SelectedEventsActivity_ViewBinding implements Unbinder {
  private SelectedEventsActivity target;

  public SelectedEventsActivity_ViewBinding(SelectedEventsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectedEventsActivity_ViewBinding(SelectedEventsActivity target, View source) {
    this.target = target;

    target.featuredEventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.featuredEventsRecyclerView, "field 'featuredEventsRecyclerView'", PageRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    SelectedEventsActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.featuredEventsRecyclerView = null;
    target.emptyView = null;
    target.lottieAnimationView = null;
  }
}
