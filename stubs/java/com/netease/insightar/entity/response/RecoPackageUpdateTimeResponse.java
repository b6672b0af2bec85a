// Stand-in for the AR SDK's RecoPackageUpdateTimeResponse: when the cloud recognition package last changed ("t").
package com.netease.insightar.entity.response;

public class RecoPackageUpdateTimeResponse extends BaseResponse<RecoPackageUpdateTimeResponse.Param> {
    public static class Param {
        private long t;

        public long getT() {
            return t;
        }
    }
}
