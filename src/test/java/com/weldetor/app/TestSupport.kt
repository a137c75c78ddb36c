package com.weldetor.app

import android.os.Looper
import com.weldetor.app.data.AppDatabase
import com.weldetor.app.data.Trip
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
