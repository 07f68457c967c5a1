/*
 * Shows participants as multi-selection items, each with first and last name on two lines, a
 * circle-cropped profile picture, and a check mark. The base class creates holders through
 * getViewHolder and the layout id, then calls bindItem with the item's current selected state,
 * which alone decides whether the check mark shows.
 */
package com.jaldanex.torlak.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.glide.GlideApp;

import java.util.List;

public class ContactAdapter extends BaseRecycleViewAdapter<ZMParticipant> {

    public ContactAdapter(List<ZMParticipant> dataList) {
        super(dataList);
        setSelectionMode(SelectionMode.MULTI);
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        return R.layout.adapter_layout_contact_select_item;
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, final int viewType, ZMParticipant item, boolean selected) {

        ViewHolder viewHolder = (ViewHolder) baseHolder;
        // String concatenation prints a null name part as the text "null" rather than failing.
        String title = item.getFirstName() + "\n" + item.getLastName();
        viewHolder.textView.setText(title);
        GlideApp
                .with(viewHolder.imageView.getContext())
                .load(item.getProfileImageUrl())
                .circleCrop()
                .into(viewHolder.imageView);

        // Both branches set visibility because holders are recycled: a check left VISIBLE by a
        // selected item would otherwise appear on an unselected one. GONE also removes the icon
        // from layout.
        if (selected) {
            viewHolder.checkImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkImageView.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends BaseViewHolder {

        ImageView imageView;
        TextView textView;
        ImageView checkImageView;

        ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            checkImageView = itemView.findViewById(R.id.checkImageView);
        }
    }
}
