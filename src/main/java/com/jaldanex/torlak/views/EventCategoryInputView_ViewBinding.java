/*
 * Binds EventCategoryInputView's RecyclerView and TextView fields to their layout ids and clears
 * them on unbind. BaseEventInputView obtains an instance of it through ButterKnife.bind and keeps
 * it as its Unbinder.
 */
package com.jaldanex.torlak.views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldanex.torlak.R;

public class EventCategoryInputView_ViewBinding implements Unbinder {
    private EventCategoryInputView target;

    public EventCategoryInputView_ViewBinding(EventCategoryInputView target) {
        this(target, target);
    }

    public EventCategoryInputView_ViewBinding(EventCategoryInputView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout must contain both views.
        target.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.categoryRecyclerView,
                "field 'categoryRecyclerView'", RecyclerView.class);
        target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.categoryTextView,
                "field 'categoryTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        EventCategoryInputView target = this.target;
        // A second unbind on the same instance throws. Rebinding after detach creates a fresh
        // instance through ButterKnife.bind.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryRecyclerView = null;
        target.categoryTextView = null;
    }
}
