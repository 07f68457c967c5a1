/*
 * Wires SearchInviteActivity's bound fields and click handlers to views found under a given root,
 * and detaches them again in unbind. The one-argument constructor uses the window's decor view as
 * that root. Each required lookup fails when the view is missing or of the wrong type, and the
 * quoted text names the field or method involved. Clicks reach invite, onSearchFriends and
 * onTriggerSearch through debouncing listeners, and the two search views share onTriggerSearch.
 */
package com.jaldanex.torlak.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;

public class SearchInviteActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SearchInviteActivity target;

  /**
   * Each of the four view fields keeps a view that got a click listener, so unbind can clear that
   * listener later.
   */
  private View view7f0a0147;

  private View view7f0a0203;

  private View view7f0a0201;

  private View view7f0a01ff;

  public SearchInviteActivity_ViewBinding(SearchInviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchInviteActivity_ViewBinding(final SearchInviteActivity target, View source) {
    this.target = target;

    View view;
    target.participantsRecyclerView = Utils.findRequiredViewAsType(source, R.id.participantsRecyclerView, "field 'participantsRecyclerView'", PageRecyclerView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
    target.selectedParticipantContainer = Utils.findRequiredViewAsType(source, R.id.selectedParticipantContainer, "field 'selectedParticipantContainer'", LinearLayout.class);
    // One lookup serves both the inviteButton field and its click handler.
    view = Utils.findRequiredView(source, R.id.inviteButton, "field 'inviteButton' and method 'invite'");
    target.inviteButton = Utils.castView(view, R.id.inviteButton, "field 'inviteButton'", Button.class);
    view7f0a0147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchTextContainer, "field 'searchTextContainer' and method 'onSearchFriends'");
    target.searchTextContainer = Utils.castView(view, R.id.searchTextContainer, "field 'searchTextContainer'", CardView.class);
    view7f0a0203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchFriends();
      }
    });
    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.searchTextView, "field 'searchTextView'", TextView.class);
    // The search image and search button are not stored on the activity; they only get listeners.
    view = Utils.findRequiredView(source, R.id.searchImageView, "method 'onTriggerSearch'");
    view7f0a0201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTriggerSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchButton, "method 'onTriggerSearch'");
    view7f0a01ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTriggerSearch();
      }
    });
  }

  @Override
  public void unbind() {
    SearchInviteActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it no longer refers to these views.
    target.participantsRecyclerView = null;
    target.group = null;
    target.selectedParticipantContainer = null;
    target.inviteButton = null;
    target.searchTextContainer = null;
    target.searchTextView = null;

    // Each listener is removed before the stored view reference is dropped.
    view7f0a0147.setOnClickListener(null);
    view7f0a0147 = null;
    view7f0a0203.setOnClickListener(null);
    view7f0a0203 = null;
    view7f0a0201.setOnClickListener(null);
    view7f0a0201 = null;
    view7f0a01ff.setOnClickListener(null);
    view7f0a01ff = null;
  }
}
