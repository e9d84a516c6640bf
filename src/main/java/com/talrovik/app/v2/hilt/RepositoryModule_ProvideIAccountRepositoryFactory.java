/*
 * Produces the IAccountRepository by passing an AccountService into RepositoryModule. The service
 * is taken from serviceProvider on each get() call, so the repository is built only after its
 * AccountService has been resolved. The static provideIAccountRepository does the work, and
 * callers holding a service can invoke it without a provider.
 */
package com.talrovik.app.v2.hilt;

import com.talrovik.app.v2.repository.account.AccountService;
import com.talrovik.app.v2.repository.account.IAccountRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvideIAccountRepositoryFactory implements Factory<IAccountRepository> {
  /**
   * Source of the AccountService; it is consulted once per get(), and nothing here remembers the
   * result.
   */
  private final Provider<AccountService> serviceProvider;

  public RepositoryModule_ProvideIAccountRepositoryFactory(
      Provider<AccountService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public IAccountRepository get() {
    return provideIAccountRepository(serviceProvider.get());
  }

  public static RepositoryModule_ProvideIAccountRepositoryFactory create(
      Provider<AccountService> serviceProvider) {
    return new RepositoryModule_ProvideIAccountRepositoryFactory(serviceProvider);
  }

  public static IAccountRepository provideIAccountRepository(AccountService service) {
    // A null repository from RepositoryModule is turned into a NullPointerException here, so
    // injected fields never see null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideIAccountRepository(service));
  }
}
