/*
 * Connects EventNameInputView's four annotated fields to the views under a given root and routes
 * taps on the cover image to pickCover. The cover is looked up only once and then used both for
 * the field and for the debounced click listener. unbind clears every field and detaches that
 * listener. The target can be bound only once per instance, and a second unbind fails.
 */
package com.jaldanex.torlak.views;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

/**
 * Binds the name step's fields and routes clicks on the cover image to pickCover.
 */
public class EventNameInputView_ViewBinding implements Unbinder {
  private EventNameInputView target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View coverImageViewView;

  public EventNameInputView_ViewBinding(EventNameInputView target) {
    this(target, target);
  }

  public EventNameInputView_ViewBinding(final EventNameInputView target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and the click handler. castView then fails if the
    // view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.coverImageView, "field 'coverImageView' and method 'pickCover'");
    target.coverImageView = Utils.castView(view, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    coverImageViewView = view;
    // Debounced, so rapid repeat taps do not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pickCover();
      }
    });
    target.eventNameEditText = Utils.findRequiredViewAsType(source, R.id.eventNameEditText, "field 'eventNameEditText'", EditText.class);
    target.eventDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.eventDescriptionEditText, "field 'eventDescriptionEditText'", EditText.class);
    target.privacySwitch = Utils.findRequiredViewAsType(source, R.id.privacySwitch, "field 'privacySwitch'", CompoundButton.class);
  }

  @Override
  public void unbind() {
    EventNameInputView target = this.target;
    // The target is cleared first, so the next unbind call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImageView = null;
    target.eventNameEditText = null;
    target.eventDescriptionEditText = null;
    target.privacySwitch = null;

    coverImageViewView.setOnClickListener(null);
    coverImageViewView = null;
  }
}
