// Stand-in for the AR SDK's ProductMaterial: one downloadable material of a product, as the server describes it.
package com.netease.insightar.entity;

import java.io.Serializable;

public class ProductMaterial implements Serializable {
    private String mid;
    private String name;
    /** The material's kind, also the name of the folder it is kept in ("3" model, "4" config, "10" scene). */
    private String type;
    private String url;
    private long size;
    private long updateTime;

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
