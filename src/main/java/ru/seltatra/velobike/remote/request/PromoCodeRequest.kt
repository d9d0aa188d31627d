/*
 * Gson request body that sends a single promo code string under "promoCode".
 */
package ru.seltatra.velobike.remote.request

import com.google.gson.annotations.SerializedName

data class PromoCodeRequest(@SerializedName(value = "promoCode") val promoCode: String)
