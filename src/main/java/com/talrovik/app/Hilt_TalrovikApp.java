/*
 * The component supplier passes this application to ApplicationContextModule, and componentManager
 * and generatedComponent hand out that one component to callers. The injected flag limits
 * hiltInternalInject to a single injection even if it is called again.
 */
package com.talrovik.app;

import androidx.annotation.CallSuper;
import com.akexorcist.localizationactivity.ui.LocalizationApplication;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base Hilt would generate for TalrovikApp: builds SingletonC on first use and injects the
 * application before its onCreate runs.
 */
public abstract class Hilt_TalrovikApp extends LocalizationApplication implements GeneratedComponentManagerHolder {
  /**
   * Set before injecting, so a call during injection does not inject again.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerTalrovikApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_TalrovikApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so LocalizationApplication's setup already sees the
    // injected fields.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((TalrovikApp_GeneratedInjector) generatedComponent()).injectTalrovikApp(UnsafeCasts.<TalrovikApp>unsafeCast(this));
    }
  }
}
