/*
 * Builds a CSV report of the given trips in memory, writes it to a new file in the app cache's
 * "reports" folder, and opens a share chooser for it. The first row is the header; each trip
 * follows as one row numbered from 1, with its columns in header order and joined by commas.
 * Free-text columns go through quoted. The file is shared as a content URI from a FileProvider
 * whose authority is the package name plus ".fileprovider".
 */
package com.weldetor.app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.weldetor.app.data.Trip
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CsvExporter {

    /**
     * Sixteen column titles whose order must match the row list built in export.
     */
    private val header = listOf(
        "Sr", "Date", "Day", "Start",
        "End", "Hrs", "From-To", "Purpose", "Client", "Vehicle",
        "Km", "Rate", "Amount", "GPS Points", "Purpose-Edited", "Mock GPS"
    )

    /**
     * Quotes a cell, with its double quotes turned into single quotes, so a comma inside it stays
     * in one cell.
     */
    private fun quoted(text: String) = "\"${text.replace("\"", "'")}\""

    fun export(context: Context, trips: List<Trip>) {
        val dateFmt = SimpleDateFormat("dd MMM yyyy", Locale.US)
        val dayFmt = SimpleDateFormat("EEEE", Locale.US)
        // The 12-hour pattern writes 14:05 as "02:05 PM".
        val timeFmt = SimpleDateFormat("hh:mm a", Locale.US)

        val sb = StringBuilder()
        sb.appendLine(header.joinToString(","))
        // A trip of 90 minutes shows "1.5h" under Hrs, and a trip with no end time leaves End
        // empty.
        trips.forEachIndexed { i, t ->
            val row = listOf(
                (i + 1).toString(),
                dateFmt.format(Date(t.tripDateMillis)),
                dayFmt.format(Date(t.tripDateMillis)),
                timeFmt.format(Date(t.startTimeMillis)),
                t.endTimeMillis?.let { timeFmt.format(Date(it)) } ?: "",
                String.format(Locale.US, "%.1fh", t.durationMinutes / 60.0),
                quoted("${t.fromLocation ?: ""} - ${t.toLocation ?: ""}"),
                quoted(t.purpose),
                quoted(t.client ?: ""),
                t.vehicleType,
                String.format(Locale.US, "%.1f", t.distanceKm),
                String.format(Locale.US, "%.2f", t.ratePerKm),
                String.format(Locale.US, "%.2f", t.amount),
                t.gpsPointsCount.toString(),
                if (t.purposeEdited) "Yes" else "No",
                if (t.mockGpsDetected) "Yes" else "No"
            )
            // From-To, Purpose and Client are quoted. Locale.US keeps the decimal point.
            sb.appendLine(row.joinToString(","))
        }

        // mkdirs does nothing when the folder already exists, so each export reuses it.
        val reportDir = File(context.cacheDir, "reports").apply { mkdirs() }
        // The millisecond timestamp gives each export its own file name.
        val file = File(reportDir, "weldetor_report_${System.currentTimeMillis()}.csv")
        file.writeText(sb.toString())

        val uri: Uri = FileProvider.getUriForFile(
            context, "${context.packageName}.fileprovider", file
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/csv"
            putExtra(Intent.EXTRA_STREAM, uri)
            // This lets the app that receives the share read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // NEW_TASK allows the chooser to start even when the context is not an Activity.
        context.startActivity(Intent.createChooser(intent, "Share WeldeTor Report").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
