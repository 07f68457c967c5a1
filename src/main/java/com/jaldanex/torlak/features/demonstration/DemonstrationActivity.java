package com.jaldanex.torlak.features.demonstration;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaldanex.torlak.AlerterManager;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.custom.sheetmenu.BottomSheetMenuDialog;
import com.jaldanex.torlak.custom.sheetmenu.SheetMenuItem;
import com.jaldanex.torlak.custom.view.DemoUserView;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.features.profile.ParticipantProfileActivity;
import com.jaldanex.torlak.glide.GlideApp;
import com.jaldanex.torlak.helper.Preconditions;
import com.jaldanex.torlak.helper.Utils;
import com.jaldanex.torlak.managers.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen where the current user places a marker on a shared field. Positions are stored as
 * fractions of the contentView size and kept in sync through DemonstrationRepository.
 */
public class DemonstrationActivity extends BaseActivity {

    DemonstrationRepository demonstrationRepository;
    private int userSize;
    private ZMParticipant participant;

    @BindView(R.id.contentView)
    ConstraintLayout contentView;

    private static final String EVENT_ID = "EVENT_ID";
    private static final String EVENT_TITLE = "EVENT_TITLE";
    /**
     * onCreate reads the extras back with these same constants, so each string value only has to
     * match itself, not any external spelling.
     */
    private static final String BACKGROUND_IMAGE = "BACKKGROUND_IMAGE";
    private static final String CAN_JOIN = "CAN_JOIN";

    public static Intent newIntent(Context context, String id, String backgroundImageUrl, String eventTitle, boolean canJoin) {
        Intent intent = new Intent(context, DemonstrationActivity.class);
        intent.putExtra(EVENT_ID, id);
        intent.putExtra(BACKGROUND_IMAGE, backgroundImageUrl);
        intent.putExtra(EVENT_TITLE, eventTitle);
        intent.putExtra(CAN_JOIN, canJoin);
        return intent;
    }

    enum Team {
        BLUE("#0000FF"), RED("#FF0000");

        private String color;

        Team(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This screen is meant to be started through newIntent. If the extras are missing, it
        // fails here rather than later with null ids.
        Bundle bundle = Preconditions.checkNotNull(getIntent().getExtras(), "Bundle can not be null");

        String eventId = bundle.getString(EVENT_ID);
        String eventTitle = bundle.getString(EVENT_TITLE);
        String backgroundImageUrl = bundle.getString(BACKGROUND_IMAGE);
        boolean canJoin = bundle.getBoolean(CAN_JOIN);

        setPageTitle(eventTitle);

        participant = UserManager.getParticipant(this);
        // 32dp converted to pixels, used to shift the touch point before it is stored. For
        // example, at density 3 this is 96px.
        userSize = Utils.convertToPx(this, 32);
        GlideApp.with(this)
                .load(backgroundImageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Glide can deliver the image after unbind has cleared contentView, so a
                        // null view just drops the background.
                        if (contentView != null) {
                            contentView.setBackground(resource);
                        }
                    }
                });

        demonstrationRepository = new DemonstrationRepository(eventId);
        // getUsers only builds the listener. It must run before attachRepository, which registers
        // that stored listener with Firebase.
        demonstrationRepository.getUsers(new DemonstrationRepository.UsersListener() {
            @Override
            public void onUserAdded(UserDemonstrationData userDemonstrationData) {
                addUserToField(userDemonstrationData);
            }

            @Override
            public void onUserUpdated(UserDemonstrationData userDemonstrationData) {
                updateUser(userDemonstrationData);
            }
        });
        // Attached once the field is laid out: markers are placed from its size.
        contentView.post(demonstrationRepository::attachRepository);

        // Returning true consumes every event so that ACTION_UP is still delivered. Only the
        // finger release moves or adds the user.
        contentView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                handleTouch(event.getX(), event.getY(), canJoin);
            }
            return true;
        });

    }

    private void handleTouch(float x, float y, boolean canJoin) {

        if (canJoin) {
            // Example: x=500 with userSize 96 on a 1080px-wide field gives (500-96)/1080 ≈ 0.374.
            // Touches within userSize of the left or top edge give negative fractions.
            double topX = (x - userSize) / contentView.getWidth();
            double topY = (y - userSize) / contentView.getHeight();

            // A view tagged with the own participant id means the user is already on the field, so
            // only the position is written. Otherwise a full record is created.
            DemoUserView view = contentView.findViewWithTag(participant.getParticipantId());
            if (view != null) {
                demonstrationRepository.updateUserPosition(participant.getParticipantId(), topX, topY);
            } else {
                UserDemonstrationData userDemonstrationData = new UserDemonstrationData();
                userDemonstrationData.setParticipantBid(participant.getParticipantId());
                userDemonstrationData.setParticipantFirstName(participant.getFirstName());
                userDemonstrationData.setParticipantLastName(participant.getLastName());
                userDemonstrationData.setParticipantProfileImageUrl(participant.getProfileImageUrl());
                // New joiners start with color "#FFFFFF". The team toggle only tests for BLUE, so
                // the first change always moves them to blue.
                userDemonstrationData.setTeamName("BLACK");
                userDemonstrationData.setTeamColor("#FFFFFF");
                userDemonstrationData.setTopX(topX);
                userDemonstrationData.setTopY(topY);
                demonstrationRepository.addUser(userDemonstrationData);
            }
        } else {
            // Without canJoin, a tap never writes anything. It only shows a hint.
            AlerterManager.showInfo(DemonstrationActivity.this, R.string.accept_event_info);
        }
    }

    private void addUserToField(UserDemonstrationData userDemonstrationData) {

        boolean isOwner = participant.getParticipantId().equals(userDemonstrationData.getParticipantBid());
        DemoUserView view = new DemoUserView(this, isOwner);

        view.setUserClickListener(clickedUser -> {
            List<SheetMenuItem> menuItems = new ArrayList<>();
            // Tapping your own marker offers a team change. Tapping anyone else's marker offers
            // their profile.
            if (clickedUser.getParticipantBid().equals(participant.getParticipantId())) {
                menuItems.add(new SheetMenuItem(R.drawable.ic_group, R.string.change_team, () -> {

                    if (Team.BLUE.getColor().equals(clickedUser.getTeamColor())) {
                        // change to red
                        demonstrationRepository.updateUserTeam(participant.getParticipantId(), Team.RED.getColor());
                    } else {
                        // change to blue
                        demonstrationRepository.updateUserTeam(participant.getParticipantId(), Team.BLUE.getColor());
                    }
                }));
            } else {
                menuItems.add(new SheetMenuItem(R.drawable.ic_profile, R.string.show_profile, () -> {
                    startActivity(ParticipantProfileActivity.newIntent(DemonstrationActivity.this, clickedUser.getParticipantBid()));
                }));
            }

            BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(this, menuItems);
            dialog.show();
        });
        view.drawUser(userDemonstrationData);

        // Index 0 places each newly added user beneath the views already in the layout.
        contentView.addView(view, 0);
        // The position is computed against contentView, so it is applied only after the view has
        // been added to it.
        view.updatePosition(contentView, userDemonstrationData);
    }

    private void updateUser(UserDemonstrationData userDemonstrationData) {

        String participantId = userDemonstrationData.getParticipantBid();
        DemoUserView view = contentView.findViewWithTag(participantId);

        // Updates for participants whose view has not been added yet are ignored. They are not
        // queued.
        if (view == null) {
            return;
        }

        view.updateUserInfo(userDemonstrationData);
        view.updatePosition(contentView, userDemonstrationData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the Firebase child listener so that no add or update callbacks reach a destroyed
        // activity.
        demonstrationRepository.detachRepository();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_demonstration;
    }
}
