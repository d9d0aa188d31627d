/*
 * Gson request body holding one boolean, written to JSON as "is_debt".
 */
package ru.seltatra.velobike.remote.request

import com.google.gson.annotations.SerializedName

data class DebtPaymentRequest(@SerializedName(value = "is_debt") val is_debt: Boolean)
