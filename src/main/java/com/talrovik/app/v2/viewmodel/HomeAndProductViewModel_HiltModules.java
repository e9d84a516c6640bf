/*
 * Registers HomeAndProductViewModel with Hilt's view model lookup. BindsModule puts the instance
 * into a map in the ViewModelComponent, keyed by the class's fully qualified name. KeyModule adds
 * the same name to a key set in the ActivityRetainedComponent. Both strings have to equal the
 * class name exactly for the view model to be found.
 */
package com.talrovik.app.v2.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = HomeAndProductViewModel.class
)
public final class HomeAndProductViewModel_HiltModules {
  /**
   * Holder for the two nested modules; it is never instantiated.
   */
  private HomeAndProductViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.talrovik.app.v2.viewmodel.HomeAndProductViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(HomeAndProductViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.talrovik.app.v2.viewmodel.HomeAndProductViewModel";
    }
  }
}
