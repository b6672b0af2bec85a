// Stand-in for the ad SDK's AsynDataLoader: only its HttpCallback, which receives a response code and body.
package com.evtatia.advertising.net;

public class AsynDataLoader {
    public interface HttpCallback {
        void request(int code, String json);
    }
}
