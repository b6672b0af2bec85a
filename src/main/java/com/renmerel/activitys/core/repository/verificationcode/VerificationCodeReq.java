/*
 * Gson request body for phone verification. It maps the three fields to the JSON keys
 * phone_number, country_code and verification_code. Every field is mutable and may be null, and
 * the masked constructor lets callers leave any subset of the fields unset.
 */
package com.renmerel.activitys.core.repository.verificationcode;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VerificationCodeReq {
    @SerializedName("phone_number") private String phoneNumber;
    @SerializedName("country_code") private String countryCode;
    @SerializedName("verification_code") private String verificationCode;

    public VerificationCodeReq() {
        // Mask 7 sets bits 1, 2 and 4, so all three fields start as null. Gson can also use this
        // no-argument constructor when it creates an instance.
        this(null, null, null, 7, null);
    }

    public VerificationCodeReq(String phoneNumber, String countryCode, String verificationCode) {
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        this.verificationCode = verificationCode;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with null.
    public VerificationCodeReq(String phoneNumber, String countryCode, String verificationCode, int mask, DefaultConstructorMarker marker) {
        // Example: mask 5 sets bits 1 and 4, so only countryCode is kept while phoneNumber and
        // verificationCode become null; the marker argument is ignored.
        this((mask & 1) != 0 ? null : phoneNumber,
                (mask & 2) != 0 ? null : countryCode,
                (mask & 4) != 0 ? null : verificationCode);
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final String getVerificationCode() {
        return this.verificationCode;
    }

    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
