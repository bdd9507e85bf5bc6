/*
 * Builds the app-wide networking chain: the OkHttp client feeds Retrofit, and Retrofit creates
 * GalsatixHiltApi. A separate StringProvider wraps the application context. None of the providers
 * is scoped, so Dagger runs each one per injection request and may build a new client and Retrofit
 * each time.
 */
package com.galsatix.di

import android.content.Context

import com.galsatix.data.network.GalsatixHiltApi
import com.galsatix.manager.NetworkManager
import com.galsatix.manager.UserPreferences

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@InstallIn(SingletonComponent::class)
@Module
class AppModule {
    @Provides
    fun provideOkHttpClient(@ApplicationContext context: Context): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder()
        okHttpClient.addInterceptor(Interceptor { chain ->
            val request = chain.request()
            // The token is read inside the interceptor, so each request uses the value current at
            // send time rather than the value when the client was built.
            val authToken = UserPreferences.getInstance(context).authToken
            // header() replaces any same-named header already on the request, and the original
            // method and body are carried over unchanged.
            chain.proceed(
                request.newBuilder()
                    .header("Authorization", "Token token=" + authToken)
                    .header("Content-Type", "application/json")
                    .header("Accept", "application/json")
                    .header("X-Api-Key", "YOUR_API_KEY")
                    .method(request.method, request.body)
                    .build()
            )
        })
        okHttpClient.readTimeout(60, TimeUnit.SECONDS)
        okHttpClient.connectTimeout(60, TimeUnit.SECONDS)
        // callTimeout bounds the whole call, so 60 seconds stays the ceiling even when connect and
        // read each stay under their own 60-second limits.
        okHttpClient.callTimeout(60, TimeUnit.SECONDS)
        return okHttpClient.build()
    }

    @Provides
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        // Endpoint paths that begin with "/" resolve from the host root, dropping any path segment
        // set in this base URL.
        return Retrofit.Builder()
            .baseUrl(NetworkManager.getBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    fun provideGalsatixHiltApi(retrofit: Retrofit): GalsatixHiltApi {
        return retrofit.create(GalsatixHiltApi::class.java)
    }

    @Provides
    fun provideStringProvider(@ApplicationContext context: Context): StringProvider {
        // Uses the application context, so strings follow the app-level configuration; an unknown
        // id throws Resources.NotFoundException.
        return object : StringProvider {
            override fun getString(id: Int): String {
                return context.getString(id)
            }
        }
    }
}
