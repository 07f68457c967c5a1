/*
 * Lets the user like or unlike event categories in a three-column grid, sending each tap to the
 * server as it happens rather than when the screen closes. onCreate reads the new-user flag,
 * builds an empty grid, then fetches the categories and pre-selects those the server marks as
 * liked. Each tap goes through changeLikeCategories and, on success, updates a OneSignal tag and,
 * for likes, an analytics event. Leaving by back or by the continue button is allowed only once at
 * least MIN_CATEGORY_SELECTION categories are selected in the adapter; otherwise an info alert
 * states the minimum.
 */
package com.jaldanex.torlak.features.category_selection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.onesignal.OneSignal;
import com.jaldanex.torlak.AlerterManager;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.analytics.ZMFirebaseAnalytics;
import com.jaldanex.torlak.data.network.EventCategoryDataSource;
import com.jaldanex.torlak.data.rest.communication.category.CategoryLikeRequest;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategorySelectionActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate; it defaults to false when the extra is absent.
     */
    private static final String EXTRA_NEW_USER = "new_user";
    /**
     * Lower bound checked by isAllowToExit and shown in the alert text: with 2 selected the user
     * is held on the screen, with 3 they may leave.
     */
    private static final int MIN_CATEGORY_SELECTION = 3;

    @BindView(R.id.categoryRecyclerView)
    RecyclerView categoryRecyclerView;

    @BindView(R.id.continueButton)
    Button continueButton;

    private CategorySelectionAdapter adapter;

    /**
     * True shows the continue button and lets completeCategorySelection return a result; false
     * hides the button, so only back can leave.
     */
    private boolean newUser;

    /**
     * Bids of the categories the server reported as liked when the list loaded; filled in
     * handleCategoryList.
     */
    private List<String> previousSelecteds = new ArrayList<>();

    /**
     * Builds the launch intent; the flag passed here becomes newUser in onCreate.
     */
    public static Intent newIntent(Context context, boolean newUser) {
        Intent intent = new Intent(context, CategorySelectionActivity.class);
        intent.putExtra(EXTRA_NEW_USER, newUser);
        return intent;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_category_selection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        newUser = getIntent().getBooleanExtra(EXTRA_NEW_USER, false);

        initViews();
        // The loading indicator is hidden inside the callback whether the fetch succeeds or fails.
        showLoading();
        EventCategoryDataSource.getCategories(this, response -> {
            hideLoading();
            if (response.isSucceed()) {
                handleCategoryList(response.getResponse());
            } else {
                showErrorDialog(response.getError());
            }
        });
    }

    private void initViews() {

        if (newUser) {
            continueButton.setVisibility(View.VISIBLE);
        } else {
            continueButton.setVisibility(View.GONE);
        }

        // The adapter starts with an empty list and is filled by handleCategoryList once the fetch
        // returns.
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CategorySelectionAdapter(new ArrayList<>());
        categoryRecyclerView.setAdapter(adapter);
        adapter.setViewItemClickListener((item, position) -> handleCategorySelection(item, position));
    }

    /**
     * Collects the positions the server reports as liked, then replaces the adapter's data and
     * selection together before one full refresh. For example, if categories 0 and 4 are liked,
     * selectedIndexes becomes [0, 4] and those two cells show the full heart.
     */
    private void handleCategoryList(List<ZMEventCategory> response) {
        List<Integer> selectedIndexes = new ArrayList<>();
        for (int i = 0; i < response.size(); i++) {
            ZMEventCategory category = response.get(i);
            if (category.isLikedByQueryingParticipant()) {
                selectedIndexes.add(i);
                previousSelecteds.add(category.getBid());
            }
        }
        adapter.setDataList(response);
        adapter.setSelectedItemIndexes(selectedIndexes);
        adapter.notifyDataSetChanged();
    }

    private void handleCategorySelection(ZMEventCategory eventCategory, int position) {

        // The adapter's selection flag for the tapped position decides the request direction: true
        // sends a like, false an unlike.
        boolean isAdded = adapter.isSelected(position);

        // Only the tapped category's bid is sent, so each tap is its own request.
        List<String> changes = Collections.singletonList(eventCategory.getBid());

        EventCategoryDataSource.changeLikeCategories(this, new CategoryLikeRequest(isAdded, changes), response -> {
            // The push tag and analytics are updated only after the server accepts the change; a
            // failure shows the error and leaves both untouched.
            if (response.isSucceed()) {
                //Add tag to onesignal
                sendLikedCategoryToOneSignal(eventCategory.getEventCategoryType(), isAdded);

                if (isAdded) {
                    //Add log like category
                    ZMFirebaseAnalytics.getInstance().logLikeCategory(eventCategory.getEventCategoryType());
                }
            } else {
                showErrorDialog(response.getError());
            }
        });
    }

    /**
     * A liked category becomes a OneSignal tag keyed by its category type with the value "true";
     * an unliked one has that tag removed.
     */
    private void sendLikedCategoryToOneSignal(String category, boolean isAdded) {
        if (isAdded) {
            OneSignal.sendTag(category, Boolean.TRUE.toString());
        } else {
            OneSignal.deleteTag(category);
        }
    }

    @OnClick(R.id.continueButton)
    void completeCategorySelection() {
        // Returns RESULT_OK with a true "result" extra to the caller, but only for new users who
        // have reached the minimum.
        if (newUser) {
            if (isAllowToExit()) {
                Intent intent = new Intent();
                intent.putExtra("result", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                showCategorySelectionDialog();
            }
        }
    }

    /**
     * Both back-press paths apply the same minimum-selection gate before deferring to the base
     * class.
     */
    @Override
    protected void onBackPressed(boolean defaultExit) {
        if (isAllowToExit()) {
            super.onBackPressed(defaultExit);
        } else {
            showCategorySelectionDialog();
        }
    }

    @Override
    public void onBackPressed() {
        if (isAllowToExit()) {
            super.onBackPressed();
        } else {
            showCategorySelectionDialog();
        }
    }

    /**
     * Counts what the adapter currently holds as selected, not what the server has confirmed.
     */
    private boolean isAllowToExit() {
        return adapter.getSelectedItems().size() >= MIN_CATEGORY_SELECTION;
    }

    private void showCategorySelectionDialog() {
        AlerterManager.showInfo(this, getString(R.string.min_category_selection_info, MIN_CATEGORY_SELECTION));
    }
}
