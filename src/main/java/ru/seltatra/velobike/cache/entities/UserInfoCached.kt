/*
 * Room entity caching one row per login, holding credentials and session data; sessionCreated may
 * be null.
 */
package ru.seltatra.velobike.cache.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class UserInfoCached(
    @PrimaryKey
    val login: String,
    val password: String,
    val sessionId: String,
    val sessionCreated: Long?,
    val userId: String,
    val validPeriod: Long
)
