/*
 * Groups the profile and account calls: registration, PIN restore, profile and avatar changes,
 * promo and bonus codes, Troika processing, notifications, feedback, tariff lookup and payment
 * setup. Each call returns a Retrofit Response, which leaves status checks to the caller. Each
 * body object is serialized by whichever converter the Retrofit instance uses.
 */
package ru.seltatra.velobike.remote.api

import kotlin.DeprecationLevel

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import ru.seltatra.velobike.data.DTOs.Session
import ru.seltatra.velobike.data.Entities.NotificationsPackage
import ru.seltatra.velobike.data.Entities.PaymentParams
import ru.seltatra.velobike.data.Entities.ProfileAndRidesPackage
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.remote.Server
import ru.seltatra.velobike.remote.reply.FeedbackReply
import ru.seltatra.velobike.remote.reply.ProfileDataReply
import ru.seltatra.velobike.remote.reply.RestoreDataReply
import ru.seltatra.velobike.remote.request.AvatarUpdateRequest
import ru.seltatra.velobike.remote.request.DebtPaymentRequest
import ru.seltatra.velobike.remote.request.ProfileDataRequest
import ru.seltatra.velobike.remote.request.PromoCodeRequest
import ru.seltatra.velobike.remote.request.TariffPaymentRequest
import ru.seltatra.velobike.remote.request.TroikaRequest

interface ProfileApi {
    /**
     * Deprecated at WARNING level, so existing callers still compile and only get a warning; it
     * sends no body or parameters.
     */
    @POST(Server.ApiVelobike.Method.AUTHORIZE)
    @Deprecated("Old auth flow", level = DeprecationLevel.WARNING)
    suspend fun login(): Response<Session>

    @POST(Server.ApiVelobike.Method.REGISTER)
    suspend fun register(
        @Body profileData: ProfileDataReply
    ): Response<String>

    @POST(Server.ApiVelobike.Method.RESTORE_PIN)
    suspend fun restorePin(
        @Body restoreData: RestoreDataReply
    ): Response<String>

    /**
     * rnd and timestamp are sent exactly as the caller passes them; nothing here generates or
     * checks them.
     */
    @GET(Server.ApiVelobike.Method.GET_PROFILE_AND_RIDES)
    suspend fun getProfileAndRidesPackage(
        @Query("rnd") rnd: Long,
        @Query("timestamp") timestamp: Long,
    ): Response<ProfileAndRidesPackage>

    /**
     * tariffId replaces the {tariffId} segment of the address, and Retrofit URL-encodes the value.
     */
    @GET(Server.ApiVelobike.Method.GET_TARIFFS_BY_ID)
    suspend fun getTariffById(
        @Path("tariffId") tariffId: String
    ): Response<Tariff>

    @PUT(Server.ApiVelobike.Method.APPLY_PROMO)
    suspend fun applyPromoCode(
        @Body promoData: PromoCodeRequest
    ): Response<String>

    /**
     * Takes the same PromoCodeRequest body type as applyPromoCode but sends it with PUT to the
     * bonus address.
     */
    @PUT(Server.ApiVelobike.Method.APPLY_BONUS_CODE)
    suspend fun applyBonusCode(
        @Body bonusData: PromoCodeRequest
    ): Response<String>


    @PUT(Server.ApiVelobike.Method.CHANGE_PROFILE)
    suspend fun changeProfile(
        @Body profileChangeData: ProfileDataRequest
    ): Response<String>

    /**
     * The avatar update is sent with POST, while changeProfile uses PUT.
     */
    @POST(Server.ApiVelobike.Method.CHANGE_AVATAR)
    suspend fun changeAvatar(
        @Body avatarChangeData: AvatarUpdateRequest
    ): Response<String>


    @GET(Server.ApiVelobike.Method.GET_NOTIFICATIONS_HISTORY)
    suspend fun getNotificationsHistory(): Response<NotificationsPackage>

    @PUT(Server.ApiVelobike.Method.PROCESS_TROIKA)
    suspend fun processTroika(
        @Body troikaData: TroikaRequest
    ): Response<String>


    @POST(Server.ApiVelobike.Method.FEEDBACK)
    suspend fun sendFeedback(
        @Body feedback: FeedbackReply
    ): Response<String>

    /**
     * This call and getPaymentUrlDebt post to the same address and differ only in the body type,
     * so nothing in the address tells tariff and debt payments apart.
     */
    @POST(Server.ApiVelobike.Method.PAYMENT_URL_INFO)
    suspend fun getPaymentUrlTariff(
        @Body tariffPaymentRequest: TariffPaymentRequest
    ): Response<PaymentParams>

    @POST(Server.ApiVelobike.Method.PAYMENT_URL_INFO)
    suspend fun getPaymentUrlDebt(
        @Body debtPaymentRequest: DebtPaymentRequest
    ): Response<PaymentParams>
}
