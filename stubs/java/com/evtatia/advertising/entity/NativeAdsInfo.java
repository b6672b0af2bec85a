// Stand-in for the ad SDK's NativeAdsInfo: the native ad response as Gson maps it (code 1 carries an ad).
package com.evtatia.advertising.entity;

import java.util.List;

public class NativeAdsInfo {
    public int code;
    public Ad ad;

    public static class Ad {
        public String title;
        public String txt;
        public String button;
        public String link;
        public String img;
        public List<String> mon_links;
    }
}
