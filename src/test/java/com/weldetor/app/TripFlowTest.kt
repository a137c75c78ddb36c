/*
 * Runs a whole trip through TrackingActivity and LocationTrackingService. The trip starts with
 * location granted, fixes feed the screen, the notification and the pings, and a stop opens the
 * purpose popup that completes it. Robolectric only records the service intent the activity sends,
 * so startTrip builds the service from that intent. The test then hands it fixes and the stop
 * intent itself. Room and the network answer off the main thread, so each check waits with
 * waitUntil. The last test recreates the activity twice to show that one trip and one popup
 * survive rotation.
 */
package com.weldetor.app

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.speech.RecognizerIntent
import android.view.View
import android.widget.TextView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import com.weldetor.app.service.LocationTrackingService
import com.weldetor.app.ui.PurposeDialogFragment
import com.weldetor.app.ui.TrackingActivity
import com.weldetor.app.util.Prefs
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TripFlowTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before fun setUp() = resetDatabase()

    @After fun tearDown() = server.shutdown()

    /** Starts TrackingActivity with fine location granted and the service from the intent it sent. */
    private fun startTrip(): Pair<TrackingActivity, LocationTrackingService> {
        // Granted before setup, so the activity starts the service instead of asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(TrackingActivity::class.java).setup().get()
        // Robolectric records the start but runs no service, so the service is built below from
        // this same intent.
        val intent = shadowOf(app).nextStartedService
        assertEquals(LocationTrackingService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(LocationTrackingService::class.java, intent).create().startCommand(0, 1).get()
        // The trip row is written off the main thread after the start command, so it is waited
        // for.
        waitUntil { runBlocking { db().tripDao().getIncompleteTrip() } != null }
        return activity to service
    }

    @Test fun startStoresTripWithDefaultVehicleRateAndRunsServiceInForeground() {
        // Set before the start, so the new trip takes the Bike vehicle and this rate.
        Prefs(app).setRate("Bike", 4.0)
        val (_, service) = startTrip()

        val trip = runBlocking { db().tripDao().getIncompleteTrip() }!!
        assertEquals("Bike", trip.vehicleType)
        assertEquals(4.0, trip.ratePerKm, 0.0)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("WeldeTor — Trip in progress", shadowOf(notification).contentTitle)
    }

    @Test fun refusedLocationClosesTheScreen() {
        // No permission is granted here, so the activity asks. Denying it finishes the screen, and
        // no service is started.
        val activity = Robolectric.buildActivity(TrackingActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(activity.isFinishing)
        assertEquals(null, shadowOf(app).nextStartedService)
    }

    @Test fun fixesAddDistanceUpdateScreenAndNotificationAndArePinged() {
        server.start()
        // With sync set up, the service posts location pings to this server.
        Prefs(app).apply { syncBaseUrl = server.url("/").toString(); syncApiKey = "k1"; syncEnabled = true }
        val (activity, service) = startTrip()

        // Steps of 150 m in 20 s and 980 m in 60 s are both accepted. The 1130 m shows as 1.13 km
        // on screen and as 1.1 km in the notification.
        service.deliver(fix(0.0, 0), fix(150.0, 20), fix(1130.0, 80))
        waitUntil { activity.findViewById<TextView>(R.id.txtDistance)!!.text.toString() == "1.13 km" }

        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("Tracking distance: 1.1 km",
            shadowOf(shadowOf(nm).getNotification(LocationTrackingService.NOTIF_ID)).contentText)
        // Only the first two pings are read; each must carry the key and trip_active true.
        for (i in 1..2) {
            val ping = server.takeRequest(5, TimeUnit.SECONDS)!!
            assertEquals("/api/ping_location.php", ping.path)
            assertEquals("k1", ping.getHeader("X-Api-Key"))
            assertTrue(ping.body.readUtf8().contains("\"trip_active\":true"))
        }
        val stationary = activity.findViewById<View>(R.id.txtStationary)!!
        assertEquals(View.GONE, stationary.visibility)
        // Backdated stillness and a zero-speed fix bring up the stationary label that stayed
        // hidden while moving.
        service.stillSince(System.currentTimeMillis() - 3 * 60 * 1000L)
        service.deliver(fix(1130.0, 140, speed = 0f))
        waitUntil { stationary.visibility == View.VISIBLE }
    }

    @Test fun stopAsksPurposeAndSaveCompletesTheTrip() {
        val (activity, service) = startTrip()
        // The popup's eight purpose chips come from this table, so the table is waited for before
        // stopping.
        waitUntil { runBlocking { db().purposeDao().getActive() }.size == 8 }
        // 0 to 500 to 600 m gives 0.6 km over three points. The last point is a mock fix with the
        // default 5 m accuracy, so it is kept and sets the trip's mock flag.
        service.deliver(fix(0.0, 0), fix(500.0, 60), fix(600.0, 70).apply { isMock = true })

        activity.findViewById<View>(R.id.btnStop)!!.performClick()
        // The Stop button only sends ACTION_STOP. The test passes it to the service by hand, and
        // the service then stops itself.
        val stop = shadowOf(app).nextStartedService
        assertEquals(LocationTrackingService.ACTION_STOP, stop.action)
        service.onStartCommand(stop, 0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)

        waitUntil { activity.supportFragmentManager.findFragmentByTag("purpose_popup") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("purpose_popup") as PurposeDialogFragment
        waitUntil { dialog.dialog?.findViewById<ChipGroup>(R.id.chipGroupPurposes)?.childCount == 8 }
        val view = dialog.dialog!!
        val purpose = view.findViewById<TextView>(R.id.inputPurpose)!!
        val chips = view.findViewById<ChipGroup>(R.id.chipGroupPurposes)!!
        (0 until 8).map { chips.getChildAt(it) as TextView }.first { it.text == "Delivery" }.performClick()
        assertEquals("Delivery", purpose.text.toString())

        view.findViewById<View>(R.id.btnMic)!!.performClick()
        val speech = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.action)
        // Of the speech results, only the first fills the field.
        shadowOf(activity).receiveResult(speech.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Client Meeting", "client meting")))
        assertEquals("Client Meeting", purpose.text.toString())

        // Digits alone are refused with an error on the field, and the dialog stays open.
        purpose.text = "12345"
        view.findViewById<View>(R.id.btnSaveTrip)!!.performClick()
        assertEquals("Purpose cannot be only numbers", view.findViewById<TextInputLayout>(R.id.purposeLayout)!!.error)
        assertTrue(view.isShowing)

        purpose.text = "Site Visit"
        view.findViewById<TextView>(R.id.inputClient)!!.text = "Acme Steel"
        // A valid purpose and client save the trip and close the screen.
        view.findViewById<View>(R.id.btnSaveTrip)!!.performClick()
        waitUntil { activity.isFinishing }

        // Distance, point count and mock flag come from the fixes above. No server is set up here,
        // so the trip stays unsynced.
        val trip = runBlocking { db().tripDao().getCompletedTrips() }.single()
        assertEquals("Site Visit", trip.purpose)
        assertEquals("Acme Steel", trip.client)
        assertEquals(0.6, trip.distanceKm, 0.001)
        assertEquals(3, trip.gpsPointsCount)
        assertTrue(trip.mockGpsDetected)
        assertTrue(trip.endTimeMillis != null)
        assertFalse(trip.synced)
    }

    @Test fun rotatingKeepsTheOneTripThroughStopAndPurpose() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val controller = Robolectric.buildActivity(TrackingActivity::class.java).setup()
        fun popup() = controller.get().supportFragmentManager.findFragmentByTag("purpose_popup") as PurposeDialogFragment?
        waitUntil { runBlocking { db().tripDao().getIncompleteTrip() } != null }
        // The activity is recreated once while tracking and again while the popup shows. The popup
        // is found again by its tag and still saves the trip.
        controller.recreate()
        controller.get().findViewById<View>(R.id.btnStop)!!.performClick()
        waitUntil { popup() != null }
        controller.recreate()
        val activity = controller.get()
        waitUntil { popup()?.dialog?.isShowing == true }
        val view = popup()!!.dialog!!
        view.findViewById<TextView>(R.id.inputPurpose)!!.text = "Site Visit"
        view.findViewById<View>(R.id.btnSaveTrip)!!.performClick()
        waitUntil { activity.isFinishing }

        // A third call returns null, so the service got exactly one start and one stop across both
        // recreations.
        assertEquals(listOf(LocationTrackingService.ACTION_START, LocationTrackingService.ACTION_STOP), listOfNotNull(
            shadowOf(app).nextStartedService?.action, shadowOf(app).nextStartedService?.action, shadowOf(app).nextStartedService?.action))
        // One completed trip and none left open.
        assertEquals("Site Visit", runBlocking { db().tripDao().getCompletedTrips() }.single().purpose)
        assertEquals(null, runBlocking { db().tripDao().getIncompleteTrip() })
    }
}
