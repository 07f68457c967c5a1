/*
 * Shows a read-only summary of an event being created: its cover, name, description, chosen times
 * and locations. All of these come from the parcelable "event" extra. Tapping the tag card opens
 * TagsActivity, and the chosen tags come back through onActivityResult, which replaces
 * selectedTags and redraws the card. The card's background pulses while there are no tags and
 * stops once some are chosen. The complete button returns the tag list as the result and closes
 * the screen.
 */
package com.jaldanex.torlak.activities;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.custom.view.LocationRowView;
import com.jaldanex.torlak.custom.view.TimeRowView;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDuration;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;
import com.jaldanex.torlak.features.tags.TagsActivity;
import com.jaldanex.torlak.glide.GlideApp;
import com.jaldanex.torlak.helper.Utils;
import com.jaldanex.torlak.helper.ZMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class EventSummaryActivity extends BaseActivity {

  /**
   * The same key is used to send the list to TagsActivity, to read its reply and to return the
   * final result, so all three must match.
   */
  private static final String TAG_LIST_ARG = "tag_list";
  private static final int TAG_LIST_REQUEST_CODE = 94;

  /**
   * Set only in onActivityResult. Until then it is null, which is what addTags and completeEvent
   * pass along.
   */
  ArrayList<String> selectedTags;

  @BindView(R.id.coverImageView)
  ImageView coverImageView;
  @BindView(R.id.titleTextView)
  TextView titleTextView;
  @BindView(R.id.descriptionTextView)
  TextView descriptionTextView;
  @BindView(R.id.timesContainer)
  LinearLayout timesContainer;
  @BindView(R.id.locationsContainer)
  LinearLayout locationsContainer;
  @BindView(R.id.tagsContainerView)
  CardView tagsContainerView;
  @BindView(R.id.tagsPlaceHolderTextView)
  TextView tagsPlaceHolderTextView;

  private ObjectAnimator tagsAnimation;


  @Override
  protected int getLayout() {
    return R.layout.activity_event_summary;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setPageTitle(R.string.event_summary);
    // fillView reads from the model at once, so the starting intent must carry an "event" extra.
    CreateEventRequestModel model = getIntent().getParcelableExtra("event");
    fillView(model);
  }

  private void fillView(CreateEventRequestModel model) {
    Uri imageUri = model.getCoverImage();
    // If the cover cannot be loaded, Glide shows default_event_cover in its place.
    GlideApp.with(this)
        .load(imageUri)
        .centerCrop()
        .error(R.drawable.default_event_cover)
        .into(coverImageView);
    coverImageView.setOnClickListener(null);
    titleTextView.setText(model.getEventMTOToCreate().getEventName());
    descriptionTextView.setText(model.getEventMTOToCreate().getEventDescription());
    animateAddTagsView();
    fillSelectedTimes(model.getSelectedDayDurations());
    fillSelectedLocations(model.getSelectedLocations());
  }

  private void animateAddTagsView() {
    // Animates the card's cardBackgroundColor from white to transparent_green and back to white.
    // ArgbEvaluator blends each color channel separately, whereas plain int steps would pass
    // through unrelated colors.
    tagsAnimation = ObjectAnimator.ofInt(tagsContainerView, "cardBackgroundColor",
        Color.WHITE, ContextCompat.getColor(this, R.color.transparent_green), Color.WHITE);
    tagsAnimation.setDuration(2000);
    tagsAnimation.setEvaluator(new ArgbEvaluator());
    // REVERSE combined with INFINITE plays the animation forward, then backward, without end. Each
    // pass takes 2000 ms, and it runs until cancelled.
    tagsAnimation.setRepeatMode(ValueAnimator.REVERSE);
    tagsAnimation.setRepeatCount(ValueAnimator.INFINITE);
    tagsAnimation.start();
  }

  private void fillSelectedTimes(List<ZMDayDuration> dayDurations) {
    // The converted padding is computed once and used on all four sides of every row.
    int padding = Utils.convertToPx(this, 4);
    for (ZMDayDuration dayDuration : dayDurations) {
      TimeRowView timeRowView = new TimeRowView(this);
      timeRowView.setPadding(padding, padding, padding, padding);
      // Each duration becomes its own row, added in list order.
      timeRowView.setTime(ZMUtils.convertToCalender(dayDuration));
      timesContainer.addView(timeRowView);
    }
  }


  private void fillSelectedLocations(List<ZMLocation> selectedLocations) {
    int padding = Utils.convertToPx(this, 4);
    for (ZMLocation location : selectedLocations) {
      LocationRowView locationRowView = new LocationRowView(this);
      locationRowView.setPadding(padding, padding, padding, padding);
      locationRowView.setLocation(location,null);
      locationsContainer.addView(locationRowView);
    }
  }

  private void setTagSelectedText() {
    // Runs only after a result arrives and expects the result to hold a list. An empty list
    // restarts the pulse and shows the prompt text again.
    if (selectedTags.isEmpty()) {
      if (tagsAnimation != null) {
        tagsAnimation.start();
      }
      tagsPlaceHolderTextView.setText(R.string.please_add_some_tags);
    } else {
      if (tagsAnimation != null) {
        // Sets the color back to white because cancelling would leave the card at whatever shade
        // the fade had reached.
        tagsContainerView.setCardBackgroundColor(Color.WHITE);
        tagsAnimation.cancel();
      }
      // For example, the tags [music, food] become "#music #food".
      String tags = "#" + StringUtils.join(selectedTags, " #");
      tagsPlaceHolderTextView.setText(tags);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The endless pulse would otherwise keep running and hold the card and this screen.
    if (tagsAnimation != null) {
      tagsAnimation.cancel();
    }
  }

  @OnClick(R.id.completeButton)
  void completeEvent() {
    Intent intent = new Intent();
    // Returns the current tags to the caller with RESULT_OK before closing.
    intent.putStringArrayListExtra(TAG_LIST_ARG, selectedTags);
    setResult(RESULT_OK, intent);
    finish();
  }

  @OnClick(R.id.tagsContainerView)
  void addTags() {
    // Sends the current selection under the same key that the reply is read from.
    Intent intent = TagsActivity.newIntent(this, null);
    intent.putStringArrayListExtra(TAG_LIST_ARG, selectedTags);
    startActivityForResult(intent, TAG_LIST_REQUEST_CODE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results from other requests, and cancelled results, leave the tags and the card unchanged.
    if (requestCode == TAG_LIST_REQUEST_CODE && resultCode == RESULT_OK) {
      selectedTags = data.getStringArrayListExtra(TAG_LIST_ARG);
      setTagSelectedText();
    }
  }
}
