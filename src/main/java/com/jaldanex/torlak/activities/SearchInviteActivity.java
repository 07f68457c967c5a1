/*
 * Lets the user pick participants to invite and returns them as the activity result. On create it
 * loads the first contacts page into a paged list. The shared DataLoader then asks for later
 * pages: searchKey decides whether they come from contacts, before any search has started, or from
 * the participant search after it. Successful responses from both requests go through
 * handleResponse, which replaces or appends rows and marks the chosen ones again. Tapping a row
 * toggles it in selectedParticipants and in a strip of small user views, and the invite button
 * returns that list.
 */
package com.jaldanex.torlak.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.adapter.ContactRowAdapter;
import com.jaldanex.torlak.custom.view.SmallUserView;
import com.jaldanex.torlak.custom.widget.DataLoader;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;
import com.jaldanex.torlak.data.network.ParticipantDataSource;
import com.jaldanex.torlak.data.rest.communication.participant.PagedParticipantList;
import com.jaldanex.torlak.features.invite_search.ParticipantMapper;
import com.jaldanex.torlak.features.invite_search.ParticipantUIModel;
import com.jaldanex.torlak.helper.Utils;
import com.jaldanex.torlak.managers.UserManager;

import java.util.ArrayList;
import java.util.List;

public class SearchInviteActivity extends BaseActivity {

    /**
     * Used for the first contacts request and for every later contacts page; search pages use the
     * size the loader passes in.
     */
    private static final int CONTACTS_PAGE_SIZE = 100;
    ContactRowAdapter contactsAdapter;
    /**
     * Newest choice first, because additions go to index 0, the same order as the views in
     * selectedParticipantContainer; it is handed to the adapter after every reload or filter so
     * chosen rows stay marked.
     */
    private ArrayList<ParticipantUIModel> selectedParticipants = new ArrayList<>();
    DataLoader dataLoader = new DataLoader();
    @BindView(R.id.participantsRecyclerView)
    PageRecyclerView participantsRecyclerView;
    /**
     * Null until startSearch runs; after that it is only ever replaced by a newer query, so
     * contacts pages are not requested again.
     */
    String searchKey;
    ParticipantMapper participantMapper = new ParticipantMapper();
    @BindView(R.id.group)
    Group group;
    @BindView(R.id.inviteButton)
    Button inviteButton;
    @BindView(R.id.searchTextContainer)
    CardView searchTextContainer;
    @BindView(R.id.searchTextView)
    TextView searchTextView;
    @BindView(R.id.selectedParticipantContainer)
    LinearLayout selectedParticipantContainer;
    /**
     * Set in onCreateOptionsMenu, not bound; the data observer, onBackPressed and the click
     * handlers read it and so rely on the menu being created.
     */
    SearchView searchView;

    public static Intent newIntent(Context context) {
        return new Intent(context, SearchInviteActivity.class);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_search_invite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contactsAdapter = new ContactRowAdapter(new ArrayList<>());
        participantsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        participantsRecyclerView.setAdapter(contactsAdapter);
        // Toggle selection of the clicked participant and update the invite button
        contactsAdapter.setViewItemClickListener((participantUIModel, position) -> {
            // Membership and removal go through the model's equals, so a row reloaded from a new
            // page still matches an earlier selection if it compares equal.
            if (selectedParticipants.contains(participantUIModel)) {
                selectedParticipants.remove(participantUIModel);
                removeFromSelectedParticipants(participantUIModel);
            } else {
                selectedParticipants.add(0, participantUIModel);
                addToSelectedParticipants(participantUIModel);
            }

            // With a count of zero the button is only disabled; otherwise its label carries the
            // count, for example 3 chosen rows put 3 into the invite string.
            int selectedCount = selectedParticipants.size();
            if (selectedCount == 0) {
                inviteButton.setEnabled(false);
            } else {
                inviteButton.setEnabled(true);
                inviteButton.setText(getString(R.string.invite_with_number, selectedCount));
            }
        });
        contactsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The empty-state group shows only with no rows and a query of at most one
                // character; from two characters on, onQueryTextChange shows the server-search
                // prompt instead, so "a" shows the group and "ab" hides it.
                if (contactsAdapter.getItems().isEmpty() && searchView.getQuery().length() <= 1) {
                    group.setVisibility(View.VISIBLE);
                } else {
                    group.setVisibility(View.GONE);
                }
            }
        });

        // Until a search starts, the next pages are contacts pages of the first page's size.
        dataLoader.setLoadDataListener(((page, pageSize) -> {
            if (searchKey == null) {
                getContacts(page, CONTACTS_PAGE_SIZE);
            } else {
                searchParticipants(searchKey, page, pageSize);
            }
        }));
        participantsRecyclerView.setDataLoader(dataLoader);

        // hideLoading runs in the getContacts callback whether the request succeeds or fails.
        showLoading();
        getContacts(0, CONTACTS_PAGE_SIZE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty submissions are ignored; a one-character query still starts a server
                // search on submit.
                if (query.length() > 0){
                    startSearch(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filters the already loaded rows locally on every keystroke. The filtered rows
                // come unmarked, so the chosen ones are marked again.
                contactsAdapter.getFilter().filter(query, count -> {
                    contactsAdapter.setSelectedItems(selectedParticipants);
                    contactsAdapter.notifyDataSetChanged();
                });
                // Past one character a tappable prompt with the query text appears; tapping it
                // runs onSearchFriends.
                if (query.length() > 1) {
                    searchTextContainer.setVisibility(View.VISIBLE);
                    searchTextView.setText(getString(R.string.search_in_zamekan, query));
                    group.setVisibility(View.GONE);
                } else {
                    searchTextContainer.setVisibility(View.GONE);
                }

                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item is consumed here, so tapping it only expands its action view.
        if (id == R.id.menu_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An expanded search field is collapsed first; only a second back press leaves the screen.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @OnClick({R.id.searchImageView, R.id.searchButton})
    void onTriggerSearch() {
        // Opens the search field as if its menu item had been tapped.
        searchView.onActionViewExpanded();
    }

    @OnClick(R.id.searchTextContainer)
    void onSearchFriends() {
        // Starts a server search with whatever text the field holds now.
        startSearch(searchView.getQuery().toString());
    }

    @OnClick(R.id.inviteButton)
    void invite() {
        Intent intent = new Intent();
        // The caller reads the chosen models from the "participants" extra as a parcelable list;
        // the list is copied into a new ArrayList first.
        intent.putParcelableArrayListExtra("participants", new ArrayList<>(selectedParticipants));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void addToSelectedParticipants(ParticipantUIModel participantUIModel) {
        SmallUserView smallUserView = new SmallUserView(this);
        smallUserView.drawUser(participantUIModel);

        // 4 dp on each side, turned into pixels for the current screen density.
        int sideMargin = Utils.convertToPx(this, 4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // From API 17 start and end margins follow the layout direction; older versions only have
        // left and right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginEnd(sideMargin);
            params.setMarginStart(sideMargin);
        } else {
            params.rightMargin = sideMargin;
            params.leftMargin = sideMargin;
        }

        // Index 0 puts the newest chip first, matching the order of selectedParticipants.
        selectedParticipantContainer.addView(smallUserView, 0, params);
    }

    private void removeFromSelectedParticipants(ParticipantUIModel participantUIModel) {
        // The chip is found by a tag equal to the participant id.
        SmallUserView smallUserView = selectedParticipantContainer.findViewWithTag(participantUIModel.getParticipantId());
        selectedParticipantContainer.removeView(smallUserView);
    }

    private void startSearch(String constraint) {
        searchKey = constraint;
        // Resetting the page index before loading makes the new query start from its first page;
        // the load listener routes it to searchParticipants because searchKey is now set.
        dataLoader.resetPageIndex();
        dataLoader.startLoadData();
        group.setVisibility(View.GONE);
    }

    private void searchParticipants(String searchKey, int page, int pageSize) {
        ParticipantDataSource.searchParticipants(this, searchKey, page, pageSize, response -> {
            if (response.isSucceed()) {
                handleResponse(response.getResponse());
            } else {
                // Tells the loader the page failed before showing the error.
                dataLoader.pageLoadFailed();
                showErrorDialog(response.getError());
            }
        });
    }

    private void getContacts(int page, int pageSize) {
        ParticipantDataSource.getContacts(this, UserManager.getParticipant(this).getParticipantId(), page, pageSize,
                response -> {
            hideLoading();
            if (response.isSucceed()) {
                handleResponse(response.getResponse());
            } else {
                dataLoader.pageLoadFailed();
                showErrorDialog(response.getError());
            }
        });
    }

    private void fillNotFoundView() {
        participantsRecyclerView.setVisibility(View.GONE);
        group.setVisibility(View.VISIBLE);

        Utils.hideKeyboard(this, searchView);
    }

    private void fillFoundView() {
        participantsRecyclerView.setVisibility(View.VISIBLE);
        group.setVisibility(View.GONE);
    }

    private void handleResponse(PagedParticipantList response) {
        // A first page replaces all rows and picks the found or not-found view from totalElements,
        // so a search with 0 results shows the empty state; later pages are appended.
        if (response.getFirst()) {
            if (response.getTotalElements().intValue() > 0) {
                fillFoundView();
            } else {
                fillNotFoundView();
            }


            List<ParticipantUIModel> items = participantMapper.convert(response.getContent());
            contactsAdapter.setDataList(items);
        } else {
            List<ParticipantUIModel> items = participantMapper.convert(response.getContent());
            contactsAdapter.addDataList(items);
        }

        // Runs after every replace or append so rows chosen on earlier pages or searches stay
        // marked.
        contactsAdapter.setSelectedItems(selectedParticipants);
        contactsAdapter.notifyDataSetChanged();

        // Clearing the loading flag and recording whether this was the last page decide whether
        // the loader asks for another page.
        dataLoader.setLoading(false);
        dataLoader.setLastPage(response.getLast());
    }
}
