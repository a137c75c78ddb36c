package com.weldetor.app.network

import android.content.Context
import android.location.Location
import com.weldetor.app.data.AppDatabase
import com.weldetor.app.data.Trip
import com.weldetor.app.util.Prefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Sync repository.
 *
 * Sends finished trips and location pings to the sync backend.
 * All calls are best-effort: any failure is reported as false / not counted.
 */
class TripSyncRepository(private val context: Context) {

    private val prefs = Prefs(context)
    private val db = AppDatabase.getInstance(context)
    /**
     * Locale.US keeps the digits ASCII on any device locale. No time zone is set, so both formats
     * use the device's default zone.
     */
    private val dateFmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val dateTimeFmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * Try to send a completed trip to the backend.
     * Returns true on success, false on any failure (caller may retry later).
     */
    suspend fun syncTrip(trip: Trip): Boolean {
        // Returns false before building a client, so nothing is sent while sync is unconfigured.
        if (!prefs.isSyncConfigured) return false
        return try {
            val api = ApiClient.get(prefs.syncBaseUrl)
            val res = api.syncTrip(
                apiKey = prefs.syncApiKey,
                body = SyncTripRequest(
                    trip_date = dateFmt.format(Date(trip.tripDateMillis)),
                    start_time = dateTimeFmt.format(Date(trip.startTimeMillis)),
                    end_time = trip.endTimeMillis?.let { dateTimeFmt.format(Date(it)) },
                    duration_minutes = trip.durationMinutes,
                    from_location = trip.fromLocation,
                    to_location = trip.toLocation,
                    purpose = trip.purpose,
                    purpose_edited = trip.purposeEdited,
                    client = trip.client,
                    vehicle_type = trip.vehicleType,
                    distance_km = trip.distanceKm,
                    rate_per_km = trip.ratePerKm,
                    gps_points_count = trip.gpsPointsCount,
                    mock_gps = trip.mockGpsDetected,
                ),
            )
            // markSynced runs only after a successful response, so a trip that fails or throws
            // stays unmarked and can be sent again.
            if (res.isSuccessful) {
                db.tripDao().markSynced(trip.id)
                true
            } else false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Sync all trips that haven't been synced yet.
     * Returns the number of trips sent successfully.
     */
    suspend fun syncPendingTrips(): Int {
        if (!prefs.isSyncConfigured) return 0
        val pending = db.tripDao().getUnsyncedTrips()
        var synced = 0
        // Trips are sent one at a time. A failure never stops the loop because syncTrip catches
        // its own exceptions. For example, 5 pending trips with 2 failures returns 3.
        for (trip in pending) {
            if (syncTrip(trip)) synced++
        }
        return synced
    }

    /**
     * Send a single GPS ping.
     */
    suspend fun pingLocation(location: Location, tripActive: Boolean): Boolean {
        if (!prefs.isSyncConfigured) return false
        return try {
            val api = ApiClient.get(prefs.syncBaseUrl)
            // Location.speed is in m/s, and ×3.6 gives km/h (10 m/s → 36 km/h). recordedAt is the
            // send time, not the fix time.
            val res = api.pingLocation(
                apiKey = prefs.syncApiKey,
                body = PingLocationRequest(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    accuracy_m = location.accuracy,
                    speed_kmh = location.speed * 3.6f,
                    recorded_at = dateTimeFmt.format(Date()),
                    trip_active = tripActive,
                ),
            )
            res.isSuccessful
        } catch (e: Exception) {
            false
        }
    }
}
