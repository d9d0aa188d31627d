package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The user's profile from /v2/profile. tariffEnd is read by DateTypeAdapter; birthday stays the
 * "yyyy.MM.dd" text that InsuranceDetailsFragment parses and sends back.
 */
data class Profile(
    @SerializedName("UserId") val userId: String,
    @SerializedName("FirstName") val firstName: String,
    @SerializedName("LastName") val lastName: String,
    @SerializedName("PhoneNumber") val phoneNumber: String,
    @SerializedName("Email") val email: String,
    @SerializedName("Birthday") val birthday: String = "",
    @SerializedName("Balance") val balance: Double,
    @SerializedName("TariffId") val tariffId: String?,
    @SerializedName("TariffName") val tariffName: String?,
    @SerializedName("TariffEnd") val tariffEnd: Date?,
    @SerializedName("TroikaCardNumber") val troikaCardNumber: String?,
    @SerializedName("TroikaPrintCardNumber") val troikaPrintCardNumber: String?,
    @SerializedName("PaymentCardMask") val paymentCardMask: String?,
    @SerializedName("PaymentBind") val paymentBind: String?,
    @SerializedName("AvatarUrl") val avatarUrl: String = ""
) {
    /**
     * As a data class, comparing with empty checks every field. Only a profile with blank texts,
     * zero balance and no optional values counts as empty. UserRepository.setTroikaNumber skips
     * its change while the profile equals it.
     */
    companion object {
        /**
         * Placeholder for "no profile yet"; callers compare against it.
         */
        val empty = Profile("", "", "", "", "", "", 0.0, null, null, null, null, null, null, null, "")
    }
}
