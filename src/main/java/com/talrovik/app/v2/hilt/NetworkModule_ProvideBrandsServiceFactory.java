/*
 * Creates the BrandsService from Retrofit by routing through NetworkModule. get() resolves
 * Retrofit from the stored provider and hands it to the static provideBrandsService, which callers
 * can also use on its own when they already have a Retrofit.
 */
package com.talrovik.app.v2.hilt;

import com.talrovik.app.v2.repository.brands.BrandsService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class NetworkModule_ProvideBrandsServiceFactory implements Factory<BrandsService> {
  /**
   * Resolved anew each time get() runs; despite the singleton scope metadata, no BrandsService is
   * cached in this class.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideBrandsServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BrandsService get() {
    return provideBrandsService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideBrandsServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideBrandsServiceFactory(retrofitProvider);
  }

  public static BrandsService provideBrandsService(Retrofit retrofit) {
    // A null result from the module becomes a NullPointerException here instead of being returned.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBrandsService(retrofit));
  }
}
