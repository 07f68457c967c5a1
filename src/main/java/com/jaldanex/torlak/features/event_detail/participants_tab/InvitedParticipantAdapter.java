/*
 * Fills a RecyclerView with section headers and participant rows, choosing each entry's form from
 * the view type its model reports. The same 0/1 code drives the layout chosen, the holder built
 * and the cast in bindItem, so these stay matched. A row whose id equals the logged-in
 * participant's gets an accent-coloured, smaller label appended to the name, and every row loads
 * its avatar through Glide as a circle.
 */
package com.jaldanex.torlak.features.event_detail.participants_tab;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.features.event_detail.EventParticipantUIModel;
import com.jaldanex.torlak.glide.GlideApp;
import com.jaldanex.torlak.managers.UserManager;

import java.util.List;

public class InvitedParticipantAdapter extends BaseRecycleViewAdapter<EventParticipantUIModel> {

    public InvitedParticipantAdapter(List<EventParticipantUIModel> items) {
        super(items);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the model rather than the position, so one list can interleave
        // headers and rows in any order.
        return getItems().get(position).getViewType();
    }

    // View type 0 is a header, 1 is a participant row
    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        if(viewType == 0)
            return new HeaderViewHolder(view);
        else if(viewType == 1)
            return new ParticipantViewHolder(view);

        return null;
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int viewType, EventParticipantUIModel item, boolean isSelectedItem) {
        // Reads the type from the item again instead of the viewType argument; both agree because
        // getItemViewType returns the same value, and that agreement is what makes each cast below
        // hold.
        if(item.getViewType() == 0)
            ((HeaderViewHolder) viewHolder).bind(item.getHeaderInfo());
        else if(item.getViewType() == 1)
            ((ParticipantViewHolder) viewHolder).bind(item.getParticipantInfo());
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        if(viewType == 0)
            return R.layout.adapter_layout_header_item;
        else if(viewType == 1)
            return R.layout.adapter_layout_participant_item;

        return -1;
    }


    static class HeaderViewHolder extends BaseViewHolder {
        TextView titleTextView;
        TextView countTextView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            countTextView = itemView.findViewById(R.id.countTextView);
        }

        void bind(EventParticipantUIModel.HeaderInfo headerInfo) {
            titleTextView.setText(headerInfo.getHeaderTitle());
            // getHeaderColor is treated as a colour resource id, resolved against the row's
            // context by ContextCompat.
            titleTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), headerInfo.getHeaderColor()));
            countTextView.setText(countTextView.getContext().getString(R.string.count_person, headerInfo.getHeaderCount()));
        }
    }

    static class ParticipantViewHolder extends BaseViewHolder {
        ImageView imageView;
        TextView textView;
        TextView statusTextView;

        ParticipantViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            statusTextView = itemView.findViewById(R.id.statusTextView);
        }

        void bind(EventParticipantUIModel.ParticipantInfo participantInfo) {
            final Context context = textView.getContext();
            String fullName = participantInfo.getParticipantNameAndSurname();
            // The logged-in participant is looked up again on every bind.
            final String participantId = UserManager.getParticipant(context).getParticipantId();

            // equals is called on the row's id, so every participant model needs a non-null id.
            if (participantInfo.getParticipantId().equals(participantId)) {
                Spannable spannable = generateTextWithData(fullName, context.getString(R.string.you), context);
                textView.setText(spannable);
            }
            else {
                textView.setText(fullName);
            }

            GlideApp.with(imageView.getContext())
                    .load(participantInfo.getParticipantImage())
                    .circleCrop()
                    .into(imageView);
        }

        /**
         * Appends the token to the name and styles only the token: a 7-character name plus a
         * 5-character token gives 12 characters, with both spans over indexes 7 to 12. concat adds
         * no separator.
         */
        private Spannable generateTextWithData(String username, String finalToken, Context context) {
            String userStr = username.concat(finalToken);
            int accentColor = ContextCompat.getColor(context, R.color.colorAccent);

            final int finalStrLength = finalToken.length(),
                    completeTextLeng  = userStr.length();

            Spannable spannable = new SpannableString(userStr);
            spannable.setSpan(new ForegroundColorSpan(accentColor), completeTextLeng - finalStrLength, completeTextLeng, 0);
            // Scales the token to 80% of the surrounding text size, on top of the accent colour
            // set just above.
            spannable.setSpan(new RelativeSizeSpan(0.8f), completeTextLeng - finalStrLength, completeTextLeng, 0);

            return spannable;
        }
    }
}
