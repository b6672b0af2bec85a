package com.renmerel.activitys.model.bean;

/**
 * An answer of the server whose body the caller does not read.
 */
public class BaseResponse {
}
