/*
 * Wires the ask-question screen. It binds the text field, the switch and its label as fields,
 * forwards switch changes to onSwitchChanged and forwards debounced ask-button clicks to
 * askQuestion. unbind clears the fields and both listeners and may run only once.
 */
package com.jaldanex.torlak.features.questions;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

public class AskQuestionActivity_ViewBinding implements Unbinder {
  private AskQuestionActivity target;

  /**
   * Holds the switch so unbind can remove its checked-change listener.
   */
  private View view7f0a024d;

  /**
   * Holds the ask button so unbind can remove its click listener; the button itself has no field
   * on the activity.
   */
  private View view7f0a005f;

  public AskQuestionActivity_ViewBinding(AskQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AskQuestionActivity_ViewBinding(final AskQuestionActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    // The switch lookup serves as both the switchView field and the source of checked-change
    // events.
    view = Utils.findRequiredView(source, R.id.switch1, "field 'switchView' and method 'onSwitchChanged'");
    target.switchView = Utils.castView(view, R.id.switch1, "field 'switchView'", Switch.class);
    view7f0a024d = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is forwarded; the CompoundButton argument is dropped.
        target.onSwitchChanged(p1);
      }
    });
    target.swithTextView = Utils.findRequiredViewAsType(source, R.id.swithTextView, "field 'swithTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.askButton, "method 'askQuestion'");
    view7f0a005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askQuestion();
      }
    });
  }

  @Override
  public void unbind() {
    AskQuestionActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.switchView = null;
    target.swithTextView = null;

    ((CompoundButton) view7f0a024d).setOnCheckedChangeListener(null);
    view7f0a024d = null;
    view7f0a005f.setOnClickListener(null);
    view7f0a005f = null;
  }
}
