// Stand-in for the AR SDK's RecoPackageResponse: where the cloud recognition package is and how big it is.
package com.netease.insightar.entity.response;

public class RecoPackageResponse extends BaseResponse<RecoPackageResponse.Param> {
    public static class Param {
        private String url;
        private long size;

        public String getUrl() {
            return url;
        }

        public long getSize() {
            return size;
        }
    }
}
