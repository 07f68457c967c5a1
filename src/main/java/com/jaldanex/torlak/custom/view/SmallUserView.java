/*
 * Compact participant view that shows a circle-cropped image and a name taken from a
 * ParticipantUIModel. drawUser also sets the participant id as the view tag. The click listener
 * has its own nested interface, and setUserClickListener only stores it in a field.
 */
package com.jaldanex.torlak.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.features.demonstration.UserDemonstrationData;
import com.jaldanex.torlak.features.invite_search.ParticipantUIModel;
import com.jaldanex.torlak.glide.GlideApp;

public class SmallUserView extends LinearLayout {
    private ImageView userImageView;
    private TextView userTextView;
    private UserClickListener userClickListener;

    public SmallUserView(Context context) {
        super(context);
        init();
    }

    public SmallUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmallUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this view and sets vertical orientation in code, so the image sits above
        // the name as the layout orders them.
        inflate(getContext(), R.layout.small_user_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        this.userImageView = findViewById(R.id.userImageView);
        this.userTextView = findViewById(R.id.userTextView);
    }

    public void drawUser(ParticipantUIModel participantUIModel) {
        // The participant id becomes the view tag, which findViewWithTag can match.
        this.setTag(participantUIModel.getParticipantId());
        userTextView.setText(participantUIModel.getName());

        // Glide is tied to this view's lifecycle and circle-crops the image with no border.
        GlideApp.with(this)
                .load(participantUIModel.getImage())
                .circleCrop()
                .into(userImageView);
    }

    public void setUserClickListener(UserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    /**
     * Separate from DemoUserView's interface of the same name; the callback takes
     * UserDemonstrationData rather than the ParticipantUIModel this view draws.
     */
    public interface UserClickListener {
        void onClicked(UserDemonstrationData userDemonstrationData);
    }
}
