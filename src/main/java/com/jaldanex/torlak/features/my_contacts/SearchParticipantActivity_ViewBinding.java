/*
 * Connects SearchParticipantActivity's annotated fields to views found under a root view and
 * routes taps on the search image to onTriggerSearch; unbind clears them all. Every lookup goes
 * through ButterKnife's Utils, which throws if a required view is missing or has a different type.
 * The search image itself is not stored on the activity; only this binding keeps it, so that its
 * listener can be removed later.
 */
package com.jaldanex.torlak.features.my_contacts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;

public class SearchParticipantActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null marks that the bindings were already cleared.
   */
  private SearchParticipantActivity target;

  /**
   * The search image is kept here only so unbind can remove its click listener.
   */
  private View view7f0a0201;

  @UiThread
  public SearchParticipantActivity_ViewBinding(SearchParticipantActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchParticipantActivity_ViewBinding(final SearchParticipantActivity target,
      View source) {
    this.target = target;

    View view;
    target.participantsRecyclerView = Utils.findRequiredViewAsType(source, R.id.participantsRecyclerView, "field 'participantsRecyclerView'", PageRecyclerView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
    target.notFoundGroup = Utils.findRequiredViewAsType(source, R.id.notFoundGroup, "field 'notFoundGroup'", Group.class);
    target.notFoundLottieView = Utils.findRequiredViewAsType(source, R.id.notFoundLottieView, "field 'notFoundLottieView'", LottieAnimationView.class);
    // This lookup exists only for the click binding; no activity field receives the view.
    view = Utils.findRequiredView(source, R.id.searchImageView, "method 'onTriggerSearch'");
    view7f0a0201 = view;
    // The debouncing listener filters repeated taps that arrive in quick succession before calling
    // onTriggerSearch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTriggerSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchParticipantActivity target = this.target;
    // A second call to unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.participantsRecyclerView = null;
    target.group = null;
    target.notFoundGroup = null;
    target.notFoundLottieView = null;

    // Removing the listener drops the image's reference to the activity through the anonymous
    // class.
    view7f0a0201.setOnClickListener(null);
    view7f0a0201 = null;
  }
}
