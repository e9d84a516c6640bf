/*
 * Builds HomeAndProductViewModel by calling its constructor with an IProductRepository. get()
 * resolves the repository from its provider and passes it to newInstance. Code that already holds
 * a repository can call newInstance to construct the view model without a provider. No null check
 * wraps the result, since a constructor cannot return null.
 */
package com.talrovik.app.v2.viewmodel;

import com.talrovik.app.v2.repository.products.IProductRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Empty scope metadata marks the view model as unscoped, matching newInstance creating a new
 * object on each get().
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeAndProductViewModel_Factory implements Factory<HomeAndProductViewModel> {
  /**
   * Asked for a repository on every get(), so each new view model receives whatever the provider
   * returns at that moment.
   */
  private final Provider<IProductRepository> productRepositoryProvider;

  public HomeAndProductViewModel_Factory(
      Provider<IProductRepository> productRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public HomeAndProductViewModel get() {
    return newInstance(productRepositoryProvider.get());
  }

  public static HomeAndProductViewModel_Factory create(
      Provider<IProductRepository> productRepositoryProvider) {
    return new HomeAndProductViewModel_Factory(productRepositoryProvider);
  }

  public static HomeAndProductViewModel newInstance(IProductRepository productRepository) {
    return new HomeAndProductViewModel(productRepository);
  }
}
