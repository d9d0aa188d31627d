/*
 * Icon set row, and id is the key that replacing inserts match on.
 */
package ru.seltatra.velobike.cache.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CachedIconSet(
    @PrimaryKey
    val id: String,
    val url: String,
    val timestamp: Long
)
