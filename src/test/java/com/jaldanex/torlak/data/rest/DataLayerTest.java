/*
 * Exercises the data sources, RestManager and RetrofitCallback against TestBackend. It covers
 * sign-in, filtered and paged public events, the forgery token rule, unauthorized answers, Parcel
 * round trips of a category and the stored user location. call, create, event, forgeryToken and
 * signIn come from TestBackend, and each test binds it first.
 */
package com.jaldanex.torlak.data.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jaldanex.torlak.data.rest.TestBackend.call;
import static com.jaldanex.torlak.data.rest.TestBackend.create;
import static com.jaldanex.torlak.data.rest.TestBackend.event;
import static com.jaldanex.torlak.data.rest.TestBackend.forgeryToken;
import static com.jaldanex.torlak.data.rest.TestBackend.signIn;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;

import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.network.NetworkResponse;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;
import com.jaldanex.torlak.data.rest.communication.entrance.ZMParticipantLoginModel;
import com.jaldanex.torlak.data.rest.communication.event_list.PagedEventList;
import com.jaldanex.torlak.data.rest.communication.event_list.ZMEventListResponseModel;
import com.jaldanex.torlak.data.rest.communication.participant.ProfileMetaDataResponse;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventCategory;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMApiErrorType;
import com.jaldanex.torlak.managers.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;


import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The data layer through the app's data sources, RestManager and RetrofitCallback, against the backend stand-in. */
@RunWith(BackendTestRunner.class)
public class DataLayerTest {

    @Before
    public void bindBackend() throws Exception {
        TestBackend.bind();
    }

    @Test
    public void signInCreatesTheParticipantOnceAndFindsItAgain() {
        // The first sign-in creates a participant, and its first name is taken from the full name
        // given.
        ZMParticipantLoginModel first = signIn("ada@example.com", "Ada Lovelace");
        assertTrue(first.isNewParticipant());
        assertFalse(first.isEmailRequired());
        assertFalse(first.getZmAccessToken().isEmpty());
        assertEquals("Ada", first.getParticipantMTO().getFirstName());
        assertEquals("ada@example.com", first.getParticipantMTO().getEmail());

        // A second sign-in with the same email must find that participant again: it is not new and
        // has the same id.
        ZMParticipantLoginModel again = signIn("ada@example.com", "Ada Lovelace");
        assertFalse(again.isNewParticipant());
        assertEquals(first.getParticipantMTO().getParticipantId(), again.getParticipantMTO().getParticipantId());
    }

    @Test
    public void publicEventsAreFilteredByPlaceAndDatesAndPaged() {
        signIn("grace@example.com", "Grace Hopper");
        // Seven Berlin events fall in the filtered month. The Istanbul event is left out by city
        // and "Berlin later" by the date range.
        for (int i = 0; i < 7; i++) {
            assertTrue(create(forgeryToken(), event("Berlin meetup " + i, "Alexanderplatz, Berlin", 52.52, 13.41, 2031, 3, 10 + i)).isSucceed());
        }
        assertTrue(create(forgeryToken(), event("Istanbul meetup", "Kadikoy, Istanbul", 40.99, 29.03, 2031, 3, 12)).isSucceed());
        assertTrue(create(forgeryToken(), event("Berlin later", "Alexanderplatz, Berlin", 52.52, 13.41, 2031, 5, 1)).isSucceed());

        // Page 1 with size 5 is the second page, since pages count from 0, so it holds 7 - 5 = 2
        // events. It is not first, it is last, and the total is 7.
        NetworkResponse<ZMEventListResponseModel> page = call(h -> EventDataSource.getPublicEventList(null,
                null, "DE", "Berlin", null, "2031-03-01", "2031-03-31", null, 1, 5, h));
        PagedEventList events = page.getResponse().getEventMTOS();
        assertEquals(7, events.getTotalElements().intValue());
        assertEquals(2, events.getContent().size());
        assertFalse(events.getFirst());
        assertTrue(events.getLast());
        for (ZMEvent event : events.getContent()) {
            assertTrue(event.getEventName().startsWith("Berlin meetup"));
        }
    }

    @Test
    public void creatingAnEventTakesAForgeryTokenOnce() {
        signIn("linus@example.com", "Linus Pauling");
        // One token is used for two creates. The first succeeds, while the second must fail with
        // INVALID_FORGERY_TOKEN, no response body, and a non-empty message.
        String token = forgeryToken();
        NetworkResponse<ZMEvent> created = create(token, event("Picnic", "Tiergarten, Berlin", 52.51, 13.36, 2031, 6, 1));
        assertTrue(created.isSucceed());
        assertEquals("Picnic", created.getResponse().getEventName());
        assertNotNull(created.getResponse().getBid());

        // the error body reaches the model that BaseActivity.showErrorDialog shows
        NetworkResponse<ZMEvent> reused = create(token, event("Picnic again", "Tiergarten, Berlin", 52.51, 13.36, 2031, 6, 2));
        assertFalse(reused.isSucceed());
        assertNull(reused.getResponse());
        assertEquals(ZMApiErrorType.INVALID_FORGERY_TOKEN, reused.getError().getErrorType());
        assertFalse(reused.getError().getErrorMessage().isEmpty());
    }

    @Test
    public void anUnauthorizedAnswerReachesTheListenerAndTheCaller() {
        AtomicInteger unauthorized = new AtomicInteger();
        NetworkConfiguration configuration = new NetworkConfiguration();
        configuration.setVersion(Build.VERSION.RELEASE);
        configuration.setDevice(Build.DEVICE);
        // Re-initialising RestManager with a fresh configuration leaves it without a token. The
        // second argument counts how often the unauthorized listener fires.
        RestManager.init(configuration, unauthorized::incrementAndGet);
        AtomicReference<ZMApiExceptionModel> error = new AtomicReference<>();
        RestManager.getInstance().getService(RestParticipantService.class).getProfileMetaData()
                .enqueue(new RetrofitCallback<ProfileMetaDataResponse>(null) {
                    @Override
                    public void onSuccess(ProfileMetaDataResponse data) {
                        throw new AssertionError("no token, no profile");
                    }

                    @Override
                    public void onError(ZMApiExceptionModel apiException) {
                        error.set(apiException);
                    }
                });
        // enqueue returns before the answer arrives, so the test polls until onError has stored
        // the error. The listener must have fired exactly once.
        TestBackend.await(() -> error.get() != null);
        assertEquals(1, unauthorized.get());
        assertEquals(ZMApiErrorType.ACCESS_TOKEN_NOT_FOUND, error.get().getErrorType());
    }

    @Test
    public void aCategoryKeepsItsDemonstrationBackgroundThroughAParcel() {
        ZMEventCategory category = new ZMEventCategory();
        category.setTitleEN("Concert");
        // The colour is stored without a '#'. After the Parcel round trip, getBgHexColor(false)
        // returns it with the "#B0" prefix.
        category.setBgHexColor("FF8800");
        category.setEventDemonstrationBackgroundImageUrl("file:///stage.png");
        Parcel parcel = Parcel.obtain();
        category.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed so that createFromParcel reads from the start of what was
        // written.
        parcel.setDataPosition(0);
        ZMEventCategory copy = ZMEventCategory.CREATOR.createFromParcel(parcel);
        assertEquals("file:///stage.png", copy.getEventDemonstrationBackgroundImageUrl());
        assertEquals("Concert", copy.getTitleEN());
        assertEquals("#B0FF8800", copy.getBgHexColor(false));
    }

    @Test
    public void theUserLocationIsNoneUntilOneIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        // Before any save, the location is null. After saving it, the longitude reads back
        // exactly, with a delta of 0.
        assertNull(UserManager.getUserLocation(context));
        UserManager.saveUserLocation(context, 41.01, 28.97);
        assertEquals(28.97, UserManager.getUserLocation(context).longitude, 0);
    }
}
