package com.jaldanex.torlak.fragments.events;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.adapter.DiscoverEventAdapter;
import com.jaldanex.torlak.custom.widget.DataLoader;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;
import com.jaldanex.torlak.data.rest.communication.event_list.PagedEventList;
import com.jaldanex.torlak.data.rest.communication.event_list.ZMEventListResponseModel;
import com.jaldanex.torlak.features.main.model.event.EventUIModel;
import com.jaldanex.torlak.features.main.model.event.EventUIModelMapper;
import com.jaldanex.torlak.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged event list with pull-to-refresh. Subclasses create the adapter in onCreate, attach it in
 * onActivityCreated and fetch pages in getEvents, handing each result to handleResponse.
 */
public abstract class BaseEventsFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    protected PageRecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.animation_view)
    protected LottieAnimationView lottieAnimationView;

    protected DiscoverEventAdapter adapter;

    protected DataLoader dataLoader = new DataLoader();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pages requested by scrolling and by refreshing go through the same listener.
        dataLoader.setLoadDataListener(this::getEvents);
        recyclerView.setDataLoader(dataLoader);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            dataLoader.resetPageIndex();
            dataLoader.startLoadData();
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page; the answer arrives after the subclass has attached its adapter.
        dataLoader.resetPageIndex();
        showEventLoading();
        dataLoader.startLoadData();
    }

    /**
     * Page index and size come from the DataLoader; the first argument is the page index.
     */
    protected abstract void getEvents(int pageIndex, int pageSize);

    protected void showEventLoading() {
        lottieAnimationView.setVisibility(View.VISIBLE);
    }

    /**
     * The first page replaces the list and starts it with one featured row when promoted events
     * came back. Later pages are appended.
     */
    protected void handleResponse(ZMEventListResponseModel response) {
        PagedEventList events = response.getEventMTOS();
        PagedEventList promotedEvents = response.getPromotedEventMTOS();

        if (events.getFirst()) {
            List<EventUIModel> items = new ArrayList<>();
            if (promotedEvents != null && promotedEvents.getContent() != null
                    && !promotedEvents.getContent().isEmpty()) {
                items.add(EventUIModelMapper.convertFeatured(promotedEvents.getContent()));
            }
            items.addAll(EventUIModelMapper.convert(events.getContent()));
            adapter.setDataList(items);
        } else {
            adapter.addDataList(EventUIModelMapper.convert(events.getContent()));
        }
        adapter.notifyDataSetChanged();

        dataLoader.setLoading(false);
        dataLoader.setLastPage(events.getLast());
    }
}
