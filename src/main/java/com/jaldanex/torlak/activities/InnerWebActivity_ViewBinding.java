/*
 * Finds the WebView with id webView under the given root, or under the activity's decor view, and
 * stores it in InnerWebActivity's field. unbind clears that field once and throws if it is called
 * again.
 */
package com.jaldanex.torlak.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

public class InnerWebActivity_ViewBinding implements Unbinder {
  private InnerWebActivity target;

  public InnerWebActivity_ViewBinding(InnerWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InnerWebActivity_ViewBinding(InnerWebActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    InnerWebActivity target = this.target;
    // target is cleared before the field, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
