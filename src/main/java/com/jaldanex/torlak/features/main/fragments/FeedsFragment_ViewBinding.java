/*
 * Binds the four required views of a FeedsFragment from its layout: the toolbar, the feed recycler
 * view, the list card and the empty card. Each view is looked up by id and cast to its declared
 * type, and the field name appears in the error if the view is missing. unbind nulls all four
 * fields. Because target is cleared on the first call, a second unbind throws
 * IllegalStateException.
 */
package com.jaldanex.torlak.features.main.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;

public class FeedsFragment_ViewBinding implements Unbinder {
  private FeedsFragment target;

  public FeedsFragment_ViewBinding(FeedsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.feedsRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedsRecyclerView, "field 'feedsRecyclerView'", PageRecyclerView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.containerView, "field 'containerView'", CardView.class);
    target.emptyContainerView = Utils.findRequiredViewAsType(source, R.id.emptyContainerView, "field 'emptyContainerView'", CardView.class);
  }

  @Override
  public void unbind() {
    FeedsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.feedsRecyclerView = null;
    target.containerView = null;
    target.emptyContainerView = null;
  }
}
