/*
 * Lists participants as selectable rows that can be filtered by name and, in deletable mode,
 * removed one by one. Two lists are kept: the base adapter's displayed list and originalData, the
 * full list the filter searches. setDataList and addDataList update both, while publishResults
 * replaces only the displayed one. bindItem switches the trailing icon between a tinted delete
 * button with a click handler and a check or empty-select indicator showing the multi-selection
 * state. setDeletable only stores a flag, so the list must be rebound before rows change mode.
 */
package com.jaldanex.torlak.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.features.invite_search.ParticipantUIModel;
import com.jaldanex.torlak.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class ContactRowAdapter extends BaseRecycleViewAdapter<ParticipantUIModel> implements Filterable {

    /**
     * Full unfiltered list that getFilter searches; after filtering it differs from the list being
     * displayed.
     */
    private List<ParticipantUIModel> originalData;
    private boolean deletable;

    public ContactRowAdapter(List<ParticipantUIModel> dataList) {
        super(dataList);
        setSelectionMode(SelectionMode.MULTI);
        originalData = dataList;
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        return R.layout.adapter_layout_contact_row_select_item;
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, final int viewType, final ParticipantUIModel item, boolean selected) {

        ViewHolder viewHolder = (ViewHolder) baseHolder;
        String title = item.getName() + " " + item.getSurname();
        viewHolder.textView.setText(title);
        GlideApp
                .with(viewHolder.imageView.getContext())
                .load(item.getImage())
                .circleCrop()
                .into(viewHolder.imageView);

        // Because holders are recycled, the else branch undoes what the delete branch sets: it
        // clears the tint and click listener so a reused row does not keep delete behaviour.
        if (deletable) {
            viewHolder.checkImageView.setImageResource(R.drawable.ic_delete);
            ImageViewCompat.setImageTintList(
                    viewHolder.checkImageView,
                    ColorStateList.valueOf(ContextCompat.getColor(viewHolder.checkImageView.getContext(), R.color.colorPrimary)));
            // The lambda captures the model, not a position, so it removes the right item even
            // after earlier rows were deleted or the list was filtered.
            viewHolder.checkImageView.setOnClickListener(v -> {
                // Removes this row's model, from the unfiltered list too, and rebinds the whole list.
                removeItem(item);
                originalData.remove(item);
                notifyDataSetChanged();
            });
        } else {
            ImageViewCompat.setImageTintList(viewHolder.checkImageView, null);
            viewHolder.checkImageView.setOnClickListener(null);
            // Needed after setOnClickListener(null), because View.setOnClickListener marks the
            // view clickable even when given null; without this the icon would still take touches.
            viewHolder.checkImageView.setClickable(false);
            if (selected) {
                viewHolder.checkImageView.setImageResource(R.drawable.ic_check);
            } else {
                viewHolder.checkImageView.setImageResource(R.drawable.empty_select);
            }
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

    @Override
    public void setDataList(List<ParticipantUIModel> dataList) {
        super.setDataList(dataList);
        // Points originalData at the new list so later filters search the new data instead of the
        // old.
        originalData = dataList;
    }


    @Override
    public void addDataList(List<ParticipantUIModel> dataList) {
        super.addDataList(dataList);
        // Appends to the unfiltered list as well, so a later filter can find the added items.
        originalData.addAll(dataList);
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {


                // A null constraint throws NullPointerException here; an empty one shows the whole
                // list.
                String charString = constraint.toString();

                FilterResults filterResults = new FilterResults();
                List<ParticipantUIModel> localList = originalData;
                int count = localList.size();

                if (!charString.isEmpty()) {

                    // Presized to the full count, the largest possible result, so the list never
                    // grows while filling.
                    ArrayList<ParticipantUIModel> filteredList = new ArrayList<>(count);

                    for (ParticipantUIModel model : localList) {

                        // Case-insensitive substring match on either name or surname, using the
                        // default locale: the constraint "an" matches a model named "Anna".
                        if (model.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                model.getSurname().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(model);
                        }
                    }

                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();

                } else {

                    // An empty constraint hands back originalData itself, not a copy.
                    filterResults.values = originalData;
                    filterResults.count = originalData.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // the base setter keeps originalData untouched so later filters still see every item
                ContactRowAdapter.super.setDataList((ArrayList<ParticipantUIModel>) results.values);
                // A full rebind, since the filtered list can differ from the old one at any
                // position.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Rows switch between delete and selection mode only when they are next bound.
     */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }
}
