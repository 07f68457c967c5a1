package com.jaldanex.torlak.views;

import static com.jaldanex.torlak.Screens.forResult;
import static com.jaldanex.torlak.Screens.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.activities.CreateEventActivity;
import com.jaldanex.torlak.activities.SearchInviteActivity;
import com.jaldanex.torlak.adapter.ContactRowAdapter;
import com.jaldanex.torlak.custom.widget.PageRecyclerView;
import com.jaldanex.torlak.data.network.ParticipantDataSource;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication.ZMApiSuccessResponseModel;
import com.jaldanex.torlak.data.rest.communication_dtos.enums.ZMContactStatusType;
import com.jaldanex.torlak.features.invite_search.ParticipantUIModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(BackendTestRunner.class)
public class InviteSearchFlowTest {

    private final String uid = UUID.randomUUID().toString().substring(0, 8);
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void bindBackend() throws Exception {
        TestBackend.bind();
    }

    @Test
    public void peopleArePickedFromContactsAndFromASearchAndHandedBack() {
        List<String> friends = people("Friend", "Ada", "Bora", "Cansu");
        people("Pager", "P0", "P1", "P2", "P3", "P4", "P5", "P6", "P7", "P8", "P9", "P10", "P11");
        Screens.signedIn(context, "inviter-" + uid + "@example.com", "Ilke Inviter");
        for (String friend : friends) {
            assertTrue(TestBackend.<ZMApiSuccessResponseModel>call(h -> ParticipantDataSource.updateContactStatus(null, friend,
                    ZMContactStatusType.CONTACT_ACTIVE, h)).isSucceed());
        }

        // the participant input, as a layout would inflate it, on a screen of the app
        CreateEventActivity host = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        EventParticipantInputView participants = new EventParticipantInputView(host);
        participants.onFinishInflate();
        participants.setBaseActivity(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(participants);
        tap(participants.findViewById(R.id.addFriendButton));
        assertEquals(CreateEventActivity.REQUEST_INVITE_PARTICIPANT, shadowOf(host).peekNextStartedActivityForResult().requestCode);

        AtomicReference<SearchInviteActivity> screen = new AtomicReference<>();
        forResult(host, SearchInviteActivity.class, invite -> {
            screen.set(invite);
            PageRecyclerView list = invite.findViewById(R.id.participantsRecyclerView);
            ContactRowAdapter rows = (ContactRowAdapter) list.getAdapter();
            TestBackend.await(() -> rows.getItemCount() == 3 && list.getChildCount() == 3);
            assertTrue(showsText(list.getChildAt(1), "Bora Friend" + uid));
            tap(list.getChildAt(1));
            assertTrue(showsText(invite.findViewById(R.id.selectedParticipantContainer), "Bora"));

            MenuItem searchItem = ((Toolbar) invite.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
            searchItem.expandActionView();
            SearchView search = (SearchView) searchItem.getActionView();
            search.setQuery("bora", false);
            TestBackend.await(() -> rows.getItemCount() == 1);
            assertTrue("the chosen keeps its check mark", rows.isSelected(0));

            search.setQuery("Pager" + uid, false);
            TestBackend.await(() -> rows.getItemCount() == 0);
            // searched twice: each search starts at its first page and pages on from there
            for (int i = 0; i < 2; i++) {
                list.scrollToPosition(0);
                tap(invite.findViewById(R.id.searchTextContainer));
                TestBackend.await(() -> rows.getItemCount() == 10);
                list.scrollToPosition(9);
                TestBackend.await(() -> rows.getItemCount() == 12);
            }
            list.scrollToPosition(0);
            TestBackend.await(() -> list.getChildCount() > 0);
            tap(list.getChildAt(0));
            Button inviteButton = invite.findViewById(R.id.inviteButton);
            assertEquals(invite.getString(R.string.invite_with_number, 2), inviteButton.getText().toString());
            tap(inviteButton);
        });

        ArrayList<ParticipantUIModel> chosen = shadowOf(screen.get()).getResultIntent().getParcelableArrayListExtra("participants");
        assertEquals(2, chosen.size());
        participants.updateContacts(chosen);
        TestBackend.await(() -> showsText(participants, "Bora Friend" + uid));
    }

    @Test
    public void contactsPageOnWithTheirNextPageNotWithSearchResults() {
        String[] names = new String[101];
        for (int i = 0; i < names.length; i++) {
            names[i] = "C" + i;
        }
        List<String> contacts = people("Contact", names);
        Screens.signedIn(context, "popular-" + uid + "@example.com", "Pelin Popular");
        for (String contact : contacts) {
            TestBackend.<ZMApiSuccessResponseModel>call(h -> ParticipantDataSource.updateContactStatus(null, contact,
                    ZMContactStatusType.CONTACT_ACTIVE, h));
        }

        SearchInviteActivity invite = Robolectric.buildActivity(SearchInviteActivity.class,
                SearchInviteActivity.newIntent(context)).setup().get();
        PageRecyclerView list = invite.findViewById(R.id.participantsRecyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 100);
        list.scrollToPosition(99);
        TestBackend.await(() -> list.getAdapter().getItemCount() > 100);
        list.scrollToPosition(100);
        TestBackend.await(() -> showsText(list, "C100 Contact" + uid));
        assertEquals(101, list.getAdapter().getItemCount());
    }

    /** Participants "FIRST SURNAMEuid", in the order given; returns their ids. */
    private List<String> people(String surname, String... firstNames) {
        List<String> ids = new ArrayList<>();
        for (String first : firstNames) {
            ids.add(TestBackend.signIn(first + "-" + uid + "@example.com", first + " " + surname + uid)
                    .getParticipantMTO().getParticipantId());
        }
        return ids;
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
