/*
 * Trip upload reply; any field the server omits is null.
 */
package com.weldetor.app.network

data class SyncTripResponse(
    val success: Boolean?,
    val trip_id: Int?,
    val error: String?
)
