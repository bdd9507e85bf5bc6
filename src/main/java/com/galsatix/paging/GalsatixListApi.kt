/*
 * Declares the server's REST endpoints for places, tags, transactions, trip summaries and trips,
 * plus the PUT calls that update trips and transactions. It also builds the Retrofit client that
 * serves these calls. Each call is a suspend function returning Response, so a non-2xx status
 * comes back as an unsuccessful Response and is not thrown as an HttpException. Every request
 * passes through one interceptor that adds auth and JSON headers, and bodies are converted with
 * Gson.
 */
package com.galsatix.paging

import android.content.Context
import com.galsatix.GalsatixApplication
import com.galsatix.manager.NetworkManager
import com.galsatix.manager.UserPreferences
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GalsatixListApi {
    /**
     * Retrofit leaves out any query parameter whose value is null. A call with only search set
     * therefore sends search plus limit_distance=false, because the non-null Boolean default is
     * always sent.
     */
    @GET("/v6/places")
    suspend fun getPlaces(
            @Query("starting_after") after: String? = null,
            @Query("search") search: String? = null,
            @Query("type") type: String? = null,
            @Query("before") before: String? = null,
            @Query("team_token_id") teamId: String? = null,
            @Query("latitude") latitude: String? = null,
            @Query("longitude") longitude: String? = null,
            @Query("limit_distance") limitDistance: Boolean = false,
            @Query("sort_by") sortBy: String? = null
    ) : retrofit2.Response<List<com.galsatix.models.Place>>

    /**
     * Tag lookups filter by name through the search argument.
     */
    @GET("/v6/tags")
    suspend fun getTags(
            @Query("starting_after") after: String? = null,
            @Query("name") search: String? = null,

            ) : retrofit2.Response<List<com.galsatix.models.Tag>>

    /**
     * There are no defaults here, so callers must pass every argument, using null for unwanted
     * filters. Dates travel as separate day, month and year strings.
     */
    @GET("/v6/transactions")
    suspend fun getTransactions(
        @Query("uncategorized") uncategorized:  Boolean?,
        @Query("starting_after") after: String?,
        @Query("start_day") startDay: String?,
        @Query("start_month") startMonth: String?,
        @Query("start_year") startYear: String?,
        @Query("end_day") endDay: String?,
        @Query("end_month") endMonth: String?,
        @Query("end_year") endYear: String?,
        @Query("purpose") purpose: String?,
        @Query("income_source") incomeSource: String?,
        @Query("institution_account") institutionAccount: String?,
        @Query("transaction_type") type: String?,
        @Query("institution_account_token_id") institution_account_token_id: String?,
        @Query("category") category: String?,
        @Query("is_locked") isLocked: Boolean?
      ) :  Response<List<com.galsatix.models.Transaction>>

    /**
     * Unlike the trips call, dates here are single start_date and end_date strings, and the list
     * arrives inside a ResponseWithCards wrapper.
     */
    @GET("/v6/trips/summary")
    suspend fun getSummary(
            @Query("group_by") groupBy: String?,
            @Query("starting_after") after: String?,
            @Query("start_date") startDate: String?,
            @Query("end_date") endDate: String?,
            @Query("purpose") purpose: String?,
            @Query("income_source") incomeSource: String?,
            @Query("start_place_token_id") startPlaceTokenId: String?,
            @Query("end_place_token_id") endPlaceTokenId: String?,
            @Query("limit") limit:Int?
    ) : retrofit2.Response<ResponseWithCards<List<com.galsatix.summaryview.Summary>>>

    /**
     * Passing null for include_total_results_value or limit leaves that parameter out of the
     * query.
     */
    @GET("/v6/trips")
    suspend fun getTrips(
            @Query("uncategorized") uncategorized:  Boolean?,
            @Query("starting_after") after: String?,
            @Query("start_day") startDay: String?,
            @Query("start_month") startMonth: String?,
            @Query("start_year") startYear: String?,
            @Query("end_day") endDay: String?,
            @Query("end_month") endMonth: String?,
            @Query("end_year") endYear: String?,
            @Query("purpose") purpose: String?,
            @Query("income_source") incomeSource: String?,
            @Query("start_place_token_id") startPlaceTokenId: String?,
            @Query("end_place_token_id") endPlaceTokenId: String?,
            @Query("is_locked") isLocked:  Boolean?,
            @Query("include_total_results_value") includeTotalResultsValue:  Boolean?,
            @Query("limit") limit:  Int?
    ) : Response<List<com.galsatix.models.Trip>>

    /**
     * token_id fills the path segment, Gson serializes the whole Trip as the JSON body, and the
     * updated Trip is returned.
     */
    @PUT("/v6/trips/{token_id}")
    suspend fun updateTrip(
            @Path("token_id") token_id: String,
            @Body requestBody: com.galsatix.models.Trip
    ): Response<com.galsatix.models.Trip>

    /**
     * Batch updates for transactions and for trips take the same TripBatchesParams type.
     */
    @PUT("/v6/transaction_batches/update")
    suspend fun updateTransactions(@Body params: com.galsatix.models.TripBatchesParams)
            : Response<List<com.galsatix.models.Transaction>>

    @PUT("/v6/trip_batches/update")
    suspend fun updateTrips(@Body params: com.galsatix.models.TripBatchesParams)
            : Response<List<com.galsatix.models.Trip>>


    companion object {
        // Builds a new client on each call; DefaultServiceLocator calls it once, through its lazy
        // field.
        fun create(): GalsatixListApi {
            val httpClient = OkHttpClient.Builder()
            // Attach auth and API headers to every request
            httpClient.addInterceptor { chain ->
                val request = chain.request()
                // Preferences are read inside the interceptor on every request, so a token stored
                // after the client was built is still picked up.
                val pref = UserPreferences.getInstance(GalsatixApplication.getInstance() as Context)
                val authToken = pref.authToken
                // header() replaces any existing value of the same name instead of adding a second
                // one. The method and body are copied over unchanged.
                val newRequest = request.newBuilder()
                        .header("Authorization", "Token token=$authToken")
                        .header("Content-Type", "application/json")
                        .header("Accept", "application/json")
                        .header("X-Api-Key", "YOUR_X_API_KEY")
                        .method(request.method, request.body)
                        .build()
                chain.proceed(newRequest)
            }
            // Read and connect limits are 60 s each, but callTimeout also caps the whole call at
            // 60 s, including connecting, writing and reading. A slow connect therefore leaves
            // less time for reading.
            httpClient.readTimeout(60, TimeUnit.SECONDS)
            httpClient.connectTimeout(60, TimeUnit.SECONDS)
            httpClient.callTimeout(60, TimeUnit.SECONDS)

            // Endpoint paths begin with a slash, so Retrofit resolves them from the host root of
            // NetworkManager.baseUrl and drops any path segments in the base URL.
            return Retrofit.Builder()
                    .baseUrl(NetworkManager.baseUrl)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(GalsatixListApi::class.java)
        }
    }
}
