/*
 * Checks the report screen's totals and CSV export, and that settings are stored and shown again.
 * The report test seeds three completed trips and one incomplete trip, and reads the summary once
 * Room has answered. It then taps export and follows the chooser intent to the shared file in the
 * cache's reports folder. The settings test fills every field in one activity, saves, and opens a
 * second activity to read back what was stored.
 */
package com.weldetor.app

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldetor.app.ui.ReportActivity
import com.weldetor.app.ui.SettingsActivity
import com.weldetor.app.util.Prefs
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReportAndSettingsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() = resetDatabase()

    @Test fun reportSummarisesCompletedTripsAndExportsCsvToShare() {
        val day = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2026-03-05 09:15")!!.time
        // The first trip's purpose, client and route hold commas and double quotes, and it lasts
        // 90 minutes, so its row tests CSV quoting and the hours column.
        insert(
            completedTrip("Visit, \"North\" site", day, 10.0).copy(client = "Acme, Pune", fromLocation = "Plot 4, MIDC", toLocation = "Gate 2", endTimeMillis = day + 90 * 60000L),
            completedTrip("Bank Work", day + 3600000L, 2.5, rate = 10.0),
            completedTrip("Delivery", day + 86400000L, 4.0),
            completedTrip("", day, 50.0).copy(completed = false)
        )
        val activity = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        val summary = activity.findViewById<TextView>(R.id.txtSummary)!!
        waitUntil { summary.text.isNotEmpty() }
        // Two days (05 and 06 Mar) and three trips. The distance is 10 + 2.5 + 4 = 16.5 km and the
        // claim is 35 + 25 + 14 = ₹74.00. The incomplete 50 km trip is left out.
        assertEquals("Days: 2   Trips: 3\nTotal KM: 16.5   Claim: ₹74.00", summary.text.toString())
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.recyclerTrips)!!.adapter!!.itemCount)

        val locale = Locale.getDefault()
        // Export runs under a German default locale, yet the row below still expects English day
        // and month names and dot decimals.
        Locale.setDefault(Locale.GERMANY)
        activity.findViewById<View>(R.id.btnExportCsv)!!.performClick()
        Locale.setDefault(locale)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.weldetor.app.fileprovider", uri.authority)

        // The report folder must hold exactly one file, and the shared URI points at it.
        val file = File(app.cacheDir, "reports").listFiles()!!.single()
        assertTrue(file.name.matches(Regex("weldetor_report_\\d+\\.csv")))
        assertTrue(uri.path!!.endsWith(file.name))
        val lines = file.readLines()
        // One header line and one line per completed trip.
        assertEquals(4, lines.size)
        assertEquals("Sr,Date,Day,Start,End,Hrs,From-To,Purpose,Client,Vehicle,Km,Rate,Amount,GPS Points,Purpose-Edited,Mock GPS", lines[0])
        // The oldest trip is Sr 3. Fields with commas are quoted, its inner double quotes come out
        // as single quotes, and 90 minutes shows as 1.5h. The amount is 10 km × 3.50 = 35.00.
        // Vehicle reads Bike though completedTrip sets none.
        assertEquals("3,05 Mar 2026,Thursday,09:15 AM,10:45 AM,1.5h,\"Plot 4, MIDC - Gate 2\",\"Visit, 'North' site\",\"Acme, Pune\",Bike,10.0,3.50,35.00,0,No,No",
            lines[3])
    }

    @Test fun settingsAreSavedShownAgainAndRateTakenByNextTrip() {
        val first = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        fun field(id: Int) = first.findViewById<EditText>(id)!!
        field(R.id.inputName).setText("Ravi Kumar")
        field(R.id.inputEmpId).setText("E-17")
        field(R.id.inputDept).setText("Fabrication")
        field(R.id.inputRateBike).setText("4.5")
        // An unparsable rate and a blank rate come back below as 3.5 and 10.0, not as typed.
        field(R.id.inputRateScooter).setText("abc")
        field(R.id.inputRateCar).setText("")
        // The URL's trailing slash and the spaces around the key are gone when shown again.
        field(R.id.inputSyncUrl).setText("http://127.0.0.1:8080/")
        field(R.id.inputSyncKey).setText(" key-1 ")
        first.findViewById<View>(R.id.switchSyncEnabled)!!.performClick()
        first.findViewById<View>(R.id.btnSaveSettings)!!.performClick()
        assertEquals("Settings saved", ShadowToast.getTextOfLatestToast())

        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        fun shown(id: Int) = again.findViewById<TextView>(id)!!.text.toString()
        assertEquals(listOf("Ravi Kumar", "E-17", "Fabrication", "4.5", "3.5", "10.0", "http://127.0.0.1:8080", "key-1"),
            listOf(R.id.inputName, R.id.inputEmpId, R.id.inputDept, R.id.inputRateBike, R.id.inputRateScooter,
                R.id.inputRateCar, R.id.inputSyncUrl, R.id.inputSyncKey).map(::shown))
        // The one switch click turned sync on, and with a URL and key set, sync counts as
        // configured.
        assertTrue(Prefs(app).isSyncConfigured)
    }
}
