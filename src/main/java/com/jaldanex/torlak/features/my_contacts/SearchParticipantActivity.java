/*
 * Lets the user search participants by text and shows the matches in the same paged grid as the
 * contacts screen. The SearchView in the options menu passes a submitted query to startSearch,
 * which stores the key, resets paging and starts loading. The DataLoader listener then calls
 * searchParticipants with the stored key for each page. handleResponse switches between the result
 * grid and the not-found view on the first page and appends later pages. Tapping a result opens
 * that participant's profile.
 */
package com.jaldanex.torlak.features.my_contacts;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.custom.widget.DataLoader;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;
import com.jaldanex.torlak.data.network.ParticipantDataSource;
import com.jaldanex.torlak.data.rest.communication.participant.PagedParticipantList;
import com.jaldanex.torlak.features.profile.ParticipantProfileActivity;
import com.jaldanex.torlak.helper.Utils;

import java.util.ArrayList;

public class SearchParticipantActivity extends BaseActivity {

    MyContactsAdapter contactsAdapter;
    SearchView searchView;
    /**
     * Read by the load listener for every page, so later pages always use the query that was
     * submitted last.
     */
    String searchKey;

    /**
     * Nothing is loaded until a query is submitted; onCreate attaches the loader but never starts
     * it.
     */
    DataLoader dataLoader = new DataLoader();

    @BindView(R.id.participantsRecyclerView)
    PageRecyclerView participantsRecyclerView;
    @BindView(R.id.group)
    Group group;
    @BindView(R.id.notFoundGroup)
    Group notFoundGroup;
    @BindView(R.id.notFoundLottieView)
    LottieAnimationView notFoundLottieView;

    public static Intent newIntent(Context context) {
        return new Intent(context, SearchParticipantActivity.class);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_search_participant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contactsAdapter = new MyContactsAdapter(new ArrayList<>());

        participantsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        participantsRecyclerView.setAdapter(contactsAdapter);

        contactsAdapter.setViewItemClickListener((dataObject, position) -> {
            Intent intent = ParticipantProfileActivity.newIntent(this, dataObject.getParticipantId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Animates the tapped cell's imageView into the profile screen under the shared
                // name "transitionImage" on API 21 and up.
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, participantsRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView), "transitionImage").toBundle());
            } else {
                startActivity(intent);
            }

            // Marks the profile opening as coming from search, unlike the contacts screen's
            // "my_profile".
            ZMFirebaseAnalytics.getInstance().logParticipantProfileClick("search_participants");
        });

        dataLoader.setLoadDataListener((page, size) -> {
            searchParticipants(searchKey, page, size);
        });

        participantsRecyclerView.setDataLoader(dataLoader);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.menu_search);

        searchView = (SearchView) searchItem.getActionView();

        // Ties the SearchView to this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning true tells SearchView the submit was handled here, so it does not run
                // its default search action.
                startSearch(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves typing to SearchView; a search starts only when a query
                // is submitted.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is consumed here so the base class does not act on it; its action view
        // handles expansion.
        if (item.getItemId() == R.id.menu_search)
            return true;

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses an expanded search field; only a second one leaves the
        // screen.
        if (!searchView.isIconified())
            searchView.setIconified(true);
        else
            super.onBackPressed();
    }

    /**
     * Tapping the search image expands the menu's SearchView as if its icon had been pressed.
     */
    @OnClick(R.id.searchImageView)
    void onTriggerSearch() {
        searchView.onActionViewExpanded();
    }

    private void startSearch(String key) {
        this.searchKey = key;
        // Paging is reset before loading, so a new query starts from the first page instead of
        // continuing the previous query's page count.
        dataLoader.resetPageIndex();
        dataLoader.startLoadData();

        // The initial group is hidden once any search starts and is never shown again.
        group.setVisibility(View.GONE);
    }

    private void searchParticipants(String key, int page, int size) {
        ParticipantDataSource.searchParticipants(this, key, page, size, response -> {
            if (response.isSucceed()) {
                handleResponse(response.getResponse());
            } else {
                dataLoader.pageLoadFailed();
                showErrorDialog(response.getError());
            }
        });
    }

    /**
     * Replaces the grid with the not-found group, plays its animation and hides the keyboard so
     * the message stays visible.
     */
    private void fillNotFoundView() {
        participantsRecyclerView.setVisibility(View.GONE);
        notFoundGroup.setVisibility(View.VISIBLE);

        notFoundLottieView.playAnimation();

        Utils.hideKeyboard(this, searchView);
    }

    private void fillFoundView() {
        participantsRecyclerView.setVisibility(View.VISIBLE);
        notFoundGroup.setVisibility(View.GONE);
    }

    private void handleResponse(PagedParticipantList pagedParticipantList) {
        if (pagedParticipantList.getFirst()) {
            // The choice uses the total count, not the page content; a total of 0 shows the
            // not-found view, and any positive total shows the grid.
            if (pagedParticipantList.getTotalElements().intValue() > 0) {
                fillFoundView();
            } else {
                fillNotFoundView();
            }
            // The first page replaces the list even when empty, so results of the previous query
            // never stay on screen.
            contactsAdapter.setDataList(pagedParticipantList.getContent());
        } else {
            contactsAdapter.addDataList(pagedParticipantList.getContent());
        }
        contactsAdapter.notifyDataSetChanged();

        // Clears loading and records the last-page flag so the loader's state matches the page
        // just applied.
        dataLoader.setLoading(false);
        dataLoader.setLastPage(pagedParticipantList.getLast());
    }
}
