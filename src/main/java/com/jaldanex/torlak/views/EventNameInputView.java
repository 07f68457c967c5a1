/*
 * Runs the first step of event creation, collecting the name, description, privacy switch and
 * optional cover. validateInputs only accepts a name that is not blank. getData creates the
 * request's event part if it is missing and fills it with the trimmed texts and the privacy type.
 * It then attaches the cover Uri, which is null until setSelectedCoverImage has been called.
 */
package com.jaldanex.torlak.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.CreateEventActivity;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventModel;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMEventPrivacyType;
import com.jaldanex.torlak.glide.GlideApp;
import com.jaldanex.torlak.tooltip.TooltipManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.apache.commons.lang.StringUtils;

/**
 * Name step: event name, description, privacy and an optional cover image. The cover is picked
 * through the activity, which hands the chosen image back with setSelectedCoverImage.
 */
public class EventNameInputView extends BaseEventInputView {
    /**
     * Filled in by EventNameInputView_ViewBinding, which also routes taps on the cover to
     * pickCover.
     */
    @BindView(R.id.coverImageView)
    ImageView coverImageView;
    @BindView(R.id.eventNameEditText)
    EditText eventNameEditText;
    @BindView(R.id.eventDescriptionEditText)
    EditText eventDescriptionEditText;
    @BindView(R.id.privacySwitch)
    CompoundButton privacySwitch;
    /**
     * Set only through setSelectedCoverImage, and passed unchanged to the request by getData.
     */
    private Uri coverImage;

    public EventNameInputView(Context context) {
        super(context);
    }

    public EventNameInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.view_event_name_input, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * No setup is needed after binding.
     */
    @Override
    protected void bindView() {
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The privacy hint is shown once, the first time this step appears.
        if (!TooltipManager.isPrivacyShown(getContext())) {
            TooltipManager.showPrivacyTooltip(getContext(), privacySwitch);
        }
    }

    /**
     * The image picker's result comes back to CreateEventActivity under REQUEST_ADD_COVER, where
     * Utils.getImageUriFromIntent reads it.
     */
    @OnClick(R.id.coverImageView)
    void pickCover() {
        // Opens the crop picker with guidelines shown over the image.
        baseActivity.startActivityForResult(CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .getIntent(getContext()), CreateEventActivity.REQUEST_ADD_COVER);
    }

    public void setSelectedCoverImage(Uri uri) {
        coverImage = uri;
        // Glide is tied to this view's lifecycle and fills the image view with a centre crop of
        // the picked image.
        GlideApp.with(this).load(uri).centerCrop().into(coverImageView);
    }

    @Override
    public boolean validateInputs() {
        // Names that are empty or made only of whitespace, such as "   ", are rejected.
        boolean isValid = StringUtils.isNotBlank(eventNameEditText.getText().toString());
        if (!isValid) {
            showInfoAlert(R.string.please_enter_event_name);
        }
        return isValid;
    }

    @Override
    public CreateEventRequestModel getData(CreateEventRequestModel data) {
        // The first step creates the event part of the request; later steps only add to it.
        CreateEventModel event = data.getEventMTOToCreate();
        if (event == null) {
            event = new CreateEventModel();
            data.setEventMTOToCreate(event);
        }
        // Surrounding whitespace is dropped: "  Picnic " is stored as "Picnic".
        event.setEventName(eventNameEditText.getText().toString().trim());
        event.setEventDescription(eventDescriptionEditText.getText().toString().trim());
        // Checked means a public event and unchecked a private one.
        event.setEventPrivacyType(privacySwitch.isChecked()
                ? ZMEventPrivacyType.PUBLIC_EVENT : ZMEventPrivacyType.PRIVATE_EVENT);
        data.setCoverImage(coverImage);
        return data;
    }
}
