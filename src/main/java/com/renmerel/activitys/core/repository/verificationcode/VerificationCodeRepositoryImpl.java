/*
 * Performs the two verification requests synchronously. Each method rejects null arguments, wraps
 * them in a VerificationCodeReq and hands it to the ApiRepository. It then waits with
 * blockingAwait, so the calling thread stays blocked until the request finishes.
 */
package com.renmerel.activitys.core.repository.verificationcode;

import com.renmerel.activitys.core.api.ApiRepository;

import kotlin.jvm.internal.Intrinsics;

public final class VerificationCodeRepositoryImpl implements VerificationCodeRepository {
    private final ApiRepository httpRepository;

    public VerificationCodeRepositoryImpl(ApiRepository httpRepository) {
        Intrinsics.checkParameterIsNotNull(httpRepository, "httpRepository");
        this.httpRepository = httpRepository;
    }

    @Override
    public void sendVerificationCode(String phone, String country) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(country, "country");
        // Mask 4 sets only the third bit, so the request carries phone and country while
        // verification_code stays null.
        VerificationCodeReq data = new VerificationCodeReq(phone, country, null, 4, null);

        this.httpRepository.requestPhoneVerification(data).blockingAwait();
    }

    @Override
    public void submitVerificationCode(String phone, String country, String code) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(country, "country");
        Intrinsics.checkParameterIsNotNull(code, "code");
        VerificationCodeReq data = new VerificationCodeReq(phone, country, code);

        // Unlike sending, this request fills all three fields, and the method returns only after
        // blockingAwait completes.
        this.httpRepository.submitPhoneVerification(data).blockingAwait();
    }
}
