/*
 * Puts EventSummaryActivity's views into its fields by id. Clicks on the tag card go to addTags
 * and clicks on the complete button go to completeEvent. The tag card is both a field and a click
 * target. The complete button is only a click target and is referenced only here. unbind clears
 * the fields and removes both listeners, and it throws if called a second time.
 */
package com.jaldanex.torlak.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

public class EventSummaryActivity_ViewBinding implements Unbinder {
  private EventSummaryActivity target;

  private View tagsContainerClickView;
  private View completeButtonView;

  public EventSummaryActivity_ViewBinding(EventSummaryActivity target) {
    // Uses the decor view as the root, so the ids are searched for across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public EventSummaryActivity_ViewBinding(final EventSummaryActivity target, View source) {
    this.target = target;

    View view;
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.timesContainer = Utils.findRequiredViewAsType(source, R.id.timesContainer, "field 'timesContainer'", LinearLayout.class);
    target.locationsContainer = Utils.findRequiredViewAsType(source, R.id.locationsContainer, "field 'locationsContainer'", LinearLayout.class);
    // The same instance is cast into the activity's field and kept here so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.tagsContainerView, "field 'tagsContainerView' and method 'addTags'");
    target.tagsContainerView = Utils.castView(view, R.id.tagsContainerView, "field 'tagsContainerView'", CardView.class);
    tagsContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.addTags();
      }
    });
    target.tagsPlaceHolderTextView = Utils.findRequiredViewAsType(source, R.id.tagsPlaceHolderTextView, "field 'tagsPlaceHolderTextView'", TextView.class);
    // No activity field receives this view. This reference is the only one kept, and it is used
    // only to remove the listener in unbind.
    view = Utils.findRequiredView(source, R.id.completeButton, "method 'completeEvent'");
    completeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.completeEvent();
      }
    });
  }

  @Override
  public void unbind() {
    EventSummaryActivity target = this.target;
    // Setting target to null first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.timesContainer = null;
    target.locationsContainer = null;
    target.tagsContainerView = null;
    target.tagsPlaceHolderTextView = null;

    // Both anonymous listeners hold target. Removing them stops the views from keeping the
    // activity reachable.
    tagsContainerClickView.setOnClickListener(null);
    tagsContainerClickView = null;
    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
  }
}
