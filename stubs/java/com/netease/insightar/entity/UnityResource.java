// Stand-in for the AR SDK's UnityResource: one prepared resource folder and its kind, as the player reads them.
package com.netease.insightar.entity;

public class UnityResource {
    private String sourcePath;
    private String sourceType;

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
