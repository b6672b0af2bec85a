// Stand-in for the AR SDK's LibraryDataRespParam: one engine library to download (type 1 engine, 2 render).
package com.netease.insightar.entity.response;

public class LibraryDataRespParam {
    private int type;
    private long lastUpdate;
    private String nosObj;

    public int getType() {
        return type;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    /** The library's download address. */
    public String getNosObj() {
        return nosObj;
    }
}
