/*
 * Shared holder type for the base adapter; adds nothing to RecyclerView.ViewHolder.
 */
package com.jaldanex.torlak.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
