/*
 * Wraps one BindInfo under the JSON key Result for Gson parsing.
 */
package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName

data class BindResult(
    @SerializedName("Result") val result: BindInfo
)
