/*
 * Butter Knife binding for SearchFragment: the constructor finds five views by ID in the given
 * root view and assigns them to the fragment's fields, failing when a required view is absent or
 * of another type. unbind nulls those fields and drops the reference to the fragment.
 */
package com.jaldanex.torlak.features.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.searchRecyclerView, "field 'searchRecyclerView'", PageRecyclerView.class);
    target.floatingSearchView = Utils.findRequiredViewAsType(source, R.id.floatingSearchView, "field 'floatingSearchView'", FloatingSearchView.class);
    target.notFoundGroup = Utils.findRequiredViewAsType(source, R.id.notFoundGroup, "field 'notFoundGroup'", Group.class);
    target.notFoundLottieView = Utils.findRequiredViewAsType(source, R.id.notFoundLottieView, "field 'notFoundLottieView'", LottieAnimationView.class);
    target.placeHolderGroup = Utils.findRequiredViewAsType(source, R.id.placeHolderGroup, "field 'placeHolderGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // unbind may run only once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind call is rejected by the check
    // above.
    this.target = null;

    target.searchRecyclerView = null;
    target.floatingSearchView = null;
    target.notFoundGroup = null;
    target.notFoundLottieView = null;
    target.placeHolderGroup = null;
  }
}
