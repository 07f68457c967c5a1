/*
 * Connects CategorySelectionActivity's annotated fields to views in its layout and routes
 * continue-button clicks to completeCategorySelection. The one-argument constructor looks views up
 * under the window's decor view, so the activity's content must already be set. unbind clears the
 * fields and the click listener and may run only once.
 */
package com.jaldanex.torlak.features.category_selection;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

public class CategorySelectionActivity_ViewBinding implements Unbinder {
  private CategorySelectionActivity target;

  private View view7f0a00ac;

  public CategorySelectionActivity_ViewBinding(CategorySelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CategorySelectionActivity_ViewBinding(final CategorySelectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.categoryRecyclerView, "field 'categoryRecyclerView'", RecyclerView.class);
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // the message.
    view = Utils.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'completeCategorySelection'");
    target.continueButton = Utils.castView(view, R.id.continueButton, "field 'continueButton'", Button.class);
    view7f0a00ac = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a fast
    // double tap triggers completeCategorySelection once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeCategorySelection();
      }
    });
  }

  @Override
  public void unbind() {
    CategorySelectionActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryRecyclerView = null;
    target.continueButton = null;

    view7f0a00ac.setOnClickListener(null);
    view7f0a00ac = null;
  }
}
