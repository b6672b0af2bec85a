/*
 * A generic page wrapper whose fields are filled by deserialization, with T as the item type of
 * objects.
 */
package com.renmerel.activitys.model.bean;

import java.util.List;

/**
 * One page of a list from the server: its items and, in meta, the address of the next page.
 */
public class SsoListResponse<T> {

    /**
     * Either field stays null when the JSON has no such key.
     */
    private Meta meta;
    private List<T> objects;

    public Meta getMeta() {
        return meta;
    }

    public List<T> getObjects() {
        return objects;
    }

    public static class Meta {
        private String next;

        public String getNext() {
            return next;
        }
    }
}
