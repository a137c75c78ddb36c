/*
 * JSON body for uploading one trip; Gson writes each property name as its key and, by default,
 * leaves out null fields.
 */
package com.weldetor.app.network

data class SyncTripRequest(
    val trip_date: String,
    val start_time: String,
    val end_time: String?,
    val duration_minutes: Int,
    val from_location: String?,
    val to_location: String?,
    val purpose: String,
    val purpose_edited: Boolean,
    val client: String?,
    val vehicle_type: String,
    val distance_km: Double,
    val rate_per_km: Double,
    val gps_points_count: Int,
    val mock_gps: Boolean
)
