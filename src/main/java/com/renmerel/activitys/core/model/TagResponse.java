/*
 * Gson-mapped tag listing: a count read from tag_count plus a list of name and article pairs.
 */
package com.renmerel.activitys.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagResponse {


    /**
     * Read as its own key, not computed from tags, so it can differ from tags.size().
     */
    @SerializedName("tag_count")
    private int tagCount;
    @SerializedName("tags")
    private List<Tag> tags;

    public int getTagCount() {
        return tagCount;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * Each entry pairs a name with the int read from the article key.
     */
    public static class Tag {
        @SerializedName("article")
        private int article;
        @SerializedName("name")
        private String name;

        public int getArticle() {
            return article;
        }

        public String getName() {
            return name;
        }

        public void setArticle(int article) {
            this.article = article;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
