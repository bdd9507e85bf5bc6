/*
 * Holds two Dagger modules that register TaxHiltViewModel in maps keyed lazily by its class.
 * KeyModule adds a boolean entry for the class, and BindsModule maps the same key to the instance
 * as a ViewModel.
 */
package com.galsatix.taxcenter.columntax;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TaxHiltViewModel_HiltModules {
  /**
   * The private constructor blocks instances; only the nested modules are used.
   */
  private TaxHiltViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TaxHiltViewModel.class)
    public static boolean provide() {
      // The value is always true, so the entry records only that the class key is present.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TaxHiltViewModel.class)
    public abstract ViewModel binds(TaxHiltViewModel vm);
  }
}
