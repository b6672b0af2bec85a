/*
 * Gson model of one page from a list endpoint. Gson fills the private fields through the
 * no-argument constructors, and the second constructors let code build a page by hand. The Meta
 * values let a caller tell where the page sits and whether more pages follow.
 */
package com.renmerel.android.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list endpoint: the paging meta and the page's objects.
 */
public class PagedList<T> {

    /**
     * Null if the response has no "meta" object.
     */
    @SerializedName("meta")
    private Meta meta;

    @SerializedName("objects")
    private List<T> objects;

    public PagedList() {
    }

    /**
     * Builds a page in code, for example to hold local results in the same shape a request
     * returns.
     */
    public PagedList(Meta meta, List<T> objects) {
        this.meta = meta;
        this.objects = objects;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public List<T> getObjects() {
        return objects;
    }

    public void setObjects(List<T> objects) {
        this.objects = objects;
    }

    /**
     * Paging state: offset and limit of this page, the total count, and the next and previous page
     * paths (null at either end).
     */
    public static class Meta {

        /**
         * Page size the server applied; a JSON 0 or a missing key both read as 0.
         */
        @SerializedName("limit")
        private int limit;

        /**
         * Path of the next page, so null means this is the last page.
         */
        @SerializedName("next")
        private String next;

        /**
         * Index of this page's first object in the whole list: with limit 20, the third page has
         * offset 40.
         */
        @SerializedName("offset")
        private int offset;

        @SerializedName("previous")
        private String previous;

        /**
         * Count across all pages, not on this page only.
         */
        @SerializedName("total_count")
        private int totalCount;

        public Meta() {
        }

        public Meta(int limit, String next, int offset, String previous, int totalCount) {
            this.limit = limit;
            this.next = next;
            this.offset = offset;
            this.previous = previous;
            this.totalCount = totalCount;
        }

        public int getLimit() {
            return limit;
        }

        public String getNext() {
            return next;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
