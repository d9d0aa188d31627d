package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Информация о платеже
 */
@Parcelize
data class PaymentData(
        /**
         * Сумма. Например, 10.50
         */
        @SerializedName("Sum")
        val sum: Double,
        /**
         * Холд. Например, 500.00
         */
        @SerializedName("Hold")
        val hold: Double,
        /**
         * Код тарифа, выбранного пользователем
         */
        @SerializedName("TariffId")
        val tariffId: String,
        /**
         * Устройство, с которого привязана карта
         */
        @SerializedName("PaymentBind")
        val paymentBind: String,
        /**
         * Способ оплаты
         */
        @SerializedName("PaymentType")
        val paymentType: Int,
        /**
         * Язык, на котором будет открываться страница приема счета
         */
        @SerializedName("LangCode")
        val langCode: String
) : Parcelable
