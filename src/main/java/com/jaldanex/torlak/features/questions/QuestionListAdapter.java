/*
 * Renders question rows for the list screen. Anonymous questions show a placeholder name and
 * image; others show the author's round avatar and full name. The settings icon appears only on
 * rows whose author matches the participant id given at construction. Its click listener is
 * attached once per holder and looks up the item by adapter position at the moment of the click,
 * then hands it to the registered SettingClickListener.
 */
package com.jaldanex.torlak.features.questions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.glide.GlideApp;
import com.jaldanex.torlak.helper.ZMUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QuestionListAdapter extends BaseRecycleViewAdapter<QuestionModel> {

    /**
     * Compared against each question's participant bid in bindItem; equals is called on this
     * value, so it must not be null.
     */
    private String participantId;

    public QuestionListAdapter(List<QuestionModel> items, String participantId) {
        super(items);
        this.participantId = participantId;
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = (ViewHolder) super.onCreateViewHolder(parent, viewType);

        // Attached once per holder instead of in bindItem, so it reads the current position at
        // click time rather than keeping a row captured at bind.
        viewHolder.settingImageView.setOnClickListener(v -> {
            int adapterPosition = viewHolder.getAdapterPosition();
            // A row being removed or rebound has no position any more.
            if (settingClickListener != null && adapterPosition != RecyclerView.NO_POSITION){
                // The item is fetched by position from the live list, so after a removal shifts
                // rows it still resolves to the row that was tapped.
                settingClickListener.onSettingClicked(getItems().get(adapterPosition));
            }
        });

        return viewHolder;
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        return R.layout.adapter_layout_question_item;
    }

    @Override
    public void bindItem(BaseViewHolder baseVh, int viewType, QuestionModel questionModel, boolean selected) {
        ViewHolder viewHolder = (ViewHolder) baseVh;

        if (questionModel.isShouldHideParticipantName()){
            // Anonymous rows use a fixed string and drawable without the circle crop applied to
            // real avatars.
            viewHolder.userNameTextView.setText(R.string.egg);
            GlideApp
                    .with(viewHolder.userImageView.getContext())
                    .load(R.drawable.egg)
                    .into(viewHolder.userImageView);
        }else {
            GlideApp.with(viewHolder.userImageView.getContext()).load(questionModel.getParticipantProfileImageUrl()).circleCrop().into(viewHolder.userImageView);
            viewHolder.userNameTextView.setText(questionModel.getParticipantFullname());
        }

        // Both branches set visibility because holders are reused; otherwise an icon from an own
        // question could stay visible on someone else's row.
        if (participantId.equals(questionModel.getParticipantBid())){
            viewHolder.settingImageView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.settingImageView.setVisibility(View.GONE);
        }

        Calendar calendar = Calendar.getInstance();
        // Date(long) reads the asked time as milliseconds since the epoch.
        calendar.setTime(new Date(questionModel.getAskedTime()));
        viewHolder.dateTextView.setText(ZMUtils.getTimeForFeed(viewHolder.dateTextView.getContext(), calendar));

        viewHolder.contentTextView.setText(questionModel.getContent());
    }


    static class ViewHolder extends BaseViewHolder{

        ImageView userImageView;
        TextView userNameTextView;
        TextView dateTextView;
        TextView contentTextView;
        ImageView settingImageView;

        ViewHolder(View itemView) {
            super(itemView);
            userImageView = itemView.findViewById(R.id.userImageView);
            userNameTextView = itemView.findViewById(R.id.userNameTextView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            contentTextView = itemView.findViewById(R.id.contentTextView);
            settingImageView = itemView.findViewById(R.id.settingImageView);
        }
    }



    interface SettingClickListener{
        void onSettingClicked(QuestionModel questionModel);
    }

    /**
     * Null until setSettingClickListener is called; clicks are ignored until then.
     */
    private SettingClickListener settingClickListener;

    public void setSettingClickListener(SettingClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }
}
