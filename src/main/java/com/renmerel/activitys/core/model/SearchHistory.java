/*
 * Search text with a numeric id; the one-argument constructor leaves id at zero.
 */
package com.renmerel.activitys.core.model;

import com.renmerel.android.common.annotation.Model;

@Model
public class SearchHistory {
    public String content;
    public long id;

    public SearchHistory() {
    }

    public SearchHistory(String str) {
        this.content = str;
    }
}
