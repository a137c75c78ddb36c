/*
 * JSON body for a location ping; Gson uses the property names as keys.
 */
package com.weldetor.app.network

data class PingLocationRequest(
    val latitude: Double,
    val longitude: Double,
    val accuracy_m: Float?,
    val speed_kmh: Float?,
    val recorded_at: String,
    val trip_active: Boolean
)
