/*
 * Binds each NotificationData row of the notification feed from its PushData: title and message
 * become text, the image is loaded through Glide with a circular crop, and the time becomes
 * feed-style text. The base adapter holds the list and inflates the layout id returned here. The
 * ViewHolder looks up its four views once, and bindItem fills them for each row.
 */
package com.jaldanex.torlak.features.main.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.features.main.model.NotificationData;
import com.jaldanex.torlak.features.main.model.PushData;
import com.jaldanex.torlak.glide.GlideApp;
import com.jaldanex.torlak.helper.ZMUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Rows of the notification feed: image, title, message and time of each push.
 */
public class FeedsAdapter extends BaseRecycleViewAdapter<NotificationData> {

    public FeedsAdapter(List<NotificationData> dataList) {
        super(dataList);
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        return R.layout.adapter_layout_feed_item;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int type, NotificationData item, boolean selected) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Every item needs push data; a null PushData fails on the next line.
        PushData pushData = item.getPushData();

        viewHolder.titleTextView.setText(pushData.getTitle());
        viewHolder.messageTextView.setText(pushData.getMessage());
        viewHolder.timeTextView.setText(getTimeText(viewHolder.timeTextView, pushData.getTime()));

        GlideApp.with(viewHolder.imageView)
                .load(pushData.getImageUrl())
                .circleCrop()
                .into(viewHolder.imageView);
    }

    /**
     * A time in epoch milliseconds is shown relative to now; any other text is shown as it is.
     */
    private String getTimeText(View view, String time) {
        // For example, "1000" is all digits and goes on to conversion, while "yesterday", "-5" and
        // "1.5" come back unchanged, and so does null. A digit string beyond the range of long
        // passes isNumeric but makes parseLong throw.
        if (StringUtils.isEmpty(time) || !StringUtils.isNumeric(time)) {
            return time;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(Long.parseLong(time)));
        // The view is passed only to supply a Context for the formatter.
        return ZMUtils.getTimeForFeed(view.getContext(), calendar);
    }

    static class ViewHolder extends BaseViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView messageTextView;
        TextView timeTextView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            messageTextView = itemView.findViewById(R.id.messageTextView);
            // The time is shown in the layout's dateTextView.
            timeTextView = itemView.findViewById(R.id.dateTextView);
        }
    }
}
