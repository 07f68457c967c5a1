/*
 * Wires the question list screen. It binds the RecyclerView and the empty-state container as
 * fields and forwards debounced taps on the action layout to askAction. unbind clears both fields
 * and the listener and may run only once.
 */
package com.jaldanex.torlak.features.questions;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

public class QuestionListActivity_ViewBinding implements Unbinder {
  private QuestionListActivity target;

  /**
   * Holds the action layout so unbind can remove its click listener; that view has no field on the
   * activity.
   */
  private View view7f0a002e;

  public QuestionListActivity_ViewBinding(QuestionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuestionListActivity_ViewBinding(final QuestionListActivity target, View source) {
    this.target = target;

    View view;
    target.questionListRecyclerView = Utils.findRequiredViewAsType(source, R.id.questionListRecyclerView, "field 'questionListRecyclerView'", RecyclerView.class);
    target.emptyContainerView = Utils.findRequiredViewAsType(source, R.id.emptyContainerView, "field 'emptyContainerView'", ConstraintLayout.class);
    // The action layout is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.actionLayout, "method 'askAction'");
    view7f0a002e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askAction();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionListActivity target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionListRecyclerView = null;
    target.emptyContainerView = null;

    view7f0a002e.setOnClickListener(null);
    view7f0a002e = null;
  }
}
