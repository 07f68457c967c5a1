/*
 * Lists selected day times as TimeRowView rows, each with a close button. Every ZMDayDuration is
 * turned into a Calendar by ZMUtils.convertToCalender before display. Deletion is handed to
 * DeleteTimeListener with the row's adapter position; the adapter never removes items itself.
 */
package com.jaldanex.torlak.adapter;

import android.view.View;
import android.widget.ImageButton;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.custom.view.TimeRowView;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDuration;
import com.jaldanex.torlak.helper.ZMUtils;

import java.util.Calendar;
import java.util.List;

public class TimeSelectAdapter extends BaseRecycleViewAdapter<ZMDayDuration> {

    private DeleteTimeListener deleteTimeListener;

    public TimeSelectAdapter(List<ZMDayDuration> dataList) {
        super(dataList);
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {

        final ViewHolder viewHolder = new ViewHolder(view);
        // Set once per holder at creation, so the position is read at click time; taps do nothing
        // while no listener is set.
        viewHolder.closeButton.setOnClickListener(v -> {
            if (deleteTimeListener != null) {
                // May pass RecyclerView.NO_POSITION (-1) if the row is tapped while its holder is
                // unbound or an update is pending.
                deleteTimeListener.timeDeleted(viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        return R.layout.adapter_layout_day_item;
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, int viewType, ZMDayDuration item, boolean selected) {
        ViewHolder viewHolder = (ViewHolder) baseHolder;
        // The conversion runs on every bind, including rebinds of recycled rows, so each shows its
        // own item's time.
        Calendar calendar = ZMUtils.convertToCalender(item);
        viewHolder.timeRowView.setTime(calendar);
    }

    static class ViewHolder extends BaseViewHolder {
        ImageButton closeButton;
        TimeRowView timeRowView;

        ViewHolder(View itemView) {
            super(itemView);

            closeButton = itemView.findViewById(R.id.closeButton);
            timeRowView = itemView.findViewById(R.id.timeRowView);
        }
    }

    public void setDeleteTimeListener(DeleteTimeListener listener) {
        deleteTimeListener = listener;
    }

    public interface DeleteTimeListener {
        void timeDeleted(int position);
    }
}
