/*
 * Connects ChatActivity's annotated fields to its layout views and wires four click handlers: add
 * photo, attach, send and add location. Views are found under the window's decor view unless
 * another root is given, so the content view must be set first. Each handler is a
 * DebouncingOnClickListener, which ignores a click that follows another in quick succession.
 * unbind may run only once; it nulls the fields and removes every listener.
 */
package com.jaldanex.torlak.features.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * These view references are kept so unbind can remove the click listeners; the send and location
   * views have no field on the activity.
   */
  private View view7f0a0051;

  private View view7f0a0045;

  private View view7f0a004d;

  private View view7f0a021f;

  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatRecyclerView, "field 'chatRecyclerView'", RecyclerView.class);
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.inputEditText, "field 'inputEditText'", EditText.class);
    // findRequiredView throws if a view id is absent from the layout, with the description naming
    // the field and method.
    view = Utils.findRequiredView(source, R.id.addPhotoImageView, "field 'addPhotoImageView' and method 'addPhoto'");
    target.addPhotoImageView = Utils.castView(view, R.id.addPhotoImageView, "field 'addPhotoImageView'", ImageView.class);
    view7f0a0051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
    target.attachContainer = Utils.findRequiredViewAsType(source, R.id.attachContainer, "field 'attachContainer'", CardView.class);
    view = Utils.findRequiredView(source, R.id.addAttachImageView, "field 'addAttachImageView' and method 'addAttachment'");
    target.addAttachImageView = Utils.castView(view, R.id.addAttachImageView, "field 'addAttachImageView'", ImageView.class);
    view7f0a0045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAttachment();
      }
    });
    // sendButton and addLocationImageView are bound for clicks only, with no activity field to
    // assign.
    view = Utils.findRequiredView(source, R.id.sendButton, "method 'sendMessage'");
    view7f0a021f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.addLocationImageView, "method 'addLocation'");
    view7f0a004d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLocation();
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws here instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatRecyclerView = null;
    target.inputEditText = null;
    target.addPhotoImageView = null;
    target.attachContainer = null;
    target.addAttachImageView = null;

    // Listeners are removed so the views no longer reference the activity after unbinding.
    view7f0a0051.setOnClickListener(null);
    view7f0a0051 = null;
    view7f0a0045.setOnClickListener(null);
    view7f0a0045 = null;
    view7f0a021f.setOnClickListener(null);
    view7f0a021f = null;
    view7f0a004d.setOnClickListener(null);
    view7f0a004d = null;
  }
}
