// Stand-in for the AR SDK's LibraryDataResponse: the engine libraries the server offers and its release switch state.
package com.netease.insightar.entity.response;

import java.util.List;

public class LibraryDataResponse extends BaseResponse<LibraryDataResponse.Param> {
    public static class Param {
        private int status;
        private List<LibraryDataRespParam> soResourceList;

        public int getStatus() {
            return status;
        }

        public List<LibraryDataRespParam> getSoResourceList() {
            return soResourceList;
        }
    }
}
