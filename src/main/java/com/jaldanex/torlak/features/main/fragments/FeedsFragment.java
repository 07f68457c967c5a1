/*
 * Shows a notification feed in a recycler view backed by FeedsAdapter and filled by a
 * FeedsFirebaseRepository created for the current participant id. onCreate builds the adapter and
 * repository, registers the listener and requests the feed. onViewCreated connects the recycler
 * view and attaches the repository, and onDestroyView detaches it. The listener switches between
 * the list card and the empty card. A single notification is inserted at the top, while a bulk
 * result replaces the whole list.
 */
package com.jaldanex.torlak.features.main.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;
import com.jaldanex.torlak.features.main.adapters.FeedsAdapter;
import com.jaldanex.torlak.features.main.firebase.FeedsFirebaseRepository;
import com.jaldanex.torlak.features.main.model.NotificationData;
import com.jaldanex.torlak.features.main.model.PushData;
import com.jaldanex.torlak.fragments.BaseFragment;
import com.jaldanex.torlak.helper.Preconditions;
import com.jaldanex.torlak.managers.UserManager;

import java.util.ArrayList;
import java.util.List;

public class FeedsFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.feedsRecyclerView)
    PageRecyclerView feedsRecyclerView;

    @BindView(R.id.containerView)
    CardView containerView;

    @BindView(R.id.emptyContainerView)
    CardView emptyContainerView;

    /**
     * These objects live across view recreation because the instance is retained. The adapter is
     * made once in onCreate and set on each new recycler view.
     */
    FeedsAdapter feedsAdapter;
    FeedsFirebaseRepository feedsFirebaseRepository;
    /**
     * Created in onViewCreated; onNotificationReceived reads it to decide whether to scroll.
     */
    LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_feeds;
    }

    @Override
    protected int getPageTitle() {
        return R.string.feeds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // Stops with this message instead of continuing without a context.
        Context context = Preconditions.checkNotNull(getContext(), "Context can not be null");

        feedsAdapter = new FeedsAdapter(new ArrayList<>());
        String currentParticipantId = UserManager.getParticipant(context).getParticipantId();
        // The repository is scoped to the signed-in participant whose id is read from UserManager.
        feedsFirebaseRepository = new FeedsFirebaseRepository(currentParticipantId);
        feedsFirebaseRepository.setNotificationListener(new FeedsFirebaseRepository.NotificationListener() {
            @Override
            public void onNotificationReceived(NotificationData notificationData) {
                containerView.setVisibility(View.VISIBLE);
                emptyContainerView.setVisibility(View.GONE);
                // The new notification goes to position 0 and is announced as a single insert, so
                // existing rows are kept. The list scrolls to it only when the first row was
                // already visible, so a user reading further down stays in place.
                feedsAdapter.addItem(0, notificationData);
                feedsAdapter.notifyItemInserted(0);
                if (layoutManager.findFirstVisibleItemPosition() == 0)
                    feedsRecyclerView.smoothScrollToPosition(0);
            }

            @Override
            public void onNotificationsReceived(List<NotificationData> dataList) {
                // Bulk results that arrive while the fragment is detached are ignored.
                if (isDetached())
                    return;
                // An empty result shows the empty card in place of the list, and the adapter's
                // data is left unchanged.
                if (dataList.isEmpty()) {
                    containerView.setVisibility(View.GONE);
                    emptyContainerView.setVisibility(View.VISIBLE);
                } else {
                    containerView.setVisibility(View.VISIBLE);
                    emptyContainerView.setVisibility(View.GONE);
                    feedsAdapter.setDataList(dataList);
                    feedsAdapter.notifyDataSetChanged();
                }
            }
        });
        feedsFirebaseRepository.getFeed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);

        Context context = Preconditions.checkNotNull(getContext(), "Context can not be null");

        feedsRecyclerView.setAdapter(feedsAdapter);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        feedsRecyclerView.setLayoutManager(layoutManager);
        feedsRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // Attached on each view creation and detached in onDestroyView, so every attach is paired
        // with one detach.
        feedsFirebaseRepository.attachRepository();

        // A click logs the page type of the item's push data and then lets PushData route to the
        // related page.
        feedsAdapter.setViewItemClickListener((notificationData, position) -> {
            PushData pushData = notificationData.getPushData();
            ZMFirebaseAnalytics.getInstance().logNotificationClick(pushData.getPageType().name());
            pushData.routeToRelatedPage(getActivity());
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity before the base class handles the menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        feedsFirebaseRepository.detachRepository();
    }
}
