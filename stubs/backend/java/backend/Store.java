// Stand-in for the app's REST backend: the in-memory data, its seed, and the work behind every endpoint.
package backend;

import static backend.BackendServer.GSON;

import backend.BackendServer.ApiError;
import backend.BackendServer.FileBody;
import backend.BackendServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaldanex.torlak.data.rest.communication.category.CategoryLikeRequest;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDate;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDuration;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;
import com.jaldanex.torlak.data.rest.communication.entrance.ZMParticipantLoginModel;
import com.jaldanex.torlak.data.rest.communication.entrance.via_facebook.FacebookRequestModel;
import com.jaldanex.torlak.data.rest.communication.entrance.via_google.GoogleRequestModel;
import com.jaldanex.torlak.data.rest.communication.event_detail.EventParticipantLocationPreference;
import com.jaldanex.torlak.data.rest.communication.event_detail.EventParticipantTimePreference;
import com.jaldanex.torlak.data.rest.communication.event_detail.PreferParticipantsResponse;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventDayPreferencesResponse;
import com.jaldanex.torlak.data.rest.communication.event_detail.ZMEventLocationPreferencesResponse;
import com.jaldanex.torlak.data.rest.communication.invitation.DemandInvitationRequest;
import com.jaldanex.torlak.data.rest.communication.invitation.InvitationRequest;
import com.jaldanex.torlak.data.rest.communication.participant.ContactRequest;
import com.jaldanex.torlak.data.rest.communication.participant.ProfileInformationResponse;
import com.jaldanex.torlak.data.rest.communication.participant.UpdateParticipantRequest;
import com.jaldanex.torlak.data.rest.communication.preference.DayPreferenceRequest;
import com.jaldanex.torlak.data.rest.communication.preference.LocationPreferenceRequest;
import com.jaldanex.torlak.data.rest.communication.preference.SolidifyLocationPreferenceRequest;
import com.jaldanex.torlak.data.rest.communication.preference.SolidifyTimePreferenceRequest;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMCity;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMCountry;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMDistrict;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventCategory;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventDayDatePreference;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventLocationPreference;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventPublicityDemand;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventTag;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMInvitation;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.InvitationStatus;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMContactStatusType;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMDemandRejectionType;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMDemandStatusType;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMEventPrivacyType;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMGenderType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import org.dhatim.fastexcel.Workbook;
import org.dhatim.fastexcel.Worksheet;

/** All state of one server. Callers hold the store's lock; lists are returned newest first unless said otherwise. */
final class Store {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private int lastId;
    private final Map<String, ZMParticipant> participants = new LinkedHashMap<>();
    private final Set<String> emailRequired = new HashSet<>();
    private final Map<String, String> accounts = new HashMap<>();      // "google:<email>" / "facebook:<userId>" -> participantId
    private final Map<String, String> accessTokens = new HashMap<>();  // token -> participantId
    private final Map<String, String> forgeryTokens = new HashMap<>(); // single-use token -> participantId
    private final Map<String, String> gcmTokens = new HashMap<>();
    private final Map<String, Set<String>> contacts = new HashMap<>(); // participantId -> the participants it follows
    private final Map<String, Set<String>> likes = new HashMap<>();    // participantId -> liked category bids
    private final List<Category> categories = new ArrayList<>();
    private final List<ZMCountry> countries = new ArrayList<>();
    private final Map<String, String> countryNames = new HashMap<>();
    private final List<Region> cities = new ArrayList<>();
    private final List<Region> districts = new ArrayList<>();
    private final Map<String, ZMEventTag> tags = new LinkedHashMap<>(); // lower-case name -> tag
    private final Map<String, Ev> events = new LinkedHashMap<>();
    private final Map<String, Inv> invitations = new LinkedHashMap<>();
    private final Map<String, Pref> preferences = new LinkedHashMap<>(); // time and location preferences

    Store() {
        category("FOOTBALL", "Football", "Futbol", "2E7D32");
        category("BASKETBALL", "Basketball", "Basketbol", "EF6C00");
        category("CONCERT", "Concert", "Konser", "6A1B9A");
        category("MOVIE", "Movie", "Film", "C62828");
        category("MEAL", "Meal", "Yemek", "F9A825");
        category("HIKING", "Hiking", "Doğa Yürüyüşü", "00695C");
        country("TR", "\uD83C\uDDF9\uD83C\uDDF7", "Turkey");
        country("DE", "\uD83C\uDDE9\uD83C\uDDEA", "Germany");
        country("GB", "\uD83C\uDDEC\uD83C\uDDE7", "United Kingdom");
        city("TR", "Istanbul", 41.0082, 28.9784, 40000);
        city("TR", "Ankara", 39.9334, 32.8597, 25000);
        city("TR", "Izmir", 38.4237, 27.1428, 25000);
        city("DE", "Berlin", 52.5200, 13.4050, 25000);
        city("GB", "London", 51.5074, -0.1278, 30000);
        district("Istanbul", "Kadikoy", 40.9909, 29.0303, 4000);
        district("Istanbul", "Besiktas", 41.0422, 29.0083, 4000);
        district("Ankara", "Cankaya", 39.9179, 32.8627, 6000);
        district("Berlin", "Kreuzberg", 52.4986, 13.4030, 3000);
        district("London", "Camden", 51.5390, -0.1426, 3000);
    }

    String participantOfToken(String token) {
        return token == null ? null : accessTokens.get(token);
    }

    // ---------------------------------------------------------------- participants

    Object entranceGoogle(Req r) {
        String token = r.body(GoogleRequestModel.class).getGoogleIdToken();
        // Only a token shaped google-id-token:<email>:<name> is accepted, and the e-mail and name
        // are read straight from its text with no signature, issuer or audience check. Google's
        // real ID tokens are signed JWTs made of three dot-separated parts with no such prefix, so
        // one sent here fails this test and gets a 400.
        String[] parts = token == null ? new String[0] : token.split(":", 3);
        if (parts.length < 3 || !"google-id-token".equals(parts[0]) || parts[1].isEmpty()) {
            throw error(400, "BAD_REQUEST", "Invalid Google ID token");
        }
        return signIn("google:" + parts[1], parts[1], parts[2]);
    }

    Object entranceFacebook(Req r) {
        String token = r.body(FacebookRequestModel.class).getFacebookAccessToken();
        // Only a token shaped facebook-access-token:<userId>:<email>:<name> is accepted, and the
        // user id, e-mail and name are taken from its text without asking Facebook anything.
        // Facebook's real access tokens are opaque strings with no such prefix, so one sent here
        // fails this test and gets a 400.
        String[] parts = token == null ? new String[0] : token.split(":", 4);
        if (parts.length < 4 || !"facebook-access-token".equals(parts[0]) || parts[1].isEmpty()) {
            throw error(400, "BAD_REQUEST", "Invalid Facebook access token");
        }
        return signIn("facebook:" + parts[1], parts[2], parts[3]);
    }

    /** Finds the participant by account, else by e-mail, else creates it; then issues an access token. */
    private ZMParticipantLoginModel signIn(String account, String email, String name) {
        String id = accounts.get(account);
        for (ZMParticipant p : participants.values()) {
            if (id == null && !email.isEmpty() && email.equalsIgnoreCase(p.getEmail())) {
                id = p.getParticipantId();
            }
        }
        boolean isNew = id == null;
        if (isNew) {
            ZMParticipant p = new ZMParticipant();
            id = id("participant");
            String[] names = name.trim().split("\\s+", 2);
            p.setParticipantId(id);
            p.setFirstName(names[0]);
            p.setLastName(names.length > 1 ? names[1] : null);
            p.setEmail(email.isEmpty() ? null : email);
            participants.put(id, p);
            if (email.isEmpty()) {
                emailRequired.add(id);
            }
        }
        accounts.put(account, id);
        String accessToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, id);

        ZMParticipantLoginModel login = new ZMParticipantLoginModel();
        login.setZmAccessToken(accessToken);
        login.setParticipantMTO(participants.get(id));
        login.setNewParticipant(isNew);
        login.setEmailRequired(emailRequired.contains(id));
        return login;
    }

    Object updateParticipant(Req r) {
        String me = r.me();
        ZMParticipant update = r.body(UpdateParticipantRequest.class).getParticipantToUpdateMTO();
        if (update == null) {
            throw error(400, "BAD_REQUEST", "Missing participantToUpdateMTO");
        }
        if (update.getParticipantId() != null && !me.equals(update.getParticipantId())) {
            throw error(403, "NOT_ALLOWED", "A participant may only update itself");
        }
        ZMParticipant p = participants.get(me);
        if (update.getFirstName() != null) {
            p.setFirstName(update.getFirstName());
        }
        if (update.getLastName() != null) {
            p.setLastName(update.getLastName());
        }
        if (update.getProfileImageUrl() != null) {
            p.setProfileImageUrl(update.getProfileImageUrl());
        }
        if (update.getEmail() != null && !update.getEmail().trim().isEmpty()) {
            p.setEmail(update.getEmail().trim());
            emailRequired.remove(me);
        }
        return map("participantMTO", p);
    }

    Object updateGcmToken(Req r) {
        String me = r.me();
        if (r.pathParam == null || r.pathParam.isEmpty()) {
            throw error(400, "BAD_REQUEST", "Missing gcmToken");
        }
        gcmTokens.put(me, r.pathParam);
        return ok("GCM token updated");
    }

    Object logout(Req r) {
        String token = r.header("access_token");
        if (token != null) {
            accessTokens.remove(token);
        }
        return ok("Logged out");
    }

    Object getProfileInformation(Req r) {
        String id = r.need("participantBidForProfile");
        ZMParticipant p = participant(id);
        ProfileInformationResponse profile = new ProfileInformationResponse();
        profile.setFirstName(p.getFirstName());
        profile.setLastName(p.getLastName());
        profile.setProfileImageUrl(p.getProfileImageUrl());
        profile.setGenderType(ZMGenderType.UNKNOWN);
        profile.setContact(r.participantId != null && contactsOf(r.participantId).contains(id));
        return profile;
    }

    Object searchParticipants(Req r) {
        String key = r.q("searchKey");
        List<ZMParticipant> found = new ArrayList<>();
        for (ZMParticipant p : participants.values()) {
            if (contains(p.getFirstName() + " " + p.getLastName(), key) || key == null) {
                found.add(p);
            }
        }
        return map("participantMTOS", page(found, r, p -> p));
    }

    Object getProfileMeta(Req r) {
        String me = r.me();
        int waiting = 0;
        for (Inv i : invitations.values()) {
            if (i.invitedId.equals(me) && i.status == InvitationStatus.WAITING && !events.get(i.eventBid).cancelled) {
                waiting++;
            }
        }
        return map("amountOfWaitingInvitation", waiting,
                "amountOfFollowings", contactsOf(me).size(),
                "amountOfFollowers", followersOf(me).size());
    }

    Object updateContactStatus(Req r) {
        String me = r.me();
        ContactRequest request = r.body(ContactRequest.class);
        String other = participant(request.getContactParticipantBid()).getParticipantId();
        if (request.getContactStatusType() == ZMContactStatusType.CONTACT_ACTIVE) {
            contactsOf(me).add(other);
        } else if (request.getContactStatusType() == ZMContactStatusType.CONTACT_REMOVED) {
            contactsOf(me).remove(other);
        } else {
            throw error(400, "BAD_REQUEST", "contactStatusType must be CONTACT_ACTIVE or CONTACT_REMOVED");
        }
        return ok("Contact status is " + request.getContactStatusType());
    }

    Object getContacts(Req r) {
        String id = r.q("participantBid") != null ? participant(r.q("participantBid")).getParticipantId() : r.me();
        return map("participantMTOS", page(new ArrayList<>(contactsOf(id)), r, participants::get));
    }

    Object getFollowers(Req r) {
        String id = r.q("participantBid") != null ? participant(r.q("participantBid")).getParticipantId() : r.me();
        return map("participantMTOS", page(followersOf(id), r, participants::get));
    }

    private Set<String> contactsOf(String id) {
        return contacts.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    private List<String> followersOf(String id) {
        List<String> followers = new ArrayList<>();
        for (String p : participants.keySet()) {
            if (contactsOf(p).contains(id)) {
                followers.add(p);
            }
        }
        return followers;
    }

    // ---------------------------------------------------------------- events

    Object createForgeryToken(Req r) {
        String token = UUID.randomUUID().toString();
        forgeryTokens.put(token, r.me());
        return map("forgeryToken", token);
    }

    /** The forgery_token header must be a token that tokens/create_forgery issued to this participant; it is spent. */
    private void useForgeryToken(Req r, String me) {
        String token = r.header("forgery_token");
        if (token == null || !me.equals(forgeryTokens.remove(token))) {
            throw error(403, "INVALID_FORGERY_TOKEN", "Missing or invalid forgery token");
        }
    }

    Object createEvent(Req r) {
        String me = r.me();
        useForgeryToken(r, me);
        JsonObject body = r.body(JsonObject.class);
        JsonObject model = body.has("eventMTOToCreate") ? body.getAsJsonObject("eventMTOToCreate") : null;
        if (model == null || str(model, "eventName") == null || str(model, "eventName").trim().isEmpty()) {
            throw error(400, "BAD_REQUEST", "An event needs eventMTOToCreate.eventName");
        }
        List<String> invited = list(body, "invitedParticipantBids", String[].class);
        for (String bid : invited) {
            participant(bid);
        }
        List<ZMDayDuration> days = list(body, "selectedDayDurations", ZMDayDuration[].class);
        for (ZMDayDuration day : days) {
            date(day.getDayDate());
        }
        List<ZMLocation> places = list(body, "selectedLocations", ZMLocation[].class);

        Ev e = new Ev();
        e.bid = id("event");
        e.created = now();
        e.ownerId = me;
        e.name = str(model, "eventName").trim();
        e.description = str(model, "eventDescription");
        e.cover = str(model, "eventCoverImageUrl");
        // An event imported from a ticket seller carries the seller's name and page.
        e.sourceName = str(model, "externalEventSourceName");
        e.sourceUrl = str(model, "externalEventSourceUrl");
        String privacy = str(model, "eventPrivacyType");
        e.privacy = privacy == null ? ZMEventPrivacyType.PUBLIC_EVENT : ZMEventPrivacyType.valueOf(privacy);
        e.timeOpen = model.has("isTimeOpenToSuggestions") && model.get("isTimeOpenToSuggestions").getAsBoolean();
        e.locationOpen = model.has("isLocationOpenToSuggestions") && model.get("isLocationOpenToSuggestions").getAsBoolean();
        for (ZMEventTag tag : list(model, "eventTags", ZMEventTag[].class)) {
            if (tag.getEventTagName() != null && !tag.getEventTagName().trim().isEmpty()) {
                e.tags.add(tag(tag.getEventTagName()));
            }
        }
        events.put(e.bid, e);
        invitation(e, me, me, InvitationStatus.ACCEPTED, null);
        for (String bid : invited) {
            if (findInvitation(e.bid, bid) == null) {
                invitation(e, me, bid, InvitationStatus.WAITING, null);
            }
        }
        for (ZMDayDuration day : days) {
            String bid = addPreference(e, me, day, null).bid;
            e.solidTime = days.size() == 1 && !e.timeOpen ? bid : null;
        }
        for (ZMLocation place : places) {
            String bid = addPreference(e, me, null, place).bid;
            e.solidLocation = places.size() == 1 && !e.locationOpen ? bid : null;
        }
        return map("eventMTO", eventView(e, me));
    }

    Object getEventDetail(Req r) {
        return map("eventMTO", eventView(event(r.need("eventBid")), r.participantId));
    }

    Object getPublicEvents(Req r) {
        String promotion = r.q("eventPromotionType");
        String iso = r.q("countryIsoCode");
        String city = r.q("cityName");
        String district = r.q("districtName");
        String categoryBid = r.q("eventCategoryBid");
        LocalDate from = day(r.q("startDate"));
        LocalDate to = day(r.q("endDate"));
        Double lat = r.qDouble("focusedCenterLatitude");
        Double lng = r.qDouble("focusedCenterLongitude");
        Integer range = r.qInt("focusedCenterRangeAsMeters");
        List<Ev> found = new ArrayList<>();
        List<Ev> promoted = new ArrayList<>();
        for (Ev e : newestFirst()) {
            if (e.cancelled || e.privacy != ZMEventPrivacyType.PUBLIC_EVENT
                    || categoryBid != null && !categoryBid.equals(e.categoryBid)
                    || !inDates(e, from, to) || !inRegion(e, iso, city, district)) {
                continue;
            }
            if (lat != null && lng != null) {
                Pref place = preferences.get(e.solidLocation);
                if (place == null || range != null
                        && distance(lat, lng, place.location.getLatitude(), place.location.getLongitude()) > range) {
                    continue;
                }
            }
            found.add(e);
            if (e.promotionType != null && (promotion == null || promotion.equals(e.promotionType))) {
                promoted.add(e);
            }
        }
        return map("eventMTOS", page(promotion == null ? found : promoted, r, e -> eventView(e, r.participantId)),
                "promotedEventMTOS", page(promoted, r, e -> eventView(e, r.participantId)));
    }

    /** solid: the participant's invitation is ACCEPTED (owners accept their own); unsolid: WAITING, MAYBE or ORDER. */
    Object getRelatedEvents(Req r, boolean solid) {
        String id = r.q("participantBid") != null ? participant(r.q("participantBid")).getParticipantId() : r.me();
        List<Ev> found = new ArrayList<>();
        for (Ev e : newestFirst()) {
            Inv inv = findInvitation(e.bid, id);
            if (!e.cancelled && inv != null && visible(e, r.participantId) && inv.status != InvitationStatus.DECLINED
                    && (inv.status == InvitationStatus.ACCEPTED) == solid) {
                found.add(e);
            }
        }
        return eventPage(found, r);
    }

    Object getOwnedEvents(Req r) {
        String id = participant(r.need("participantBid")).getParticipantId();
        String types = r.q("eventPrivacyTypes");
        List<Ev> found = new ArrayList<>();
        for (Ev e : newestFirst()) {
            if (!e.cancelled && e.ownerId.equals(id) && visible(e, r.participantId)
                    && (types == null || Arrays.asList(types.split(",")).contains(e.privacy.name()))) {
                found.add(e);
            }
        }
        return eventPage(found, r);
    }

    Object searchEvents(Req r) {
        String key = r.q("searchKey");
        List<Ev> found = new ArrayList<>();
        for (Ev e : newestFirst()) {
            boolean match = key == null || contains(e.name, key) || contains(e.description, key);
            for (ZMEventTag tag : e.tags) {
                match |= contains(tag.getEventTagName(), key);
            }
            for (ZMLocation place : locations(e)) {
                match |= contains(place.getLocationName(), key);
            }
            if (match && !e.cancelled && visible(e, r.participantId)) {
                found.add(e);
            }
        }
        return eventPage(found, r);
    }

    /** In the order of the eventBids parameter (comma-separated); unknown bids are skipped. */
    Object getEventsByBids(Req r) {
        List<Ev> found = new ArrayList<>();
        for (String bid : r.need("eventBids").split(",")) {
            Ev e = events.get(bid.trim());
            if (e != null && !e.cancelled && visible(e, r.participantId)) {
                found.add(e);
            }
        }
        return eventPage(found, r);
    }

    Object cancelEvent(Req r) {
        Ev e = ownEvent(r, r.need("eventBid"));
        e.cancelled = true;
        e.cancellationMessage = r.q("cancellationMessage");
        return ok("Event cancelled");
    }

    Object setMaxAllowedParticipantAmount(Req r) {
        Ev e = ownEvent(r, r.need("eventBid"));
        int amount = Integer.parseInt(r.need("maxAllowedParticipantAmount"));
        if (amount < 0) {
            throw error(400, "BAD_REQUEST", "maxAllowedParticipantAmount must not be negative");
        }
        e.maxParticipants = amount;
        return ok("Maximum participant amount is " + amount);
    }

    private Map<String, Object> eventPage(List<Ev> found, Req r) {
        return map("eventMTOS", page(found, r, e -> eventView(e, r.participantId)));
    }

    private ZMEvent eventView(Ev e, String me) {
        ZMEvent v = new ZMEvent();
        v.setBid(e.bid);
        v.setEventCreationDate(e.created);
        v.setEventName(e.name);
        v.setEventDescription(e.description);
        v.setEventCoverImageUrl(e.cover);
        v.setExternalEventSourceName(e.sourceName);
        v.setExternalEventSourceUrl(e.sourceUrl);
        v.setEventPrivacyType(e.privacy);
        v.setRootParticipantMTO(participants.get(e.ownerId));
        v.setEventTags(new ArrayList<>(e.tags));
        v.setEventCategory(e.categoryBid == null ? null : categoryView(category(e.categoryBid), me));
        v.setTimeOpenToSuggestions(e.timeOpen);
        v.setLocationOpenToSuggestions(e.locationOpen);
        Pref time = preferences.get(e.solidTime);
        v.setSolidDayDuration(time == null ? null : time.duration);
        Pref place = preferences.get(e.solidLocation);
        v.setSolidLocation(place == null ? null : place.location);
        v.setInPast(isPast(e));
        v.setMaxAllowedParticipantAmount(e.maxParticipants);
        int accepted = 0;
        for (Inv i : invitations.values()) {
            accepted += i.eventBid.equals(e.bid) && i.status == InvitationStatus.ACCEPTED ? 1 : 0;
        }
        v.setAmountOfInvitationAcceptance(accepted);
        Inv mine = me == null ? null : findInvitation(e.bid, me);
        if (mine != null) {
            v.setInvitationStatusForQueryingParticipant(mine.status);
            v.setInvitationBidForQueryingParticipant(mine.bid);
        }
        return v;
    }

    /** Public events, and private ones to their participants. */
    private boolean visible(Ev e, String me) {
        return e.privacy == ZMEventPrivacyType.PUBLIC_EVENT || me != null && findInvitation(e.bid, me) != null;
    }

    private List<Ev> newestFirst() {
        List<Ev> list = new ArrayList<>(events.values());
        Collections.reverse(list);
        return list;
    }

    /** The solid day, or else every suggested day. */
    private List<LocalDate> dates(Ev e) {
        List<LocalDate> dates = new ArrayList<>();
        for (Pref p : preferencesOf(e, true)) {
            if (e.solidTime == null || e.solidTime.equals(p.bid)) {
                dates.add(date(p.duration.getDayDate()));
            }
        }
        return dates;
    }

    /** The solid place, or else every suggested place. */
    private List<ZMLocation> locations(Ev e) {
        List<ZMLocation> places = new ArrayList<>();
        for (Pref p : preferencesOf(e, false)) {
            if (e.solidLocation == null || e.solidLocation.equals(p.bid)) {
                places.add(p.location);
            }
        }
        return places;
    }

    private boolean isPast(Ev e) {
        List<LocalDate> dates = dates(e);
        return !dates.isEmpty() && Collections.max(dates).isBefore(LocalDate.now());
    }

    private boolean inDates(Ev e, LocalDate from, LocalDate to) {
        if (from == null && to == null) {
            return true;
        }
        for (LocalDate d : dates(e)) {
            if ((from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) {
                return true;
            }
        }
        return false;
    }

    /** A place is in a region when its name or address names it, or it lies within the region's radius. */
    private boolean inRegion(Ev e, String iso, String city, String district) {
        if (iso == null && city == null && district == null) {
            return true;
        }
        for (ZMLocation place : locations(e)) {
            boolean match;
            if (district != null) {
                match = inRegion(place, region(districts, iso, city, district), district);
            } else if (city != null) {
                match = inRegion(place, region(cities, iso, null, city), city);
            } else {
                match = contains(place.getLocationAddress(), countryNames.get(iso));
                for (Region c : cities) {
                    match |= c.iso.equals(iso) && inRegion(place, c, c.name);
                }
            }
            if (match) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRegion(ZMLocation place, Region region, String name) {
        return contains(place.getLocationAddress(), name) || contains(place.getLocationName(), name)
                || region != null && distance(place.getLatitude(), place.getLongitude(), region.lat, region.lng) <= region.radius;
    }

    private static Region region(List<Region> regions, String iso, String city, String name) {
        for (Region region : regions) {
            if (region.name.equalsIgnoreCase(name) && (iso == null || iso.equals(region.iso))
                    && (city == null || city.equalsIgnoreCase(region.city))) {
                return region;
            }
        }
        return null;
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- time and location preferences

    Object getTimePreferences(Req r) {
        Ev e = event(r.need("eventBid"));
        ZMEvent view = eventView(e, r.participantId);
        List<EventParticipantTimePreference> list = new ArrayList<>();
        for (Pref p : preferencesOf(e, true)) {
            ZMEventDayDatePreference preference = new ZMEventDayDatePreference();
            preference.setBid(p.bid);
            preference.setTimeStartOffsetAsMinutes(p.duration.getTimeStartOffsetAsMinutes());
            preference.setDurationAsMinutes(p.duration.getDurationAsMinutes());
            preference.setSolid(p.bid.equals(e.solidTime));
            for (String id : p.preferrers) {
                EventParticipantTimePreference entry = new EventParticipantTimePreference();
                entry.setParticipant(participants.get(id));
                entry.setEvent(view);
                entry.setDayDate(p.duration.getDayDate());
                entry.setPreference(preference);
                list.add(entry);
            }
        }
        ZMEventDayPreferencesResponse response = new ZMEventDayPreferencesResponse();
        response.setEventDayDatePreferences(list);
        response.setSolidEventDayDatePreferenceBid(e.solidTime);
        response.setCanParticipantSuggestTime(canSuggest(e, r.participantId, true));
        return response;
    }

    Object getLocationPreferences(Req r) {
        Ev e = event(r.need("eventBid"));
        List<EventParticipantLocationPreference> list = new ArrayList<>();
        for (Pref p : preferencesOf(e, false)) {
            ZMEventLocationPreference preference = new ZMEventLocationPreference();
            preference.setBid(p.bid);
            preference.setSolid(p.bid.equals(e.solidLocation));
            preference.setRelatedLocation(p.location);
            for (String id : p.preferrers) {
                EventParticipantLocationPreference entry = new EventParticipantLocationPreference();
                entry.setParticipant(participants.get(id));
                entry.setLocation(p.location);
                entry.setPreference(preference);
                list.add(entry);
            }
        }
        ZMEventLocationPreferencesResponse response = new ZMEventLocationPreferencesResponse();
        response.setEventLocationPreferences(list);
        response.setSolidEventLocationPreferenceBid(e.solidLocation);
        response.setCanParticipantSuggestLocation(canSuggest(e, r.participantId, false));
        return response;
    }

    Object suggestTimePreference(Req r) {
        String me = r.me();
        DayPreferenceRequest request = r.body(DayPreferenceRequest.class);
        Ev e = suggestable(event(request.getEventBid()), me, true);
        if (request.getDayDurations() == null || request.getDayDurations().isEmpty()) {
            throw error(400, "BAD_REQUEST", "Missing dayDurations");
        }
        for (ZMDayDuration day : request.getDayDurations()) {
            date(day == null ? null : day.getDayDate());
            addPreference(e, me, day, null);
        }
        return ok("Time preference suggested");
    }

    Object suggestLocationPreference(Req r) {
        String me = r.me();
        LocationPreferenceRequest request = r.body(LocationPreferenceRequest.class);
        Ev e = suggestable(event(request.getEventBid()), me, false);
        if (request.getLocations() == null || request.getLocations().isEmpty() || request.getLocations().contains(null)) {
            throw error(400, "BAD_REQUEST", "Missing locations");
        }
        for (ZMLocation place : request.getLocations()) {
            addPreference(e, me, null, place);
        }
        return ok("Location preference suggested");
    }

    Object changePreference(Req r, boolean time) {
        String me = r.me();
        Pref p = preference(r.need(time ? "eventTimePreferenceBid" : "eventLocationPreferenceBid"), time);
        boolean preferred = Boolean.parseBoolean(r.need("isPreferred"));
        if (preferred && !related(events.get(p.eventBid), me)) {
            throw error(403, "NOT_ALLOWED", "Only the event's participants may like its preferences");
        }
        if (preferred) {
            p.preferrers.add(me);
        } else {
            p.preferrers.remove(me);
        }
        List<ZMParticipant> list = new ArrayList<>();
        for (String id : p.preferrers) {
            list.add(participants.get(id));
        }
        PreferParticipantsResponse response = new PreferParticipantsResponse();
        response.setParticipantMTOS(list);
        return response;
    }

    Object solidify(Req r, boolean time) {
        String me = r.me();
        useForgeryToken(r, me);
        String eventBid;
        String preferenceBid;
        if (time) {
            SolidifyTimePreferenceRequest request = r.body(SolidifyTimePreferenceRequest.class);
            eventBid = request.getEventBid();
            preferenceBid = request.getEventDayDatePreferenceBid();
        } else {
            SolidifyLocationPreferenceRequest request = r.body(SolidifyLocationPreferenceRequest.class);
            eventBid = request.getEventBid();
            preferenceBid = request.getEventLocationPreferenceBid();
        }
        Ev e = ownEvent(r, eventBid);
        Pref p = preference(preferenceBid, time);
        if (!p.eventBid.equals(e.bid)) {
            throw error(400, "BAD_REQUEST", "The preference belongs to another event");
        }
        if (time) {
            e.solidTime = p.bid;
        } else {
            e.solidLocation = p.bid;
        }
        return ok(time ? "Time solidified" : "Location solidified");
    }

    Object deletePreference(Req r, boolean time) {
        String me = r.me();
        Pref p = preference(r.need(time ? "eventDurationPreferenceBid" : "eventLocationPreferenceBid"), time);
        Ev e = events.get(p.eventBid);
        if (!me.equals(p.suggesterId) && !me.equals(e.ownerId)) {
            throw error(403, "NOT_ALLOWED", "Only its suggester or the event's owner may delete a preference");
        }
        preferences.remove(p.bid);
        if (p.bid.equals(e.solidTime)) {
            e.solidTime = null;
        }
        if (p.bid.equals(e.solidLocation)) {
            e.solidLocation = null;
        }
        return ok("Preference deleted");
    }

    /** The same day and time, or the same place, joins the existing preference instead of adding one. */
    private Pref addPreference(Ev e, String me, ZMDayDuration day, ZMLocation place) {
        for (Pref p : preferencesOf(e, day != null)) {
            if (day != null ? day.equals(p.duration) : Objects.equals(place.getExternalId(), p.location.getExternalId())
                    && place.getLatitude() == p.location.getLatitude() && place.getLongitude() == p.location.getLongitude()) {
                p.preferrers.add(me);
                return p;
            }
        }
        Pref p = new Pref();
        p.bid = id(day != null ? "time-preference" : "location-preference");
        p.eventBid = e.bid;
        p.suggesterId = me;
        p.duration = day;
        p.location = place;
        p.preferrers.add(me);
        preferences.put(p.bid, p);
        return p;
    }

    private List<Pref> preferencesOf(Ev e, boolean time) {
        List<Pref> list = new ArrayList<>();
        for (Pref p : preferences.values()) {
            if (p.eventBid.equals(e.bid) && (p.duration != null) == time) {
                list.add(p);
            }
        }
        return list;
    }

    private Pref preference(String bid, boolean time) {
        Pref p = bid == null ? null : preferences.get(bid);
        if (p == null || (p.duration != null) != time) {
            throw error(404, "BAD_REQUEST", "No such preference: " + bid);
        }
        return p;
    }

    /** Open to suggestions, not solid yet, not over, and the participant takes part. */
    private boolean canSuggest(Ev e, String me, boolean time) {
        boolean open = time ? e.timeOpen && e.solidTime == null : e.locationOpen && e.solidLocation == null;
        return open && !e.cancelled && !isPast(e) && related(e, me);
    }

    private Ev suggestable(Ev e, String me, boolean time) {
        if (!canSuggest(e, me, time)) {
            throw error(403, "NOT_ALLOWED", "This event takes no suggestions from this participant");
        }
        return e;
    }

    /** Owner or invited, and not declined. */
    private boolean related(Ev e, String me) {
        Inv inv = me == null ? null : findInvitation(e.bid, me);
        return inv != null && inv.status != InvitationStatus.DECLINED;
    }

    // ---------------------------------------------------------------- invitations

    /** Public events accept at once; private ones leave the demand WAITING. A second demand returns the first. */
    Object demandInvitation(Req r) {
        String me = r.me();
        DemandInvitationRequest request = r.body(DemandInvitationRequest.class);
        Ev e = event(request.getEventBid());
        if (e.cancelled) {
            throw error(403, "NOT_ALLOWED", "The event is cancelled");
        }
        Inv inv = findInvitation(e.bid, me);
        if (inv == null) {
            inv = invitation(e, me, me, e.privacy == ZMEventPrivacyType.PUBLIC_EVENT
                    ? InvitationStatus.ACCEPTED : InvitationStatus.WAITING, request.getInvitationMessage());
        }
        return invitationView(inv, me);
    }

    Object invite(Req r) {
        String me = r.me();
        InvitationRequest request = r.body(InvitationRequest.class);
        Ev e = event(request.getEventBid());
        if (!related(e, me) || e.cancelled) {
            throw error(403, "NOT_ALLOWED", "Only the event's participants may invite to it");
        }
        if (request.getInvitedParticipantBids() == null || request.getInvitedParticipantBids().isEmpty()) {
            throw error(400, "BAD_REQUEST", "Missing invitedParticipantBids");
        }
        for (String bid : request.getInvitedParticipantBids()) {
            participant(bid);
        }
        int count = 0;
        for (String bid : request.getInvitedParticipantBids()) {
            if (findInvitation(e.bid, bid) == null) {
                invitation(e, me, bid, InvitationStatus.WAITING, request.getInvitationMessage());
                count++;
            }
        }
        return ok(count + " participant(s) invited");
    }

    /** The caller's own invitations; invitationStatuses is one status name or several joined with ",". */
    Object getInvitationsOfParticipant(Req r) {
        String me = r.me();
        if (r.q("participantBid") != null && !me.equals(r.q("participantBid"))) {
            throw error(403, "NOT_ALLOWED", "A participant may only list its own invitations");
        }
        Set<InvitationStatus> statuses = statusesOf(r.q("invitationStatuses"));
        List<Inv> found = new ArrayList<>();
        for (Inv i : invitations.values()) {
            if (i.invitedId.equals(me) && statuses.contains(i.status) && !events.get(i.eventBid).cancelled) {
                found.add(0, i);
            }
        }
        return map("invitationMTOS", page(found, r, i -> invitationView(i, me)));
    }

    /** In the order the invitations were made (the owner's own first). */
    Object getInvitationsOfEvent(Req r) {
        Ev e = event(r.need("eventBid"));
        List<Inv> found = new ArrayList<>();
        for (Inv i : invitations.values()) {
            if (i.eventBid.equals(e.bid)) {
                found.add(i);
            }
        }
        return map("invitationMTOS", page(found, r, i -> invitationView(i, r.participantId)));
    }

    Object updateInvitationStatus(Req r) {
        String me = r.me();
        Inv inv = invitations.get(r.need("invitationBid"));
        if (inv == null) {
            throw error(404, "BAD_REQUEST", "No such invitation: " + r.q("invitationBid"));
        }
        if (!inv.invitedId.equals(me)) {
            throw error(403, "NOT_ALLOWED", "Only the invited participant may answer an invitation");
        }
        inv.status = InvitationStatus.valueOf(r.need("invitationStatus"));
        inv.updated = now();
        return ok("Invitation status is " + inv.status);
    }

    private static Set<InvitationStatus> statusesOf(String names) {
        Set<InvitationStatus> set = new HashSet<>(Arrays.asList(InvitationStatus.values()));
        if (names != null) {
            set.clear();
            for (String name : names.split(",")) {
                set.add(InvitationStatus.valueOf(name.trim()));
            }
        }
        return set;
    }

    private Inv invitation(Ev e, String inviter, String invited, InvitationStatus status, String message) {
        Inv inv = new Inv();
        inv.bid = id("invitation");
        inv.eventBid = e.bid;
        inv.inviterId = inviter;
        inv.invitedId = invited;
        inv.status = status;
        inv.message = message;
        inv.date = now();
        inv.updated = inv.date;
        invitations.put(inv.bid, inv);
        return inv;
    }

    private Inv findInvitation(String eventBid, String participantId) {
        for (Inv i : invitations.values()) {
            if (i.eventBid.equals(eventBid) && i.invitedId.equals(participantId)) {
                return i;
            }
        }
        return null;
    }

    private ZMInvitation invitationView(Inv i, String me) {
        ZMInvitation v = new ZMInvitation(participants.get(i.inviterId));
        v.setBid(i.bid);
        v.setInvitationDate(i.date);
        v.setInvitationMessage(i.message);
        v.setInvitationStatus(i.status);
        v.setInvitationStatusLastUpdateDate(i.updated);
        v.setRelatedEvent(eventView(events.get(i.eventBid), me));
        v.setInvitedParticipant(participants.get(i.invitedId));
        return v;
    }

    // ---------------------------------------------------------------- categories, tags, locations, publicity, report

    Object getCategories(Req r) {
        List<ZMEventCategory> list = new ArrayList<>();
        for (Category c : categories) {
            list.add(categoryView(c, r.participantId));
        }
        return map("eventCategories", list);
    }

    Object setEventCategory(Req r) {
        Ev e = ownEvent(r, r.need("eventBid"));
        e.categoryBid = category(r.need("eventCategoryBid")).bid;
        return ok("Event category set");
    }

    Object changeLikeState(Req r) {
        String me = r.me();
        CategoryLikeRequest request = r.body(CategoryLikeRequest.class);
        List<String> bids = request.getEventCategoryBids() == null ? new ArrayList<>() : request.getEventCategoryBids();
        for (String bid : bids) {
            category(bid);
        }
        Set<String> liked = likes.computeIfAbsent(me, k -> new HashSet<>());
        if (request.isLiked()) {
            liked.addAll(bids);
        } else {
            liked.removeAll(bids);
        }
        return ok(request.isLiked() ? "Categories liked" : "Categories unliked");
    }

    private ZMEventCategory categoryView(Category c, String me) {
        ZMEventCategory v = new ZMEventCategory();
        v.setBid(c.bid);
        v.setEventCategoryType(c.type);
        v.setTitleEN(c.titleEN);
        v.setTitleTR(c.titleTR);
        v.setBgHexColor(c.color);
        v.setLikedByQueryingParticipant(me != null && likes.containsKey(me) && likes.get(me).contains(c.bid));
        return v;
    }

    private Category category(String bid) {
        for (Category c : categories) {
            if (c.bid.equals(bid)) {
                return c;
            }
        }
        throw error(400, "BAD_REQUEST", "No such category: " + bid);
    }

    Object searchEventTags(Req r) {
        String key = r.q("eventTagToSearch");
        List<ZMEventTag> found = new ArrayList<>();
        for (ZMEventTag tag : tags.values()) {
            if (key == null || contains(tag.getEventTagName(), key)) {
                found.add(tag);
            }
        }
        return map("eventTags", found);
    }

    private ZMEventTag tag(String name) {
        String key = name.trim().toLowerCase(Locale.ROOT);
        if (!tags.containsKey(key)) {
            ZMEventTag tag = new ZMEventTag(name.trim());
            tag.setBid(id("tag"));
            tags.put(key, tag);
        }
        return tags.get(key);
    }

    Object getCountries(Req r) {
        return map("countries", countries);
    }

    Object getCities(Req r) {
        String iso = r.need("countryIsoCode");
        List<Object> list = new ArrayList<>();
        for (Region c : cities) {
            if (c.iso.equals(iso)) {
                list.add(c.dto);
            }
        }
        return map("cities", list);
    }

    Object getDistricts(Req r) {
        String iso = r.need("countryIsoCode");
        String city = r.need("cityName");
        List<Object> list = new ArrayList<>();
        for (Region d : districts) {
            if (d.iso.equals(iso) && d.city.equalsIgnoreCase(city)) {
                list.add(d.dto);
            }
        }
        return map("districts", list);
    }

    /** No reviewer stands behind this server: a public event's demand is accepted at once and promotes it
     *  as GENERAL_PROMOTION; a private event's demand is rejected. The newest demand comes first. */
    Object demandPublicity(Req r) {
        Ev e = ownEvent(r, r.need("eventBid"));
        ZMEventPublicityDemand demand = new ZMEventPublicityDemand();
        demand.setBid(id("publicity-demand"));
        demand.setDateOfDemand(now());
        demand.setDemandersMessage(r.q("demandersMessage"));
        demand.setDateOfEvaluation(now());
        if (e.privacy == ZMEventPrivacyType.PUBLIC_EVENT) {
            demand.setDemandStatusType(ZMDemandStatusType.ACCEPTED);
            e.promotionType = "GENERAL_PROMOTION";
        } else {
            demand.setDemandStatusType(ZMDemandStatusType.REJECTED);
            demand.setDemandRejectionType(ZMDemandRejectionType.NOT_SUITABLE_EVENT);
            demand.setEvaluatorsMessage("Only public events can be promoted");
        }
        e.demands.add(0, demand);
        return map("eventPublicityDemands", e.demands);
    }

    /** The owner's workbook of the event's invitations: one row per invited participant. */
    Object participantsReport(Req r) {
        Ev e = ownEvent(r, r.need("eventBid"));
        ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
        Workbook workbook = new Workbook(xlsx, "backend", "1.0");
        Worksheet sheet = workbook.newWorksheet("Participants");
        String[] header = {"firstName", "lastName", "email", "invitationStatus", "invitationDate"};
        for (int column = 0; column < header.length; column++) {
            sheet.value(0, column, header[column]);
        }
        int row = 1;
        for (Inv i : invitations.values()) {
            if (i.eventBid.equals(e.bid)) {
                ZMParticipant p = participants.get(i.invitedId);
                sheet.value(row, 0, p.getFirstName());
                sheet.value(row, 1, p.getLastName());
                sheet.value(row, 2, p.getEmail());
                sheet.value(row, 3, String.valueOf(i.status));
                sheet.value(row, 4, i.date);
                row++;
            }
        }
        try {
            workbook.finish();
        } catch (IOException failed) {
            throw new UncheckedIOException(failed);
        }
        return new FileBody(e.name.replaceAll("[^\\w .-]", "_") + ".xlsx",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", xlsx.toByteArray());
    }

    // ---------------------------------------------------------------- helpers

    private Ev event(String bid) {
        Ev e = bid == null ? null : events.get(bid);
        if (e == null) {
            throw error(404, "BAD_REQUEST", "No such event: " + bid);
        }
        return e;
    }

    private Ev ownEvent(Req r, String bid) {
        String me = r.me();
        Ev e = event(bid);
        if (!e.ownerId.equals(me)) {
            throw error(403, "NOT_ALLOWED", "Only the event's owner may do this");
        }
        return e;
    }

    private ZMParticipant participant(String id) {
        ZMParticipant p = id == null ? null : participants.get(id);
        if (p == null) {
            throw error(404, "NOT_FOUND_PARTICIPANT", "No such participant: " + id);
        }
        return p;
    }

    /** page is 0-based (default 0), size defaults to 10; first/last/totalElements describe the whole list. */
    private static <T> Map<String, Object> page(List<T> all, Req r, Function<T, ?> view) {
        int page = r.qInt("page") == null ? 0 : r.qInt("page");
        int size = r.qInt("size") == null ? 10 : r.qInt("size");
        if (page < 0 || size < 1) {
            throw error(400, "BAD_REQUEST", "page must be >= 0 and size >= 1");
        }
        int from = (int) Math.min((long) page * size, all.size());
        int to = (int) Math.min((long) from + size, all.size());
        List<Object> content = new ArrayList<>();
        for (T item : all.subList(from, to)) {
            content.add(view.apply(item));
        }
        return map("content", content, "first", page == 0, "last", (long) (page + 1) * size >= all.size(),
                "totalElements", all.size());
    }

    private static LocalDate date(ZMDayDate day) {
        try {
            return LocalDate.of(day.getYear(), day.getMonth(), day.getDay());
        } catch (DateTimeException | NullPointerException e) {
            throw error(400, "BAD_REQUEST", "Invalid or missing dayDate");
        }
    }

    private static LocalDate day(String yyyyMMdd) {
        try {
            return yyyyMMdd == null ? null : LocalDate.parse(yyyyMMdd);
        } catch (DateTimeException e) {
            throw error(400, "BAD_REQUEST", "Dates are yyyy-MM-dd: " + yyyyMMdd);
        }
    }

    private static <T> List<T> list(JsonObject object, String key, Class<T[]> type) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull()
                ? new ArrayList<>() : new ArrayList<>(Arrays.asList(GSON.fromJson(element, type)));
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static boolean contains(String text, String part) {
        return text != null && part != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private String id(String kind) {
        return kind + "-" + (++lastId);
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static ApiError error(int status, String type, String message) {
        return new ApiError(status, type, message);
    }

    private static Map<String, Object> ok(String message) {
        return map("message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private void category(String type, String titleEN, String titleTR, String color) {
        Category c = new Category();
        c.bid = "category-" + type.toLowerCase(Locale.ROOT);
        c.type = type;
        c.titleEN = titleEN;
        c.titleTR = titleTR;
        c.color = color;
        categories.add(c);
    }

    private void country(String iso, String emoji, String name) {
        ZMCountry c = new ZMCountry();
        c.setCountryIsoCode(iso);
        c.setCountryEmoji(emoji);
        countries.add(c);
        countryNames.put(iso, name);
    }

    private void city(String iso, String name, double lat, double lng, double radius) {
        ZMCity city = new ZMCity();
        city.setBid("city-" + name.toLowerCase(Locale.ROOT));
        city.setCityName(name);
        for (ZMCountry c : countries) {
            if (c.getCountryIsoCode().equals(iso)) {
                city.setCountry(c);
            }
        }
        cities.add(new Region(iso, name, name, lat, lng, radius, city));
    }

    private void district(String cityName, String name, double lat, double lng, double radius) {
        Region city = region(cities, null, null, cityName);
        ZMDistrict district = new ZMDistrict();
        district.setBid("district-" + name.toLowerCase(Locale.ROOT));
        district.setDistrictName(name);
        district.setDistrictUid(city.iso + "-" + cityName.toUpperCase(Locale.ROOT) + "-" + name.toUpperCase(Locale.ROOT));
        district.setCity((ZMCity) city.dto);
        districts.add(new Region(city.iso, cityName, name, lat, lng, radius, district));
    }

    private static final class Category {
        String bid, type, titleEN, titleTR, color;
    }

    /** A seeded city or district: its DTO plus a centre and radius for matching places. */
    private static final class Region {
        final String iso, city, name;
        final double lat, lng, radius;
        final Object dto;

        Region(String iso, String city, String name, double lat, double lng, double radius, Object dto) {
            this.iso = iso;
            this.city = city;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
            this.radius = radius;
            this.dto = dto;
        }
    }

    private static final class Ev {
        String bid, created, ownerId, name, description, cover, categoryBid, promotionType, cancellationMessage;
        String sourceName, sourceUrl;
        String solidTime, solidLocation; // preference bids
        ZMEventPrivacyType privacy;
        boolean timeOpen, locationOpen, cancelled;
        int maxParticipants;
        final List<ZMEventTag> tags = new ArrayList<>();
        final List<ZMEventPublicityDemand> demands = new ArrayList<>();
    }

    private static final class Inv {
        String bid, eventBid, inviterId, invitedId, message, date, updated;
        InvitationStatus status;
    }

    /** A time (duration set) or location (location set) preference and the participants who prefer it. */
    private static final class Pref {
        String bid, eventBid, suggesterId;
        ZMDayDuration duration;
        ZMLocation location;
        final Set<String> preferrers = new LinkedHashSet<>();
    }
}
