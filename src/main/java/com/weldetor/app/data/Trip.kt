/*
 * One recorded trip row whose derived properties compute the payout, the duration and the purpose
 * lock from stored values.
 */
package com.weldetor.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "trips")
data class Trip(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val tripDateMillis: Long,
    val startTimeMillis: Long,
    var endTimeMillis: Long? = null,
    var fromLocation: String? = null,
    var toLocation: String? = null,
    var purpose: String = "",
    var purposeEdited: Boolean = false,
    var purposeSetAtMillis: Long = System.currentTimeMillis(),
    var client: String? = null,
    var vehicleType: String = "Bike",
    var distanceKm: Double = 0.0,
    var ratePerKm: Double = 3.5,
    var gpsPointsCount: Int = 0,
    var mockGpsDetected: Boolean = false,
    var synced: Boolean = false,
    var completed: Boolean = false
) {
    /**
     * Rounds to two decimals, e.g. 12.3 km at 3.5 per km gives 43.05.
     */
    val amount: Double get() = (distanceKm * ratePerKm).let { Math.round(it * 100) / 100.0 }
    /**
     * Whole minutes, truncated; 0 while the trip has no end time.
     */
    val durationMinutes: Int get() = if (endTimeMillis != null) ((endTimeMillis!! - startTimeMillis) / 60000).toInt() else 0
    /**
     * True once 24 hours (86400000 ms) have passed since the purpose was set.
     */
    val purposeLocked: Boolean get() = (System.currentTimeMillis() - purposeSetAtMillis) >= 86400000L
}
