/*
 * Shows paged event search results under a floating search bar. A query from the search action or
 * from a picked history suggestion is stored in searchKey, the DataLoader's page index is reset,
 * and loading starts; the loader's listener, set in onActivityCreated, calls searchEvents with the
 * current searchKey, which requests the page from EventDataSource and passes a successful reply to
 * handleResponse. The first page replaces the adapter's list and chooses between the results view
 * and the not-found view, while later pages are appended. The last three typed searches are kept
 * as suggestions shown whenever the bar gains focus.
 */
package com.jaldanex.torlak.features.search;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.adapter.EventAdapter;
import com.jaldanex.torlak.custom.widget.DataLoader;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;
import com.jaldanex.torlak.data.network.EventDataSource;
import com.jaldanex.torlak.data.rest.communication.event_list.PagedEventList;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.fragments.BaseFragment;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment {
    @BindView(R.id.searchRecyclerView)
    PageRecyclerView searchRecyclerView;

    @BindView(R.id.floatingSearchView)
    FloatingSearchView floatingSearchView;

    @BindView(R.id.notFoundGroup)
    Group notFoundGroup;

    @BindView(R.id.notFoundLottieView)
    LottieAnimationView notFoundLottieView;

    @BindView(R.id.placeHolderGroup)
    Group placeHolderGroup;

    /**
     * Newest first, at most three entries; entries are not deduplicated, so repeating the same
     * query adds it again.
     */
    private ArrayList<HistorySuggestion> historySuggestionStack = new ArrayList<>();

    EventAdapter adapter;

    /**
     * Page state shared by the recycler view, which it is attached to in onActivityCreated, and by
     * searchEvents and handleResponse, which report load results back to it.
     */
    DataLoader dataLoader = new DataLoader();

    // fired from search history drop down items or search button click
    private String searchKey;

    public static SearchFragment newInstance() {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and reattached in onViewCreated, so the result list
        // survives the view being rebuilt.
        adapter = new EventAdapter(new ArrayList<>());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        searchRecyclerView.setAdapter(adapter);

        floatingSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                // searchKey is set before startLoadData because the load listener reads this
                // field; a new search pages from the start. Picking a suggestion does not add it
                // to the history again.
                searchKey = searchSuggestion.getBody();
                dataLoader.resetPageIndex();
                dataLoader.startLoadData();
                floatingSearchView.setSearchText(searchKey);
                floatingSearchView.clearSearchFocus();
            }

            @Override
            public void onSearchAction(String currentQuery) {
                searchKey = currentQuery;
                dataLoader.resetPageIndex();
                dataLoader.startLoadData();
                // Inserting at the front then trimming index 3 keeps the three newest, e.g. [c, b,
                // a] plus d becomes [d, c, b, a] and then [d, c, b].
                historySuggestionStack.add(0, new HistorySuggestion(searchKey));
                if (historySuggestionStack.size() > 3) {
                    historySuggestionStack.remove(3);
                }
            }
        });
        floatingSearchView.setOnHomeActionClickListener(() -> {
            getActivity().finish();
        });
        floatingSearchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                floatingSearchView.swapSuggestions(new ArrayList<>(historySuggestionStack));
            }

            @Override
            public void onFocusCleared() {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter.setViewItemClickListener((event, position) -> {
            startActivity(EventDetailActivity.newIntent(getActivity(), event.getBid(), false));
        });
        // The lambda reads searchKey when each page is requested, not when the listener is set, so
        // paging always uses the latest query.
        dataLoader.setLoadDataListener((page, pageSize) ->
                SearchFragment.this.searchEvents(searchKey, page, pageSize));
        // Attached only after its load listener is set.
        searchRecyclerView.setDataLoader(dataLoader);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_search;
    }

    @Override
    protected int getPageTitle() {
        return R.string.title_search;
    }

    private void fillNotFoundView() {
        searchRecyclerView.setVisibility(View.GONE);
        notFoundGroup.setVisibility(View.VISIBLE);
        notFoundLottieView.playAnimation();
        placeHolderGroup.setVisibility(View.GONE);
    }

    private void fillFoundView() {
        searchRecyclerView.setVisibility(View.VISIBLE);
        notFoundGroup.setVisibility(View.GONE);
        placeHolderGroup.setVisibility(View.GONE);
    }

    /**
     * The loading dialog is dismissed in the callback on both outcomes; on failure the loader is
     * told the page failed and the error is shown, and handleResponse is not called.
     */
    private void searchEvents(String key, int page, int pageSize) {
        showLoadingDialog();
        EventDataSource.searchEvent(this, key, page, pageSize,
                response -> {
                    dismissLoadingDialog();
                    if (response.isSucceed()) {
                        handleResponse(response.getResponse());
                    } else {
                        dataLoader.pageLoadFailed();
                        showErrorDialog(response.getError());
                    }
                });
    }

    private void handleResponse(PagedEventList pagedEventList) {
        // Whether this is the first page decides replace versus append; the found or not-found
        // choice uses the total count, so a total of 0 shows the not-found animation with an
        // emptied list.
        if (pagedEventList.getFirst()) {
            if (pagedEventList.getTotalElements().intValue() > 0)
                fillFoundView();
            else
                fillNotFoundView();
            adapter.setDataList(pagedEventList.getContent());
        } else {
            adapter.addDataList(pagedEventList.getContent());
        }
        adapter.notifyDataSetChanged();
        // Clears the loading flag and records whether this page was the last one, on every
        // successful page including appended ones.
        dataLoader.setLoading(false);
        dataLoader.setLastPage(pagedEventList.getLast());
    }

    /**
     * Wraps one query string so the search bar can show it as a suggestion; only the string is
     * parcelled, written and read back in the same single step.
     */
    static class HistorySuggestion implements SearchSuggestion {
        String searchKey;

        @Override
        public String getBody() {
            return searchKey;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.searchKey);
        }

        public HistorySuggestion(String searchKey) {
            this.searchKey = searchKey;
        }

        protected HistorySuggestion(Parcel in) {
            this.searchKey = in.readString();
        }

        public static final Parcelable.Creator<HistorySuggestion> CREATOR = new Parcelable.Creator<HistorySuggestion>() {
            @Override
            public HistorySuggestion createFromParcel(Parcel source) {
                return new HistorySuggestion(source);
            }

            @Override
            public HistorySuggestion[] newArray(int size) {
                return new HistorySuggestion[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
