package com.weldetor.app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PurposeValidatorTest {

    @Test fun realPurposesPass() {
        listOf("Site Visit", "Bank", "GST office 2").forEach { assertNull(it, PurposeValidator.validate(it)) }
    }

    @Test fun shortOrNumericPurposesAreRefused() {
        assertEquals("Purpose must be at least 3 characters", PurposeValidator.validate("  ab  "))
        assertEquals("Purpose cannot be only numbers", PurposeValidator.validate("12345"))
    }

    @Test fun oneRepeatedCharacterIsRefusedWhateverCaseOrSpacing() {
        listOf("aaa", "aAa", "a a a").forEach {
            assertEquals(it, "Please enter a real purpose", PurposeValidator.validate(it))
        }
    }
}
