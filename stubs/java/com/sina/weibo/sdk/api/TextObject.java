// Stand-in for com.sina.weibo.sdk.api.TextObject: the text part of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
