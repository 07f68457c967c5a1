/*
 * Shows the signed-in participant's followed contacts or followers in a four-column paged grid,
 * with the mode chosen by the int extra that newIntent stores. onCreate wires the adapter, a
 * scroll listener that shows or hides the add button, a tap handler that opens a profile, and a
 * DataLoader listener that calls getMyContacts or getMyFollowers for each requested page. Both
 * request methods send a successful page to handleResponse, which fills the adapter and updates
 * the loader's loading and last-page state. A failed request marks the page as failed on the
 * loader and shows an error dialog.
 */
package com.jaldanex.torlak.features.my_contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.custom.widget.DataLoader;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;
import com.jaldanex.torlak.data.network.ParticipantDataSource;
import com.jaldanex.torlak.data.rest.communication.participant.PagedParticipantList;
import com.jaldanex.torlak.features.profile.ParticipantProfileActivity;
import com.jaldanex.torlak.managers.UserManager;

import java.util.ArrayList;

public class MyContactsActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    PageRecyclerView pageRecyclerView;
    @BindView(R.id.addContactButton)
    FloatingActionButton addContactButton;
    @BindView(R.id.contactsEmptyView)
    ConstraintLayout contactsEmptyView;

    /**
     * Holds every page received so far; created in onCreate with an empty list and filled only
     * through handleResponse.
     */
    MyContactsAdapter contactsAdapter;
    /**
     * Shared by the recycler view, the listener chosen in onCreate and both response callbacks, so
     * all of them see one paging state.
     */
    DataLoader dataLoader = new DataLoader();

    /**
     * Values meant for newIntent; any other value, including 0 when the extra is absent, matches
     * neither branch in onCreate, so no load listener and no title are set.
     */
    public static final int TYPE_FOLLOWING = 1;
    public static final int TYPE_FOLLOWER = 2;

    private int followType;

    /**
     * The "followType" key must match the one read in onCreate; pass TYPE_FOLLOWING or
     * TYPE_FOLLOWER.
     */
    public static Intent newIntent(Context context, int _followType) {
        Intent intent = new Intent(context, MyContactsActivity.class);
        intent.putExtra("followType", _followType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used right below, so they must be set by the time the base
        // onCreate returns.
        super.onCreate(savedInstanceState);

        followType = getIntent().getIntExtra("followType", 0);

        contactsAdapter = new MyContactsAdapter(new ArrayList<>());

        // Four participants per row; the search screen uses the same grid.
        pageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        pageRecyclerView.setAdapter(contactsAdapter);
        pageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Show the add button when scrolling up, hide it when scrolling down
                if (dy < 0 && !addContactButton.isShown())
                    addContactButton.show();
                else if (dy > 0 && addContactButton.isShown())
                    addContactButton.hide();
            }
        });

        // Opens the tapped participant's profile; on API 21 and up the cell's imageView is
        // animated into the next screen under the shared name "transitionImage".
        contactsAdapter.setViewItemClickListener((dataObject, position) -> {
            Intent intent = ParticipantProfileActivity.newIntent(this, dataObject.getParticipantId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, pageRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView), "transitionImage").toBundle());
            } else {
                startActivity(intent);
            }

            // Both the following and the follower lists log the same "my_profile" source.
            ZMFirebaseAnalytics.getInstance().logParticipantProfileClick("my_profile");
        });

        // Only follower mode sets a page title; following mode keeps whatever title the activity
        // already has.
        if (followType == TYPE_FOLLOWER) {
            setPageTitle(R.string.my_follower);
            dataLoader.setLoadDataListener((page, size) -> {
                getMyFollowers(page, size);
            });
        } else if (followType == TYPE_FOLLOWING) {
            dataLoader.setLoadDataListener((page, size) -> {
                getMyContacts(page, size);
            });
        }

        pageRecyclerView.setDataLoader(dataLoader);
        // The first page is requested here, after the listener for the current mode has been set.
        dataLoader.startLoadData();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_contacts;
    }

    @OnClick(R.id.addContactButton)
    void onAddContact() {
        startActivity(SearchParticipantActivity.newIntent(this));
    }

    /**
     * Requests one page of the contacts of the participant held by UserManager; the callback
     * either applies the page or marks it failed before the error dialog is shown.
     */
    private void getMyContacts(int page, int size) {
        ParticipantDataSource.getContacts(this, UserManager.getParticipant(this).getParticipantId(), page, size,
                response -> {
                    if (response.isSucceed()) {
                        handleResponse(response.getResponse());
                    } else {
                        dataLoader.pageLoadFailed();
                        showErrorDialog(response.getError());
                    }
                });
    }
    /**
     * Same flow as getMyContacts with the followers endpoint; both feed the same adapter through
     * handleResponse.
     */
    private void getMyFollowers(int page, int size) {
        ParticipantDataSource.getFollowers(this, UserManager.getParticipant(this).getParticipantId(), page, size,
                response -> {
                    if (response.isSucceed()) {
                        handleResponse(response.getResponse());
                    } else {
                        dataLoader.pageLoadFailed();
                        showErrorDialog(response.getError());
                    }
                });
    }

    /**
     * Applies one page of results. A first page replaces the list and later pages are appended. An
     * empty first page only shows the empty view.
     */
    private void handleResponse(PagedParticipantList pagedParticipantList) {
        // Only an empty first page counts as having no contacts; an empty later page takes the
        // else branch, appends nothing and still records its last-page flag.
        if (pagedParticipantList.getContent().isEmpty() && pagedParticipantList.getFirst()) {
            contactsEmptyView.setVisibility(View.VISIBLE);
        } else {
            if (pagedParticipantList.getFirst()) {
                contactsAdapter.setDataList(pagedParticipantList.getContent());
            } else {
                contactsAdapter.addDataList(pagedParticipantList.getContent());
            }

            // Rebinds the whole grid after either a replace or an append.
            contactsAdapter.notifyDataSetChanged();

            // Loading is cleared and the last-page flag copied from the response, so the loader's
            // state matches the page just applied.
            dataLoader.setLoading(false);
            dataLoader.setLastPage(pagedParticipantList.getLast());
        }
    }
}
