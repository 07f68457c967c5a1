package com.jaldanex.torlak.data.rest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.network.ForgeryDataSource;
import com.jaldanex.torlak.data.network.NetworkResponse;
import com.jaldanex.torlak.data.network.NetworkResponseHandler;
import com.jaldanex.torlak.data.network.ParticipantDataSource;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventModel;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDate;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMDayDuration;
import com.jaldanex.torlak.data.rest.communication.create_event.ZMLocation;
import com.jaldanex.torlak.data.rest.communication.entrance.ZMParticipantLoginModel;
import com.jaldanex.torlak.data.rest.communication.entrance.via_google.GoogleRequestModel;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMEventPrivacyType;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Test helper for tests run by BackendTestRunner. RestEndpoint binds its services to the RestManager
 * of the first application of the sandbox, while Robolectric makes a new application (and
 * RestManager) for every test: {@link #bind()} hands the current application's configuration to the
 * bound manager and makes it the singleton again.
 */
public final class TestBackend {

    private static RestManager bound;
    private static NetworkConfiguration online;

    private TestBackend() {
    }

    /**
     * Call in @Before, once the application of the test has run RestManager.init. Also re-enables
     * ButterKnife's clicks: a tap disables them until a posted task runs, and Robolectric drops
     * pending tasks between tests.
     */
    public static void bind() throws Exception {
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        RestManager current = RestManager.getInstance();
        if (bound == null) {
            bound = current;
            RestEndpoint.logout(); // binds RestEndpoint's services to this manager
            return;
        }
        setConfiguration(bound, current.getNetworkConfiguration());
        Field singleton = RestManager.class.getDeclaredField("SINGLETON");
        singleton.setAccessible(true);
        singleton.set(null, bound);
    }

    /**
     * From now on the app's requests fail as with no network, after the first {@code answered} of
     * them, until {@link #online()} (or the next test's {@link #bind()}).
     */
    public static void offlineAfter(int answered) throws Exception {
        online = RestManager.getInstance().getNetworkConfiguration();
        AtomicInteger left = new AtomicInteger(answered);
        NetworkConfiguration offline = new NetworkConfiguration() {
            @Override
            public String getVersion() {
                if (left.getAndDecrement() > 0) return super.getVersion();
                throw TestBackend.<RuntimeException>sneaky(new ConnectException("no network"));
            }
        };
        offline.setAccessToken(online.getAccessToken());
        offline.setVersion(online.getVersion());
        offline.setDevice(online.getDevice());
        setConfiguration(RestManager.getInstance(), offline);
    }

    public static void online() throws Exception {
        setConfiguration(RestManager.getInstance(), online);
    }

    private static void setConfiguration(RestManager manager, NetworkConfiguration configuration) throws Exception {
        Field field = RestManager.class.getDeclaredField("networkConfiguration");
        field.setAccessible(true);
        field.set(manager, configuration);
    }

    /** Lets the header interceptor throw the IOException that OkHttp reports for a missing network. */
    @SuppressWarnings("unchecked")
    private static <E extends Exception> E sneaky(Exception e) throws E {
        throw (E) e;
    }

    /** Runs the main looper until the condition holds (responses are posted there by Retrofit). */
    public static void await(Supplier<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Makes one request through a data source and waits for its answer on the main looper. */
    public static <T> NetworkResponse<T> call(Consumer<NetworkResponseHandler<T>> request) {
        AtomicReference<NetworkResponse<T>> result = new AtomicReference<>();
        request.accept(result::set);
        TestBackend.await(() -> result.get() != null);
        return result.get();
    }

    /** Signs in through the data layer with a token as the Google sign-in stand-in makes it. */
    public static ZMParticipantLoginModel signIn(String email, String name) {
        ZMParticipantLoginModel login = TestBackend.<ZMParticipantLoginModel>call(h -> ParticipantDataSource.loginWithGoogle(null,
                new GoogleRequestModel("google-id-token:" + email + ":" + name), h)).getResponse();
        RestManager.getInstance().updateAccessToken(login.getZmAccessToken());
        return login;
    }

    /** A public event on one day at one place. */
    public static CreateEventRequestModel event(String name, String address, double latitude, double longitude, int year, int month, int day) {
        CreateEventModel event = new CreateEventModel();
        event.setEventName(name);
        event.setEventDescription("About " + name);
        event.setEventPrivacyType(ZMEventPrivacyType.PUBLIC_EVENT);
        ZMDayDate date = new ZMDayDate();
        date.setYear(year);
        date.setMonth(month);
        date.setDay(day);
        ZMDayDuration duration = new ZMDayDuration();
        duration.setDayDate(date);
        duration.setTimeStartOffsetAsMinutes(18 * 60);
        duration.setDurationAsMinutes(120);
        ZMLocation location = new ZMLocation();
        location.setLocationName(name + " place");
        location.setLocationAddress(address);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        CreateEventRequestModel request = new CreateEventRequestModel();
        request.setEventMTOToCreate(event);
        request.setSelectedDayDurations(Collections.singletonList(duration));
        request.setSelectedLocations(Collections.singletonList(location));
        return request;
    }

    /** Creates the event with the forgery token given. */
    public static NetworkResponse<ZMEvent> create(String forgeryToken, CreateEventRequestModel request) {
        return call(h -> EventDataSource.createEvent(null, forgeryToken, request, h));
    }

    public static String forgeryToken() {
        return TestBackend.<String>call(h -> ForgeryDataSource.generateForgeryToken(null, h)).getResponse();
    }
}
