/*
 * Supplies a String from HomeAndProductViewModel_HiltModules.KeyModule, qualified as an entry in
 * the Hilt view model key set. The factory carries no state, so create() returns one shared
 * instance held in InstanceHolder.
 */
package com.talrovik.app.v2.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class HomeAndProductViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static HomeAndProductViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null key from KeyModule raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(HomeAndProductViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created once, when the JVM first loads InstanceHolder through create().
     */
    private static final HomeAndProductViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeAndProductViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
