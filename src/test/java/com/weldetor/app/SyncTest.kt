/*
 * Checks Settings' Sync Now against a MockWebServer: which trips are sent, with what path, header
 * and JSON fields, and which end up marked synced. Each test gets a fresh database and a started
 * server. syncNow fills the URL and key, may turn sync on, taps the button and waits for the
 * result toast. Responses are queued on the server before the tap, one for each expected request.
 */
package com.weldetor.app

import android.view.View
import android.widget.EditText
import com.weldetor.app.ui.SettingsActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SyncTest {

    private val server = MockWebServer()

    @Before fun setUp() {
        resetDatabase()
        server.start()
    }

    @After fun tearDown() = server.shutdown()

    /** Fills Settings' sync fields and taps Sync Now, as a user would; returns the toast's text. */
    private fun syncNow(url: String, key: String, enabled: Boolean = true): String {
        // Counted first because Sync Now is awaited as two new toasts, and the last one carries
        // the result.
        val toasts = ShadowToast.shownToastCount()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.inputSyncUrl)!!.setText(url)
        activity.findViewById<EditText>(R.id.inputSyncKey)!!.setText(key)
        if (enabled) activity.findViewById<View>(R.id.switchSyncEnabled)!!.performClick()
        activity.findViewById<View>(R.id.btnSyncNow)!!.performClick()
        waitUntil { ShadowToast.shownToastCount() == toasts + 2 }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun unsynced() = runBlocking { db().tripDao().getUnsyncedTrips() }

    @Test fun syncNowSendsEachUnsyncedTripAndMarksItSynced() {
        // Two replies are queued, one for each trip that should be posted.
        repeat(2) { server.enqueue(MockResponse().setBody("{\"success\":true,\"trip_id\":${it + 1}}")) }
        // Of the four trips, only the two that are completed and unsynced should be sent: Old is
        // already synced and the last one is not completed.
        insert(completedTrip("Site Visit", 1_772_000_000_000L, 12.0), completedTrip("Delivery", 1_772_100_000_000L, 3.0),
            completedTrip("Old", 1_771_000_000_000L, 1.0).copy(synced = true),
            completedTrip("", 1_772_200_000_000L, 1.0).copy(completed = false))

        assertEquals("Synced 2 trip(s)", syncNow(server.url("/").toString(), "key-1"))

        val bodies = (1..2).map {
            val request = server.takeRequest(1, TimeUnit.SECONDS)!!
            assertEquals("/api/sync_trip.php", request.path)
            assertEquals("key-1", request.getHeader("X-Api-Key"))
            request.body.readUtf8()
        }
        // Exactly two requests, so neither skipped trip was posted.
        assertEquals(2, server.requestCount)
        // Found by its purpose because the order of the two requests is not asserted.
        val delivery = bodies.single { it.contains("\"purpose\":\"Delivery\"") }
        listOf("trip_date", "start_time", "end_time", "duration_minutes", "purpose_edited", "vehicle_type",
            "distance_km", "rate_per_km", "gps_points_count", "mock_gps").forEach { assertTrue(it, delivery.contains("\"$it\":")) }
        assertTrue(unsynced().isEmpty())
    }

    @Test fun tripRefusedByServerStaysUnsyncedForNextTime() {
        // A 401 refusal: the request is made, but the trip is not counted and stays unsynced.
        server.enqueue(MockResponse().setResponseCode(401).setBody("{\"success\":false,\"error\":\"Invalid API key\"}"))
        insert(completedTrip("Site Visit", 1_772_000_000_000L, 12.0))

        assertEquals("Synced 0 trip(s)", syncNow(server.url("/").toString(), "wrong"))
        assertEquals(1, server.requestCount)
        assertEquals(1, unsynced().size)
    }

    @Test fun nothingIsSentUntilSyncIsSetUp() {
        insert(completedTrip("Site Visit", 1_772_000_000_000L, 12.0))

        // Nothing is sent with sync left off, nor with a key of only a space.
        assertEquals("Synced 0 trip(s)", syncNow(server.url("/").toString(), "key-1", enabled = false))
        assertEquals("Synced 0 trip(s)", syncNow(server.url("/").toString(), " "))
        assertEquals(0, server.requestCount)
        // A short wait confirms that no request arrived late.
        assertNull(server.takeRequest(100, TimeUnit.MILLISECONDS))
    }
}
