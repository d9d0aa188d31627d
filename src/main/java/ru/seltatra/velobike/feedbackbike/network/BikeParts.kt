/*
 * Gson-serialized flags for six bike parts. Each defaults to false, so callers set only the parts
 * they report.
 */
package ru.seltatra.velobike.feedbackbike.network

import com.google.gson.annotations.SerializedName

data class BikeParts(
    @SerializedName("FrontWheel")
    val frontWheel: Boolean = false,
    @SerializedName("RearWheel")
    val rearWheel: Boolean = false,
    @SerializedName("Saddle")
    val saddle: Boolean = false,
    @SerializedName("Pedal")
    val pedal: Boolean = false,
    @SerializedName("Handlebar")
    val handlebar: Boolean = false,
    @SerializedName("Chain")
    val chain: Boolean = false
) {
    /**
     * Example: only chain = true gives true, and an all-default instance gives false.
     */
    fun hasAnythingChosen(): Boolean {
        return frontWheel || rearWheel || saddle || pedal || handlebar || chain
    }
}
