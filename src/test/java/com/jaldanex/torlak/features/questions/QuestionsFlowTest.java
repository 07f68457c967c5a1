/*
 * Drives the questions flow end to end under Robolectric with the backend started by
 * BackendTestRunner. One user creates an event, a second signs in, opens the event page and
 * follows it to the question list, then asks through AskQuestionActivity run for a result. The
 * first user's questions are written and deleted directly in Firestore under the event's
 * collection, to check that the list follows them live. Each check waits through
 * TestBackend.await, which runs the main looper until the condition holds, because responses and
 * listeners arrive there.
 */
package com.jaldanex.torlak.features.questions;

import static com.jaldanex.torlak.Screens.forResult;
import static com.jaldanex.torlak.Screens.next;
import static com.jaldanex.torlak.Screens.showsText;
import static com.jaldanex.torlak.data.rest.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.jaldanex.torlak.BackendTestRunner;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.Screens;
import com.jaldanex.torlak.data.rest.TestBackend;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.features.event_detail.EventDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(BackendTestRunner.class)
public class QuestionsFlowTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void bindBackend() throws Exception {
        // Needed before every test: each test gets a new application and RestManager, and this
        // also re-enables ButterKnife's clicks.
        TestBackend.bind();
    }

    @Test
    public void aParticipantAsksAndDeletesAQuestionWhileOthersAskLive() {
        ZMParticipant olga = Screens.signedIn(app, "olga.questions@example.com", "Olga Organiser").getParticipantMTO();
        // Created while the first user is signed in, so that user owns the event; the bid keys
        // both the event page and the Firestore path.
        String bid = TestBackend.create(TestBackend.forgeryToken(), TestBackend.event("Quiz night", "Moda, Istanbul", 40.98, 29.02, 2031, 6, 8))
                .getResponse().getBid();

        // A participant opens the event's questions from its page: none yet.
        Screens.signedIn(app, "ann.questions@example.com", "Ann Attendee");
        EventDetailActivity page = Robolectric.buildActivity(EventDetailActivity.class, EventDetailActivity.newIntent(app, bid, false)).setup().get();
        page.findViewById(R.id.questionsContainer).performClick();
        // next asserts that the page started QuestionListActivity and builds it from the intent
        // that was started.
        QuestionListActivity questions = next(page, QuestionListActivity.class);
        RecyclerView list = questions.findViewById(R.id.questionListRecyclerView);
        // The empty view turning visible shows that the first load finished with no questions.
        await(() -> questions.findViewById(R.id.emptyContainerView).getVisibility() == View.VISIBLE);

        // She asks: 11 characters are refused, 12 are sent, with her name shown.
        click(questions.findViewById(R.id.actionLayout));
        // forResult waits until the ask screen finishes and then hands its result to the list.
        forResult(questions, AskQuestionActivity.class, ask -> {
            ((EditText) ask.findViewById(R.id.editText)).setText("Where to go");
            click(ask.findViewById(R.id.askButton));
            // "Where to go" has 11 characters, so the screen stays open and shows the
            // long-question message.
            assertFalse(ask.isFinishing());
            assertTrue(showsText(ask.getWindow().getDecorView(), ask.getString(R.string.long_question_content)));
            ((EditText) ask.findViewById(R.id.editText)).setText("Where to go?");
            ((Switch) ask.findViewById(R.id.switch1)).setChecked(true);
            // With the switch on, the label says the name will be shown.
            assertEquals(ask.getString(R.string.name_will_be_shown), ((TextView) ask.findViewById(R.id.swithTextView)).getText().toString());
            click(ask.findViewById(R.id.askButton));
        });
        // Both counts are checked because the adapter can count an item before its row is laid
        // out.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals(View.GONE, questions.findViewById(R.id.emptyContainerView).getVisibility());
        assertEquals("Ann Attendee", text(list.getChildAt(0), R.id.userNameTextView));
        assertEquals("Where to go?", text(list.getChildAt(0), R.id.contentTextView));

        // The organiser asks from her device with her name hidden: it arrives live, without a delete icon.
        QuestionModel hidden = new QuestionModel("Shall we bring snacks?", bid, false, olga.getParticipantId(), "Olga Organiser", null, "", true);
        // The question's own id is its document key, so the later delete removes this same
        // document.
        questionsOf(bid).document(hidden.getQuestionId()).set(hidden.toMap());
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // No order of the rows is assumed; the one that shows the snacks text is the first user's.
        View olgas = showsText(list.getChildAt(0), "Shall we bring snacks?") ? list.getChildAt(0) : list.getChildAt(1);
        // The hidden name is replaced by the egg string, and another user's question offers no
        // settings icon.
        assertEquals(questions.getString(R.string.egg), text(olgas, R.id.userNameTextView));
        assertEquals(View.GONE, olgas.findViewById(R.id.settingImageView).getVisibility());

        // She deletes her own question after confirming.
        View own = olgas == list.getChildAt(0) ? list.getChildAt(1) : list.getChildAt(0);
        // The settings icon opens a dialog with a delete entry, and the AlertDialog that follows
        // is confirmed with its positive button.
        own.findViewById(R.id.settingImageView).performClick();
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), questions.getString(R.string.delete)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The one row left must be the first user's question.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Shall we bring snacks?", text(list.getChildAt(0), R.id.contentTextView));

        // The organiser deletes hers from her device: the list is empty again.
        questionsOf(bid).document(hidden.getQuestionId()).delete();
        // No tap is needed here: deleting the document alone empties the list.
        await(() -> questions.findViewById(R.id.emptyContainerView).getVisibility() == View.VISIBLE);
    }

    /**
     * The path is event_questions, then the event's bid, then questions.
     */
    private static CollectionReference questionsOf(String bid) {
        return FirebaseFirestore.getInstance().collection("event_questions").document(bid).collection("questions");
    }

    /** A tap, then the main looper runs (ButterKnife's click handlers take one tap per looper turn). */
    private static void click(View view) {
        view.performClick();
        // Idling lets posted tasks run, including the one that re-enables ButterKnife's clicks
        // before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, so the first matching view in child order wins; returns null when none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
