/*
 * Holds access and refresh tokens. When none is given, creationTime defaults to the current time
 * in whole epoch seconds.
 */
package ru.seltatra.velobike.data.Entities

import java.util.Date

data class UserToken(
    val accessToken: String,
    val refreshToken: String,
    val expires: Long,
    // seconds since the epoch
    val creationTime: Long = Date().time / 1000,
    val valid: Boolean
)
