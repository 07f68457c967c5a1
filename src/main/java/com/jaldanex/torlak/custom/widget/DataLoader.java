/*
 * Holds paging state for a list that loads page by page: the start and current page index, the
 * page size (10 unless set), and flags for a load in progress and for the end being reached.
 * PageRecyclerView reads the flags on scroll, sets loading, advances the index and calls the
 * listener. Whoever handles loadPage has to clear loading through setLoading or pageLoadFailed,
 * and set the last-page flag.
 */
package com.jaldanex.torlak.custom.widget;

public class DataLoader {
    private int startPageIndex = 0;
    private int currentPageIndex = 0;
    private int pageSize = 10;
    private boolean isLoading;
    private boolean isLastPage;

    private LoadDataListener loadDataListener;

    /**
     * Also moves the current index, so calling it after pages have loaded restarts paging from the
     * new start.
     */
    public DataLoader setStartPageIndex(int startPageIndex) {
        this.startPageIndex = startPageIndex;
        this.currentPageIndex = startPageIndex;

        return this;
    }

    /**
     * Leaves isLoading as it is; only the index and the end flag go back to their start values.
     */
    public void resetPageIndex() {
        this.currentPageIndex = this.startPageIndex;
        this.isLastPage = false;
    }

    public DataLoader setPageSize(int pageSize) {
        this.pageSize = pageSize;

        return this;
    }

    public int getStartPageIndex() {
        return startPageIndex;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void increasePageIndex(){
        this.currentPageIndex++;
    }

    public int getPageSize() {
        return pageSize;
    }

    public LoadDataListener getLoadDataListener() {
        return loadDataListener;
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    /**
     * Requests the start page without touching currentPageIndex or the loading flag.
     */
    public void startLoadData() {
        if(this.loadDataListener != null)
            this.loadDataListener.loadPage(this.startPageIndex, this.pageSize);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * For a page that failed to load: clears the loading flag and steps back to the page before,
     * so the next scroll asks for the failed page again. A failed first page changes nothing.
     */
    public void pageLoadFailed() {
        if (isLoading) {
            isLoading = false;
            currentPageIndex--;
        }
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public interface LoadDataListener {
        void loadPage(int pageIndex, int pageSize);
    }
}
