// Stand-in for the AR SDK's BaseRequest: the common parent of the SDK's request bodies, with no fields of its own.
package com.netease.insightar.entity.post;

public class BaseRequest {
}
