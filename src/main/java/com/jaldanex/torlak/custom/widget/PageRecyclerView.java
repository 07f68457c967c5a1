/*
 * RecyclerView that asks for the next page when the user scrolls to the end of the list. It keeps
 * the LinearLayoutManager from setLayoutManager and the DataLoader from setDataLoader; the scroll
 * listener reads item positions from the first and paging state from the second. A
 * LinearLayoutManager must be set before scrolling begins, because the listener dereferences it.
 */
package com.jaldanex.torlak.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PageRecyclerView extends RecyclerView {

    private DataLoader dataLoader;
    private LinearLayoutManager linearLayoutManager;

    public PageRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);

        // GridLayoutManager extends LinearLayoutManager, so grid layouts pass this check too.
        if(! (layout instanceof LinearLayoutManager) ) {
            throw new IllegalArgumentException("LayoutManager must extends LinearLayoutManager");
        }

        this.linearLayoutManager = (LinearLayoutManager) layout;
    }

    public void setDataLoader(DataLoader dataLoader) {
        this.dataLoader = dataLoader;

        this.addOnScrollListener(recyclerViewOnScrollListener);
    }

    private OnScrollListener recyclerViewOnScrollListener = new OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            if (!dataLoader.isLoading() && !dataLoader.isLastPage()) {

                // A load fires when the last visible position reaches the end and the list holds
                // at least one full page. With 10 visible, first visible 5 and 15 items, 10 + 5 >=
                // 15, so a load starts. A list of 8 items with page size 10 never triggers a load.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0 && totalItemCount >= dataLoader.getPageSize()) {

                    dataLoader.setLoading(true);

                    // load the next page
                    if(dataLoader.getLoadDataListener() != null){
                        // The index moves before loadPage, so the listener receives the page after
                        // the one last requested; pageLoadFailed steps it back.
                        dataLoader.increasePageIndex();

                        dataLoader.getLoadDataListener().loadPage(dataLoader.getCurrentPageIndex(), dataLoader.getPageSize());
                    }
                }
            }
        }
    };
}
