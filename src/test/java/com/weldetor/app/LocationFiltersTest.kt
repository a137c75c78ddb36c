/*
 * Checks how LocationTrackingService filters fixes by handing them straight to its callback
 * through deliver(). Each test starts the service with ACTION_START first. pointsAccepted,
 * distanceKm, isStationary and mockGpsDetected are read from the service's companion, not from the
 * instance. fix() places every point north of one spot, so the step between two fixes is the
 * difference of their metre values.
 */
package com.weldetor.app

import android.content.Intent
import com.weldetor.app.service.LocationTrackingService
import com.weldetor.app.service.LocationTrackingService.Companion.distanceKm
import com.weldetor.app.service.LocationTrackingService.Companion.isStationary
import com.weldetor.app.service.LocationTrackingService.Companion.mockGpsDetected
import com.weldetor.app.service.LocationTrackingService.Companion.pointsAccepted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationFiltersTest {

    /**
     * Runs create and one start command with ACTION_START, so the fixes reach a started service.
     */
    private fun tracking(): LocationTrackingService = Robolectric.buildService(
        LocationTrackingService::class.java, Intent(LocationTrackingService.ACTION_START)
    ).create().startCommand(0, 1).get()

    @Test fun inaccurateAndTooFastFixesAreDroppedAndShortStepsAddNothing() {
        val service = tracking()
        service.deliver(fix(0.0, 0))
        // This fix is refused for its 26 m accuracy. The next one, 200 m in 4 s, is refused as too
        // fast, so only the first fix counts.
        service.deliver(fix(200.0, 20, accuracy = 26f))
        service.deliver(fix(200.0, 4))
        assertEquals(1, pointsAccepted)
        assertEquals(0.0, distanceKm, 0.0)

        // The 4 m steps are accepted as points yet add no distance.
        service.deliver(fix(4.0, 10))
        service.deliver(fix(8.0, 20))
        assertEquals(3, pointsAccepted)
        assertEquals(0.0, distanceKm, 0.0)

        // This is 100 m on from the fix at 8 m, so it adds 0.1 km.
        service.deliver(fix(108.0, 30))
        assertEquals(0.1, distanceKm, 0.001)
    }

    @Test fun stillForThreeMinutesAddsNothingUntilMovingAgain() {
        val service = tracking()
        // The 50 m counts because stillness has only just begun.
        service.deliver(fix(0.0, 0), fix(50.0, 60, speed = 0f))
        assertFalse(isStationary)
        assertEquals(0.05, distanceKm, 0.001)

        // Backdating the stationary window three minutes makes the next zero-speed fix mark the
        // device stationary, and its 50 m is not added.
        service.stillSince(System.currentTimeMillis() - 3 * 60 * 1000L)
        service.deliver(fix(100.0, 120, speed = 0f))
        assertTrue(isStationary)
        assertEquals(0.05, distanceKm, 0.001)

        // Moving again, the 100 m from the fix at 100 m is added: 0.05 + 0.1 = 0.15 km.
        service.deliver(fix(200.0, 130, speed = 10f))
        assertFalse(isStationary)
        assertEquals(0.15, distanceKm, 0.001)
    }

    @Test fun mockFixSetsTheFlagEvenWhenDropped() {
        val service = tracking()
        service.deliver(fix(0.0, 0))
        assertFalse(mockGpsDetected)
        // Refused for its 80 m accuracy, so pointsAccepted stays 1, yet the mock flag is still
        // set.
        service.deliver(fix(50.0, 10, accuracy = 80f).apply { isMock = true })
        assertTrue(mockGpsDetected)
        assertEquals(1, pointsAccepted)
    }
}
