/*
 * Renders a room's chat items in a RecyclerView as text, photo or location rows, choosing the row
 * type from each message's ContentType. getItemViewType maps the kind to a MessageType code, and
 * the base adapter gets the layout, holder and binding for that code through
 * getViewHolderLayoutId, getViewHolder and bindItem. Each holder styles a row by comparing the
 * sender's bid with ownerId: the owner's rows are right-aligned and tinted with the primary color
 * with name and picture hidden, while other rows show them and report picture taps. Picture and
 * map taps go to the single ChatClickListener, which may be unset.
 */
package com.jaldanex.torlak.features.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.dmallcott.dismissibleimageview.DismissibleImageView;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.BaseRecycleViewAdapter;
import com.jaldanex.torlak.custom.BaseViewHolder;
import com.jaldanex.torlak.glide.GlideApp;
import com.jaldanex.torlak.helper.ZMUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;

public class FirebaseChatAdapter
        extends BaseRecycleViewAdapter<ChatData> {

    /**
     * Bid of the local user; rows whose sender has this bid are drawn as the owner's.
     */
    private String ownerId;
    private ChatClickListener chatClickListener;

    /**
     * ownerId must be non-null, since every bindTo calls equals on it.
     */
    public FirebaseChatAdapter(List<ChatData> items, String ownerId) {
        super(items);
        this.ownerId = ownerId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base call creates the holder for this viewType, so the cast below matches what
        // getViewHolder returns for LOCATION_VIEW.
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewType == MessageType.LOCATION_VIEW) {
            ChatLocationViewHolder chatLocationViewHolder = (ChatLocationViewHolder) viewHolder;
            // Set once per holder rather than in bindTo; the item is looked up by the holder's
            // position at tap time, so it stays correct as the holder is recycled.
            chatLocationViewHolder.locationImageView.setOnClickListener(v -> {
                if (chatClickListener != null) {
                    String contentPlusLocation = getItems().get(chatLocationViewHolder.getAdapterPosition()).getMessage().getContent();
                    // Location content is latitude#longitude: "52.52#13.40" splits into two parts
                    // and reports 52.52 and 13.40. Any other number of parts is ignored, and a
                    // part that is not a number makes parseDouble throw.
                    String[] splittedChatContent = contentPlusLocation.split("#");
                    if (splittedChatContent.length == 2) {
                        final double latitude = Double.parseDouble(splittedChatContent[0]);
                        final double longitude = Double.parseDouble(splittedChatContent[1]);
                        chatClickListener.onLocationClicked(latitude, longitude);
                    }
                }
            });
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // A kind outside the three values, null included, falls back to the text row.
        ContentType contentType = this.getItems().get(position).getMessage().getKind();
        if (contentType == ContentType.text) {
            return MessageType.TEXT_VIEW;
        } else if (contentType == ContentType.photo) {
            return MessageType.IMAGE_VIEW;
        } else if (contentType == ContentType.location) {
            return MessageType.LOCATION_VIEW;
        }
        return MessageType.TEXT_VIEW;
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        // Unknown codes get a text holder, matching the text layout chosen in
        // getViewHolderLayoutId.
        if (viewType == MessageType.TEXT_VIEW) {
            return new ChatTextViewHolder(view);
        } else if (viewType == MessageType.IMAGE_VIEW) {
            return new ChatPhotoViewHolder(view);
        } else if (viewType == MessageType.LOCATION_VIEW) {
            return new ChatLocationViewHolder(view);
        }
        return new ChatTextViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int viewType, ChatData item, boolean selected) {
        // An unknown code binds nothing.
        if (viewType == MessageType.TEXT_VIEW) {
            ChatTextViewHolder chatTextViewHolder = (ChatTextViewHolder) viewHolder;
            chatTextViewHolder.bindTo(item);
        } else if (viewType == MessageType.IMAGE_VIEW) {
            ChatPhotoViewHolder chatImageViewHolder = (ChatPhotoViewHolder) viewHolder;
            chatImageViewHolder.bindTo(item);
        } else if (viewType == MessageType.LOCATION_VIEW) {
            ChatLocationViewHolder chatLocationViewHolder = (ChatLocationViewHolder) viewHolder;
            chatLocationViewHolder.bindTo(item);
        }
    }

    /**
     * Text row; its views are looked up once in the constructor and reused by every bind.
     */
    class ChatTextViewHolder extends BaseViewHolder {

        ImageView userImageView;
        TextView userTextView;
        TextView messageTextView;
        TextView dateTextView;
        CardView chatContainer;

        ChatTextViewHolder(View view) {
            super(view);
            this.userImageView = view.findViewById(R.id.userImageView);
            this.userTextView = view.findViewById(R.id.userTextView);
            this.messageTextView = view.findViewById(R.id.messageTextView);
            this.dateTextView = view.findViewById(R.id.dateTextView);
            this.chatContainer = view.findViewById(R.id.chatContainer);
        }

        void bindTo(final ChatData item) {
            final Context context = itemView.getContext();

            this.messageTextView.setText(item.getMessage().getContent());
            this.dateTextView.setText(formatDate(item.getMessage().getTime()));

            // The card's own layout params are changed in place, so every bind must either set or
            // clear the right-alignment rule.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.chatContainer.getLayoutParams();

            //if i am writer
            if (ownerId.equals(item.getUser().getBid())) {
                // The owner's own message: no name or picture, a primary-colored card with white
                // text, pinned to the right edge.
                this.userTextView.setVisibility(View.GONE);
                this.userImageView.setVisibility(View.GONE);
                this.chatContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                this.messageTextView.setTextColor(Color.WHITE);
                this.dateTextView.setTextColor(Color.WHITE);

                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                // A value of 0 removes the right-alignment rule that a recycled holder may still
                // carry from an owner's message; visibility and colors are reset on both branches
                // for the same reason.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

                this.userTextView.setText(item.getUser().getName());
                this.userTextView.setVisibility(View.VISIBLE);
                this.userImageView.setVisibility(View.VISIBLE);
                // The sender's picture is cropped to a circle.
                GlideApp.with(context).load(item.getUser().getImage()).circleCrop().into(userImageView);
                this.chatContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                this.messageTextView.setTextColor(ContextCompat.getColor(context, R.color.primaryTextDarkColor));
                this.dateTextView.setTextColor(ContextCompat.getColor(context, R.color.primaryTextDarkColor));
                // Replaced on every bind so a tap reports the bid of the sender now bound, with
                // the position the holder has at tap time.
                this.userImageView.setOnClickListener(v -> {
                    if (chatClickListener != null) {
                        chatClickListener.onUserImageClicked(item.getUser().getBid(), getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * Photo row: the message content is the picture URL, loaded center-cropped and also given to
     * the dismissible view through setFinalUrl.
     */
    class ChatPhotoViewHolder extends BaseViewHolder {

        ImageView userImageView;
        TextView userTextView;
        DismissibleImageView photoImageView;
        TextView dateTextView;
        CardView chatContainer;

        ChatPhotoViewHolder(View view) {
            super(view);
            this.userImageView = view.findViewById(R.id.userImageView);
            this.userTextView = view.findViewById(R.id.userTextView);
            this.photoImageView = view.findViewById(R.id.photoImageView);
            this.dateTextView = view.findViewById(R.id.dateTextView);
            this.chatContainer = view.findViewById(R.id.chatContainer);
        }

        void bindTo(final ChatData item) {
            final Context context = itemView.getContext();

            GlideApp.with(context).load(item.getMessage().getContent()).centerCrop().into(this.photoImageView);
            this.photoImageView.setFinalUrl(item.getMessage().getContent());
            this.dateTextView.setText(formatDate(item.getMessage().getTime()));

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.chatContainer.getLayoutParams();

            //if i am writer
            if (ownerId.equals(item.getUser().getBid())) {
                this.userTextView.setVisibility(View.GONE);
                this.userImageView.setVisibility(View.GONE);
                this.chatContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                this.dateTextView.setTextColor(Color.WHITE);

                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                // Clears the right-alignment rule left over from a recycled owner row, as in the
                // text row.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

                this.userTextView.setText(item.getUser().getName());
                this.userTextView.setVisibility(View.VISIBLE);
                this.userImageView.setVisibility(View.VISIBLE);
                GlideApp.with(context).load(item.getUser().getImage()).circleCrop().into(userImageView);
                this.chatContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                this.dateTextView.setTextColor(ContextCompat.getColor(context, R.color.primaryTextDarkColor));
                this.userImageView.setOnClickListener(v -> {
                    if (chatClickListener != null) {
                        chatClickListener.onUserImageClicked(item.getUser().getBid(), getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * Location row; the preview URL comes from ZMUtils.generateMapUrlFromChatLocationContent
     * applied to the latitude#longitude content.
     */
    class ChatLocationViewHolder extends BaseViewHolder {

        ImageView userImageView;
        TextView userTextView;
        ImageView locationImageView;
        TextView dateTextView;
        CardView chatContainer;

        ChatLocationViewHolder(View view) {
            super(view);
            this.userImageView = view.findViewById(R.id.userImageView);
            this.userTextView = view.findViewById(R.id.userTextView);
            this.locationImageView = view.findViewById(R.id.locationImageView);
            this.dateTextView = view.findViewById(R.id.dateTextView);
            this.chatContainer = view.findViewById(R.id.chatContainer);
        }

        void bindTo(final ChatData item) {
            final Context context = itemView.getContext();

            String mapUrl = ZMUtils.generateMapUrlFromChatLocationContent(context, item.getMessage().getContent());
            // A blank URL skips loading, so the view keeps whatever image it already shows.
            if (StringUtils.isNotBlank(mapUrl)) {
                GlideApp.with(context).load(mapUrl).centerCrop().into(this.locationImageView);
            }
            this.dateTextView.setText(formatDate(item.getMessage().getTime()));

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.chatContainer.getLayoutParams();

            //if i am writer
            if (ownerId.equals(item.getUser().getBid())) {
                this.userTextView.setVisibility(View.GONE);
                this.userImageView.setVisibility(View.GONE);
                this.chatContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                this.dateTextView.setTextColor(Color.WHITE);

                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                // Clears the right-alignment rule left over from a recycled owner row, as in the
                // other rows.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

                this.userTextView.setText(item.getUser().getName());
                this.userTextView.setVisibility(View.VISIBLE);
                this.userImageView.setVisibility(View.VISIBLE);
                GlideApp.with(context).load(item.getUser().getImage()).circleCrop().into(userImageView);
                this.chatContainer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                this.dateTextView.setTextColor(ContextCompat.getColor(context, R.color.primaryTextDarkColor));
                this.userImageView.setOnClickListener(v -> {
                    if (chatClickListener != null) {
                        chatClickListener.onUserImageClicked(item.getUser().getBid(), getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * epochTime is in seconds and is scaled to milliseconds, so 1700000000 becomes 1700000000000.
     * A message from today shows only the time, such as 14:05. Any other day adds the weekday,
     * such as Tue, 14:05, so a message a week old shows the same weekday name with no date.
     */
    private String formatDate(long epochTime) {
        Date cal = Calendar.getInstance().getTime();
        String pattern = "HH:mm";
        Date date = new Date(epochTime * 1000);

        // isSameDay compares calendar dates in the default time zone, not a 24 hour window: a
        // message sent at 23:59 and viewed at 00:01 gets the weekday form.
        if (!DateUtils.isSameDay(cal, date)) {
            pattern = "EEE, HH:mm";
        }

        // A new formatter on every call; the default locale gives the weekday names.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * May be left unset, since every tap handler checks for null first.
     */
    public void setChatClickListener(ChatClickListener chatClickListener) {
        this.chatClickListener = chatClickListener;
    }

    /**
     * Codes returned by getItemViewType and passed to every override that takes a viewType.
     */
    class MessageType {
        /**
         * These codes also pick the row layout in getViewHolderLayoutId.
         */
        static final int TEXT_VIEW = 0;
        static final int IMAGE_VIEW = 1;
        static final int LOCATION_VIEW = 2;
    }

    /**
     * onUserImageClicked gets the sender's bid and the row's adapter position at tap time;
     * onLocationClicked fires only for content that splits into exactly two numbers.
     */
    interface ChatClickListener {
        void onUserImageClicked(String bid, int adapterPosition);

        void onLocationClicked(double latitude, double longitude);
    }

    @Override
    public int getViewHolderLayoutId(int viewType) {
        // An unknown view type uses the text layout.
        if (viewType == MessageType.TEXT_VIEW) {
            return R.layout.adapter_layout_message_item;
        } else if (viewType == MessageType.IMAGE_VIEW) {
            return R.layout.adapter_layout_photo_item;
        } else if (viewType == MessageType.LOCATION_VIEW) {
            return R.layout.adapter_layout_location_chat_item;
        }
        return R.layout.adapter_layout_message_item;
    }
}
