package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The news list with the time it was produced (the cache time when read from the cache).
 */
data class NewsPackage(
    @SerializedName("Items") val items: List<NewsItem>,
    @SerializedName("Date") val date: Date?
)
