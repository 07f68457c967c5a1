/*
 * ButterKnife binding for EventParticipantInputView. It fills the recycler view and empty
 * placeholder fields, and wires both the add button and the search area to addFriend. unbind
 * clears the fields and listeners so the view can be released.
 */
package com.jaldanex.torlak.views;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

public class EventParticipantInputView_ViewBinding implements Unbinder {
  private EventParticipantInputView target;

  private View view7f0a004c;

  private View view7f0a0200;

  public EventParticipantInputView_ViewBinding(EventParticipantInputView target) {
    // Uses the view itself as the root to search for child views.
    this(target, target);
  }

  public EventParticipantInputView_ViewBinding(final EventParticipantInputView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has a different type,
    // so the layout must contain both views.
    target.contactsRecyclerView = Utils.findRequiredViewAsType(source, R.id.contactsRecyclerView, "field 'contactsRecyclerView'", RecyclerView.class);
    target.contactsEmptyView = Utils.findRequiredViewAsType(source, R.id.contactsEmptyView, "field 'contactsEmptyView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.addFriendButton, "method 'addFriend'");
    view7f0a004c = view;
    // The debouncing listener drops clicks that arrive too close together, so a double tap starts
    // the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addFriend();
      }
    });
    // A second view is wired to the same addFriend handler and kept in its own field so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.searchFriendsView, "method 'addFriend'");
    view7f0a0200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addFriend();
      }
    });
  }

  @Override
  public void unbind() {
    EventParticipantInputView target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactsRecyclerView = null;
    target.contactsEmptyView = null;

    view7f0a004c.setOnClickListener(null);
    view7f0a004c = null;
    view7f0a0200.setOnClickListener(null);
    view7f0a0200 = null;
  }
}
