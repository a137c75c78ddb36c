/*
 * Runs one trip-tracking session on screen. It asks for location permission, creates a Trip row
 * and starts LocationTrackingService in the foreground. On Stop it sends the service a stop
 * action, copies the service's static totals into the trip and asks for purpose and client in a
 * dialog. The service reports changes through its static onUpdate callback, which redraws distance
 * and the stationary notice. The trip id survives re-creation through saved state, and confirming
 * the dialog saves the trip, syncs it and closes the screen.
 */
package com.weldetor.app.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.weldetor.app.data.AppDatabase
import com.weldetor.app.data.Trip
import com.weldetor.app.databinding.ActivityTrackingBinding
import com.weldetor.app.network.TripSyncRepository
import com.weldetor.app.service.LocationTrackingService
import com.weldetor.app.util.Prefs
import kotlinx.coroutines.launch

class TrackingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTrackingBinding
    /**
     * The trip in progress; null until startTrip runs or the saved trip is reloaded, and stopTrip
     * leaves the trip untouched while it is null.
     */
    private var activeTrip: Trip? = null

    private val uiHandler = Handler(Looper.getMainLooper())
    private val PERMISSION_REQUEST_CODE = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrackingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Posting to the main looper runs the redraw on the UI thread, whatever thread the service
        // calls from.
        LocationTrackingService.onUpdate = {
            uiHandler.post { updateUi() }
        }

        binding.btnStop.setOnClickListener {
            stopTrip()
        }

        // A re-created screen (rotation) goes on with its trip instead of starting another one.
        if (savedInstanceState == null) {
            requestPermissionsAndStart()
        } else {
            // A dialog restored from before re-creation would call back into the old activity, so
            // it is removed at once and shown again once the trip is reloaded.
            val popup = supportFragmentManager.findFragmentByTag("purpose_popup")
            popup?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
            savedInstanceState.getString("active_trip_id")?.let { id ->
                lifecycleScope.launch {
                    // If no row matches the saved id, activeTrip stays null and the dialog is not
                    // shown again.
                    activeTrip = AppDatabase.getInstance(applicationContext).tripDao().getTrip(id)
                    if (popup != null) activeTrip?.let { showPurposePopup(it) }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the id is saved; the full trip is read back from the database in onCreate.
        activeTrip?.let { outState.putString("active_trip_id", it.id) }
    }

    private fun requestPermissionsAndStart() {
        val fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        // Coarse location is requested along with fine, but only the fine check decides whether
        // the trip starts.
        if (fine != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                PERMISSION_REQUEST_CODE
            )
        } else {
            startTrip()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Index 0 is fine location, the first permission requested; a denial or an empty
            // result from a cancelled request closes the screen without a trip.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startTrip()
            } else {
                finish()
            }
        }
    }

    private fun startTrip() {
        val prefs = Prefs(applicationContext)
        // Start time and trip date both come from the current clock, and the rate follows the
        // default vehicle stored in Prefs.
        val trip = Trip(
            startTimeMillis = System.currentTimeMillis(),
            tripDateMillis = System.currentTimeMillis(),
            vehicleType = prefs.defaultVehicle,
            ratePerKm = prefs.getRate(prefs.defaultVehicle)
        )
        activeTrip = trip

        // The insert runs in a coroutine, so the service starts without waiting for the row to be
        // written.
        lifecycleScope.launch {
            AppDatabase.getInstance(applicationContext).tripDao().insert(trip)
        }

        val serviceIntent = Intent(this, LocationTrackingService::class.java).apply {
            action = LocationTrackingService.ACTION_START
        }
        ContextCompat.startForegroundService(this, serviceIntent)
    }

    private fun updateUi() {
        // Two decimals, so 3.456 shows as "3.46 km", in the default locale's number format.
        binding.txtDistance.text = "%.2f km".format(LocationTrackingService.distanceKm)
        binding.txtStationary.visibility =
            if (LocationTrackingService.isStationary) View.VISIBLE else View.GONE
    }

    private fun stopTrip() {
        val serviceIntent = Intent(this, LocationTrackingService::class.java).apply {
            action = LocationTrackingService.ACTION_STOP
        }
        // The stop action is sent even when there is no active trip, before the early return
        // below.
        startService(serviceIntent)

        val trip = activeTrip ?: return
        trip.endTimeMillis = System.currentTimeMillis()
        trip.distanceKm = LocationTrackingService.distanceKm
        trip.gpsPointsCount = LocationTrackingService.pointsAccepted
        trip.mockGpsDetected = LocationTrackingService.mockGpsDetected

        lifecycleScope.launch {
            AppDatabase.getInstance(applicationContext).tripDao().update(trip)
        }

        // The update with end figures is launched before the dialog, so the row keeps the measured
        // data even if the dialog is never confirmed.
        showPurposePopup(trip)
    }

    private fun showPurposePopup(trip: Trip) {
        // The dialog opens with the trip's current purpose and client, so a dialog shown again
        // keeps values already entered.
        val dialog = PurposeDialogFragment(trip.purpose, trip.client) { purpose, client ->
            trip.purpose = purpose
            trip.client = client
            trip.completed = true

            lifecycleScope.launch {
                AppDatabase.getInstance(applicationContext).tripDao().update(trip)
                // Sync follows the local update in the same coroutine, and finish waits for both.
                TripSyncRepository(applicationContext).syncTrip(trip)
                finish()
            }
        }
        dialog.show(supportFragmentManager, "purpose_popup")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Remove this callback safely — do NOT stop the service here
        LocationTrackingService.onUpdate = null
    }
}
