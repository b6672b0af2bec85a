// Stand-in for com.tencent.mm.sdk.modelmsg.WXWebpageObject (the older WeChat SDK): a shared link.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
