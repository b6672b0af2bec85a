// Stand-in for com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject: a shared mini program card.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String userName;
    public String path;
    public String webpageUrl;
}
