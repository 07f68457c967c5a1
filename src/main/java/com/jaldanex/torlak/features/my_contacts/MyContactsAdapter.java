/*
 * Shows participants as grid cells with a two-line name and a circular profile image, on top of
 * BaseRecycleViewAdapter, which holds the list and calls getViewHolder, getViewHolderLayoutId and
 * bindItem. Both the contacts and the search screens use it.
 */
package com.jaldanex.torlak.features.my_contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.glide.GlideApp;

import java.util.List;

public class MyContactsAdapter extends BaseRecycleViewAdapter<ZMParticipant> {

    public MyContactsAdapter(List<ZMParticipant> data) {
        super(data);

        // No item can be selected; bindItem also ignores its selected flag.
        setSelectionMode(SelectionMode.NONE);
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        return new ContactViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder _holder, int viewType, ZMParticipant item, boolean selected) {
        ContactViewHolder holder = (ContactViewHolder) _holder;
        // A null first or last name is turned into the text "null" by string concatenation.
        String fullName = item.getFirstName() + "\n" + item.getLastName();
        holder.textView.setText(fullName);

        // The query parameter type=large is appended to the stored URL as it is, and the loaded
        // image is cropped to a circle.
        GlideApp.with(holder.imageView.getContext())
                .load( item.getProfileImageUrl() + "?type=large")
                .circleCrop()
                .into(holder.imageView);
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        return R.layout.adapter_layout_contact_item;
    }

    /**
     * Caches both child views; the imageView id is also the one the activities look up for the
     * shared-element transition.
     */
    static class ContactViewHolder extends BaseViewHolder {

        ImageView imageView;
        TextView textView;

        ContactViewHolder(View v) {
            super(v);

            imageView = v.findViewById(R.id.imageView);
            textView = v.findViewById(R.id.textView);
        }
    }
}
