/*
 * Connects EventLocationInputView's annotated fields and click handler to the views under a given
 * root. The constructor looks up each view by id, and the lookup fails when a required view is
 * missing. The click is debounced, so rapid repeat taps do not open the picker twice. unbind
 * clears the target's view fields and the listener.
 */
package com.jaldanex.torlak.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.jaldanex.torlak.R;

/**
 * Binds the map and the picked-places list, and routes clicks on addLocationLayout to
 * onAddLocation.
 */
public class EventLocationInputView_ViewBinding implements Unbinder {
  private EventLocationInputView target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View addLocationLayoutView;

  public EventLocationInputView_ViewBinding(EventLocationInputView target) {
    // With no separate root, the target view is its own source.
    this(target, target);
  }

  public EventLocationInputView_ViewBinding(final EventLocationInputView target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.locationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.locationsRecyclerView, "field 'locationsRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.addLocationLayout, "method 'onAddLocation'");
    addLocationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddLocation();
      }
    });
  }

  @Override
  public void unbind() {
    EventLocationInputView target = this.target;
    // A second unbind fails rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.locationsRecyclerView = null;

    addLocationLayoutView.setOnClickListener(null);
    addLocationLayoutView = null;
  }
}
