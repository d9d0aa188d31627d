/*
 * Gson request body holding one card number, written under the JSON key cardNum.
 */
package ru.seltatra.velobike.remote.request

import com.google.gson.annotations.SerializedName

data class TroikaRequest(@SerializedName("cardNum") val cardNum: String)
