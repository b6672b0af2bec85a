package com.renmerel.android.common.model;

import java.util.List;

/**
 * One page of a list from the server: its objects and the paging meta.
 */
public class PagedList<T> {
    private List<T> objects;
    private Meta meta;

    public List<T> getObjects() {
        return objects;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Meta {
        private int limit;
        private int offset;
        private int totalCount;

        public int getLimit() {
            return limit;
        }

        public int getOffset() {
            return offset;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
