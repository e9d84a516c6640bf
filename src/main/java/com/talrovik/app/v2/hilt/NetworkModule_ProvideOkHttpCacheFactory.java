/*
 * Yields the OkHttp Cache that NetworkModule builds from a Context. get() obtains the Context from
 * its provider and forwards it to the static provideOkHttpCache. The qualifier metadata ties that
 * Context to the application-context binding.
 */
package com.talrovik.app.v2.hilt;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.Cache;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class NetworkModule_ProvideOkHttpCacheFactory implements Factory<Cache> {
  /**
   * Fetched on every get(); the factory holds only this provider and keeps no Cache of its own.
   */
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideOkHttpCacheFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    return provideOkHttpCache(contextProvider.get());
  }

  public static NetworkModule_ProvideOkHttpCacheFactory create(Provider<Context> contextProvider) {
    return new NetworkModule_ProvideOkHttpCacheFactory(contextProvider);
  }

  public static Cache provideOkHttpCache(Context context) {
    // Fails with a NullPointerException when NetworkModule's method returns null, so a missing
    // cache surfaces at injection time.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpCache(context));
  }
}
