/*
 * Connects FeaturedEventsActivity's three annotated view fields to the views in its layout and
 * clears them again on unbind. The one-argument constructor searches the activity's window decor
 * view. Each lookup fails with an error naming the field if the id is missing or the view has the
 * wrong type. unbind works only once: it clears target first, so a second call throws.
 */
package com.jaldanex.torlak.features.featured;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;

public class FeaturedEventsActivity_ViewBinding implements Unbinder {
  private FeaturedEventsActivity target;

  @UiThread
  public FeaturedEventsActivity_ViewBinding(FeaturedEventsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeaturedEventsActivity_ViewBinding(FeaturedEventsActivity target, View source) {
    this.target = target;

    target.featuredEventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.featuredEventsRecyclerView, "field 'featuredEventsRecyclerView'", PageRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedEventsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.featuredEventsRecyclerView = null;
    target.emptyView = null;
    target.lottieAnimationView = null;
  }
}
