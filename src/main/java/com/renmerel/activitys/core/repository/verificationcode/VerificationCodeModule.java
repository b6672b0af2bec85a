package com.renmerel.activitys.core.repository.verificationcode;

import com.renmerel.activitys.core.api.ApiRepository;

import i.b0.d.Intrinsics;

public final class VerificationCodeModule {

    public final VerificationCodeRepository createVerificationCodeRepository(ApiRepository httpRepository) {
        Intrinsics.b(httpRepository, "httpRepository");

        return new VerificationCodeRepositoryImpl(httpRepository);
    }
}
