/*
 * Checks that the main screen lists only completed trips, newest first, with their date, distance
 * and claim amount. It also checks that its three buttons open the tracking, report and settings
 * screens. Trips are written to Room before the activity starts, and the list fills on a later
 * pass of the main looper.
 */
package com.weldetor.app

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldetor.app.ui.MainActivity
import com.weldetor.app.ui.ReportActivity
import com.weldetor.app.ui.SettingsActivity
import com.weldetor.app.ui.TrackingActivity
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before fun setUp() = resetDatabase()

    @Test fun listsCompletedTripsAndOpensEachScreen() {
        val start = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2026-03-05 09:15")!!.time
        // The third trip is not completed and must not appear.
        insert(
            completedTrip("Site Visit", start, 12.34),
            completedTrip("Bank Work", start + 86400000L, 4.0, rate = 10.0),
            completedTrip("", start + 2 * 86400000L, 1.0).copy(completed = false)
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerRecentTrips)!!
        // Rows appear only after Room's query answers on another thread.
        waitUntil { list.childCount == 2 }

        fun row(i: Int, id: Int) = list.getChildAt(i)!!.findViewById<TextView>(id)!!.text.toString()
        // Bank Work started a day later, so it comes first; its amount is 4.0 km × 10.0 = ₹40.00.
        assertEquals("Bank Work", row(0, R.id.tripPurpose))
        assertEquals("06 Mar, 09:15 AM • 4.0 km", row(0, R.id.tripMeta))
        assertEquals("₹40.00", row(0, R.id.tripAmount))
        assertEquals("Site Visit", row(1, R.id.tripPurpose))
        // 12.34 km at the default rate of 3.5 per km gives ₹43.19.
        assertEquals("₹43.19", row(1, R.id.tripAmount))

        for ((button, screen) in listOf(
            R.id.btnStartTrip to TrackingActivity::class.java,
            R.id.btnReport to ReportActivity::class.java,
            R.id.btnSettings to SettingsActivity::class.java
        )) {
            activity.findViewById<android.view.View>(button)!!.performClick()
            // nextStartedActivity takes each started intent off the queue, so each pass sees only
            // the screen its own button opened.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
