/*
 * Wires the two sign-in buttons of a LoginActivity to its click handlers. Each button is looked up
 * in the given root view, and the lookup fails if the view is absent. The views are kept so that
 * unbind can clear their listeners and drop the activity reference, and unbind may run only once.
 */
package com.jaldanex.torlak.features.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

/**
 * Routes the two sign-in buttons to their handlers; unbind detaches them.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View googleLoginButtonView;
  private View facebookLoginButtonView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the target method
    // in that error.
    view = Utils.findRequiredView(source, R.id.googleLoginButton, "method 'loginWithGoogleClicked'");
    googleLoginButtonView = view;
    // Debounced, so a double tap opens one sign-in flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginWithGoogleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookLoginButton, "method 'loginWithFacebookClicked'");
    facebookLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginWithFacebookClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops the anonymous listeners, which hold the activity, so the
    // buttons no longer call into it.
    googleLoginButtonView.setOnClickListener(null);
    googleLoginButtonView = null;
    facebookLoginButtonView.setOnClickListener(null);
    facebookLoginButtonView = null;
  }
}
