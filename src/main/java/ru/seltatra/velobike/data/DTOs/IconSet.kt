/*
 * Holds an icon set's id, URL and numeric timestamp, which Gson reads from the Id, Url and
 * Timestamp fields.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

data class IconSet(
    @SerializedName("Id")
    val id : String,
    @SerializedName("Url")
    val url : String,
    @SerializedName("Timestamp")
    val timestamp : Long
) {
    /**
     * These short keys differ from the JSON names.
     */
    companion object {
        const val URL_KEY = "url"
        const val TIMESTAMP_KEY = "time"
        const val ICONS_KEY = "icons"

    }
}
