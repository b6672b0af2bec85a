/*
 * Supplies VerificationCodeRepository instances for injection. get() delegates to provideInstance,
 * which takes an ApiRepository from the provider and passes it to the module's
 * createVerificationCodeRepository. Nothing is cached, so every get() call builds a new
 * repository.
 */
package com.renmerel.activitys.core.repository.verificationcode;

import com.renmerel.activitys.core.api.ApiRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerificationCodeRepositoryFactory implements Factory<VerificationCodeRepository> {

    private final Provider<ApiRepository> provider;

    private final VerificationCodeModule module;

    public VerificationCodeRepositoryFactory(VerificationCodeModule module, Provider<ApiRepository> provider) {
        super();
        this.module = module;
        this.provider = provider;
    }

    public static VerificationCodeRepositoryFactory create(VerificationCodeModule module, Provider<ApiRepository> provider) {
        return new VerificationCodeRepositoryFactory(module, provider);
    }

    public static VerificationCodeRepository provideVerificationCodeRepository(VerificationCodeModule instance, ApiRepository httpRepository) {
        // Throws if the module returns null, so callers never receive a null repository from this
        // factory.
        return Preconditions.checkNotNull(instance.createVerificationCodeRepository(httpRepository), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static VerificationCodeRepository provideInstance(VerificationCodeModule module, Provider<ApiRepository> provider) {
        // The provider is queried on every call, so each repository wraps whatever ApiRepository
        // the provider yields at that moment.
        return provideVerificationCodeRepository(module, provider.get());
    }

    @Override
    public VerificationCodeRepository get() {
        return provideInstance(this.module, this.provider);
    }
}
