/*
 * Builds TaxHiltViewModel instances for Dagger from three providers: the taxes repository, the
 * network error handler and the analytics object. The instance methods go through the providers,
 * while the static newInstance lets callers that already hold the three dependencies build the
 * view model directly.
 */
package com.galsatix.taxcenter.columntax;

import com.galsatix.analytics.GalsatixAnalytics;
import com.galsatix.data.repository.TaxesRepository;
import com.galsatix.network.NetworkErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaxHiltViewModel_Factory implements Factory<TaxHiltViewModel> {
  private final Provider<TaxesRepository> taxesRepositoryProvider;

  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  private final Provider<GalsatixAnalytics> galsatixAnalyticsProvider;

  public TaxHiltViewModel_Factory(Provider<TaxesRepository> taxesRepositoryProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<GalsatixAnalytics> galsatixAnalyticsProvider) {
    this.taxesRepositoryProvider = taxesRepositoryProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.galsatixAnalyticsProvider = galsatixAnalyticsProvider;
  }

  @Override
  public TaxHiltViewModel get() {
    // Each call asks every provider again and caches nothing. Whether two view models share a
    // repository therefore depends on how those providers are scoped.
    return newInstance(taxesRepositoryProvider.get(), networkErrorHandlerProvider.get(), galsatixAnalyticsProvider.get());
  }

  public static TaxHiltViewModel_Factory create(Provider<TaxesRepository> taxesRepositoryProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<GalsatixAnalytics> galsatixAnalyticsProvider) {
    return new TaxHiltViewModel_Factory(taxesRepositoryProvider, networkErrorHandlerProvider, galsatixAnalyticsProvider);
  }

  /**
   * This is the only place the constructor is called, so a change to the view model's constructor
   * arguments must be made here as well.
   */
  public static TaxHiltViewModel newInstance(TaxesRepository taxesRepository,
      NetworkErrorHandler networkErrorHandler, GalsatixAnalytics galsatixAnalytics) {
    return new TaxHiltViewModel(taxesRepository, networkErrorHandler, galsatixAnalytics);
  }
}
