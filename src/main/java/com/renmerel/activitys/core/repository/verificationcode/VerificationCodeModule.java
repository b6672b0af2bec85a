/*
 * Builds the VerificationCodeRepository implementation around a given ApiRepository; a null
 * ApiRepository is rejected with an exception before anything is constructed.
 */
package com.renmerel.activitys.core.repository.verificationcode;

import com.renmerel.activitys.core.api.ApiRepository;

import kotlin.jvm.internal.Intrinsics;

public final class VerificationCodeModule {

    public final VerificationCodeRepository createVerificationCodeRepository(ApiRepository httpRepository) {
        Intrinsics.checkParameterIsNotNull(httpRepository, "httpRepository");

        return new VerificationCodeRepositoryImpl(httpRepository);
    }
}
