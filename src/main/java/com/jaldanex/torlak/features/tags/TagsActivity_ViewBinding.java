/*
 * Binds TagsActivity's three view fields by id and sends clicks on the add button to addTag. It
 * keeps that button in a field so unbind can detach its listener. The click goes through
 * ButterKnife's DebouncingOnClickListener, which swallows rapid repeat clicks, so a quick double
 * tap calls addTag once.
 */
package com.jaldanex.torlak.features.tags;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.jaldanex.torlak.R;

public class TagsActivity_ViewBinding implements Unbinder {
  private TagsActivity target;

  private View addButton;

  public TagsActivity_ViewBinding(TagsActivity target) {
    // The window's decor view is the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public TagsActivity_ViewBinding(TagsActivity target, View source) {
    this.target = target;

    target.tagEditText = Utils.findRequiredViewAsType(source, R.id.tagEditText, "field 'tagEditText'", EditText.class);
    target.selectedTagsContainerFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.selectedTagsContainerFlexboxLayout, "field 'selectedTagsContainerFlexboxLayout'", FlexboxLayout.class);
    target.tagsContainerFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.tagsContainerFlexboxLayout, "field 'tagsContainerFlexboxLayout'", FlexboxLayout.class);
    View view;
    // The lookup is required, so a layout without addButton fails at bind time with a message
    // naming addTag.
    view = Utils.findRequiredView(source, R.id.addButton, "method 'addTag'");
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addTag();
      }
    });
  }

  @Override
  public void unbind() {
    TagsActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagEditText = null;
    target.selectedTagsContainerFlexboxLayout = null;
    target.tagsContainerFlexboxLayout = null;

    // Clearing the listener drops the button's reference to the activity through the anonymous
    // click class.
    addButton.setOnClickListener(null);
    addButton = null;
  }
}
