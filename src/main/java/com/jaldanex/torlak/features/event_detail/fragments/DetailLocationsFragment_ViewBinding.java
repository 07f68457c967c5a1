/*
 * Binds the location fragment's four view fields from its layout and routes taps on the
 * add-location and action layouts to onAddLocation and showOnMap. unbind reverses this by clearing
 * the fields and both click listeners, and it may run only once per binding.
 */
package com.jaldanex.torlak.features.event_detail.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.jaldanex.torlak.R;

public class DetailLocationsFragment_ViewBinding implements Unbinder {
  private DetailLocationsFragment target;

  /**
   * Kept so unbind can remove the click listener from this exact view after the fragment's field
   * is cleared.
   */
  private View addLocationLayoutView;

  private View actionLayoutView;

  @UiThread
  public DetailLocationsFragment_ViewBinding(final DetailLocationsFragment target, View source) {
    this.target = target;

    // A missing id or wrong view type throws here, with the quoted description in the message.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.locationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.locationsRecyclerView, "field 'locationsRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.addLocationLayout, "field 'addLocationLayout' and method 'onAddLocation'");
    target.addLocationLayout = Utils.castView(view, R.id.addLocationLayout, "field 'addLocationLayout'", ConstraintLayout.class);
    addLocationLayoutView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.actionLayout, "field 'actionLayout' and method 'showOnMap'");
    target.actionLayout = Utils.castView(view, R.id.actionLayout, "field 'actionLayout'", RelativeLayout.class);
    actionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOnMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailLocationsFragment target = this.target;
    // A second unbind throws instead of clearing already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.locationsRecyclerView = null;
    target.addLocationLayout = null;
    target.actionLayout = null;

    addLocationLayoutView.setOnClickListener(null);
    addLocationLayoutView = null;
    actionLayoutView.setOnClickListener(null);
    actionLayoutView = null;
  }
}
