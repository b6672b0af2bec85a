/*
 * Extends BaseResponse with a data field holding one AuthorProfile$Author, which stays null until
 * it is set.
 */
package com.renmerel.activitys.model;

import com.renmerel.activitys.model.bean.BaseResponse;

/**
 * Description:认证作者对象创建
 *
 */

public class AuthorProfile extends BaseResponse  {


    private AuthorProfile$Author data;

    public AuthorProfile$Author getData() {
        return data;
    }

    public void setData(AuthorProfile$Author data) {
        this.data = data;
    }
}
