/*
 * Wires InviteActivity's three view fields and its two click handlers to the layout, and undoes
 * both on unbind. inviteButton is looked up once and serves both as the field and as the click
 * source for inviteFriends. shareByLinkContainer has no field and only triggers shareByLink.
 * Clicks go through ButterKnife's debouncing listener, which drops repeat clicks that arrive in
 * quick succession.
 */
package com.jaldanex.torlak.features.invite;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  /**
   * Kept so that unbind can detach the click listeners after the activity's fields have been
   * cleared.
   */
  private View inviteButtonView;

  private View shareByLinkContainerView;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    target.contactsRecyclerView = Utils.findRequiredViewAsType(source, R.id.contactsRecyclerView, "field 'contactsRecyclerView'", PageRecyclerView.class);
    target.contactsEmptyView = Utils.findRequiredViewAsType(source, R.id.contactsEmptyView, "field 'contactsEmptyView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.inviteButton, "field 'inviteButton' and method 'inviteFriends'");
    target.inviteButton = Utils.castView(view, R.id.inviteButton, "field 'inviteButton'", Button.class);
    inviteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareByLinkContainer, "method 'shareByLink'");
    shareByLinkContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByLink();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactsRecyclerView = null;
    target.contactsEmptyView = null;
    target.inviteButton = null;

    // Removing the listeners drops their references to the activity, so the views no longer call
    // into it after unbinding.
    inviteButtonView.setOnClickListener(null);
    inviteButtonView = null;
    shareByLinkContainerView.setOnClickListener(null);
    shareByLinkContainerView = null;
  }
}
