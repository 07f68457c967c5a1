/*
 * Fills BaseEventsFragment's recyclerView, swipeRefreshLayout and lottieAnimationView fields from
 * a given root view, and nulls them in unbind. There is only a two-argument constructor, so the
 * caller always supplies the root view to search, such as the fragment's inflated layout.
 */
package com.jaldanex.torlak.fragments.events;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;

/**
 * Binds the list, the refresh layout and the loading animation shared by every event list.
 * Subclass bindings extend this one and call super.unbind().
 */
public class BaseEventsFragment_ViewBinding implements Unbinder {
  private BaseEventsFragment target;

  public BaseEventsFragment_ViewBinding(BaseEventsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", PageRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The field name differs from the id animation_view. The quoted text names the field in the
    // exception thrown when the view is missing or has another type.
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    BaseEventsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared here, calling unbind again throws instead of nulling the fields
    // twice.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.lottieAnimationView = null;
  }
}
