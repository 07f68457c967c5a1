/*
 * Bottom sheet that shows event categories in a three-column grid and reports the tapped one to a
 * host implementing ActionListener. The adapter is created empty in onCreate and attached in
 * onViewCreated. It is filled only when the category request succeeds, and with showAll set an
 * extra All entry goes first. Tapping a category dismisses the sheet and then calls onSelected.
 */
package com.jaldanex.torlak.custom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.adapter.CategoryAdapter;
import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.network.EventCategoryDataSource;
import com.jaldanex.torlak.data.rest.communication_dtos.ZMEventCategory;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectionFragmentDialog extends BottomSheetDialogFragment implements ResponseListener {

    public interface ActionListener {
        void onSelected(ZMEventCategory category);
    }

    private ActionListener actionListener;

    RecyclerView categoryRecyclerView;

    public static final String TAG = "CategoryFilterFragmentDialog";
    CategoryAdapter categoryAdapter;
    private boolean showAll;

    public static CategorySelectionFragmentDialog newInstance(boolean showAll) {
        Bundle args = new Bundle();
        args.putBoolean("showAll", showAll);
        CategorySelectionFragmentDialog fragment = new CategorySelectionFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Checks the parent fragment first, then the activity; if neither implements
        // ActionListener, selections are not reported.
        if (getParentFragment() instanceof CategorySelectionFragmentDialog.ActionListener)
            actionListener = (CategorySelectionFragmentDialog.ActionListener) getParentFragment();
        else if (getActivity() instanceof CategorySelectionFragmentDialog.ActionListener)
            actionListener = (CategorySelectionFragmentDialog.ActionListener) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag set by newInstance comes from the arguments, so it survives recreation.
        showAll = getArguments().getBoolean("showAll");

        // Created empty before the view exists, so onViewCreated can attach it straight away.
        categoryAdapter = new CategoryAdapter(new ArrayList<>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_category_filter_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryRecyclerView = view.findViewById(R.id.categoryRecyclerView);

        categoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        categoryRecyclerView.setAdapter(categoryAdapter);

        // Requested on each view creation, so the list reloads whenever the view is rebuilt.
        getEventCategories();
    }

    private void getEventCategories() {
        // Failed responses are ignored and the grid stays empty.
        EventCategoryDataSource.getCategories(this, networkResponse -> {
            if (networkResponse.isSucceed())
                handleResponse(networkResponse.getResponse());
        });
    }

    private void handleResponse(List<ZMEventCategory> eventCategories) {
        // Inserted at index 0 so it shows first; for example, six fetched categories give seven
        // cells, with All in the top-left cell.
        if(showAll)
            eventCategories.add(0, generateAllCategoryItem());

        categoryAdapter.setDataList(eventCategories);
        // setDataList does not notify, so this refresh is what makes the new items appear.
        categoryAdapter.notifyDataSetChanged();
        // A tap dismisses the sheet first and then reports the tapped category.
        categoryAdapter.setViewItemClickListener((category, position) -> {
            dismiss();
            filterEvents(category);
        });
    }

    private ZMEventCategory generateAllCategoryItem() {
        ZMEventCategory category = new ZMEventCategory();
        // The All entry has a null bid; its colour and both titles are fixed values.
        category.setBid(null);
        category.setBgHexColor("80131C");
        category.setTitleTR("Tümü");
        category.setTitleEN("All");
        return category;
    }

    private void filterEvents(ZMEventCategory category) {
        if(actionListener != null)
            actionListener.onSelected(category);
    }

    @Override
    public boolean availableToHandle() {
        return isAdded();
    }
}
