package com.weldetor.app.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.weldetor.app.network.TripSyncRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Foreground service that tracks GPS location during a trip.
 *
 * Filtering rules applied to every fix received:
 *   1. Ignore if accuracy > MAX_ACCURACY_M
 *   2. Ignore if implied speed from last good point > MAX_SPEED_KMH
 *   3. Count no distance once the device has been still for STATIONARY_WINDOW_MS (marks isStationary)
 *   4. Add distance only when movement reaches MIN_JUMP_M
 *   5. Detect mock/fake GPS via Location.isFromMockProvider()
 */
class LocationTrackingService : Service() {

    /**
     * Companion fields are shared process-wide and outlive the service. startTracking resets them
     * at each new trip.
     */
    companion object {
        const val ACTION_START = "START"
        const val ACTION_STOP  = "STOP"

        // Filtering thresholds
        private const val MAX_SPEED_KMH         = 150.0
        /**
         * Fixes whose accuracy radius is above this many metres are dropped.
         */
        private const val MAX_ACCURACY_M        = 25.0
        private const val MIN_JUMP_M            = 5.0
        private const val STATIONARY_SPEED_KMH  = 1.0
        /**
         * 3 × 60 × 1000 = 180,000 ms.
         */
        private const val STATIONARY_WINDOW_MS  = 3 * 60 * 1000L   // 3 minutes

        const val NOTIF_ID    = 1001
        const val CHANNEL_ID  = "weldetor_tracking"

        // Trip telemetry
        var distanceKm: Double = 0.0
        /**
         * Counts every fix that becomes the new reference, including stationary and sub-5 m ones,
         * not only those that added distance.
         */
        var pointsAccepted: Int = 0

        // True when the device has been stationary for STATIONARY_WINDOW_MS
        var isStationary: Boolean = false

        // True if any fix appeared to come from a mock GPS provider
        var mockGpsDetected: Boolean = false

        // Called every time a good point is accepted
        var onUpdate: (() -> Unit)? = null
    }

    private lateinit var fusedClient: FusedLocationProviderClient
    private var lastAccepted: Location? = null
    private var stationarySince: Long? = null
    private lateinit var syncRepo: TripSyncRepository
    private var tripActive: Boolean = false

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Only the newest fix of a batched result is processed.
            result.lastLocation?.let { onLocation(it) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        fusedClient = LocationServices.getFusedLocationProviderClient(this)
        syncRepo = TripSyncRepository(applicationContext)
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> startTracking()
            ACTION_STOP  -> stopTracking()
        }
        // After a restart the system may pass a null intent. Then neither action matches and
        // tracking is not resumed.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun startTracking() {
        // Reset all state
        distanceKm       = 0.0
        pointsAccepted   = 0
        mockGpsDetected  = false
        isStationary     = false
        lastAccepted     = null
        stationarySince  = null
        tripActive       = true

        startForeground(NOTIF_ID, buildNotification())

        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 3000L)
            .setMinUpdateIntervalMillis(2000L)
            .build()
        // Without location permission the request throws SecurityException and the service stops
        // itself.
        try {
            @Suppress("MissingPermission")
            fusedClient.requestLocationUpdates(request, locationCallback, mainLooper)
        } catch (_: SecurityException) { stopSelf() }
    }

    private fun stopTracking() {
        tripActive = false
        fusedClient.removeLocationUpdates(locationCallback)
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    private fun onLocation(loc: Location) {
        // ── 1. Mock / fake GPS detection ───────────────────────────────────────
        @Suppress("DEPRECATION")
        if (loc.isFromMockProvider) mockGpsDetected = true

        // ── 2. Accuracy filter ─────────────────────────────────────────────────
        if (loc.accuracy > MAX_ACCURACY_M) return

        val last = lastAccepted
        // The first usable fix only sets the reference point and adds no distance.
        if (last == null) {
            lastAccepted = loc
            pointsAccepted++
            notifyUpdate()
            return
        }

        // ── 3. Compute implied speed ───────────────────────────────────────────
        val distMeters = last.distanceTo(loc).toDouble()
        // Uses the fixes' own timestamps. If dt ≤ 0, implied speed is taken as 0 and the fix
        // passes. Example: 100 m in 2 s is 180 km/h, which is rejected.
        val dtSeconds  = (loc.time - last.time) / 1000.0
        val impliedSpeedKmh = if (dtSeconds > 0) (distMeters / dtSeconds) * 3.6 else 0.0
        // A rejected fix leaves lastAccepted unchanged, so the next fix is measured from the older
        // point.
        if (impliedSpeedKmh > MAX_SPEED_KMH) return

        // ── 4. Stationary detection ────────────────────────────────────────────
        // Use GPS-reported speed when available, otherwise the implied speed
        val deviceSpeedKmh = if (loc.hasSpeed()) loc.speed * 3.6 else impliedSpeedKmh
        if (deviceSpeedKmh < STATIONARY_SPEED_KMH) {
            // The window is timed with the wall clock, not fix time. Slow fixes during the first 3
            // minutes still fall through and can add distance.
            val now = System.currentTimeMillis()
            if (stationarySince == null) stationarySince = now
            // Once the window has elapsed, each fix moves the reference without adding distance.
            if (now - stationarySince!! >= STATIONARY_WINDOW_MS) {
                isStationary = true
                // Update position reference without counting distance
                lastAccepted = loc
                pointsAccepted++
                notifyUpdate()
                return
            }
        } else {
            // Any faster fix restarts the stationary window.
            isStationary    = false
            stationarySince = null
        }

        // ── 5. Jump filter ─────────────────────────────────────────────────────
        if (distMeters < MIN_JUMP_M) {
            // Steps under 5 m move the reference without adding distance, so a crawl of many short
            // steps adds nothing.
            lastAccepted = loc
            pointsAccepted++
            notifyUpdate()
            return
        }

        // ── 6. Accepted — accumulate distance ──────────────────────────────────
        distanceKm     += distMeters / 1000.0
        lastAccepted    = loc
        pointsAccepted++
        notifyUpdate()
        // The notification is refreshed only when distance grows.
        updateNotification()

        // Fire-and-forget location ping to the server
        CoroutineScope(Dispatchers.IO).launch {
            // Pings are sent only for fixes that added distance, and tripActive is always true
            // here.
            syncRepo.pingLocation(loc, tripActive = true)
        }
    }

    private fun notifyUpdate() { onUpdate?.invoke() }

    private fun buildNotification(): Notification =
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("WeldeTor — Trip in progress")
            .setContentText("Tracking distance: ${"%.1f".format(distanceKm)} km")
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setOngoing(true)
            .build()

    private fun updateNotification() {
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(NOTIF_ID, buildNotification())
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26. On older versions CHANNEL_ID is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val ch = NotificationChannel(
                CHANNEL_ID, "Trip Tracking", NotificationManager.IMPORTANCE_LOW
            )
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(ch)
        }
    }
}
