package com.galsatix.di

import com.galsatix.analytics.GalsatixAnalytics
import com.galsatix.analytics.GalsatixAnalyticsImpl
import com.galsatix.data.repository.TaxesDataRepository
import com.galsatix.data.repository.TaxesRepository
import com.galsatix.network.NetworkErrorHandler
import com.galsatix.network.NetworkErrorHandlerImpl

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * Installed in ViewModelComponent, where TaxHiltViewModel, their only user, is injected. None
 * is scoped, so each injection gets a fresh instance. Each implementation needs an injectable
 * constructor.
 */
@Module
@InstallIn(ViewModelComponent::class)
abstract class ActivityModule {

    @Binds
    abstract fun provideAnalyticsImpl(galsatixAnalyticsImpl: GalsatixAnalyticsImpl): GalsatixAnalytics

    @Binds
    abstract fun bindNetworkErrorHandler(networkErrorHandlerImpl: NetworkErrorHandlerImpl): NetworkErrorHandler

    @Binds
    abstract fun bindTaxesRepository(taxesDataRepository: TaxesDataRepository): TaxesRepository
}
