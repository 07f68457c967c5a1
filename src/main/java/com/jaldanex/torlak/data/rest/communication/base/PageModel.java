package com.jaldanex.torlak.data.rest.communication.base;

/**
 * Paging fields shared by the paged lists: whether this is the first and the last page, and the
 * number of elements over all pages. Each subclass adds its own content list.
 */
public class PageModel {
    private Boolean first;
    private Boolean last;
    private Long totalElements;

    public Boolean getFirst() {
        return first;
    }

    public void setFirst(Boolean first) {
        this.first = first;
    }

    public Boolean getLast() {
        return last;
    }

    public void setLast(Boolean last) {
        this.last = last;
    }

    public Long getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(Long totalElements) {
        this.totalElements = totalElements;
    }
}
