/*
 * Links MissingInfoActivity's view fields to views found by id, and routes clicks on the complete
 * button to its complete method through a debouncing listener. unbind undoes this by nulling the
 * fields and detaching the listener, and it may run only once.
 */
package com.jaldanex.torlak.features.missing_info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaldanex.torlak.R;

public class MissingInfoActivity_ViewBinding implements Unbinder {
  private MissingInfoActivity target;

  private View view7f0a00a0;

  /**
   * Uses the window's decor view as the root to search, so the activity's content must already be
   * set.
   */
  public MissingInfoActivity_ViewBinding(MissingInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MissingInfoActivity_ViewBinding(final MissingInfoActivity target, View source) {
    this.target = target;

    View view;
    target.userImageView = Utils.findRequiredViewAsType(source, R.id.userImageView, "field 'userImageView'", ImageView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.userNameTextView, "field 'userNameTextView'", TextView.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", TextInputEditText.class);
    // The view is kept in a field so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.completeButton, "method 'complete'");
    view7f0a00a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  public void unbind() {
    MissingInfoActivity target = this.target;
    // A second unbind fails fast, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImageView = null;
    target.userNameTextView = null;
    target.emailInputLayout = null;
    target.emailEditText = null;

    view7f0a00a0.setOnClickListener(null);
    view7f0a00a0 = null;
  }
}
