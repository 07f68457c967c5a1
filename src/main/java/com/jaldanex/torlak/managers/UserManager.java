/*
 * Keeps the signed-in user's session and profile in the app-wide preferences through
 * SharedPrefHelper, along with location, country, city and per-chat timestamps. saveUser stores
 * the access token and the participant as JSON and tags the device with OneSignal. logoutUser
 * removes only the token and participant and clears the token held by RestManager. Login state is
 * simply whether the token key exists.
 */
package com.jaldanex.torlak.managers;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.onesignal.OneSignal;
import com.jaldanex.torlak.data.DataUtils;
import com.jaldanex.torlak.data.rest.RestManager;
import com.jaldanex.torlak.data.rest.communication.entrance.ZMParticipantLoginModel;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.helper.SharedPrefHelper;

public final class UserManager {

    /**
     * These are preference keys; MESSAGE_COUNT is a prefix joined with a chat bid rather than a
     * complete key.
     */
    private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String LOCATION = "LOCATION";
    private static final String COUNTRY = "COUNTRY";
    private static final String CITY = "CITY";
    private static final String FEED_COUNT = "FEED_COUNT";
    private static final String MESSAGE_COUNT = "MESSAGE_COUNT_";
    private static final String PARTICIPANT = "PARTICIPANT";

    private UserManager() {
        // private constructor
    }

    public static void saveUser(final Context context, final ZMParticipantLoginModel userWithToken) {
        SharedPrefHelper.putStringToShared(context, ACCESS_TOKEN, userWithToken.getZmAccessToken());
        ZMParticipant participant = userWithToken.getParticipantMTO();
        saveParticipant(context, participant);
        // The OneSignal tags carry the participant id, first and last names, and the string true
        // as logged-in status; the email is linked as well.
        OneSignal.sendTag("participantBid", participant.getParticipantId());
        OneSignal.sendTag("firstName", participant.getFirstName());
        OneSignal.sendTag("lastName", participant.getLastName());
        OneSignal.sendTag("loggedInStatus", String.valueOf(true));
        OneSignal.setEmail(participant.getEmail());
    }

    public static void logoutUser(final Context context) {
        // Country, city, location, feed count and message times stay in place across logout.
        SharedPrefHelper.removeDataFromShared(context, ACCESS_TOKEN);
        SharedPrefHelper.removeDataFromShared(context, PARTICIPANT);
        RestManager.getInstance().updateAccessToken(null);
    }

    private static void saveParticipant(final Context context, final ZMParticipant participant) {
        SharedPrefHelper.putStringToShared(context, PARTICIPANT, DataUtils.convertObjectToJson(participant));
    }

    public static boolean isLoggedIn(final Context context) {
        // True from saveUser until logoutUser removes the token; the token's value itself is not
        // inspected.
        return SharedPrefHelper.hasInShared(context, ACCESS_TOKEN);
    }

    public static boolean isUserCountryAvailable(final Context context) {
        return SharedPrefHelper.hasInShared(context, COUNTRY);
    }

    public static boolean isUserCityAvailable(final Context context) {
        return SharedPrefHelper.hasInShared(context, CITY);
    }

    public static String getAccessToken(final Context context) {
        return SharedPrefHelper.getStringFromShared(context, ACCESS_TOKEN);
    }

    public static ZMParticipant getParticipant(final Context context) {
        String participantStr = SharedPrefHelper.getStringFromShared(context, PARTICIPANT);
        // Reads the JSON written by saveParticipant; when nothing is stored, the string passed on
        // is null.
        return DataUtils.convertJsonToObject(participantStr, ZMParticipant.class);
    }

    public static void saveCountry(final Context context, final String country) {
        // Writing a country makes isUserCountryAvailable true until deleteCountry removes it;
        // cities work the same way.
        SharedPrefHelper.putStringToShared(context, COUNTRY, country);
    }

    public static void saveCity(final Context context, final String city) {
        SharedPrefHelper.putStringToShared(context, CITY, city);
    }

    public static void deleteCity(final Context context) {
        SharedPrefHelper.removeDataFromShared(context, CITY);
    }

    public static void deleteCountry(final Context context) {
        SharedPrefHelper.removeDataFromShared(context, COUNTRY);
    }

    public static void saveUserLocation(final Context context, final double latitude, final double longitude) {
        // Stored as one string joined by an asterisk, so 41.01 and 28.97 become 41.01*28.97.
        SharedPrefHelper.putStringToShared(context, LOCATION, latitude + "*" + longitude);
    }

    public static String getCountry(final Context context) {
        return SharedPrefHelper.getStringFromShared(context, COUNTRY);
    }

    public static String getCity(final Context context) {
        return SharedPrefHelper.getStringFromShared(context, CITY);
    }

    public static LatLng getUserLocation(final Context context) {
        String userLocation = SharedPrefHelper.getStringFromShared(context, LOCATION);
        // No location saved yet: there is none to give.
        if (userLocation == null || userLocation.isEmpty()) {
            return null;
        }
        // The asterisk is escaped because split takes a regular expression; index 0 is latitude
        // and index 1 is longitude.
        String latitude = userLocation.split("\\*")[0];
        String longitude = userLocation.split("\\*")[1];
        return new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
    }

    public static void saveFeedCount(final Context context, final long feedCount) {
        SharedPrefHelper.putLongToShared(context, FEED_COUNT, feedCount);
    }

    public static long getFeedCount(final Context context) {
        // Reads 0 when no count was saved.
        return SharedPrefHelper.getLongFromShared(context, FEED_COUNT);
    }

    public static void saveLastMessageTime(final Context context, final long messageTime, final String bid) {
        // Each chat gets its own key, so bid abc is stored under MESSAGE_COUNT_abc, and an unseen
        // bid reads back as 0.
        SharedPrefHelper.putLongToShared(context, MESSAGE_COUNT.concat(bid), messageTime);
    }

    public static long getLastMessageTime(final Context context, final String bid) {
        return SharedPrefHelper.getLongFromShared(context, MESSAGE_COUNT.concat(bid));
    }
}
