/*
 * Category step of the event form: a four-column grid of categories fetched from
 * EventCategoryDataSource each time the view binds. The CategoryAdapter keeps the selection, the
 * item click listener copies the chosen title into the label, and validateInputs only checks that
 * the adapter holds a selection. getData leaves the request unchanged, so this step does not write
 * the category into it.
 */
package com.jaldanex.torlak.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaldanex.torlak.R;
import com.jaldanex.torlak.adapter.CategoryAdapter;
import com.jaldanex.torlak.data.network.EventCategoryDataSource;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventCategory;

import java.util.ArrayList;
import java.util.List;

public class EventCategoryInputView extends BaseEventInputView {
    @BindView(R.id.categoryRecyclerView)
    RecyclerView categoryRecyclerView;
    @BindView(R.id.categoryTextView)
    TextView categoryTextView;
    private CategoryAdapter categoryAdapter;

    public EventCategoryInputView(Context context) {
        super(context);
    }

    public EventCategoryInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.view_create_event_category, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void bindView() {
        // Four categories per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        categoryRecyclerView.setLayoutManager(gridLayoutManager);
        categoryRecyclerView.setHasFixedSize(true);
        // Starts with an empty list so the RecyclerView has an adapter before the fetch completes;
        // handleResponse later replaces the data.
        categoryAdapter = new CategoryAdapter(new ArrayList<>());
        categoryRecyclerView.setAdapter(categoryAdapter);

        // bindView runs after inflation and after every reattach, so the categories are fetched
        // again each time.
        getCategories();
    }

    @Override
    public boolean validateInputs() {
        // Valid only when the adapter reports a selected item; the label text plays no part.
        boolean isValid = categoryAdapter.getSelectedItem() != null;
        if (!isValid) {
            showInfoAlert(R.string.please_select_category);
        }
        return isValid;
    }

    private void handleResponse(List<ZMEventCategory> data) {
        categoryAdapter.setDataList(data);
        categoryAdapter.notifyDataSetChanged();
        // The click listener is only attached once data arrives; it updates the label, while the
        // selection itself stays in the adapter.
        categoryAdapter.setViewItemClickListener((item, position) -> {
            String categoryName = item.getTitle();
            categoryTextView.setText(categoryName);
        });
    }

    private void getCategories() {
        // Passes this view as the ResponseListener. On failure the error goes to baseActivity,
        // which must have been set by then.
        EventCategoryDataSource.getCategories(this, networkResponse -> {
            if (networkResponse.isSucceed()) {
                handleResponse(networkResponse.getResponse());
            } else {
                baseActivity.showErrorDialog(networkResponse.getError());
            }
        });
    }

    @Override
    public CreateEventRequestModel getData(CreateEventRequestModel data) {
        // Returns the request as received, with no category added.
        return data;
    }
}
