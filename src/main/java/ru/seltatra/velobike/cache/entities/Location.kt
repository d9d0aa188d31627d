/*
 * Location sample row; the composite key allows one sample per user per timestamp.
 */
package ru.seltatra.velobike.cache.entities

import androidx.room.Entity

@Entity(primaryKeys = ["userId","timestamp"])
data class Location(
    val userId: String,
    val timestamp: Long,
    val latitude: Double,
    val longitude: Double
)
