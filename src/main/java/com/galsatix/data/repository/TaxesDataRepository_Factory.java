/*
 * Dagger factory for TaxesDataRepository: create stores the given provider, and each get asks that
 * provider for a GalsatixHiltApi and passes it to newInstance, which builds a new repository.
 */
package com.galsatix.data.repository;

import com.galsatix.data.network.GalsatixHiltApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaxesDataRepository_Factory implements Factory<TaxesDataRepository> {
  private final Provider<GalsatixHiltApi> galsatixHiltApiProvider;

  public TaxesDataRepository_Factory(Provider<GalsatixHiltApi> galsatixHiltApiProvider) {
    this.galsatixHiltApiProvider = galsatixHiltApiProvider;
  }

  @Override
  public TaxesDataRepository get() {
    // The provider is queried on every get, not when the factory is constructed.
    return newInstance(galsatixHiltApiProvider.get());
  }

  /**
   * Each call wraps the provider in a fresh factory; nothing is cached.
   */
  public static TaxesDataRepository_Factory create(
      Provider<GalsatixHiltApi> galsatixHiltApiProvider) {
    return new TaxesDataRepository_Factory(galsatixHiltApiProvider);
  }

  public static TaxesDataRepository newInstance(GalsatixHiltApi galsatixHiltApi) {
    return new TaxesDataRepository(galsatixHiltApi);
  }
}
