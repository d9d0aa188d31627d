/*
 * Gson model that maps the reply's "Items" JSON array to a PartnerBanner list.
 */
package ru.seltatra.velobike.remote.reply

import com.google.gson.annotations.SerializedName
import ru.seltatra.velobike.data.Entities.PartnerBanner

data class PartnerBannersResponse(@SerializedName(value = "Items") val data: List<PartnerBanner>)
