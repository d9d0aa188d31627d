/*
 * Wraps the list of tariffs found under the JSON key Items.
 */
package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName

data class TariffPackage(
    @SerializedName("Items")
    val items: List<Tariff>
)
