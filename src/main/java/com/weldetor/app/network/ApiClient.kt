/*
 * Builds and caches one Retrofit WeldeTorApi per base URL, using OkHttp with 15-second connect and
 * read timeouts and Gson for JSON bodies.
 */
package com.weldetor.app.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private var cachedApi: WeldeTorApi? = null
    private var cachedBaseUrl: String? = null

    fun get(baseUrl: String): WeldeTorApi {
        if (cachedApi != null && cachedBaseUrl == baseUrl) return cachedApi!!
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        // Retrofit requires a trailing slash on the base URL, so the relative paths in
        // WeldeTorApi are added under it.
        val normalizedUrl = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        val api = Retrofit.Builder()
            .baseUrl(normalizedUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WeldeTorApi::class.java)
        cachedBaseUrl = baseUrl
        cachedApi = api
        return api
    }
}
