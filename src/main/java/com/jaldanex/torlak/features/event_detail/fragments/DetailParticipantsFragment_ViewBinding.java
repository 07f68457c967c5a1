/*
 * Binds the participants fragment's single RecyclerView field from its layout and clears it again
 * on unbind, which throws if called a second time.
 */
package com.jaldanex.torlak.features.event_detail.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

public class DetailParticipantsFragment_ViewBinding implements Unbinder {
  private DetailParticipantsFragment target;

  @UiThread
  public DetailParticipantsFragment_ViewBinding(DetailParticipantsFragment target, View source) {
    this.target = target;

    // Throws if the layout has no such id or the view found is not a RecyclerView.
    target.participantsRecyclerView = Utils.findRequiredViewAsType(source, R.id.participantsRecyclerView, "field 'participantsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailParticipantsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.participantsRecyclerView = null;
  }
}
