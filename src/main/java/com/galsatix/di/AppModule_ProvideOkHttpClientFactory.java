/*
 * Builds an OkHttpClient on each get() call by taking a Context from the provider and passing it
 * to the module's provideOkHttpClient. Nothing is cached, so every call returns whatever the
 * module produces that time.
 */
package com.galsatix.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideOkHttpClientFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, contextProvider.get());
  }

  /**
   * Static create builds the same factory as the constructor and takes the same two arguments.
   */
  public static AppModule_ProvideOkHttpClientFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideOkHttpClientFactory(module, contextProvider);
  }

  public static OkHttpClient provideOkHttpClient(AppModule instance, Context context) {
    // checkNotNullFromProvides throws if the module returns null, so get() never hands out a null
    // client.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(context));
  }
}
