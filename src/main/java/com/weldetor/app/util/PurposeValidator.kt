package com.weldetor.app.util

object PurposeValidator {

    /**
     * Returns an error message if the purpose is invalid, or null if it is valid.
     * Rules:
     *  • Minimum 3 characters
     *  • Cannot be only numbers
     *  • Cannot be a single repeated character (aaa, 111, xxx)
     *  • Must contain at least two distinct non-whitespace characters
     */
    fun validate(input: String): String? {
        val text = input.trim()

        // The length check runs after trimming, so "  ab  " fails.
        if (text.length < 3) return "Purpose must be at least 3 characters"

        if (text.matches(Regex("^\\d+$"))) return "Purpose cannot be only numbers"

        // The backreference with IGNORE_CASE also rejects mixed-case runs like "aAa".
        if (text.matches(Regex("^(.)\\1*$", RegexOption.IGNORE_CASE))) {
            return "Please enter a real purpose"
        }

        // Catches a single repeated character separated by whitespace (e.g. "a a a")
        val distinctChars = text.lowercase().replace("\\s".toRegex(), "").toSet()
        // Whitespace is dropped before counting distinct characters, so "a a a" is rejected.
        if (distinctChars.size < 2) {
            return "Please enter a real purpose"
        }

        return null
    }
}
