/*
 * Supplies an AccountService built from a Retrofit instance by delegating to NetworkModule's
 * provider method. When get() is called, it fetches the Retrofit from the injected provider and
 * passes it to the static provideAccountService. Code that already holds a Retrofit can call that
 * static method directly.
 */
package com.talrovik.app.v2.hilt;

import com.talrovik.app.v2.repository.account.AccountService;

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
public final class NetworkModule_ProvideAccountServiceFactory implements Factory<AccountService> {
  /**
   * Queried on every get() call; this class never stores the service it builds.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAccountServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccountService get() {
    return provideAccountService(retrofitProvider.get());
  }

  public static NetworkModule_ProvideAccountServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAccountServiceFactory(retrofitProvider);
  }

  public static AccountService provideAccountService(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive a null AccountService.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAccountService(retrofit));
  }
}
