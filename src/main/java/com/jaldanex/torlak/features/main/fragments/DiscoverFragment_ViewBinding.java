/*
 * Connects a DiscoverFragment to its inflated layout. The constructor looks up six required views
 * under the source view, casts each one to its declared type and stores it in the fragment's
 * field. It also gives the event item view a debounced click listener that calls eventClicked.
 * unbind reverses this by nulling each field and removing that listener; it can succeed only once
 * per binding object.
 */
package com.jaldanex.torlak.features.main.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.view.EventItemView;
import com.rd.PageIndicatorView;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  /**
   * Keeps the event item view so that unbind can remove its click listener after the fragment's
   * own field has been nulled.
   */
  private View view7f0a00f2;

  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    View view;
    target.eventItemLayout = Utils.findRequiredViewAsType(source, R.id.eventItemLayout, "field 'eventItemLayout'", ConstraintLayout.class);
    // This lookup returns a plain View because one instance serves both the field cast and the
    // click listener. The message names both bindings so that a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.eventItemView, "field 'eventItemView' and method 'eventClicked'");
    target.eventItemView = Utils.castView(view, R.id.eventItemView, "field 'eventItemView'", EventItemView.class);
    view7f0a00f2 = view;
    // The debouncing listener forwards a click to eventClicked, and only for this one view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.eventClicked();
      }
    });
    target.eventsViewPager = Utils.findRequiredViewAsType(source, R.id.eventsViewPager, "field 'eventsViewPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.floatingSearchView = Utils.findRequiredViewAsType(source, R.id.floatingSearchView, "field 'floatingSearchView'", FloatingSearchView.class);
    target.dateFilterTextView = Utils.findRequiredViewAsType(source, R.id.dateFilterTextView, "field 'dateFilterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventItemLayout = null;
    target.eventItemView = null;
    target.eventsViewPager = null;
    target.pageIndicatorView = null;
    target.floatingSearchView = null;
    target.dateFilterTextView = null;

    view7f0a00f2.setOnClickListener(null);
    view7f0a00f2 = null;
  }
}
