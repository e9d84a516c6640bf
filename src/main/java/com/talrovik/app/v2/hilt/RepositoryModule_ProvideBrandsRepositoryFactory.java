/*
 * Provides an IBrandsOperations instance from RepositoryModule with no inputs. The factory carries
 * no state, so create() always hands out one shared instance instead of building a new one.
 */
package com.talrovik.app.v2.hilt;

import com.talrovik.app.repository.brands.IBrandsOperations;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvideBrandsRepositoryFactory implements Factory<IBrandsOperations> {
  @Override
  public IBrandsOperations get() {
    return provideBrandsRepository();
  }

  public static RepositoryModule_ProvideBrandsRepositoryFactory create() {
    // InstanceHolder's field is set when that nested class is first loaded by the JVM, on the
    // first create() call, so every caller gets the same object.
    return InstanceHolder.INSTANCE;
  }

  public static IBrandsOperations provideBrandsRepository() {
    // Each call goes back to RepositoryModule; this class caches no repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideBrandsRepository());
  }

  private static final class InstanceHolder {
    private static final RepositoryModule_ProvideBrandsRepositoryFactory INSTANCE = new RepositoryModule_ProvideBrandsRepositoryFactory();
  }
}
