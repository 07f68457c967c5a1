/*
 * Connects ProfileFragment's annotated fields and click methods to views of its inflated layout,
 * and undoes this in unbind. The constructor finds each required view, and ButterKnife's Utils
 * fails with the quoted description when a view is missing or of the wrong type. It then assigns
 * the fragment's fields and attaches a DebouncingOnClickListener that forwards each click to the
 * matching fragment method. Every view with a listener is also kept in a field of its own, so that
 * unbind can detach the listeners and drop all references.
 */
package com.jaldanex.torlak.features.main.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets unbind detect a second call.
   */
  private ProfileFragment target;

  /**
   * Each of these fields keeps one clicked view, so its listener can be removed later.
   */
  private View view7f0a0111;

  private View view7f0a0110;

  private View view7f0a0166;

  private View view7f0a0181;

  private View view7f0a0154;

  private View view7f0a0180;

  private View view7f0a01dd;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.invitationBadge = Utils.findRequiredViewAsType(source, R.id.invitationBadge, "field 'invitationBadge'", TextView.class);
    // The following button is both a field and a click target, so it is found once as a View, cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.followingButton, "field 'followingButton' and method 'openFollowing'");
    target.followingButton = Utils.castView(view, R.id.followingButton, "field 'followingButton'", Button.class);
    view7f0a0111 = view;
    // The debouncing listener ignores further clicks that arrive right after one has been handled,
    // so a double tap does not open the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFollowing();
      }
    });
    view = Utils.findRequiredView(source, R.id.followerButton, "field 'followerButton' and method 'openFollower'");
    target.followerButton = Utils.castView(view, R.id.followerButton, "field 'followerButton'", Button.class);
    view7f0a0110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFollower();
      }
    });
    // The logout row and the rows after it only take clicks and have no field in the fragment, so
    // they are found as plain views.
    view = Utils.findRequiredView(source, R.id.logoutLayout, "method 'logout'");
    view7f0a0166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.myInvitationsLayout, "method 'openMyInvitations'");
    view7f0a0181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMyInvitations();
      }
    });
    view = Utils.findRequiredView(source, R.id.likedCategoriesLayout, "method 'openMyCategories'");
    view7f0a0154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMyCategories();
      }
    });
    view = Utils.findRequiredView(source, R.id.myEventsLayout, "method 'openMyEvents'");
    view7f0a0180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMyEvents();
      }
    });
    view = Utils.findRequiredView(source, R.id.rateUsLayout, "method 'ratUs'");
    view7f0a01dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ratUs();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Unbinding is allowed only once; a second call throws instead of failing on the cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.profileImageView = null;
    target.nameTextView = null;
    target.invitationBadge = null;
    target.followingButton = null;
    target.followerButton = null;

    // Removing the listeners breaks the link from the views back to the fragment through the
    // anonymous listener classes.
    view7f0a0111.setOnClickListener(null);
    view7f0a0111 = null;
    view7f0a0110.setOnClickListener(null);
    view7f0a0110 = null;
    view7f0a0166.setOnClickListener(null);
    view7f0a0166 = null;
    view7f0a0181.setOnClickListener(null);
    view7f0a0181 = null;
    view7f0a0154.setOnClickListener(null);
    view7f0a0154 = null;
    view7f0a0180.setOnClickListener(null);
    view7f0a0180 = null;
    view7f0a01dd.setOnClickListener(null);
    view7f0a01dd = null;
  }
}
