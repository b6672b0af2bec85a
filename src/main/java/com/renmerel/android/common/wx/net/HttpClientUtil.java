package com.renmerel.android.common.wx.net;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import j.a0;
import j.d0;
import j.d_2;
import j.e_2;
import j.f0;
import j.w;

import java.io.IOException;

public class HttpClientUtil {

    private static a0 client;

    public static a0 getClient() {
        if (client == null) {
            synchronized (HttpClientUtil.class) {
                if (client == null) {
                    a0.a_2 builder = new a0.a_2()
                            .a((d_2) null)
                            .a(true)
                            .b(true)
                            .c(true);

                    client = builder.a();
                }
            }
        }
        return client;
    }

    public static f0 execute2(w url) throws IOException {
        a0 client = getClient();
        d0.a_2 requestBuilder = new d0.a_2()
                .b()
                .a(url)
                .a(e_2.n);
        return client.a(requestBuilder.a()).execute();
    }

    public static String describeResp(BaseResp resp) {
        String descResult;
        if (resp == null) {
            descResult = "null";
        } else {
            final d.h.b.a.d_2.b describer = d.h.b.a.d_2.a(BaseResp.class)
                .a("commandType", resp.getType())
                .a("errCode", resp.errCode)
                .a("errStr", resp.errStr)
                .a("transaction", resp.transaction)
                .a("openId", resp.openId);
            descResult = describer.toString();
        }
        return descResult;
    }

}
