/*
 * Gson model that reads the reply's "lastSyncDateTime" key as a Long.
 */
package ru.seltatra.velobike.remote.reply

import com.google.gson.annotations.SerializedName

data class NewsReply(@SerializedName(value = "lastSyncDateTime") val lastSyncDateTime: Long)
