/*
 * Builds a StringProvider on each get() call by taking a Context from the provider and passing it
 * to the module's provideStringProvider. No instance is kept, so every call asks the module again.
 */
package com.galsatix.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideStringProviderFactory implements Factory<StringProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideStringProviderFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public StringProvider get() {
    return provideStringProvider(module, contextProvider.get());
  }

  /**
   * Static create builds the same factory as the constructor and takes the same two arguments.
   */
  public static AppModule_ProvideStringProviderFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideStringProviderFactory(module, contextProvider);
  }

  public static StringProvider provideStringProvider(AppModule instance, Context context) {
    // checkNotNullFromProvides throws when the module returns null, so callers of get() never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideStringProvider(context));
  }
}
