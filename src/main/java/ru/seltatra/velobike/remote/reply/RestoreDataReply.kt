/*
 * Gson model for a reply that carries one RestoreData object under "restoreData".
 */
package ru.seltatra.velobike.remote.reply

import com.google.gson.annotations.SerializedName
import ru.seltatra.velobike.data.DTOs.RestoreData

data class RestoreDataReply(@SerializedName(value = "restoreData") val restoreData: RestoreData)
