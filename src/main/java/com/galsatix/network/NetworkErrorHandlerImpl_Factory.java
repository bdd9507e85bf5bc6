/*
 * Builds NetworkErrorHandlerImpl instances for Dagger. The factory keeps one provider per
 * constructor argument, and each get() asks both providers for a value and passes them to
 * newInstance.
 */
package com.galsatix.network;

import com.galsatix.di.StringProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkErrorHandlerImpl_Factory implements Factory<NetworkErrorHandlerImpl> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<StringProvider> stringProvider;

  public NetworkErrorHandlerImpl_Factory(Provider<Retrofit> retrofitProvider,
      Provider<StringProvider> stringProvider) {
    this.retrofitProvider = retrofitProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public NetworkErrorHandlerImpl get() {
    // The providers are queried on every call, so whether a Retrofit or StringProvider is shared
    // depends on how those providers are scoped.
    return newInstance(retrofitProvider.get(), stringProvider.get());
  }

  public static NetworkErrorHandlerImpl_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<StringProvider> stringProvider) {
    return new NetworkErrorHandlerImpl_Factory(retrofitProvider, stringProvider);
  }

  /**
   * Lets callers build the handler directly from ready values, without going through providers.
   */
  public static NetworkErrorHandlerImpl newInstance(Retrofit retrofit,
      StringProvider stringProvider) {
    return new NetworkErrorHandlerImpl(retrofit, stringProvider);
  }
}
