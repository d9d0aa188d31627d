package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Данные о завершении процесса оплаты
 */
@Parcelize
data class PaymentCompleteData(
        /**
         * Списание
         */
        @SerializedName("Sum")
        val sum: Double,
        /**
         * Холд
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
        val langCode: String,
        /**
         * Имя доступа
         */
        @SerializedName("AccessName")
        val accessName: String,
        /**
         * Сумма списания
         */
        @SerializedName("Amount")
        val amount: String,
        /**
         * Идентификатор оплаты
         */
        @SerializedName("PaymentId")
        val paymentId: String,
        /**
         * Сумма, которую нужно списать, при дальнейшей оплате / продлении
         */
        @SerializedName("NextSum")
        val nextSum: Double
) : Parcelable {
    /**
     * Shared placeholder for when no payment data exists: every string is empty, every sum is 0.0
     * and paymentType is -1. Callers can compare against this instance, since data class equality
     * checks all ten fields. Being a single shared val, it is only safe to reuse because every
     * field is read-only.
     */
    companion object {
        /**
         * Пустой объект
         */
        val empty = PaymentCompleteData(0.0, 0.0, "", "", -1, "", "", "", "", 0.0)
    }
}
