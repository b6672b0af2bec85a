// Stand-in for the AR SDK's common response shape: a "respbase" status (code, desc) and a "respparam" payload.
package com.netease.insightar.entity.response;

public class BaseResponse<P> {
    public static class RespBase {
        private String code;
        private String desc;

        /** "000000" on success. */
        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    private RespBase respbase;
    private P respparam;

    public RespBase getRespbase() {
        return respbase;
    }

    public P getRespparam() {
        return respparam;
    }
}
