package ru.seltatra.velobike.util

import android.util.Patterns

/**
 * Surrounding spaces are not trimmed, so an address with them fails the match.
 */
object EmailHelper {
    /**
     * Checks the address shape only (name@host.domain); it does not check that the mailbox exists.
     */
    fun isValidEmail(email: String): Boolean =
        email.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
