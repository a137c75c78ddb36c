/*
 * Report screen that lists every completed trip with a summary of distinct days, trip count, total
 * kilometres and total claim, and offers CSV export. All work runs in one coroutine started in
 * onCreate: the trips are loaded once, shown, summed, and only then is the export button wired.
 * Until that point, tapping export does nothing, and the exported list is always the one on
 * screen.
 */
package com.weldetor.app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.weldetor.app.data.AppDatabase
import com.weldetor.app.databinding.ActivityReportBinding
import com.weldetor.app.util.CsvExporter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class ReportActivity : AppCompatActivity() {

    private lateinit var binding: ActivityReportBinding
    private lateinit var adapter: TripAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter = TripAdapter(emptyList())
        binding.recyclerTrips.layoutManager = LinearLayoutManager(this)
        binding.recyclerTrips.adapter = adapter

        lifecycleScope.launch {
            val db = AppDatabase.getInstance(applicationContext)
            val trips = db.tripDao().getCompletedTrips()

            adapter.updateData(trips)

            val totalKm = trips.sumOf { it.distanceKm }
            val totalAmount = trips.sumOf { it.amount }
            // Counts distinct calendar dates of tripDateMillis in the device's default time zone;
            // two trips on one day and one on the next give Days: 2.
            val days = trips.map {
                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(it.tripDateMillis))
            }.toSet().size

            binding.txtSummary.text =
                "Days: $days   Trips: ${trips.size}\n" + "Total KM: %.1f   Claim: \u20b9%.2f".format(totalKm, totalAmount)

            // The listener captures this same loaded list, so later database changes do not reach
            // the export until the activity is re-created.
            binding.btnExportCsv.setOnClickListener {
                CsvExporter.export(applicationContext, trips)
            }
        }
    }
}
