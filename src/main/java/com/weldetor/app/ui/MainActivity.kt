/*
 * Home screen that lists up to ten completed trips from the local database, opens the tracking,
 * report and settings screens from its buttons, and starts a pending-trip sync each time the
 * activity is created. The list is refilled on every resume rather than once in onCreate, so trips
 * finished on another screen show up when the user comes back.
 */
package com.weldetor.app.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.weldetor.app.data.AppDatabase
import com.weldetor.app.databinding.ActivityMainBinding
import com.weldetor.app.network.TripSyncRepository
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var adapter: TripAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The adapter starts empty so the list can be attached at once; it must exist before
        // onResume runs, because loadRecentTrips swaps its data in from a coroutine.
        adapter = TripAdapter(emptyList())
        binding.recyclerRecentTrips.layoutManager = LinearLayoutManager(this)
        binding.recyclerRecentTrips.adapter = adapter

        binding.btnStartTrip.setOnClickListener {
            startActivity(Intent(this, TrackingActivity::class.java))
        }

        binding.btnReport.setOnClickListener {
            startActivity(Intent(this, ReportActivity::class.java))
        }

        binding.btnSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        // Sync any pending trips in the background
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the sync is cancelled if the activity is destroyed first,
            // and a re-created activity starts another one.
            val repo = TripSyncRepository(applicationContext)
            repo.syncPendingTrips()
        }
    }

    override fun onResume() {
        super.onResume()
        loadRecentTrips()
    }

    private fun loadRecentTrips() {
        lifecycleScope.launch {
            val db = AppDatabase.getInstance(applicationContext)
            // take(10) trims after the whole list is fetched, keeping the first ten in the order
            // getCompletedTrips returns; with fewer trips all are shown, and an empty result
            // clears the list.
            val trips = db.tripDao().getCompletedTrips().take(10)
            adapter.updateData(trips)
        }
    }
}
