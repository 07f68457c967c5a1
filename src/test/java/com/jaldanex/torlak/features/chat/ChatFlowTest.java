/*
 * Drives the event chat through the app's real screens against the test backend. The organiser
 * signs in and creates an event, a message from the day before is written straight into the
 * event's database room, and a photo is posted from the event page. A second participant then
 * opens the chat from that page and sends text, a place and a photo, and a reply written through a
 * separate ChatRepository arrives live. After every action the test waits with await, which turns
 * the main looper until the adapter count or view state matches, so assertions read the screen
 * only after asynchronous callbacks have run.
 */
package com.jaldanex.torlak.features.chat;

import static com.jaldanex.torlak.Screens.forResult;
import static com.jaldanex.torlak.Screens.next;
import static com.jaldanex.torlak.data.rest.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.location.places.ui.StandInPlacePickerActivity;
import com.google.firebase.database.FirebaseDatabase;
import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;
import com.jaldanex.torlak.features.profile.ParticipantProfileActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@RunWith(BackendTestRunner.class)
public class ChatFlowTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before anything signs in: Robolectric builds a new application for each test, and bind
     * points the REST services at it again and re-enables ButterKnife clicks.
     */
    @Before
    public void bindBackend() throws Exception {
        TestBackend.bind();
    }

    @Test
    public void aParticipantReadsAndWritesTheEventRoom() throws IOException {
        // The organiser wrote yesterday, then posts a photo from the event page without opening the chat.
        ZMParticipant olga = Screens.signedIn(app, "olga.chat@example.com", "Olga Organiser").getParticipantMTO();
        // The event is created with the token of the account signed in last, the organiser, so she
        // owns it; the returned bid keys both the event page and the chat room.
        String bid = TestBackend.create(TestBackend.forgeryToken(), TestBackend.event("Chat night", "Moda, Istanbul", 40.98, 29.02, 2031, 5, 4))
                .getResponse().getBid();
        // One day back (86,400,000 ms), so the seeded row's date reads as a day name and a time,
        // "\S+, \d\d:\d\d", while a row sent today shows only "\d\d:\d\d".
        long yesterday = System.currentTimeMillis() - 86_400_000L;
        Map<String, Object> earlier = new HashMap<>();
        earlier.put("content", "Who is coming?");
        earlier.put("kind", "text");
        // The time is stored in seconds, while the key at 235 uses milliseconds; for example
        // 1,700,000,000,000 ms is stored as 1,700,000,000.
        earlier.put("time", yesterday / 1000);
        earlier.put("userBid", olga.getParticipantId());
        // Written straight to the database, not through the app, so the chat has to load this
        // message from storage rather than from its own send path.
        room(bid).child("messages/message_" + yesterday + "_" + olga.getParticipantId()).setValue(earlier);
        EventDetailActivity olgasPage = open(bid);
        // The button may not be visible right after setup, so the test waits before tapping it.
        await(() -> olgasPage.findViewById(R.id.addPhotoImageButton).getVisibility() == View.VISIBLE);
        click(olgasPage.findViewById(R.id.addPhotoImageButton));
        forResult(olgasPage, CropImageActivity.class, this::pickImage);
        // One child in the gallery means the upload has finished; the chat at 248 counts this
        // photo as the room's second message.
        await(() -> ((android.view.ViewGroup) olgasPage.findViewById(R.id.galleryContainer)).getChildCount() == 1);

        // A participant opens the room from the event page: both messages in order, as others' rows.
        ZMParticipant ann = Screens.signedIn(app, "ann.chat@example.com", "Ann Attendee").getParticipantMTO();
        // After the second sign-in the app's account is the participant, so this page is hers, not
        // the organiser's.
        EventDetailActivity annsPage = open(bid);
        shadowOf(annsPage).clickMenuItem(R.id.menu_chat);
        ChatActivity chat = next(annsPage, ChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.chatRecyclerView);
        // Two rows: the seeded text and the photo posted from the event page.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(text(row(list, 0), R.id.dateTextView).matches("\\S+, \\d\\d:\\d\\d"));
        assertEquals("Olga Organiser", text(row(list, 1), R.id.userTextView));
        assertTrue(row(list, 1).findViewById(R.id.photoImageView) != null);

        // Blank text is ignored; a text is sent and comes back as her own row, with today's time.
        EditText input = chat.findViewById(R.id.inputEditText);
        // Whitespace only, so this send must add no row; if it did, the count of three at 259
        // would be reached by the wrong message.
        input.setText("   ");
        click(chat.findViewById(R.id.sendButton));
        input.setText("Hello everyone");
        click(chat.findViewById(R.id.sendButton));
        await(() -> list.getAdapter().getItemCount() == 3);
        View own = row(list, 2);
        assertEquals("Hello everyone", text(own, R.id.messageTextView));
        assertTrue(text(own, R.id.dateTextView).matches("\\d\\d:\\d\\d"));
        // Own rows hide the avatar, and a non-zero entry in the layout rules means the bubble is
        // aligned to the right.
        assertEquals(View.GONE, own.findViewById(R.id.userImageView).getVisibility());
        assertTrue(((RelativeLayout.LayoutParams) own.findViewById(R.id.chatContainer).getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);

        // A place from the picker; its row opens the maps app.
        click(chat.findViewById(R.id.addAttachImageView));
        // The location option is tapped only after the attach button, as a separate click with its
        // own looper turn.
        click(chat.findViewById(R.id.addLocationImageView));
        forResult(chat, StandInPlacePickerActivity.class, picker -> {
            ((EditText) picker.findViewById(R.id.stubPlaceLatitudeEditText)).setText("40.98");
            ((EditText) picker.findViewById(R.id.stubPlaceLongitudeEditText)).setText("29.02");
            click(picker.findViewById(R.id.stubPlaceOkButton));
        });
        await(() -> list.getAdapter().getItemCount() == 4);
        row(list, 3).findViewById(R.id.locationImageView).performClick();
        Intent map = shadowOf(chat).getNextStartedActivity();
        // The coordinates are joined by a comma, which the map link carries URL-encoded as %2C.
        assertTrue(map.getData().toString().contains("40.98%2C29.02"));

        // A photo from the image picker, uploaded to Storage.
        click(chat.findViewById(R.id.addAttachImageView));
        click(chat.findViewById(R.id.addPhotoImageView));
        forResult(chat, CropImageActivity.class, this::pickImage);
        await(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(row(list, 4).findViewById(R.id.photoImageView) != null);
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.userImageView).getVisibility());

        // The organiser writes from her device: it arrives live; her avatar opens her profile.
        ChatUser olgaUser = new ChatUser();
        // Builds a repository as the organiser and writes through it, so the row reaches the open
        // chat only through its live listener.
        olgaUser.setBid(olga.getParticipantId());
        olgaUser.setName("Olga Organiser");
        ChatMessage reply = new ChatMessage("See you at six", ContentType.text);
        reply.setUserBid(olga.getParticipantId());
        new ChatRepository(olgaUser, bid).addMessage(reply);
        await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("See you at six", text(row(list, 5), R.id.messageTextView));
        row(list, 5).findViewById(R.id.userImageView).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(ParticipantProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(olga.getParticipantId(), profile.getStringExtra("participantId"));

        // Mute and unmute: the menu follows the stored value.
        Toolbar toolbar = chat.findViewById(R.id.toolbar);
        // The title is awaited rather than read at once, because it changes only after the toggled
        // value has been stored; two taps take it from one string to the other and back.
        shadowOf(chat).clickMenuItem(R.id.menu_mute);
        await(() -> chat.getString(R.string.turn_off_notifications).contentEquals(toolbar.getMenu().findItem(R.id.menu_mute).getTitle()));
        shadowOf(chat).clickMenuItem(R.id.menu_mute);
        await(() -> chat.getString(R.string.turn_on_notifications).contentEquals(toolbar.getMenu().findItem(R.id.menu_mute).getTitle()));
    }

    private EventDetailActivity open(String bid) {
        // setup takes the page through create, start and resume; the false flag is the same one
        // the other flows pass when the page is not opened from the wizard.
        return Robolectric.buildActivity(EventDetailActivity.class, EventDetailActivity.newIntent(app, bid, false)).setup().get();
    }

    private static com.google.firebase.database.DatabaseReference room(String bid) {
        // The same room path as the seeded write at 235.
        return FirebaseDatabase.getInstance().getReference().child("rooms/room_" + bid);
    }

    /** The user picks an image file in the system picker that the cropper stand-in opens. */
    private void pickImage(Activity cropper) {
        // nanoTime makes each picked file distinct, since the test picks an image twice.
        File image = new File(app.getFilesDir(), "picked-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Only a few bytes are written; the file just has to exist with content when its URI
            // is returned.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The cropper has started a picker for a result; the test answers it with RESULT_OK and
        // the file's URI, as the system picker would.
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** The row at the adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Rows beyond the visible area have no view holder until the list scrolls to them and the
        // looper lays them out; without the idle, the lookup returns null and itemView throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, then the main looper runs (ButterKnife's click handlers take one tap per looper turn). */
    private static void click(View view) {
        // Back-to-back taps such as 256 and 258 both register only because the looper runs after
        // each one.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        // Throws if the id is missing from the row or is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
