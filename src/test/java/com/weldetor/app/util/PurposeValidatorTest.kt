package com.weldetor.app.util

import org.junit.Assert.assertEquals
import org.junit.Test

/** A good purpose and the only-numbers rule go through the purpose dialog in TripFlowTest. */
class PurposeValidatorTest {

    @Test fun shortOrOneRepeatedCharacterIsRefusedAfterTrimmingAndWhateverCaseOrSpacing() {
        assertEquals("Purpose must be at least 3 characters", PurposeValidator.validate("  ab  "))
        listOf("aAa", "a a a").forEach {
            assertEquals(it, "Please enter a real purpose", PurposeValidator.validate(it))
        }
    }
}
