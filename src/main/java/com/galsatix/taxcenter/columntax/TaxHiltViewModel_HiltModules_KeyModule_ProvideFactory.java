/*
 * Supplies the KeyModule boolean through one shared factory. The holder class creates that factory
 * lazily and thread-safely the first time create is called.
 */
package com.galsatix.taxcenter.columntax;

import dagger.internal.Factory;

public final class TaxHiltViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TaxHiltViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TaxHiltViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialisation of this holder runs only on first access, which defers creating INSTANCE
   * until create is first called.
   */
  private static final class InstanceHolder {
    private static final TaxHiltViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TaxHiltViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
