/*
 * Builds the IProductRepository from a ProductService via RepositoryModule. Each get() resolves
 * the ProductService through serviceProvider and passes it to the static
 * provideIProductRepository. That method does the null check and can be called directly by code
 * that already holds a service.
 */
package com.talrovik.app.v2.hilt;

import com.talrovik.app.v2.repository.products.IProductRepository;
import com.talrovik.app.v2.repository.products.ProductService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvideIProductRepositoryFactory implements Factory<IProductRepository> {
  /**
   * Supplies the ProductService at every get(); no repository built from it is stored here.
   */
  private final Provider<ProductService> serviceProvider;

  public RepositoryModule_ProvideIProductRepositoryFactory(
      Provider<ProductService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public IProductRepository get() {
    return provideIProductRepository(serviceProvider.get());
  }

  public static RepositoryModule_ProvideIProductRepositoryFactory create(
      Provider<ProductService> serviceProvider) {
    return new RepositoryModule_ProvideIProductRepositoryFactory(serviceProvider);
  }

  public static IProductRepository provideIProductRepository(ProductService service) {
    // Throws a NullPointerException when RepositoryModule hands back null, so a missing repository
    // fails at injection time.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideIProductRepository(service));
  }
}
