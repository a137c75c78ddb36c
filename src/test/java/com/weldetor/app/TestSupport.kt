package com.weldetor.app

import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.weldetor.app.data.AppDatabase
import com.weldetor.app.data.Trip
import com.weldetor.app.service.LocationTrackingService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each Robolectric test has a new app and data folder, so the database singleton is dropped. */
fun resetDatabase() {
    val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as AppDatabase?)?.close()
    field.set(null, null)
}

fun db(): AppDatabase = AppDatabase.getInstance(RuntimeEnvironment.getApplication())

fun completedTrip(purpose: String, startMillis: Long, km: Double, rate: Double = 3.5) = Trip(
    tripDateMillis = startMillis, startTimeMillis = startMillis, endTimeMillis = startMillis + 30 * 60000L,
    purpose = purpose, distanceKm = km, ratePerKm = rate, completed = true
)

fun insert(vararg trips: Trip) = runBlocking { trips.forEach { db().tripDao().insert(it) } }

/** Runs the main looper until [done] holds; Room and the network answer on other threads. */
fun waitUntil(done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met in time")
}

fun fix(metresNorth: Double, seconds: Long, accuracy: Float = 5f, speed: Float? = null) = Location("fused").apply {
    latitude = 12.97 + metresNorth / 110_629.0
    longitude = 77.59
    this.accuracy = accuracy
    time = 1_700_000_000_000L + seconds * 1000
    speed?.let { this.speed = it }
}

/** Hands fixes to the service's own LocationCallback, as the fused location client would. */
fun LocationTrackingService.deliver(vararg fixes: Location) {
    val field = LocationTrackingService::class.java.getDeclaredField("locationCallback").apply { isAccessible = true }
    val callback = field.get(this) as LocationCallback
    fixes.forEach { callback.onLocationResult(LocationResult.create(listOf(it))) }
}

/** Moves the start of the service's stationary window back, as if the device had been still since then. */
fun LocationTrackingService.stillSince(millis: Long) =
    LocationTrackingService::class.java.getDeclaredField("stationarySince").apply { isAccessible = true }.set(this, millis)
