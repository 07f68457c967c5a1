/*
 * Carries a push notification's localized texts, image and a string map of page parameters, and
 * turns that map into a screen to open. getPageType reads the map's pageType entry through
 * PageType. routeToRelatedPage uses that type to choose which keys to read and which activity
 * intent to build, then starts it. Title and message follow the device's default language, Turkish
 * or else English. The Parcelable methods write and read the fields in one fixed order so the
 * object can travel inside an Intent or Bundle.
 */
package com.jaldanex.torlak.features.main.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.features.featured.FeaturedEventsActivity;
import com.jaldanex.torlak.features.main.MainActivity;
import com.jaldanex.torlak.features.profile.ParticipantProfileActivity;
import com.jaldanex.torlak.features.selected_event_push.SelectedEventsActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PushData implements Parcelable {
    private String titleEN;
    private String titleTR;
    private String messageEN;
    private String messageTR;
    private String time;
    private String imageUrl;
    /**
     * Keys read from this map include pageType, participantBid, eventBid, eventBids and the
     * promotion filters. It must be non-null before getPageType, routeToRelatedPage or
     * writeToParcel run, since each of them dereferences it.
     */
    private Map<String, String> pageData;

    public String getMessageEN() {
        return messageEN;
    }

    public void setMessageEN(String messageEN) {
        this.messageEN = messageEN;
    }

    public String getMessageTR() {
        return messageTR;
    }

    public void setMessageTR(String messageTR) {
        this.messageTR = messageTR;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public String getTitleTR() {
        return titleTR;
    }

    public void setTitleTR(String titleTR) {
        this.titleTR = titleTR;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Map<String, String> getPageData() {
        return pageData;
    }

    public void setPageData(Map<String, String> pageData) {
        this.pageData = pageData;
    }

    /**
     * A missing pageType key gives null, which PageType maps to UNKNOWN.
     */
    public PageType getPageType() {
        return PageType.fromValue(pageData.get("pageType"));
    }

    public String getTitle() {
        // Compares the three-letter ISO code, so a Turkish locale from any country picks the TR
        // fields; every other language falls back to EN.
        if ("tur".equals(Locale.getDefault().getISO3Language())) {
            return getTitleTR();
        } else {
            return getTitleEN();
        }
    }

    public String getMessage() {
        if ("tur".equals(Locale.getDefault().getISO3Language())) {
            return getMessageTR();
        } else {
            return getMessageEN();
        }
    }

    /**
     * Each case pulls only the keys its target screen needs; absent keys reach the intent
     * factories as null.
     */
    public void routeToRelatedPage(Context context) {
        Intent intent = null;

        switch (this.getPageType()) {
            case PARTICIPANT_PROFILE: {
                // Only the profile route logs an analytics click, tagged with the notifications
                // source.
                ZMFirebaseAnalytics.getInstance().logParticipantProfileClick("notifications");
                intent = ParticipantProfileActivity.newIntent(context, pageData.get("participantBid"));
            }
            break;
            case EVENT_DETAIL: {
                intent = EventDetailActivity.newIntent(context, pageData.get("eventBid"),false);
            }
            break;
            case PROMOTION_EVENTS: {
                String startDate = pageData.get("startDate");
                String endDate = pageData.get("endDate");
                String countryIsoCode = pageData.get("countryIsoCode");
                String cityName = pageData.get("cityName");
                String districtName = pageData.get("districtName");

                intent = FeaturedEventsActivity.newIntent(context, pageData.get("eventCategoryBid"), startDate, endDate, countryIsoCode,
                        cityName, districtName, pageData.get("eventPromotionType"));
            }
            break;
            case EVENTS: {
                // eventBids is passed on as one string and is not split here.
                intent = SelectedEventsActivity.newIntent(context, pageData.get("eventBids"));
            }
            break;
            case CHAT: {
                // CHAT reuses the event detail screen through its chat-specific factory.
                intent = EventDetailActivity.newIntentForChat(context, pageData.get("eventBid"));
            }
            break;
            case UNKNOWN:
            default:
                // UNKNOWN and any unmatched type land on the main screen.
                intent = MainActivity.newIntent(context);
                break;
        }


        if (intent == null) {
            return;
        }
        // NEW_TASK lets this start from a non-activity context such as a service or receiver.
        // REORDER_TO_FRONT brings an already running instance of the target forward instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings, then the map size, then alternating key and value strings.
     * PushData(Parcel) must read in exactly this order, or the fields shift into one another.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageEN);
        dest.writeString(this.messageTR);
        dest.writeString(this.time);
        dest.writeString(this.titleEN);
        dest.writeString(this.titleTR);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.pageData.size());
        for (Map.Entry<String, String> entry : this.pageData.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public PushData() {
    }

    protected PushData(Parcel in) {
        this.messageEN = in.readString();
        this.messageTR = in.readString();
        this.time = in.readString();
        this.titleEN = in.readString();
        this.titleTR = in.readString();
        this.imageUrl = in.readString();
        int pageDataSize = in.readInt();
        // The count written by writeToParcel sizes the map and bounds the loop; a count of zero
        // yields an empty, non-null map.
        this.pageData = new HashMap<String, String>(pageDataSize);
        for (int i = 0; i < pageDataSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.pageData.put(key, value);
        }
    }

    /**
     * Required by the Parcelable contract; Android calls it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<PushData> CREATOR = new Parcelable.Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel source) {
            return new PushData(source);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };
}
