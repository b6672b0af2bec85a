/*
 * Contract for sending a verification code to a phone number and for submitting the received code
 * back.
 */
package com.renmerel.activitys.core.repository.verificationcode;

public interface VerificationCodeRepository {
    void sendVerificationCode(String phone, String country);

    void submitVerificationCode(String phone, String country, String code);
}
