/*
 * Pairs a restore value with whether it is an email or a phone number.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

data class RestoreData(
    @SerializedName("Value") val Value: String,
    @SerializedName("Type") val Type: RestoreValueType
) {
    /**
     * Gson reads and writes these constants by their names, "Email" or "Phone".
     */
    enum class RestoreValueType {
        Email, Phone
    }

    /**
     * An empty companion lets extension functions be declared on RestoreData.Companion.
     */
    companion object
}
