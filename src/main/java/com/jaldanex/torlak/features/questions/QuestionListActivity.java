/*
 * Lists the questions for one event, stored in Firestore under
 * event_questions/<eventBid>/questions. onCreate runs a one-off fetch, builds the adapter through
 * showQuestions and only then starts a snapshot listener that adds and removes rows as documents
 * change. On fetch failure it still builds an empty adapter and starts listening. New questions
 * come back from AskQuestionActivity under request code 99 and are written as documents keyed by
 * question id, so the listener shows them. The author of a question can delete it through a bottom
 * sheet and a confirmation dialog. onDestroy removes the listener.
 */
package com.jaldanex.torlak.features.questions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.jaldanex.torlak.AlerterManager;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.custom.sheetmenu.BottomSheetMenuDialog;
import com.jaldanex.torlak.custom.sheetmenu.SheetMenuItem;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMParticipant;
import com.jaldanex.torlak.managers.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class QuestionListActivity extends BaseActivity {
    public static Intent newIntent(Context context, String eventBid){
        Intent intent = new Intent(context, QuestionListActivity.class);
        intent.putExtra("eventBid", eventBid);
        return intent;
    }

    /**
     * The document id of the event in every Firestore path built by getQuestionReference.
     */
    String eventBid;

    @BindView(R.id.questionListRecyclerView)
    RecyclerView questionListRecyclerView;

    @BindView(R.id.emptyContainerView)
    ConstraintLayout emptyContainerView;

    FirebaseFirestore firebaseFirestore;
    /**
     * Stays null until the initial fetch finishes and starts the listener, which is why onDestroy
     * checks it.
     */
    ListenerRegistration listenerRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventBid = getIntent().getStringExtra("eventBid");

        questionListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionListRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Access a Cloud Firestore instance from your Activity
        firebaseFirestore = FirebaseFirestore.getInstance();
        showLoading();
        // Passing the activity scopes the callbacks to it, so the Tasks API drops them once the
        // activity stops.
        getQuestionReference().get().addOnSuccessListener(this, queryDocumentSnapshots -> {
            List<QuestionModel> questionModels = new ArrayList<>();
            for (DocumentSnapshot snapshot : queryDocumentSnapshots.getDocuments()) {
                Map<String, Object> map = snapshot.getData();
                questionModels.add(new QuestionModel(map));
            }
            showQuestions(questionModels);
            hideLoading();
            // The listener starts only after the adapter exists, because its callback uses
            // questionListAdapter. Its first snapshot reports every existing document as ADDED,
            // and the contains check skips those already loaded.
            listenForNewQuestion();
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d("TAG", e.getLocalizedMessage());
                // The screen still opens, empty until the live listener delivers the questions.
                AlerterManager.showError(QuestionListActivity.this, getString(R.string.error_message));
                // An empty adapter is still created so the live listener has something to add rows
                // to.
                showQuestions(new ArrayList<>());
                hideLoading();
                listenForNewQuestion();
            }
        });

    }

    private CollectionReference getQuestionReference(){
        return firebaseFirestore.collection("event_questions").document(eventBid).collection("questions");
    }

    QuestionListAdapter questionListAdapter;
    /**
     * Each call creates a new adapter and registers a fresh observer on it, replacing the previous
     * adapter on the RecyclerView.
     */
    private void showQuestions(List<QuestionModel> questionModels) {
        // The current user's id lets the adapter show the settings icon only on that user's own
        // questions.
        String participantBid = UserManager.getParticipant(this).getParticipantId();
        questionListAdapter = new QuestionListAdapter(questionModels, participantBid);
        questionListRecyclerView.setAdapter(questionListAdapter);
        questionListAdapter.setSettingClickListener(model -> {
            showDeleteDialog(model.getQuestionId());
        });
        // Only onChanged is handled, which is the notification the snapshot listener sends.
        // Finer-grained notify calls would not toggle the empty view.
        questionListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (questionListAdapter.getItems().isEmpty()){
                    emptyContainerView.setVisibility(View.VISIBLE);
                    questionListRecyclerView.setVisibility(View.GONE);
                }else {
                    emptyContainerView.setVisibility(View.GONE);
                    questionListRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only the empty case is handled here, because the observer reacts to later changes only.
        // For a non-empty list the visibility is left as it was.
        if (questionModels.isEmpty()){
            emptyContainerView.setVisibility(View.VISIBLE);
            questionListRecyclerView.setVisibility(View.GONE);
        }
    }

    private void listenForNewQuestion() {
        listenerRegistration = getQuestionReference().addSnapshotListener((snapshots, e) -> {
            // On a listener error there is no snapshot
            if (snapshots == null) {
                return;
            }

            for (DocumentChange dc : snapshots.getDocumentChanges()) {
                // Each change is turned into a model from the document data before it is compared
                // with or removed from the adapter's items.
                QuestionModel questionModel = new QuestionModel(dc.getDocument().getData());

                switch (dc.getType()) {
                    case ADDED:
                        // Detecting duplicates depends on QuestionModel equality, since
                        // List.contains uses equals.
                        if (!questionListAdapter.getItems().contains(questionModel)) {
                            questionListAdapter.addItem(questionModel);
                            questionListAdapter.notifyDataSetChanged();
                        }
                        break;
                    // Modified documents are only logged, so an edited question keeps its old
                    // content on screen.
                    case MODIFIED:
                        Log.d("TAG", "Modified city: " + dc.getDocument().getData());
                        break;
                    case REMOVED:
                        // Removal is attempted without a contains check, unlike the ADDED case.
                        questionListAdapter.removeItem(questionModel);
                        questionListAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @OnClick(R.id.actionLayout)
    void askAction(){
        // The request code 99 must match the check in onActivityResult.
        startActivityForResult(AskQuestionActivity.newIntent(this), 99);
    }

    private static final String TAG = "TAG";

    private void askQuestion(String content, boolean visible) {
        ZMParticipant participant = UserManager.getParticipant(this);
        String participantId = participant.getParticipantId();
        String profileImageUrl = participant.getProfileImageUrl();
        // String concatenation turns a null first or last name into the text "null" in the stored
        // full name.
        String participantFullname = participant.getFirstName() + " " + participant.getLastName();

        // The switch value is inverted into the hide-name flag. For example, visible true stores
        // false, so the adapter shows the real name and avatar.
        QuestionModel questionModel = new QuestionModel(content, eventBid, false, participantId, participantFullname, profileImageUrl , "", !visible);
        sendQuestion(questionModel);
    }

    private void sendQuestion(QuestionModel questionModel) {
        // The question id is used as the document id, so deleting by that id targets the same
        // document, and set() overwrites any existing document with that id. The list is not
        // touched here; the snapshot listener adds the row when the write arrives.
        getQuestionReference().document(questionModel.getQuestionId()).set(questionModel.toMap()).addOnSuccessListener(this, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                AlerterManager.showSuccess(QuestionListActivity.this, R.string.question_send);
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d(TAG, e.getLocalizedMessage());
                AlerterManager.showError(QuestionListActivity.this, getString(R.string.error_message));
            }
        });
    }

    /**
     * The positive button runs actionListener; the negative button only dismisses the dialog.
     */
    private void showAreYouSureDialog(int message, DialogInterface.OnClickListener actionListener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.are_you_sure);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.go_ahead, actionListener);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showDeleteDialog(String questionId){
        SheetMenuItem deleteItem = new SheetMenuItem(R.drawable.ic_delete, R.string.delete, new SheetMenuItem.ActionListener() {
            @Override
            public void onSelected() {
                showAreYouSureDialog(R.string.deleting_question, (dialog, which) -> {
                    // Deletion happens only after the user confirms both the sheet item and the
                    // dialog.
                    removeQuestion(questionId);
                });
            }
        });

        new BottomSheetMenuDialog(this, Arrays.asList(deleteItem)).show();
    }

    private void removeQuestion(String questionId) {
        // The row disappears through the listener's REMOVED event, not here. On failure the error
        // is only logged and the user sees no message.
        getQuestionReference().document(questionId).delete().addOnSuccessListener(this, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                AlerterManager.showSuccess(QuestionListActivity.this, R.string.question_delete);
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d(TAG, e.getLocalizedMessage());
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the activity is destroyed before the initial fetch completes, so there is
        // nothing to remove.
        if (listenerRegistration != null){
            listenerRegistration.remove();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK){
            // Dereferences data directly on RESULT_OK; AskQuestionActivity sets a result intent on
            // that path. A missing "visible" extra defaults to false, which means the name is
            // hidden.
            String content = data.getStringExtra("content");
            boolean visible = data.getBooleanExtra("visible", false);
            askQuestion(content, visible);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_layout_question_list;
    }
}
