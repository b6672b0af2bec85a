package com.netease.insightar.entity.post;

import com.netease.insightar.utils.Md5Util;
import com.netease.insightar.utils.NPreferences;

/**
 * Basic request Model of product
 */

public class ProductsReqBase extends BaseRequest {
    /**
     * Token of request
     */
    private String token;
    /**
     * java.lang.String
     * description: Signature of request, which is MD5(secret|timestamp)
     */
    private String signature;

    /**
     * Both the token and the secret are read from preferences when the object is built. If either
     * is absent, getSettingItem returns the text "null", so that text ends up in the token or in
     * the signed string.
     */
    public ProductsReqBase(long timestamp) {
        this.token = NPreferences.getInstance().getSettingItem("ar_sdk_token");

        String secret = NPreferences.getInstance().getSettingItem("ar_sdk_secret");
        // Example: secret "abc" with timestamp 1700 gives the signed text "abc|1700". The
        // timestamp must be the same one sent with the request, or the signature will not match.
        String rawStr = secret + "|" + timestamp;
        this.signature = Md5Util.md5(rawStr);
    }

    /**
     * function: to get Signature
     * @return Signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * function: to get token
     * @return token
     */
    public String getToken() {
        return token;
    }

    /**
     * function: to set Signature
     * @param signature java.lang.String
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * function: to set Signature computed from a secret and a timestamp
     * @param secret for Signature
     * @param timestamp is used for MD5
     */
    public void setSignature(String secret, long timestamp) {
        // Uses the same "secret|timestamp" format as the constructor, so both ways of setting the
        // signature give the same result for the same inputs.
        String rawStr = secret + "|" + timestamp;
        this.signature = Md5Util.md5(rawStr);
    }

    /**
     * function: to set token of request
     * @param token java.lang.String
     */
    public void setToken(String token) {
        this.token = token;
    }
}
