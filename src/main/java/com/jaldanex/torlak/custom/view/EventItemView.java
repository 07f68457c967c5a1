/*
 * Card that renders one event: title, creator, a date and location summary, the cover image, a
 * colored overlay on the cover, the category label and a past-event badge. fillEvent does the
 * binding and resets visibility and text on the parts it touches, so a reused card does not keep
 * values from its last event. setRatioForMap and setTitleSizeForFeatured change the cover's aspect
 * ratio and the title size, and they can be called independently of fillEvent. fillTags rebuilds
 * the tag list from scratch on each call.
 */
package com.jaldanex.torlak.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDuration;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventTag;
import com.jaldanex.torlak.glide.GlideApp;
import com.jaldanex.torlak.helper.Utils;
import com.jaldanex.torlak.helper.ZMUtils;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.RandomStringUtils;

public class EventItemView extends CardView {

    private TextView titleTextView;
    private TextView creatorTextView;
    private TextView infoDateTextView;
    private TextView infoLocationTextView;
    private ImageView coverImageView;
    private View coverView;
    private ImageView creatorImageView;
    private LinearLayout tagContainerView;
    private TextView categoryTextView;
    private TextView pastEventBadgeTextView;

    public EventItemView(Context context) {
        super(context);
        init(null, 0);
    }

    public EventItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public EventItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Inflates the layout into this card first, because bindViews can only find the children once
     * they exist.
     */
    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_event_item, this);
        bindViews();
    }

    private void bindViews() {
        titleTextView = findViewById(R.id.titleTextView);
        creatorTextView = findViewById(R.id.creatorTextView);
        infoDateTextView = findViewById(R.id.infoDateTextView);
        infoLocationTextView = findViewById(R.id.infoLocationTextView);
        coverImageView = findViewById(R.id.coverImageView);
        coverView = findViewById(R.id.coverView);
        creatorImageView = findViewById(R.id.creatorImageView);
        tagContainerView = findViewById(R.id.tagContainerView);
        categoryTextView = findViewById(R.id.categoryTextView);
        pastEventBadgeTextView = findViewById(R.id.pastEventBadgeTextView);
    }

    public void setRatioForMap(){
        ConstraintSet set = new ConstraintSet();
        // The cover image's parent must be a ConstraintLayout or the cast throws; its current
        // constraints are cloned, only the ratio is changed, and the set is applied back.
        set.clone(((ConstraintLayout) coverImageView.getParent()));
        // The ratio is width to height, so a cover 360 px wide becomes 200 px tall.
        set.setDimensionRatio(coverImageView.getId(), "1.8:1");
        set.applyTo(((ConstraintLayout) coverImageView.getParent()));
    }

    public void setTitleSizeForFeatured(){
        // Given in sp, so the size still follows the user's font scale.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    }

    public void fillEvent(ZMEvent event) {
        // A null event leaves the card showing whatever it showed before.
        if (event == null) {
            return;
        }

        // The event itself is the card's tag, so click handlers can read it back with getTag.
        setTag(event);

        titleTextView.setText(event.getEventName());
        // The root participant must be non-null; its first and last names fill the two format
        // arguments.
        String creatorNameText = creatorTextView.getContext().getString(R.string.created_by_user_text, event.getRootParticipantMTO().getFirstName(), event.getRootParticipantMTO().getLastName());
        creatorTextView.setText(creatorNameText);

        //fill date and place
        ZMDayDuration solidDayDuration = event.getSolidDayDuration();
        ZMLocation solidLocation = event.getSolidLocation();

        String dateInfoText = null, placeInfoText;

        // Three outcomes: with neither date nor location, one combined prompt fills the date line
        // and the location line is hidden; otherwise both lines show, and each missing part gets
        // its own prompt text, for example a location with no date shows the location name and the
        // prompt for a time.
        if (solidDayDuration == null && solidLocation == null) {
            dateInfoText = infoDateTextView.getContext().getString(R.string.prefer_an_available_time_and_location);
            infoDateTextView.setText(dateInfoText);
            infoLocationTextView.setVisibility(GONE);
        } else {
            // Made visible again because a reused card may have hidden this line earlier.
            infoLocationTextView.setVisibility(VISIBLE);

            if (solidLocation != null) {
                placeInfoText = solidLocation.getLocationName();
            } else {
                placeInfoText = infoLocationTextView.getContext().getString(R.string.prefer_an_available_location);
            }

            if (solidDayDuration != null) {
                Context context = infoDateTextView.getContext();
                Calendar calendar = ZMUtils.convertToCalender(solidDayDuration);
                dateInfoText = ZMUtils.getDateForEvent(context, calendar);
            } else {
                dateInfoText = infoDateTextView.getContext().getString(R.string.prefer_an_available_time);
            }

            infoDateTextView.setText(dateInfoText);
            infoLocationTextView.setText(placeInfoText);
        }

        String coverImageUrl = event.getEventCoverImageUrl();

        // Cover URLs containing the checked substring are requested with a Cookie header whose
        // BXID value is 20 random characters from the given alphabet; all other URLs load with no
        // extra headers.
        if (coverImageUrl != null && coverImageUrl.contains("biletix")) {
            // The cache key of a GlideUrl is its URL string by default, so the random cookie does
            // not stop disk caching of the same cover.
            GlideUrl glideUrl = new GlideUrl(coverImageUrl, new LazyHeaders.Builder()
                    .addHeader("Cookie", "BXID=" + RandomStringUtils.random(20, "ABCDEFGHIJKLMNOPRSTUVYXZ1234567890"))
                    .build());

            GlideApp.with(coverImageView)
                    .load(glideUrl)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.default_event_cover_image)
                    .into(coverImageView);
        } else {
            GlideApp.with(coverImageView)
                    .load(coverImageUrl)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.default_event_cover_image)
                    .into(coverImageView);
        }

        int backgroundColor;

        // Order of precedence: a past event is gray even when it has a category, then a missing
        // category uses the cover color, otherwise the category's hex color is used.
        if(event.isInPast()){
            backgroundColor = ContextCompat.getColor(getContext(), R.color.transparentGray);
        }else if(event.getEventCategory() == null){
            backgroundColor = ContextCompat.getColor(getContext(), R.color.coverColor);
        }else{
            // getBgHexColor(true) must return a string that Color.parseColor accepts.
            backgroundColor = Color.parseColor(event.getEventCategory().getBgHexColor(true));
        }

        coverView.setBackground(makeSelector(backgroundColor));

        // The category label is cleared when there is no category, so a reused card drops the old one.
        if(event.getEventCategory() != null){
            // Clearing the label when there is no category, as the existing comment says, keeps a
            // reused card from showing the old one.
            categoryTextView.setText(event.getEventCategory().getTitle());
        }else{
            categoryTextView.setText(null);
        }

        // Both branches are set so a reused card's badge matches the current event.
        if(event.isInPast()) pastEventBadgeTextView.setVisibility(VISIBLE);
        else pastEventBadgeTextView.setVisibility(GONE);
    }

    /**
     * StateListDrawable uses the first state set that matches, so the pressed entry must come
     * before the empty set, which matches every state. When pressed, the overlay turns transparent
     * and shows the cover unshaded, with 500 ms fades in and out.
     */
    public StateListDrawable makeSelector(int themeColor) {
        StateListDrawable res = new StateListDrawable();
        res.setExitFadeDuration(500);
        res.setEnterFadeDuration(500);
        res.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.TRANSPARENT));

        ColorDrawable color = new ColorDrawable(themeColor);
        res.addState(new int[]{}, color);
        return res;
    }

    private void fillTags(List<ZMEventTag> tags){
        // Old tag views are removed first so repeated calls do not pile up tags; each tag's label
        // is its toString.
        tagContainerView.removeAllViews();

        Context context = tagContainerView.getContext();

        for(int i = 0; i < tags.size(); i++){
            String tag = tags.get(i).toString();
            TextView tagTextView = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.view_tag_textview, null);
            tagTextView.setText(tag);
            tagContainerView.addView(tagTextView, createLayoutParam(context, i));
        }
    }

    private LinearLayout.LayoutParams createLayoutParam(Context context, int i) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only tags after the first get a 3 dp top margin, for example three tags get 0, 3 dp and
        // 3 dp.
        if(i != 0)
            params.topMargin = Utils.convertToPx(context, 3);

        return params;
    }
}
