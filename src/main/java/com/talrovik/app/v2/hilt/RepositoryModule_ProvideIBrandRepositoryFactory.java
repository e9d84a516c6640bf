/*
 * Builds the IBrandRepository from a BrandsService through RepositoryModule. get() pulls the
 * service from serviceProvider and hands it to the static provideIBrandRepository. Callers that
 * already have a BrandsService can use that method directly.
 */
package com.talrovik.app.v2.hilt;

import com.talrovik.app.v2.repository.brands.BrandsService;
import com.talrovik.app.v2.repository.brands.IBrandRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvideIBrandRepositoryFactory implements Factory<IBrandRepository> {
  /**
   * Consulted on every get(); this factory keeps no repository or service between calls, despite
   * the singleton scope metadata.
   */
  private final Provider<BrandsService> serviceProvider;

  public RepositoryModule_ProvideIBrandRepositoryFactory(Provider<BrandsService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public IBrandRepository get() {
    return provideIBrandRepository(serviceProvider.get());
  }

  public static RepositoryModule_ProvideIBrandRepositoryFactory create(
      Provider<BrandsService> serviceProvider) {
    return new RepositoryModule_ProvideIBrandRepositoryFactory(serviceProvider);
  }

  public static IBrandRepository provideIBrandRepository(BrandsService service) {
    // If RepositoryModule returns null, checkNotNullFromProvides throws a NullPointerException
    // rather than passing null on.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideIBrandRepository(service));
  }
}
