/*
 * Connects MyContactsActivity's annotated fields to views found under a root view and routes the
 * add button's clicks to onAddContact; unbind undoes both. Each lookup goes through ButterKnife's
 * Utils, which throws if a required view is missing or has another type.
 */
package com.jaldanex.torlak.features.my_contacts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;

public class MyContactsActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null marks that the bindings were already cleared.
   */
  private MyContactsActivity target;

  /**
   * The add button is kept here only so unbind can remove its click listener.
   */
  private View view7f0a0048;

  @UiThread
  public MyContactsActivity_ViewBinding(MyContactsActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyContactsActivity_ViewBinding(final MyContactsActivity target, View source) {
    this.target = target;

    View view;
    target.pageRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'pageRecyclerView'", PageRecyclerView.class);
    // One lookup serves both the field and the click method; the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.addContactButton, "field 'addContactButton' and method 'onAddContact'");
    target.addContactButton = Utils.castView(view, R.id.addContactButton, "field 'addContactButton'", FloatingActionButton.class);
    view7f0a0048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddContact();
      }
    });
    target.contactsEmptyView = Utils.findRequiredViewAsType(source, R.id.contactsEmptyView, "field 'contactsEmptyView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyContactsActivity target = this.target;
    // A second call to unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageRecyclerView = null;
    target.addContactButton = null;
    target.contactsEmptyView = null;

    // Removing the listener drops the button's reference to the activity through the anonymous
    // class.
    view7f0a0048.setOnClickListener(null);
    view7f0a0048 = null;
  }
}
