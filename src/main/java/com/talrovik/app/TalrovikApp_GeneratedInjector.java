/*
 * Declares the member-injection entry point for TalrovikApp, installed in the singleton component
 * so that component can fill the application object's injected fields.
 */
package com.talrovik.app;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = TalrovikApp.class
)
@GeneratedEntryPoint
public interface TalrovikApp_GeneratedInjector {
  void injectTalrovikApp(TalrovikApp talrovikApp);
}
