/*
 * Event category used both as data and as an Android Parcelable, so it can move between components
 * through the Parcel written and read here. Besides plain accessors, it picks a localized title
 * from the device's default locale and builds an alpha-prefixed background color string.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR is the
 * entry point Android uses to rebuild instances.
 */
package com.jaldanex.torlak.data.rest.communication_dtos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * All nine fields are written to the Parcel, so a field added to the class is lost across a Parcel
 * unless it is added to both writeToParcel and the Parcel constructor.
 */
public class ZMEventCategory implements Parcelable{
    private String  bid;
    private String  eventCategoryType;
    private String  iconImageUrl;
    private boolean isLikedByQueryingParticipant;
    private String  coverImageUrl;
    private String  eventDemonstrationBackgroundImageUrl;
    private String  titleEN;
    private String  titleTR;
    private String  bgHexColor;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor.
     */
    public ZMEventCategory() {

    }

    public String getEventCategoryType() {
        return eventCategoryType;
    }

    public void setEventCategoryType(String eventCategoryType) {
        this.eventCategoryType = eventCategoryType;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public boolean isLikedByQueryingParticipant() {
        return isLikedByQueryingParticipant;
    }

    public void setLikedByQueryingParticipant(boolean likedByQueryingParticipant) {
        isLikedByQueryingParticipant = likedByQueryingParticipant;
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

    /**
     * getISO3Language returns a three-letter code. A Turkish default locale gives "tur" and
     * returns titleTR; any other, for example German giving "deu", returns titleEN. Either title
     * may be null, and no fallback is applied.
     */
    public String getTitle() {
        String languageAbbreviation = Locale.getDefault().getISO3Language();
        if("tur".equals(languageAbbreviation)){
            return getTitleTR();
        }else{
            return getTitleEN();
        }
    }

    /**
     * Prepends a two-character alpha value to the stored color: "CA" for past events and "B0"
     * otherwise. For a stored "1A2B3C" and a past event, the result is "#CA1A2B3C". The stored
     * value must not start with "#", and a null value yields "#CAnull" or "#B0null".
     */
    public String getBgHexColor(boolean isEventInThePast) {
        String alphaValue = isEventInThePast ? "CA" : "B0";
        return "#" + alphaValue + bgHexColor;
    }

    public void setBgHexColor(String bgHexColor) {
        this.bgHexColor = bgHexColor;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getEventDemonstrationBackgroundImageUrl() {
        return eventDemonstrationBackgroundImageUrl;
    }

    public void setEventDemonstrationBackgroundImageUrl(String eventDemonstrationBackgroundImageUrl) {
        this.eventDemonstrationBackgroundImageUrl = eventDemonstrationBackgroundImageUrl;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format: bid, type, icon, liked flag, cover, background, English
     * title, Turkish title, color. The boolean is written as one byte, 1 or 0, because it is
     * written with writeByte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bid);
        dest.writeString(this.eventCategoryType);
        dest.writeString(this.iconImageUrl);
        dest.writeByte(this.isLikedByQueryingParticipant ? (byte) 1 : (byte) 0);
        dest.writeString(this.coverImageUrl);
        dest.writeString(this.eventDemonstrationBackgroundImageUrl);
        dest.writeString(this.titleEN);
        dest.writeString(this.titleTR);
        dest.writeString(this.bgHexColor);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected ZMEventCategory(Parcel in) {
        this.bid = in.readString();
        this.eventCategoryType = in.readString();
        this.iconImageUrl = in.readString();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.isLikedByQueryingParticipant = in.readByte() != 0;
        this.coverImageUrl = in.readString();
        this.eventDemonstrationBackgroundImageUrl = in.readString();
        this.titleEN = in.readString();
        this.titleTR = in.readString();
        this.bgHexColor = in.readString();
    }

    /**
     * Android locates this public static field by the name CREATOR to rebuild instances; newArray
     * lets typed arrays of this class be created from a Parcel.
     */
    public static final Creator<ZMEventCategory> CREATOR = new Creator<ZMEventCategory>() {
        @Override
        public ZMEventCategory createFromParcel(Parcel source) {
            return new ZMEventCategory(source);
        }

        @Override
        public ZMEventCategory[] newArray(int size) {
            return new ZMEventCategory[size];
        }
    };
}
