/*
 * Exposes profile, tariff, payment, promo-code and notification calls to the rest of the app as
 * suspend functions that return ClientResponse. The nested Service implements every call the same
 * way. It first asks NetworkHandler whether a connection exists. If one does, it wraps the
 * argument in a request or reply object and passes a lambda calling ProfileApi to the inherited
 * request helper, together with a localized server-error message. Without a connection, each
 * method returns a ClientResponse.Error of type Network carrying the no-network string and never
 * touches the API. The Retrofit-built ProfileApi is created lazily and shared by all calls on the
 * singleton.
 */
package ru.seltatra.velobike.remote.service

import android.content.Context

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.DeprecationLevel

import retrofit2.Retrofit

import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.DTOs.RestoreData
import ru.seltatra.velobike.data.DTOs.Session
import ru.seltatra.velobike.data.DTOs.UserInfo
import ru.seltatra.velobike.data.Entities.AvatarData
import ru.seltatra.velobike.data.Entities.Feedback
import ru.seltatra.velobike.data.Entities.NotificationsPackage
import ru.seltatra.velobike.data.Entities.PaymentParams
import ru.seltatra.velobike.data.Entities.ProfileAndRidesPackage
import ru.seltatra.velobike.data.DTOs.ProfileData
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.remote.api.ProfileApi
import ru.seltatra.velobike.remote.reply.FeedbackReply
import ru.seltatra.velobike.remote.reply.ProfileDataReply
import ru.seltatra.velobike.remote.reply.RestoreDataReply
import ru.seltatra.velobike.remote.request.AvatarUpdateRequest
import ru.seltatra.velobike.remote.request.DebtPaymentRequest
import ru.seltatra.velobike.remote.request.ProfileDataRequest
import ru.seltatra.velobike.remote.request.PromoCodeRequest
import ru.seltatra.velobike.remote.request.TariffPaymentRequest
import ru.seltatra.velobike.remote.request.TroikaRequest
import ru.seltatra.velobike.util.NetworkHandler

interface ProfileService {
    suspend fun getTariffById(id: String): ClientResponse<Tariff>
    /**
     * With DeprecationLevel.ERROR, any Kotlin source that calls login fails to compile, while
     * implementations such as Service must still override it.
     */
    @Deprecated(
        message = "Old auth flow",
        level = DeprecationLevel.ERROR
    )
    suspend fun login(userInfo: UserInfo): ClientResponse<Session>
    suspend fun processTroika(code: String): ClientResponse<String>
    /**
     * Registration and changeProfile both take DTOs.ProfileData (changeProfile with Birthday).
     */
    suspend fun register(profile: ru.seltatra.velobike.data.DTOs.ProfileData): ClientResponse<String>
    suspend fun restorePin(restoreData: RestoreData): ClientResponse<String>
    suspend fun sendFeedback(feedback: Feedback): ClientResponse<String>
    suspend fun getProfileAndRidesPackage(timestamp: Long): ClientResponse<ProfileAndRidesPackage>
    suspend fun applyBonusCode(code: String): ClientResponse<String>
    suspend fun applyPromoCode(code: String): ClientResponse<String>
    suspend fun changeProfile(profile: ru.seltatra.velobike.data.DTOs.ProfileData): ClientResponse<String>
    suspend fun uploadAvatar(base64String: String, userId: String): ClientResponse<String>
    suspend fun getPaymentUrl(tariffId: String): ClientResponse<PaymentParams>
    suspend fun getNotificationsHistory(): ClientResponse<NotificationsPackage>

    /**
     * Singleton scope gives one instance per injection component, and so one lazily created
     * ProfileApi. The Context is used only to look up the localized error strings.
     */
    @Singleton
    class Service @Inject constructor(
        private val retrofit: Retrofit,
        private val context: Context,
        private val networkHandler: NetworkHandler) : BaseService(), ProfileService {
        // Built by Retrofit on the first call that reaches a connected branch, since offline calls
        // never read it. Kotlin's default lazy is synchronized, so concurrent first calls still
        // create a single proxy.
        private val profileApi: ProfileApi by lazy {
            retrofit.create(ProfileApi::class.java)
        }

        // Bonus and promo codes travel in the same PromoCodeRequest wrapper; only the ProfileApi
        // endpoint differs from applyPromoCode.
        override suspend fun applyBonusCode(code: String): ClientResponse<String> {
            return if (networkHandler.isConnected()) {
                request({ profileApi.applyBonusCode(PromoCodeRequest(code)) }, context.getString(R.string.ServerErrorDescription))
            } else {
                ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )
            }
        }

        override suspend fun applyPromoCode(code: String): ClientResponse<String> {
            return if (networkHandler.isConnected()) {
                request({ profileApi.applyPromoCode(PromoCodeRequest(code)) }, context.getString(R.string.ServerErrorDescription))
            } else {
                ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )
            }
        }

        // Sends the profile wrapped in ProfileDataRequest, while register wraps the same DTO type
        // in ProfileDataReply, so the two calls send different body types for the same data.
        override suspend fun changeProfile(profile: ProfileData): ClientResponse<String> {
            return if (networkHandler.isConnected()) {
                request({ profileApi.changeProfile(ProfileDataRequest(profile)) }, context.getString(R.string.ServerErrorDescription))
            } else {
                ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )
            }
        }

        // Takes no argument, so the lambda calls the API directly with no wrapper. Offline, it
        // yields the same Network error as the other methods.
        override suspend fun getNotificationsHistory(): ClientResponse<NotificationsPackage> {
            return if (networkHandler.isConnected()) {
                request({ profileApi.getNotificationsHistory() }, context.getString(R.string.ServerErrorDescription))
            } else {
                ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )
            }
        }

        // Only emptiness is tested. The empty string "" selects the debt endpoint with
        // DebtPaymentRequest(true). Any other string, even " ", is sent as
        // TariffPaymentRequest(tariffId) to the tariff endpoint. Both branches return
        // PaymentParams and use the same server-error message.
        override suspend fun getPaymentUrl(tariffId: String): ClientResponse<PaymentParams> {
            return if (networkHandler.isConnected()) {
                // An empty tariff id requests payment of the debt instead of a tariff
                if (tariffId.isNotEmpty())
                    request({ profileApi.getPaymentUrlTariff(TariffPaymentRequest(tariffId)) }, context.getString(R.string.ServerErrorDescription))
                else request({ profileApi.getPaymentUrlDebt(DebtPaymentRequest(true)) }, context.getString(R.string.ServerErrorDescription))
            } else {
                ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )
            }
        }

        override suspend fun getProfileAndRidesPackage(timestamp: Long): ClientResponse<ProfileAndRidesPackage> {
            return if (networkHandler.isConnected()) {
                // Reads the current clock in epoch milliseconds once per call, before the request
                // is built. For example, if the method is called with timestamp 1000 while the
                // clock reads 5000, the API receives (5000, 1000), with the caller's value passed
                // unchanged as the second argument.
                val now = Date().time
                request({ profileApi.getProfileAndRidesPackage(now, timestamp) }, context.getString(R.string.ServerErrorDescription))
            } else {
                ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )
            }
        }

        // The id goes to the API as is, with no wrapper object and no emptiness check.
        override suspend fun getTariffById(id: String): ClientResponse<Tariff> {
            return if (networkHandler.isConnected() ) {
                request({ profileApi.getTariffById(id) }, context.getString(R.string.ServerErrorDescription))
            } else {
                ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )
            }
        }

        override suspend fun login(userInfo: UserInfo): ClientResponse<Session> {
            return if (networkHandler.isConnected() ) {
                request({ profileApi.login() }, context.getString(R.string.ServerErrorDescription))
            } else {
                ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )
            }
        }

        // The code is wrapped in TroikaRequest, and the resulting ClientResponse<String> comes
        // straight from the request helper.
        override suspend fun processTroika(code: String): ClientResponse<String> {
            return if (networkHandler.isConnected()) {
                request({ profileApi.processTroika(TroikaRequest(code)) }, context.getString(R.string.ServerErrorDescription))
            } else {
                ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )
            }
        }

        // The profile is wrapped in ProfileDataReply and handed to the register endpoint. The
        // server-error text is the same one every other call passes to request.
        override suspend fun register(profile: ru.seltatra.velobike.data.DTOs.ProfileData): ClientResponse<String> {
            return if (networkHandler.isConnected() ) {
                request({ profileApi.register(ProfileDataReply(profile)) },
                    context.getString(R.string.ServerErrorDescription))
            } else {
                ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )
            }
        }

        // RestoreData is wrapped in RestoreDataReply before sending. The offline branch builds the
        // same Network error as the other methods.
        override suspend fun restorePin(restoreData: RestoreData): ClientResponse<String> {
            return if (networkHandler.isConnected()) {
                request({ profileApi.restorePin(RestoreDataReply(restoreData)) },
                    context.getString(R.string.ServerErrorDescription))
            } else {
                ClientResponse.Error(context.getString(R.string.HasNoNetwork), 0,
                    ClientResponse.ErrorType.Network)
            }
        }

        // Feedback is sent inside a FeedbackReply. The outcome reaches the caller only through the
        // returned ClientResponse.
        override suspend fun sendFeedback(feedback: Feedback): ClientResponse<String> {
            return if (networkHandler.isConnected()) {
                request({ profileApi.sendFeedback(FeedbackReply(feedback)) },  context.getString(R.string.ServerErrorDescription))
            } else {
                ClientResponse.Error(context.getString(R.string.HasNoNetwork), 0,
                    ClientResponse.ErrorType.Network)
            }
        }

        // Builds AvatarData from the encoded image and the user id, in that order, and posts it
        // through changeAvatar. The string is passed on without any check that it is valid Base64.
        override suspend fun uploadAvatar(base64String: String, userId: String): ClientResponse<String> {
            return if (networkHandler.isConnected()) {
                request({ profileApi.changeAvatar(AvatarUpdateRequest(AvatarData(base64String, userId))) },
                    context.getString(R.string.ServerErrorDescription))
            } else {
                ClientResponse.Error(context.getString(R.string.HasNoNetwork), 0,
                    ClientResponse.ErrorType.Network)
            }
        }

        // TAG holds the simple name of the nested class, "Service", not the name of the enclosing
        // interface.
        companion object {
            val TAG: String = Service::class.java.simpleName
        }
    }
}
