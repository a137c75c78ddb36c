/*
 * Ping reply; either field is null when the server omits it.
 */
package com.weldetor.app.network

data class PingLocationResponse(
    val success: Boolean?,
    val error: String?
)
