/*
 * Collects the invited participants for an event that is being created. Tapping the add button or
 * the search area starts the invite search screen through the hosting activity. Picked
 * participants come back through updateContacts, which adds any that are not already listed and
 * switches between the list and the empty placeholder. An adapter observer, registered in bindView
 * and removed in unBindView, brings the placeholder back when a full data change leaves the
 * adapter empty. getData copies the listed participants' ids into the request model.
 */
package com.jaldanex.torlak.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.CreateEventActivity;
import com.jaldanex.torlak.activities.SearchInviteActivity;
import com.jaldanex.torlak.adapter.ContactRowAdapter;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.features.invite_search.ParticipantUIModel;

import java.util.ArrayList;
import java.util.List;

public class EventParticipantInputView extends BaseEventInputView{

    @BindView(R.id.contactsRecyclerView) RecyclerView     contactsRecyclerView;
    @BindView(R.id.contactsEmptyView)    ConstraintLayout contactsEmptyView;

    ContactRowAdapter adapter;
    RecyclerView.AdapterDataObserver adapterDataObserver;

    public EventParticipantInputView(Context context) {
        super(context);
    }

    public EventParticipantInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.view_event_participant_input, this);
        setOrientation(VERTICAL);

        // Handles only the empty case, and only for the whole-data onChanged callback, not
        // item-range callbacks. Switching back to the list when items exist is done in
        // handleResponse.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if(adapter.getItems().isEmpty()){
                    contactsEmptyView.setVisibility(VISIBLE);
                    contactsRecyclerView.setVisibility(GONE);
                }
            }
        };
    }

    @Override
    protected void bindView() {
        // The adapter starts with no rows. Deletable rows let the user remove invitees after
        // adding them.
        adapter = new ContactRowAdapter(new ArrayList<>());
        adapter.setDeletable(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        contactsRecyclerView.setLayoutManager(layoutManager);
        contactsRecyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(adapterDataObserver);
    }

    @Override
    protected void unBindView() {
        super.unBindView();
        // Pairs with the registration in bindView so the observer is not left on the adapter after
        // unbinding.
        adapter.unregisterAdapterDataObserver(adapterDataObserver);
    }

    /**
     * Merges new picks into the list returned by getItems, skipping any that the list already
     * contains by equals. For example, if the adapter holds A and B and the result is B and C, the
     * list becomes A, B, C.
     */
    private void handleResponse(List<ParticipantUIModel> friends){
        List<ParticipantUIModel> remaining = adapter.getItems();
        for (ParticipantUIModel p: friends) {
            if(!remaining.contains(p)){
                remaining.add(p);
            }
        }
        if(remaining.isEmpty()){
            contactsEmptyView.setVisibility(VISIBLE);
            contactsRecyclerView.setVisibility(GONE);
        }
        else{
            contactsEmptyView.setVisibility(GONE);
            contactsRecyclerView.setVisibility(VISIBLE);
            // notifyDataSetChanged also fires the observer's onChanged, which does nothing here
            // because the list is not empty.
            adapter.setDataList(remaining);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public CreateEventRequestModel getData(CreateEventRequestModel data) {
        List<ParticipantUIModel> items     = adapter.getItems();
        List                     imageList = new ArrayList<>();
        List<String>             bidList   = new ArrayList<>();
        for (ParticipantUIModel model: items) {
            bidList.add(model.getParticipantId());
            imageList.add(model.getImage());
        }
        data.setInvitedParticipantBids(bidList);
        return data;
    }

    @OnClick({R.id.addFriendButton, R.id.searchFriendsView})
    void addFriend(){
        Intent intent = SearchInviteActivity.newIntent(baseActivity);
        // The search result comes back to baseActivity with REQUEST_INVITE_PARTICIPANT, so its
        // result handling must check for that same code.
        baseActivity.startActivityForResult(intent, CreateEventActivity.REQUEST_INVITE_PARTICIPANT);
    }

    /**
     * Entry point for participants returned from the search screen.
     */
    public void updateContacts(List<ParticipantUIModel> model){
        handleResponse(model);
    }

    @Override
    public boolean validateInputs() {
        return true;
    }
}
