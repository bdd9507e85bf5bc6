package com.galsatix.di;

import com.galsatix.data.network.GalsatixHiltApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies the API by passing the Retrofit from the provider to the module's
 * provideGalsatixHiltApi; nothing is cached here, so each get() call asks again.
 */
public final class AppModule_ProvideGalsatixHiltApiFactory implements Factory<GalsatixHiltApi> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideGalsatixHiltApiFactory(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GalsatixHiltApi get() {
    return provideGalsatixHiltApi(module, retrofitProvider.get());
  }

  public static AppModule_ProvideGalsatixHiltApiFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideGalsatixHiltApiFactory(module, retrofitProvider);
  }

  /**
   * Throws NullPointerException if the module method returns null, so callers never receive a null
   * API.
   */
  public static GalsatixHiltApi provideGalsatixHiltApi(AppModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideGalsatixHiltApi(retrofit));
  }
}
