/*
 * Sets MyInvitationsActivity's recyclerView and emptyView fields from the view tree when
 * constructed, and nulls them in unbind. The one-argument constructor searches the activity
 * window's decor view.
 */
package com.jaldanex.torlak.features.my_invitations;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;

/**
 * Binds the invitation list and its empty-state text.
 */
public class MyInvitationsActivity_ViewBinding implements Unbinder {
  private MyInvitationsActivity target;

  public MyInvitationsActivity_ViewBinding(MyInvitationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyInvitationsActivity_ViewBinding(MyInvitationsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout has no view with the id, or the view has another type; the
    // message names the quoted field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", PageRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    MyInvitationsActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
