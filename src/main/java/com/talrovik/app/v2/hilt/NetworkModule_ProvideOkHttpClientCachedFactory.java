/*
 * Builds an OkHttpClient that takes a Cache as input. get() resolves the Cache first, then passes
 * it to provideOkHttpClientCached, which delegates to NetworkModule and rejects a null client.
 */
package com.talrovik.app.v2.hilt;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideOkHttpClientCachedFactory implements Factory<OkHttpClient> {
  /**
   * Asked for a Cache each time get() runs, so the client is built only once a Cache is available.
   */
  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideOkHttpClientCachedFactory(Provider<Cache> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClientCached(cacheProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientCachedFactory create(
      Provider<Cache> cacheProvider) {
    return new NetworkModule_ProvideOkHttpClientCachedFactory(cacheProvider);
  }

  public static OkHttpClient provideOkHttpClientCached(Cache cache) {
    // A null client from the module triggers a NullPointerException rather than being handed to
    // callers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClientCached(cache));
  }
}
