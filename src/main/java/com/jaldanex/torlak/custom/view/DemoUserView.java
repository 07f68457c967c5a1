/*
 * Shows one participant as a round avatar bordered in the team color, with a short name beneath
 * it, and moves itself to a spot given as fractions of a ConstraintLayout's size. drawUser sets
 * the tag and the label and then calls updateUserInfo, which stores the data, reloads the image
 * and rebinds the click handler. updateUserInfo can also be called alone to refresh the color and
 * image without changing the label. updatePosition turns the fractions into pixels and animates
 * the translation, with a duration scaled to the container's diagonal.
 */
package com.jaldanex.torlak.custom.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.signature.ObjectKey;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.features.demonstration.UserDemonstrationData;
import com.jaldanex.torlak.glide.CircleCropBorder;
import com.jaldanex.torlak.glide.GlideApp;
import com.jaldanex.torlak.helper.Utils;

public class DemoUserView extends LinearLayout {
    private ImageView userImageView;
    private TextView userTextView;
    private UserClickListener userClickListener;
    private UserDemonstrationData userDemonstrationData;
    /**
     * Only the two-argument constructor sets this; views inflated from XML keep false and show the
     * participant's name.
     */
    private boolean isUserItself;

    public DemoUserView(Context context, boolean isUserItself) {
        super(context);
        this.isUserItself = isUserItself;
        init();
    }

    public DemoUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DemoUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.demo_user_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        this.userImageView = findViewById(R.id.userImageView);
        this.userTextView = findViewById(R.id.userTextView);
    }

    public UserDemonstrationData getUserDemonstrationData() {
        return this.userDemonstrationData;
    }

    public void drawUser(UserDemonstrationData userDemonstrationData) {
        // The bid becomes the view tag, which findViewWithTag can match.
        this.setTag(userDemonstrationData.getParticipantBid());

        if (this.isUserItself) {
            userTextView.setText(R.string.you_without_brackets);
        } else {
            // Builds "first name + space + first letter of last name + period", for example "Ada"
            // and "Lovelace" give "Ada L."; an empty last name makes substring throw.
            userTextView.setText(userDemonstrationData.getParticipantFirstName().concat(" ")
                    .concat(userDemonstrationData.getParticipantLastName().substring(0, 1)).concat("."));
        }

        updateUserInfo(userDemonstrationData);
    }

    public void updateUserInfo(UserDemonstrationData userDemonstrationData) {
        this.userDemonstrationData = userDemonstrationData;

        // 2 dp border width, converted to pixels for this screen.
        int strokeWidth = Utils.convertToPx(getContext(), 2);
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // for anything else.
        int borderColor = Color.parseColor(userDemonstrationData.getTeamColor());

        CircleCropBorder circleCropBorder = new CircleCropBorder(borderColor, strokeWidth);

        // The team color is part of the Glide signature, so after a team change the same image URL
        // is not served from the cached bitmap with the old border.
        GlideApp.with(this)
                .load(userDemonstrationData.getParticipantProfileImageUrl())
                .circleCrop()
                .signature(new ObjectKey(userDemonstrationData.getTeamColor()))
                .transform(circleCropBorder)
                .into(userImageView);

        // The listener field is read at click time, so setting it after this call still works; the
        // callback gets the data passed to this call.
        this.setOnClickListener((view) -> {
            if(userClickListener != null){
                userClickListener.onClicked(userDemonstrationData);
            }
        });
    }

    private void animateDiagonalPan(View view, float xEnd, float yEnd, double speed) {
        AnimatorSet animSetXY = new AnimatorSet();

        double distance = Math.hypot(xEnd - view.getX(), yEnd - view.getY());

        ObjectAnimator x = ObjectAnimator.ofFloat(view, "translationX", view.getX(), xEnd);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "translationY", view.getY(), yEnd);
        animSetXY.playTogether(x, y);
        animSetXY.setInterpolator(new AccelerateDecelerateInterpolator());
        // Duration is 1000 × distance / speed + 100 ms; with a speed of 1000 px/s and a 500 px
        // move it is 600 ms, and the extra 100 ms keeps a zero-length move from being instant.
        animSetXY.setDuration((long)(1000 * (distance / speed)) + 100);
        animSetXY.start();
    }

    public void updatePosition(ConstraintLayout demonstrationResultConstraintLayout, UserDemonstrationData userDemonstrationData) {
        double containerWidth = demonstrationResultConstraintLayout.getWidth();
        double targetTopXPercental = userDemonstrationData.getTopX();
        // The target is a fraction of the container size, for example a 1080 px wide container
        // with topX 0.5 gives 540 px; the container must already be laid out or its size reads 0.
        double targetXInPixel = containerWidth * targetTopXPercental;

        double containerHeight = demonstrationResultConstraintLayout.getHeight();
        double targetTopYPercental = userDemonstrationData.getTopY();
        double targetYInPixel = containerHeight * targetTopYPercental;

        // Passing the diagonal as the speed makes a move across the whole diagonal last 1100 ms at
        // any container size.
        double containerDiagonalLength = Math.hypot(demonstrationResultConstraintLayout.getWidth(), demonstrationResultConstraintLayout.getHeight());

        animateDiagonalPan(this, (float) targetXInPixel, (float) targetYInPixel, containerDiagonalLength);
    }

    public void setUserClickListener(UserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public interface UserClickListener {
        void onClicked(UserDemonstrationData userDemonstrationData);
    }
}
