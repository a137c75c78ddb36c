/*
 * Declares two suspend POST endpoints, each sending the key in an X-Api-Key header plus a JSON
 * body. Because results are wrapped in Response, non-2xx replies return without throwing, and
 * body() is null.
 */
package com.weldetor.app.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

// Retrofit API interface
interface WeldeTorApi {

    @POST("api/sync_trip.php")
    suspend fun syncTrip(
        @Header("X-Api-Key") apiKey: String,
        @Body body: SyncTripRequest
    ): Response<SyncTripResponse>

    @POST("api/ping_location.php")
    suspend fun pingLocation(
        @Header("X-Api-Key") apiKey: String,
        @Body body: PingLocationRequest
    ): Response<PingLocationResponse>
}
