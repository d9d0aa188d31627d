/*
 * News item row keyed by url, so no two cached items can share a url.
 */
package ru.seltatra.velobike.cache.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class NewsCached(
    @PrimaryKey
    val url: String,
    val dateTime: Long,
    val title: String,
    val body: String,
    val announce: String,
    val adImage: String
)
