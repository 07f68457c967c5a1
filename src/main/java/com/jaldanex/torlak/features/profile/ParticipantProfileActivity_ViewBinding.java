/*
 * Wires the profile screen's views and click handlers. The constructor finds each required view
 * inside source, which by default is the window's decor view, and assigns it to the activity's
 * fields. It attaches debouncing click listeners that forward to addContactAction and
 * openCreatedEventsPage. unbind reverses all of this and works only once per binding.
 */
package com.jaldanex.torlak.features.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

public class ParticipantProfileActivity_ViewBinding implements Unbinder {
  private ParticipantProfileActivity target;

  /**
   * Holds the contact button so unbind can detach its click listener after the field on the
   * activity is cleared.
   */
  private View view7f0a0048;

  /**
   * Holds the created-events container, which is bound only for its click and has no field on the
   * activity.
   */
  private View view7f0a00b3;

  public ParticipantProfileActivity_ViewBinding(ParticipantProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParticipantProfileActivity_ViewBinding(final ParticipantProfileActivity target,
      View source) {
    this.target = target;

    View view;
    target.userImageView = Utils.findRequiredViewAsType(source, R.id.userImageView, "field 'userImageView'", ImageView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.userNameTextView, "field 'userNameTextView'", TextView.class);
    // A single lookup serves both as the addContactButton field, after the cast, and as the click
    // target for addContactAction.
    view = Utils.findRequiredView(source, R.id.addContactButton, "field 'addContactButton' and method 'addContactAction'");
    target.addContactButton = Utils.castView(view, R.id.addContactButton, "field 'addContactButton'", Button.class);
    view7f0a0048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addContactAction();
      }
    });
    // Only a click handler is bound here; the container view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.createdEventsContainer, "method 'openCreatedEventsPage'");
    view7f0a00b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCreatedEventsPage();
      }
    });
  }

  @Override
  public void unbind() {
    ParticipantProfileActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing, because target was nulled the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImageView = null;
    target.userNameTextView = null;
    target.addContactButton = null;

    view7f0a0048.setOnClickListener(null);
    view7f0a0048 = null;
    view7f0a00b3.setOnClickListener(null);
    view7f0a00b3 = null;
  }
}
