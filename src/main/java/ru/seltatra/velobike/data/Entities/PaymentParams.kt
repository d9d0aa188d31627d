package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName

/**
 * Параметры оплаты
 */
data class PaymentParams(
        /**
         * Адрес платёжной страницы Uniteller
         */
        @SerializedName("UnitellerUrl")
        val unitellerUrl: String
)
