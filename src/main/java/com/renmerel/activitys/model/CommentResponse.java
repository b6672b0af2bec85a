/*
 * Extends BaseResponse with a data field holding a CommentResponse$Data, which carries the full
 * and hot comment lists.
 */
package com.renmerel.activitys.model;

import com.renmerel.activitys.model.bean.BaseResponse;

/**
 * Description: 用于接收和发表评论接口返回数据
 *
 */

public class CommentResponse extends BaseResponse {
    private CommentResponse$Data data;

    public CommentResponse$Data getData() {
        return data;
    }

    public void setData(final CommentResponse$Data data) {
        this.data = data;
    }
}
