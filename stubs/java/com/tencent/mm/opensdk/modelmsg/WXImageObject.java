// Stand-in for com.tencent.mm.opensdk.modelmsg.WXImageObject: a shared image.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    private final Bitmap image;

    public WXImageObject(Bitmap image) {
        this.image = image;
    }
}
