/*
 * Generic RecyclerView adapter that wraps each supplied item with a selection flag and leaves
 * layout choice, holder creation and binding to subclasses. onCreateViewHolder inflates the
 * subclass layout and attaches a click handler. That handler updates selection according to the
 * current SelectionMode and then tells the optional click listener. onBindViewHolder passes each
 * item and its flag back to bindItem. The selection methods and the list mutators all work on the
 * same wrapped list, and none of the mutators or selection setters call notify, so callers must
 * refresh the view after them.
 */
package com.jaldanex.torlak.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public enum SelectionMode {
        NONE,
        SINGLE,
        MULTI
    }

    /**
     * Defaults to NONE, in which clicks change no selection and bound views keep whatever selected
     * state bindItem gives them.
     */
    private SelectionMode selectionMode = SelectionMode.NONE;

    /**
     * Pairs an item with its selection flag, so selection needs nothing from T itself.
     */
    private class SelectableListItem {
        private boolean isSelected;
        private T item;

        private SelectableListItem(boolean isSelected, T item) {
            this.isSelected = isSelected;
            this.item = item;
        }
    }

    public interface RecyclerViewItemClickListener<T> {
        void onItemClicked(T item, int position);
    }

    /**
     * Wrapped items in display order; an index here is the adapter position of that row.
     */
    private List<SelectableListItem> dataList;

    private RecyclerViewItemClickListener<T> viewItemClickListener;

    public BaseRecycleViewAdapter(List<T> dataList) {
        this.dataList = generateDataList(dataList);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to parent, because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getViewHolderLayoutId(viewType), parent, false);

        final BaseViewHolder viewHolder = getViewHolder(view, viewType);
        viewHolder.itemView.setOnClickListener(itemViewOnClickListener(viewHolder));
        return viewHolder;
    }

    private View.OnClickListener itemViewOnClickListener(final BaseViewHolder viewHolder) {
        return view -> {

            // The position is read at click time, not bind time, so it matches the row after items
            // have moved.
            final SelectableListItem item = dataList.get(viewHolder.getAdapterPosition());

            switch (selectionMode) {
                case SINGLE: {
                    // Only one item may be selected: deselect the previous one first
                    SelectableListItem selectedItem = getLastSelectedItem();
                    // Clicking the item that is already selected returns here, so it stays
                    // selected and the click listener is not called.
                    if (item == selectedItem)
                        return;

                    if (selectedItem != null) {
                        selectedItem.isSelected = false;
                        notifyItemChanged(dataList.indexOf(selectedItem));
                    }

                    // With at most one selection, this item was unselected, so the toggle selects
                    // it. For example, clicking row 3 while row 1 is selected clears row 1 and
                    // then selects row 3.
                    item.isSelected = !item.isSelected;
                    notifyItemChanged(viewHolder.getAdapterPosition());
                    break;
                }
                case MULTI: {
                    // Toggles freely, so any number of items may be selected.
                    item.isSelected = !item.isSelected;
                    notifyItemChanged(viewHolder.getAdapterPosition());
                    break;
                }
            }
            // Reached in every mode except the SINGLE early return; in NONE this call is the only
            // effect of a click.
            if (viewItemClickListener != null)
                viewItemClickListener.onItemClicked(item.item, viewHolder.getAdapterPosition());
        };
    }

    /**
     * Scans from the start, so it returns the first selected entry in list order, or null when
     * none is selected.
     */
    private SelectableListItem getLastSelectedItem() {
        for (SelectableListItem item : dataList)
            if (item.isSelected) return item;

        return null;
    }

    public T getSelectedItem() {
        SelectableListItem item = getLastSelectedItem();
        if (item != null)
            return item.item;

        return null;
    }

    /**
     * Builds a new list of the selected items in display order, empty if none are selected.
     */
    public List<T> getSelectedItems() {
        List<T> selectedList = new ArrayList<>();
        for (SelectableListItem item : dataList) {
            if (item.isSelected)
                selectedList.add(item.item);
        }
        return selectedList;
    }

    /**
     * Adds to any existing selections and does not notify; an index outside the list throws from
     * List.get.
     */
    public void setSelectedItemIndexes(List<Integer> indexes) {
        for (int index : indexes)
            dataList.get(index).isSelected = true;
    }

    /**
     * Marks every entry whose item equals one of the given items, so duplicates are all selected;
     * existing selections stay and no notify is sent.
     */
    public void setSelectedItems(List<T> items) {

        for (T item : items)
            for (SelectableListItem listItem : dataList)
                if (listItem.item.equals(item))
                    listItem.isSelected = true;

    }

    public boolean isSelected(int index) {
        return dataList.get(index).isSelected;
    }

    public abstract BaseViewHolder getViewHolder(View view, int viewType);

    public abstract int getViewHolderLayoutId(int viewType);

    /**
     * selected carries the wrapped flag; called from onBindViewHolder for each row that is bound.
     */
    public abstract void bindItem(BaseViewHolder holder, int type, T item, boolean selected);

    /**
     * Empties the list in place without notifying.
     */
    public void clearData() {
        this.dataList.clear();
    }

    /**
     * Replaces the list with fresh unselected wrappers, dropping all selections.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = generateDataList(dataList);
    }

    /**
     * Appends the new items unselected and keeps existing selections.
     */
    public void addDataList(List<T> dataList) {
        if (this.dataList == null)
            this.dataList = new ArrayList<>();

        this.dataList.addAll(generateDataList(dataList));
    }

    public void addItem(T item) {
        dataList.add(new SelectableListItem(false, item));
    }

    public void addItem(int position, T item) {
        dataList.add(position, new SelectableListItem(false, item));
    }

    public void removeItem(int position) {
        dataList.remove(position);
    }

    /**
     * Removes only the first entry equal to item; if nothing matches, the list is unchanged.
     */
    public void removeItem(T item) {
        for (Iterator<SelectableListItem> iterator = dataList.iterator(); iterator.hasNext();) {
            SelectableListItem listItem = iterator.next();
            if (listItem.item.equals(item)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * New list of the bare items, without selection flags.
     */
    public List<T> getItems() {
        List<T> items = new ArrayList<>();
        for (SelectableListItem listItem : dataList)
            items.add(listItem.item);

        return items;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        SelectableListItem item = dataList.get(position);
        bindItem(holder, viewType, item.item, item.isSelected);

        // The view's selected state is set only when selection is enabled; in NONE it is left to
        // bindItem.
        if (selectionMode != SelectionMode.NONE)
            holder.itemView.setSelected(item.isSelected);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Null input gives an empty list, and every item starts unselected.
     */
    private List<SelectableListItem> generateDataList(List<T> dataList) {
        if (dataList == null)
            return new ArrayList<>();

        List<SelectableListItem> outputList = new ArrayList<>(dataList.size());
        for(T item : dataList)
            outputList.add(new SelectableListItem(false, item));

        return outputList;
    }

    public void setViewItemClickListener(RecyclerViewItemClickListener<T> viewItemClickListener) {
        this.viewItemClickListener = viewItemClickListener;
    }

    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
    }
}
