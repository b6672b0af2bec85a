package com.renmerel.activitys.core.repository.verificationcode;

import com.renmerel.activitys.core.api.ApiRepository;

import i.b0.d.Intrinsics;

public final class VerificationCodeRepositoryImpl implements VerificationCodeRepository {
    private final ApiRepository httpRepository;

    public VerificationCodeRepositoryImpl(ApiRepository httpRepository) {
        Intrinsics.b(httpRepository, "httpRepository");
        this.httpRepository = httpRepository;
    }

    @Override
    public void sendVerificationCode(String phone, String country) {
        Intrinsics.b(phone, "phone");
        Intrinsics.b(country, "country");
        VerificationCodeReq data = new VerificationCodeReq(phone, country, null, 4, null);

        this.httpRepository.sendVerificationCode(data).b();
    }

    @Override
    public void submitVerificationCode(String phone, String country, String code) {
        Intrinsics.b(phone, "phone");
        Intrinsics.b(country, "country");
        Intrinsics.b(code, "code");
        VerificationCodeReq data = new VerificationCodeReq(phone, country, code);

        this.httpRepository.submitVerificationCode(data).b();
    }
}
