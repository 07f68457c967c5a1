/*
 * Shows public events on a Google map around wherever the camera settles, grouped into clusters,
 * with a date-range filter, a place search and the user's own position. When the map is ready,
 * loadMap wires a ClusterManager and a renderer whose camera-idle hook calls getNearEvents with
 * the camera target, the visible radius and the range from getDateRange. Results pass through
 * controlNewEvents so events already on the map are not added again. The retained fields
 * visibleLatlng, currentDateFilterRange and eventsOnMaps carry that state between fetches.
 * Searching sends the query to FetchAddressIntentService and moves the camera when
 * AddressResultReceiver gets a point back, and tapping markers opens a single event card or a
 * pager of a cluster's events.
 */
package com.jaldanex.torlak.features.main.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.analytics.EventAnalyticsData;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.custom.map.FetchAddressIntentService;
import com.jaldanex.torlak.custom.map.MapClusterRenderer;
import com.jaldanex.torlak.custom.map.ZMClusterItem;
import com.jaldanex.torlak.custom.sheetmenu.BottomSheetMenuDialog;
import com.jaldanex.torlak.custom.sheetmenu.SheetMenuItem;
import com.jaldanex.torlak.custom.view.EventItemView;
import com.jaldanex.torlak.custom.view.OnSwipeTouchListener;
import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEvent;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.features.main.adapters.EventPagerAdapter;
import com.jaldanex.torlak.features.main.model.DateFilterRange;
import com.jaldanex.torlak.features.main.model.DateRange;
import com.jaldanex.torlak.fragments.BaseFragment;
import com.jaldanex.torlak.helper.Utils;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own cluster-item, cluster and camera-move listener; the map and cluster manager
 * these hooks use exist only after loadMap has run.
 */
public class DiscoverFragment extends BaseFragment implements ClusterManager.OnClusterItemClickListener<ZMClusterItem>,
        ClusterManager.OnClusterClickListener<ZMClusterItem>, GoogleMap.OnCameraMoveStartedListener {

    @BindView(R.id.floatingSearchView)
    FloatingSearchView floatingSearchView;

    @BindView(R.id.eventsViewPager)
    ViewPager eventsViewPager;

    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;

    @BindView(R.id.eventItemView)
    EventItemView eventItemView;

    @BindView(R.id.eventItemLayout)
    ConstraintLayout eventItemLayout;

    @BindView(R.id.dateFilterTextView)
    TextView dateFilterTextView;

    /**
     * Kept across configuration changes by setRetainInstance, so onCreateView reuses the same map
     * fragment instead of creating a new one.
     */
    private SupportMapFragment mapFragment;
    /**
     * Created in loadMap and null until the map is ready; the paths that use it are reached only
     * after a map has loaded.
     */
    private ClusterManager<ZMClusterItem> clusterItemClusterManager;

    private GoogleMap map;
    /**
     * Camera target used for the last fetch; null until the first camera idle, and compared
     * against new targets to skip small moves.
     */
    private LatLng visibleLatlng;

    /**
     * Range used by every fetch; starts at WEEK and is changed only from the date filter menu.
     */
    private DateFilterRange currentDateFilterRange = DateFilterRange.WEEK;

    /**
     * Events already handed to the cluster manager, matched by the events' own equality; cleared
     * when the date range changes.
     */
    private Set<ZMEvent> eventsOnMaps = new HashSet<>();

    /* Location */
    private LocationRequest mLocationRequest;
    /**
     * Both in milliseconds: updates every 60000 ms, one minute, but no faster than every 5000 ms.
     */
    private static long UPDATE_INTERVAL = 60000, FASTEST_INTERVAL = 5000; /* 5 secs */

    public static DiscoverFragment newInstance() {
        Bundle args = new Bundle();
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, which keeps mapFragment, the seen events
        // and the chosen range.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bound views are used right below, so they have to be ready once super returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
        }

        // loadMap runs later, once the map is ready; the map fragment itself is attached by the
        // transaction at the end of this method.
        mapFragment.getMapAsync(this::loadMap);

        eventItemView.setRatioForMap();
        eventsViewPager.setPageMargin(Utils.convertToPx(getContext(), 16));
        eventsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator in step with the pager when the user swipes between a
                // cluster's events.
                pageIndicatorView.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // An upward swipe on the card dismisses it with the slide-out animation.
        eventItemLayout.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public boolean onSwipeTop() {
                hideEventItemView();
                return true;
            }
        });
        floatingSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSearchAction(String currentQuery) {
                // Without a map there is nowhere to move the camera, so the search is ignored and
                // no loading dialog is opened.
                if (map != null) {
                    showLoadingDialog();
                    startIntentService(currentQuery);
                }
            }

            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

            }
        });
        floatingSearchView.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_calendar) {
                showDateFilterMenu();
            }
        });
        getChildFragmentManager().beginTransaction().replace(R.id.mapView, mapFragment).commit();
        return view;
    }

    /**
     * Each item stores its range and refetches; the five options match the five DateFilterRange
     * cases handled in getDateRange.
     */
    private void showDateFilterMenu() {
        List<SheetMenuItem> sheetMenuItems = new ArrayList<>();
        sheetMenuItems.add(new SheetMenuItem(R.drawable.ic_calender, R.string.today, () -> getNearEventsInSelectedDateRange(DateFilterRange.TODAY)));
        sheetMenuItems.add(new SheetMenuItem(R.drawable.ic_calender, R.string.tomorrow, () -> getNearEventsInSelectedDateRange(DateFilterRange.TOMORROW)));
        sheetMenuItems.add(new SheetMenuItem(R.drawable.ic_calender, R.string.in_week, () -> getNearEventsInSelectedDateRange(DateFilterRange.WEEK)));
        sheetMenuItems.add(new SheetMenuItem(R.drawable.ic_calender, R.string.in_month, () -> getNearEventsInSelectedDateRange(DateFilterRange.MONTH)));
        sheetMenuItems.add(new SheetMenuItem(R.drawable.ic_calender, R.string.in_year, () -> getNearEventsInSelectedDateRange(DateFilterRange.YEAR)));

        BottomSheetMenuDialog bottomNavigationFragment = new BottomSheetMenuDialog(getContext(), sheetMenuItems);
        bottomNavigationFragment.show();
    }

    /**
     * visibleLatlng is only set on the first camera idle; before it the range is kept for that
     * idle's fetch. The markers and the seen set are cleared so that events from the new range are
     * all treated as new and none from the old range remain.
     */
    private void getNearEventsInSelectedDateRange(DateFilterRange dateFilterRange) {
        currentDateFilterRange = dateFilterRange;
        if (visibleLatlng == null) {
            return;
        }
        getNearEvents(visibleLatlng.latitude, visibleLatlng.longitude);
        clusterItemClusterManager.clearItems();
        eventsOnMaps.clear();
    }

    /**
     * Besides building the range, this shows the filter label and sets its text, so each fetch
     * also updates the label. WEEK gives now to now plus 7 days, e.g. Monday 10:00 to the next
     * Monday 10:00; MONTH and YEAR add 30 and 365 days; TOMORROW gives start equal to end at this
     * time tomorrow, and TODAY both at the current instant.
     */
    private DateRange getDateRange() {
        dateFilterTextView.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        switch (currentDateFilterRange) {
            case TOMORROW:
                dateFilterTextView.setText(R.string.tomorrow);
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, 1);
                return new DateRange(calendar.getTime(), calendar.getTime());
            case WEEK:
                dateFilterTextView.setText(R.string.in_week);
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, 7);
                return new DateRange(new Date(), calendar.getTime());
            case MONTH:
                dateFilterTextView.setText(R.string.in_month);
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, 30);
                return new DateRange(new Date(), calendar.getTime());
            case YEAR:
                dateFilterTextView.setText(R.string.in_year);
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, 365);
                return new DateRange(new Date(), calendar.getTime());
            case TODAY:
            default:
                dateFilterTextView.setText(R.string.today);
                return new DateRange(calendar.getTime(), calendar.getTime());
        }
    }

    /**
     * The receiver's Handler is made on the calling thread, the main thread for a search action,
     * so onReceiveResult comes back there and can touch views.
     */
    protected void startIntentService(String location) {
        Intent intent = new Intent(getContext(), FetchAddressIntentService.class);
        intent.putExtra(FetchAddressIntentService.RECEIVER, new AddressResultReceiver(new Handler()));
        intent.putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA, location);
        getContext().startService(intent);
    }

    /**
     * A null point, from a failed lookup, gives a not-found toast with an empty place name;
     * otherwise the camera pans to the point and keeps its zoom.
     */
    private void searchPlace(LatLng latLng) {
        if (latLng == null) {
            Toast.makeText(getContext(), getString(R.string.not_found_place, ""), Toast.LENGTH_SHORT).show();
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    private void loadMap(GoogleMap googleMap) {
        this.map = googleMap;
        if (this.map != null) {
            // The cluster manager becomes the map's idle and marker-click listener below and
            // forwards those events to the renderer and to this fragment's click handlers.
            clusterItemClusterManager = new ClusterManager<>(getContext(), this.map);
            clusterItemClusterManager.setAnimation(true);
            clusterItemClusterManager.setAlgorithm(new NonHierarchicalDistanceBasedAlgorithm<>());
            MapClusterRenderer<ZMClusterItem> renderer = new MapClusterRenderer<ZMClusterItem>(getContext(), map, clusterItemClusterManager) {
                @Override
                public void onCameraIdle() {
                    // Skips moves of under 100 m from the last fetch point, so small pans don't
                    // refetch: a 60 m pan returns here and keeps visibleLatlng, a 150 m pan
                    // refetches, and a distance of exactly 0 also refetches. Since visibleLatlng
                    // changes only on a refetch, small pans count from that point until the camera
                    // is 100 m or more away.
                    if (visibleLatlng != null) {
                        double diff = SphericalUtil.computeDistanceBetween(visibleLatlng, map.getCameraPosition().target);
                        if (diff > 0 && diff < 100) {
                            return;
                        }
                    }
                    visibleLatlng = map.getCameraPosition().target;
                    getNearEvents(visibleLatlng.latitude, visibleLatlng.longitude);
                    dateFilterTextView.setVisibility(View.VISIBLE);
                }
            };
            renderer.setAnimation(true);
            renderer.setMinClusterSize(1);
            clusterItemClusterManager.setRenderer(renderer);
            map.setOnCameraIdleListener(clusterItemClusterManager);
            map.setOnMarkerClickListener(clusterItemClusterManager);
            clusterItemClusterManager.setOnClusterItemClickListener(this);
            clusterItemClusterManager.setOnClusterClickListener(this);

            // Reserves 64, converted by Utils.convertToPx, at the top of the map, so its controls
            // and camera centre sit below that band.
            this.map.setPadding(0, Utils.convertToPx(getContext(), 64), 0, 0);
            // Camera moves started by gestures hide the card and the filter label; see
            // onCameraMoveStarted.
            this.map.setOnCameraMoveStartedListener(this);
            this.map.getUiSettings().setMyLocationButtonEnabled(true);
            this.map.getUiSettings().setMapToolbarEnabled(true);
            this.map.getUiSettings().setZoomControlsEnabled(true);

            // Goes through the permission dispatcher. If permission is missing, getMyLocation runs
            // later from onRequestPermissionsResult once it is granted, and starts the location
            // updates itself: Android answers a second request made meanwhile as denied.
            DiscoverFragmentPermissionsDispatcher.getMyLocationWithPermissionCheck(this);
        }
    }

    /**
     * Only reached through the dispatcher after the location permissions are confirmed. A null
     * last location (no fix yet) is ignored. The location updates start from here.
     */
    @SuppressLint("MissingPermission")
    void getMyLocation() {
        // Turns on the my-location layer, whose button was enabled in loadMap, now that permission
        // is held.
        map.setMyLocationEnabled(true);
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(getContext());
        // The cached last fix gives an immediate centre; the fresh fix from startLocationUpdates
        // arrives later and recentres again.
        locationClient.getLastLocation()
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        onLocationChanged(location);
                    }
                })
                .addOnFailureListener(e -> {
                    Log.d("MapDemoActivity", "Error trying to get last GPS location");
                    e.printStackTrace();
                });
        startLocationUpdates();
    }

    protected void startLocationUpdates() {
        // Stored in the field because updateLocation passes this same request to
        // requestLocationUpdates after the settings check succeeds.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(getActivity());
        // Checks that the device's location settings meet the request before any updates are
        // requested.
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);
        task.addOnSuccessListener(locationSettingsResponse -> {
            updateLocation();
        });
        task.addOnFailureListener(getActivity(), e -> {
            // Casts the failure to ApiException to read its status. Only RESOLUTION_REQUIRED is
            // acted on: it opens the system dialog to change settings with request code 98,
            // answered to the activity; any other status leaves location updates unstarted.
            int statusCode = ((ApiException) e).getStatusCode();
            switch (statusCode) {
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        ResolvableApiException rae = (ResolvableApiException) e;
                        rae.startResolutionForResult(getActivity(), 98);
                    } catch (IntentSender.SendIntentException sie) {
                        /* Ignore */
                    }
                    break;
            }
        });
    }

    @SuppressLint("MissingPermission")
    public void updateLocation() {
        FusedLocationProviderClient locationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        // Looper.myLooper() is the looper of the calling thread, the main thread when this comes
        // from the settings task's success listener.
        locationProviderClient.requestLocationUpdates(mLocationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Removes itself on the first result, so this yields one fresh fix rather than a
                // stream; the intervals matter only until then.
                LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(this);
                onLocationChanged(locationResult.getLastLocation());
            }
        }, Looper.myLooper());
    }

    private void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        LatLng userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        map.addMarker(new MarkerOptions()
                .position(userLatLng)
                .icon(Utils.bitmapDescriptorFromVector(getContext(), R.drawable.ic_hi_human))
                .title(getString(R.string.you_are_here)));
        // Centres on the user at zoom 16, the same level from which tapping a cluster opens its
        // events instead of zooming further.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(userLatLng.latitude, userLatLng.longitude), 16));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever items the menu already holds before calling super.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_discover;
    }

    @Override
    protected int getPageTitle() {
        return R.string.title_discover;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which runs getMyLocation only when request code 3
        // comes back with every permission granted.
        DiscoverFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.eventItemLayout)
    void eventClicked() {
        // The single card carries its event in the view tag, read back here as a ZMEvent; the tap
        // opens the detail screen and logs the click under the public_map source.
        ZMEvent event = (ZMEvent) eventItemView.getTag();
        startActivity(EventDetailActivity.newIntent(getActivity(), event.getBid(), false));
        sendEventToAnalytics(event);
    }

    private void getNearEvents(double lat, double lon) {
        // The radius sent is half the shorter side of the visible area in metres, truncated to
        // int.
        double visibleRadius = calculateVisibleRadius(map.getProjection().getVisibleRegion());

        DateRange dateRange = getDateRange();

        // Requests events around the given point within that radius and date range; success adds
        // the new ones as markers, failure shows the error dialog.
        EventDataSource.getPublicEventList(this, lat, lon, (int) visibleRadius,
                dateRange.getStartDate(), dateRange.getEndDate(), 0, 50, networkResponse -> {
                    if (networkResponse.isSucceed()) {
                        fillEventMarkers(networkResponse.getResponse().getContent());
                    } else {
                        showErrorDialog(networkResponse.getError());
                    }
                });
    }

    private void fillEventMarkers(List<ZMEvent> events) {
        // Only events not yet on the map are added, then cluster() recomputes the clusters so the
        // new items appear.
        for (ZMEvent event : controlNewEvents(events)) {
            LatLng eventLocation = new LatLng(event.getSolidLocation().getLatitude(), event.getSolidLocation().getLongitude());
            clusterItemClusterManager.addItem(new ZMClusterItem(eventLocation, event));
        }
        clusterItemClusterManager.cluster();
    }

    private List<ZMEvent> controlNewEvents(List<ZMEvent> events) {
        // Mutates the given list: it drops events already seen and records the rest. With seen {A}
        // and a response [A, B, C], it returns [B, C] and seen becomes {A, B, C}.
        events.removeAll(eventsOnMaps);
        eventsOnMaps.addAll(events);
        return events;
    }

    /**
     * Width is measured left to right at the middle latitude of each side edge, height far to near
     * at the middle longitude, both in metres by Location.distanceBetween. For a view 2000 m wide
     * and 3000 m tall the result is 1000 m.
     */
    private double calculateVisibleRadius(VisibleRegion visibleRegion) {
        float[] distanceWidth = new float[1];
        float[] distanceHeight = new float[1];

        LatLng farRight = visibleRegion.farRight;
        LatLng farLeft = visibleRegion.farLeft;
        LatLng nearRight = visibleRegion.nearRight;
        LatLng nearLeft = visibleRegion.nearLeft;
        Location.distanceBetween(
                (farLeft.latitude + nearLeft.latitude) / 2,
                farLeft.longitude,
                (farRight.latitude + nearRight.latitude) / 2,
                farRight.longitude,
                distanceWidth
        );

        Location.distanceBetween(
                farRight.latitude,
                (farRight.longitude + farLeft.longitude) / 2,
                nearRight.latitude,
                (nearRight.longitude + nearLeft.longitude) / 2,
                distanceHeight
        );

        // return visible radius(diameter/2)
        return (distanceWidth[0] < distanceHeight[0]
                ? distanceWidth[0]
                : distanceHeight[0]) / 2;
    }

    /**
     * Single mode shows the one-event card and hides the pager; multi mode does the reverse, and
     * both share the same slide-in container.
     */
    private void showEventItemForSingle() {
        showEventItemView();
        eventItemView.setVisibility(View.VISIBLE);
        eventsViewPager.setVisibility(View.GONE);
    }

    private void showEventItemForMulti() {
        showEventItemView();
        eventItemView.setVisibility(View.GONE);
        eventsViewPager.setVisibility(View.VISIBLE);
    }

    private void showEventItemView() {
        eventItemLayout.setVisibility(View.VISIBLE);
        eventItemLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top));
    }

    private void hideEventItemView() {
        eventItemLayout.setVisibility(View.GONE);
        eventItemLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top));
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Camera moves the app starts itself, such as a search result, the user's own position or
        // a cluster zoom, keep the card and label; every other reason, a gesture included, hides
        // them.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
            return;
        }
        dateFilterTextView.setVisibility(View.GONE);
        // Checked so the slide-out animation plays only when the card is actually showing.
        if (eventItemLayout.getVisibility() == View.VISIBLE) {
            hideEventItemView();
        }
    }

    @Override
    public boolean onClusterItemClick(ZMClusterItem item) {
        // Returning true marks the click as handled, so the map's default marker behaviour does
        // not run.
        showEventItemForSingle();
        ZMEvent event = item.getEvent();
        eventItemView.fillEvent(event);
        return true;
    }

    @Override
    public boolean onClusterClick(Cluster<ZMClusterItem> cluster) {
        // Below zoom 16 a tap zooms two levels in on the cluster, for example from 12 to 14; from
        // 16 up it shows the cluster's events in the pager instead, one page each.
        if (map.getCameraPosition().zoom < 16) {
            float zoom = map.getCameraPosition().zoom + 2;
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), zoom));
        } else {
            List<ZMEvent> events = new ArrayList<>();
            for (ZMClusterItem item : cluster.getItems()) {
                events.add(item.getEvent());
            }
            showEventItemForMulti();

            // A new adapter per tap replaces the previous pages, and the indicator is sized to
            // match.
            EventPagerAdapter adapter = new EventPagerAdapter(getContext(), events);
            eventsViewPager.setAdapter(adapter);
            pageIndicatorView.setCount(events.size());

            // Tapping a page opens that event's detail and logs it the same way as a single-card
            // tap.
            adapter.setPageClickListener((position, event) -> {
                startActivity(EventDetailActivity.newIntent(getActivity(), event.getBid(), false));
                sendEventToAnalytics(event);
            });
        }
        return true;
    }

    private void sendEventToAnalytics(ZMEvent event) {
        ZMFirebaseAnalytics.getInstance().logEventClick(new EventAnalyticsData(event, "public_map"));
    }

    /**
     * Gets the outcome of FetchAddressIntentService for a search and ends the loading dialog
     * started in onSearchAction.
     */
    class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Dismisses first so the dialog closes on every outcome, including an empty result
            // bundle, which ends the search without a toast.
            dismissLoadingDialog();
            if (resultData == null) {
                return;
            }
            // On success the point is read from the bundle; any other code is treated as not
            // found.
            if (resultCode == FetchAddressIntentService.SUCCESS_RESULT) {
                LatLng latLng = resultData.getParcelable(FetchAddressIntentService.RESULT_DATA_KEY);
                searchPlace(latLng);
            } else {
                searchPlace(null);
            }
        }
    }
}
