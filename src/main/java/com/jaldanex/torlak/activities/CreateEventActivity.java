/*
 * Runs a three-step event creation wizard in which name, date and location input views are shown
 * one at a time, with breadcrumbs tracking the step. Each Next validates the visible view and
 * stores its data in the request model held by CreateState. After the last step the model goes to
 * EventSummaryActivity, and an OK result with tags starts creation. Creation is a chain of
 * callbacks: an optional cover upload, then a forgery token, then the create call. A done screen
 * then offers the event detail or a publicity demand.
 */
package com.jaldanex.torlak.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.material.snackbar.Snackbar;
import com.jaldanex.torlak.AlerterManager;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.network.EventPublicityDataSource;
import com.jaldanex.torlak.data.network.ForgeryDataSource;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventTag;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.helper.Utils;
import com.jaldanex.torlak.managers.UserManager;
import com.jaldanex.torlak.views.BaseEventInputView;
import com.jaldanex.torlak.views.EventDateInputView;
import com.jaldanex.torlak.views.EventLocationInputView;
import com.jaldanex.torlak.views.EventNameInputView;

import io.victoralbertos.breadcumbs_view.BreadcrumbsView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CreateEventActivity extends BaseActivity {

    /**
     * onActivityResult acts on REQUEST_CHECK_SETTINGS, REQUEST_PLACE_PICKER, REQUEST_ADD_COVER and
     * the summary code, and only when the result is RESULT_OK.
     */
    public static final int REQUEST_ADD_FRIEND = 96;
    public static final int REQUEST_INVITE_PARTICIPANT = 95;
    public static final int REQUEST_ADD_COVER = 97;
    public static final int REQUEST_CHECK_SETTINGS = 98;
    public static final int REQUEST_PLACE_PICKER = 99;
    private static final int REQUEST_CODE_SUMMARY = 9;
    @BindView(R.id.eventNameView)
    EventNameInputView eventNameInputView;
    @BindView(R.id.breadcrumbsView)
    BreadcrumbsView breadcrumbsView;
    @BindView(R.id.eventDateInputView)
    EventDateInputView eventDateInputView;
    @BindView(R.id.eventLocationInputView)
    EventLocationInputView eventLocationInputView;
    @BindView(R.id.nextButton)
    Button nextButton;
    @BindView(R.id.animationView)
    LottieAnimationView animationView;
    @BindView(R.id.actionButton)
    Button actionButton;
    @BindView(R.id.backButton)
    Button backButton;
    @BindView(R.id.explanationTextView)
    TextView explanationTextView;
    @BindView(R.id.animationDoneView)
    LottieAnimationView animationDoneView;
    @BindView(R.id.publicityButton)
    Button publicityButton;
    @BindView(R.id.createLoadingView)
    RelativeLayout createLoadingView;
    @BindView(R.id.publicityExplanationTextView)
    TextView publicityExplanationTextView;
    /**
     * Holds the current step, the request being built and, after a successful create, the created
     * event; onCreate makes a new one each time.
     */
    private CreateState createState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because the base class reads it while preparing the toolbar,
        // choosing the close icon and making the navigation button pass true.
        enableClose = true;
        super.onCreate(savedInstanceState);
        createState = new CreateState();
        eventLocationInputView.setBaseActivity(this);
        eventNameInputView.setBaseActivity(this);
        eventDateInputView.setBaseActivity(this);
        // NAME is the first step, so its view gets onVisible here; later steps get theirs in
        // changeView.
        eventNameInputView.onVisible();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The location input view has its own lifecycle methods, so each matching activity
        // callback forwards to it.
        eventLocationInputView.onResume();
        ZMFirebaseAnalytics.getInstance().logScreenView(this, "create_event");
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventLocationInputView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventLocationInputView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        eventLocationInputView.onLowMemory();
    }

    @Override
    protected void onBackPressed(boolean isClose) {
        // With enableClose set in onCreate, the toolbar passes true and leaves the wizard at once;
        // false steps back and does nothing on the first step.
        if (isClose) {
            super.onBackPressed(true);
        } else if (createState.backStep()) {
            changeView(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key steps back through the wizard and leaves the activity only from the
        // first step.
        if (createState.backStep()) {
            changeView(false);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.backButton)
    void onBackClick() {
        if (createState.backStep()) {
            changeView(false);
        } else {
            // Here backStep has already returned false, so onBackPressed calls it again, gets
            // false again and leaves the activity.
            onBackPressed();
        }
    }

    @OnClick(R.id.nextButton)
    void onNextClick() {
        BaseEventInputView currentView = currentView();

        // Invalid input stops here, leaving both the step and the model unchanged.
        if (!currentView.validateInputs()) {
            return;
        }

        // The step's view is given the model so far, and its return value replaces the model in
        // CreateState.
        createState.model = currentView.getData(createState.model);

        // nextStep returns false only at LOCATION, the last step, so the summary screen opens
        // instead of another view.
        if (createState.nextStep()) {
            changeView(true);
        } else {
            openSummaryActivity();
        }
    }

    @OnClick(R.id.actionButton)
    void goToEventDetail() {
        // Finishing first removes the wizard from the back stack; createdEvent is set only after a
        // successful create, which is when actionButton becomes visible.
        finish();
        startActivity(EventDetailActivity.newIntent(this, createState.createdEvent.getBid(), true));
    }

    @OnClick(R.id.publicityButton)
    void demandPublicity() {
        openDemandMessageDialog();
    }

    void showLocation() {
        eventLocationInputView.prepareMap();
    }

    void showDeniedForLocation() {
        Snackbar.make(eventLocationInputView, R.string.location_permission_denied, Snackbar.LENGTH_SHORT).show();
    }

    private void showCreateLoadingView() {
        createLoadingView.setVisibility(View.VISIBLE);
    }

    private void sendDemand(String demand) {
        // On success the publicity button is hidden; on failure it stays visible and the error
        // banner is shown.
        EventPublicityDataSource.demandPublicity(this,
                createState.createdEvent.getBid(), demand, response -> {
                    if (response.isSucceed()) {
                        AlerterManager.showSuccess(this, R.string.demand_sent_to_zamekan);
                        publicityButton.setVisibility(View.GONE);
                    } else {
                        showErrorDialog(response.getError());
                    }
                });
    }

    private void openDemandMessageDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_demand_publicity_view, null);
        EditText editText = view.findViewById(R.id.editTextDemandsMessage);
        AlertDialog dialog = new AlertDialog.Builder
                (this).
                setView(view).
                create();

        dialog.setTitle(R.string.demand_publicity_title);

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (di, i) -> {
            di.dismiss();
        });

        // Click handling is replaced after show() so the dialog is not dismissed automatically
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.send_demand), (dialogInterface, i) -> {

        });

        dialog.show();

        // getButton only returns the button once the dialog is shown; the text is sent as typed,
        // even when it is empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            Utils.hideKeyboard(this, editText);
            dialog.dismiss();
            String demand = editText.getText().toString();
            sendDemand(demand);
        });
    }

    private void openSummaryActivity() {
        Intent intent = new Intent(this, EventSummaryActivity.class);
        // The whole request model travels as the event extra, so it must be a type putExtra
        // accepts.
        intent.putExtra("event", createState.model);
        startActivityForResult(intent, REQUEST_CODE_SUMMARY);
    }

    private void createEvent(List<String> tags) {
        setSelectedTagsToRequest(tags);

        showCreateLoadingView();
        // The upload must finish first when there is a cover image, because its URL is written
        // into the request before the token and create calls run.
        if (createState.model.getCoverImage() != null) {
            uploadImage();
        } else {
            generateForgeryToken();
        }
    }

    private void setSelectedTagsToRequest(List<String> selectedTags) {
        // A null list leaves the request's existing tags untouched, while an empty list replaces
        // them with an empty list.
        if (selectedTags == null) return;

        List<ZMEventTag> tags = new ArrayList<>();
        for (String selectedTag : selectedTags) {
            tags.add(new ZMEventTag(selectedTag));
        }

        createState.model.getEventMTOToCreate().setEventTags(tags);
    }

    private void completeEventCreation() {
        // Swaps the loading animation for the done animation and reveals the event, publicity and
        // explanation views.
        explanationTextView.setText(R.string.create_loading_done_text);

        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        publicityButton.setVisibility(View.VISIBLE);
        publicityExplanationTextView.setVisibility(View.VISIBLE);
        animationDoneView.setVisibility(View.VISIBLE);

        animationDoneView.playAnimation();
    }

    private void uploadImage() {
        final String participantId = UserManager.getParticipant(this).getParticipantId();
        // The participant id is the fallback; if hashing fails, id p becomes p followed by the
        // current epoch milliseconds.
        String randomToken = participantId;

        try {
            randomToken = Utils.getRandomImageName(participantId);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Crashlytics.logException(e);
            randomToken += Calendar.getInstance().getTimeInMillis();
        }

        // The callback stores the returned URL as the cover image URL and only then requests the
        // forgery token.
        Utils.uploadEventImageToFirebase(randomToken, createState.model.getCoverImage(), this, url -> {
            createState.model.getEventMTOToCreate().setEventCoverImageUrl(url);
            generateForgeryToken();
        });
    }

    private void generateForgeryToken() {
        // A fresh token is fetched before each create call; on failure the overlay is hidden and
        // the error shown.
        ForgeryDataSource.generateForgeryToken(this, response -> {
            if (response.isSucceed()) {
                saveEvent(response.getResponse());
            } else {
                createLoadingView.setVisibility(View.GONE);
                showErrorDialog(response.getError());
            }
        });
    }

    private void saveEvent(final String forgeryToken) {
        // The logged-in participant is set as the root participant right before sending.
        createState.model.getEventMTOToCreate().setRootParticipantMTO(UserManager.getParticipant(this));

        EventDataSource.createEvent(this, forgeryToken, createState.model, response -> {
            if (response.isSucceed()) {
                // goToEventDetail and sendDemand both read the bid of this event.
                createState.createdEvent = response.getResponse();
                completeEventCreation();
            } else {
                createLoadingView.setVisibility(View.GONE);
                showErrorDialog(response.getError());
            }
        });
    }

    private BaseEventInputView currentView() {
        switch (createState.getCurrentState()) {
            case NAME:
                return eventNameInputView;
            case DATE:
                return eventDateInputView;
            case LOCATION:
                return eventLocationInputView;
        }

        return null;
    }

    private void changeView(boolean isForward) {
        if (isForward) {
            // CreateState has already moved by the time this is called, so the switch below shows
            // the new step.
            breadcrumbsView.nextStep();
        } else {
            breadcrumbsView.prevStep();
        }

        switch (createState.getCurrentState()) {
            // NAME is only reached going back from DATE, so only the date view needs hiding.
            case NAME:
                eventNameInputView.setVisibility(View.VISIBLE);
                eventNameInputView.onVisible();
                eventDateInputView.setVisibility(View.GONE);
                break;
            case DATE:
                // DATE is reached forward from NAME or back from LOCATION, so the view to hide
                // depends on direction.
                if (isForward) {
                    eventNameInputView.setVisibility(View.GONE);
                } else {
                    eventLocationInputView.setVisibility(View.GONE);
                }
                eventDateInputView.setVisibility(View.VISIBLE);
                eventDateInputView.onVisible();
                break;
            case LOCATION:
                // LOCATION is the last step and is only reached forward; the dispatcher calls
                // showLocation at once, or after the user grants access.
                if (isForward) {
                    CreateEventActivityPermissionsDispatcher.showLocationWithPermissionCheck(this);
                    eventDateInputView.setVisibility(View.GONE);
                }
                eventLocationInputView.setVisibility(View.VISIBLE);
                eventLocationInputView.onVisible();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SUMMARY) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing tag_list extra gives null, which setSelectedTagsToRequest skips.
                createEvent(data.getStringArrayListExtra("tag_list"));
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                eventLocationInputView.startLocationUpdates();
            }
        } else if (requestCode == REQUEST_PLACE_PICKER) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
                eventLocationInputView.placeSelected(place);
            }
        } else if (requestCode == REQUEST_ADD_COVER) {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = Utils.getImageUriFromIntent(data);
                eventNameInputView.setSelectedCoverImage(imageUri);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher calls showLocation only when every requested location permission was
        // granted.
        CreateEventActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_create_event;
    }

    private class CreateState {
        private State currentState = State.NAME;
        private CreateEventRequestModel model = new CreateEventRequestModel();
        private ZMEvent createdEvent;

        boolean nextStep() {
            // The last value has no i + 1, so this guard returns before the loop; from DATE, at
            // index 1, the loop moves to LOCATION.
            if (currentState == State.values()[State.values().length - 1]) {
                return false;
            }

            for (int i = 0; i < State.values().length; i++) {
                State state = State.values()[i];

                if (currentState == state) {
                    currentState = State.values()[i + 1];
                    return true;
                }
            }

            return false;
        }

        boolean backStep() {
            // The first value has no i - 1; from LOCATION, at index 2, the loop moves to DATE.
            if (currentState == State.values()[0]) {
                return false;
            }

            for (int i = 0; i < State.values().length; i++) {
                State state = State.values()[i];

                if (currentState == state) {
                    currentState = State.values()[i - 1];
                    return true;
                }
            }

            return false;
        }

        State getCurrentState() {
            return currentState;
        }
    }

    /**
     * Declaration order is the wizard order, since nextStep and backStep move by index through
     * values().
     */
    private enum State {
        NAME,
        DATE,
        LOCATION
    }
}
