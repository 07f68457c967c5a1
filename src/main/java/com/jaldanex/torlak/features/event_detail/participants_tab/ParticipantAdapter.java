/*
 * Renders a flat list of participant DTOs as single-layout rows, each showing the full name built
 * from first and last name and a circular avatar loaded through Glide. The constructor receives
 * the logged-in participant's id and the ids of participants still awaiting a response. bindItem
 * checks a row against the own id first and the waiting ids second, and appends the matching
 * label, styled by generateTextWithData, to the name. Rows matching neither show the plain name.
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
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.glide.GlideApp;

import java.util.List;

public class ParticipantAdapter extends BaseRecycleViewAdapter<ZMParticipant> {

    /**
     * Compared with each row's id; the caller supplies it, so the adapter does not query the user
     * itself.
     */
    private String ownParticipantId;
    /**
     * Searched with contains on every bind, so lookup cost grows with the list length.
     */
    private List<String> waitingList;

    public ParticipantAdapter(List<ZMParticipant> items, String ownParticipantId, List<String> waitingList) {
        super(items);
        this.ownParticipantId = ownParticipantId;
        this.waitingList = waitingList;
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int viewType, ZMParticipant data, boolean isSelectedItem) {
        String fullName = data.getFirstName() + " " + data.getLastName();
        ViewHolder holder = (ViewHolder) viewHolder;
        // The own-id check comes first, so a participant who is also in the waiting list still
        // gets the own label. equals is called on the row's id, which therefore must be non-null.
        if (data.getParticipantId().equals(ownParticipantId)) {
            Spannable spannable = generateTextWithData(fullName, holder.textView.getContext().getString(R.string.you), holder.textView.getContext());
            holder.textView.setText(spannable);
        }
        else if (waitingList.contains(data.getParticipantId())) {
            Spannable spannable = generateTextWithData(fullName,
                    holder.textView.getContext().getString(R.string.waiting_response), holder.textView.getContext());
            holder.textView.setText(spannable);
        }
        else {
            holder.textView.setText(fullName);
        }

        GlideApp.with(holder.imageView.getContext())
                .load(data.getProfileImageUrl())
                .circleCrop()
                .into(holder.imageView);
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        return R.layout.adapter_layout_participant_item;
    }

    static class ViewHolder extends BaseViewHolder {
        ImageView imageView;
        TextView textView;
        TextView statusTextView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            statusTextView = itemView.findViewById(R.id.statusTextView);
        }
    }

    /**
     * Same styling as the invited list: the word is appended with no separator, then coloured with
     * colorAccent and shrunk to 80% over its last word.length() characters.
     */
    private Spannable generateTextWithData(String username, String word, Context context) {
        String userStr = username.concat(word);
        int accentColor = ContextCompat.getColor(context, R.color.colorAccent);

        final int finalStrLength = word.length(),
                completeTextLeng  = userStr.length();

        Spannable spannable = new SpannableString(userStr);
        spannable.setSpan(new ForegroundColorSpan(accentColor), completeTextLeng - finalStrLength, completeTextLeng, 0);
        spannable.setSpan(new RelativeSizeSpan(0.8f), completeTextLeng - finalStrLength, completeTextLeng, 0);

        return spannable;
    }
}
