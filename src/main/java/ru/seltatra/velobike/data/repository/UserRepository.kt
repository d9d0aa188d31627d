package ru.seltatra.velobike.data.repository

import android.content.Context

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import ru.seltatra.velobike.R
import ru.seltatra.velobike.cache.PreferencesHelper
import ru.seltatra.velobike.cache.UserCache
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.DTOs.ProfileData
import ru.seltatra.velobike.data.DTOs.RestoreData
import ru.seltatra.velobike.data.Entities.ActiveRide
import ru.seltatra.velobike.data.Entities.CompletedRide
import ru.seltatra.velobike.data.Entities.Feedback
import ru.seltatra.velobike.data.Entities.NotificationsPackage
import ru.seltatra.velobike.data.Entities.PaymentParams
import ru.seltatra.velobike.data.Entities.Profile
import ru.seltatra.velobike.data.Entities.ProfileAndRidesPackage
import ru.seltatra.velobike.data.Entities.Tariff
import ru.seltatra.velobike.data.Entities.UserToken
import ru.seltatra.velobike.remote.service.AuthService
import ru.seltatra.velobike.remote.service.ProfileService

/**
 * The user's side of the backend: login, registration, profile, codes, payments, notifications and
 * feedback, plus the in-memory state of the signed-in user (profile, tariff, rides, avatar).
 */
interface UserRepository {

    /**
     * Written by the realtime database listener; null while no ride is active.
     */
    var activeRide: ActiveRide?

    /**
     * Written by the realtime database listener; null until a finished ride is known.
     */
    var lastRide: CompletedRide?

    /**
     * Rental id of the last ride the current login confirmed, "" for none.
     */
    val lastConfirmedRide: String

    /**
     * Read from preferences on every access.
     */
    val isTrackingEnabled: Boolean

    /**
     * Epoch milliseconds of the last local avatar change, 0 before any.
     */
    val lastAvatarUpdate: Long

    /**
     * Also keys the stored confirmed ride, so each login has its own record.
     */
    fun getLastLogin(): String

    /**
     * Path of the avatar file uploaded in this session, "" when none.
     */
    fun getChangedAvatarUri(): String

    /**
     * Also stamps lastAvatarUpdate with the current time.
     */
    fun setChangedAvatarUri(uri: String)

    fun getProfileFromCache(): Profile

    fun getTariffFromCache(): Tariff

    /**
     * True when the last fetched history holds more notifications than the count stored as seen.
     */
    fun hasUnreadNotifications(): Boolean

    /**
     * Stores the count from the last history fetch as the seen count.
     */
    fun markNotificationsAsRead()

    /**
     * Does nothing while lastRide is null.
     */
    fun confirmLastRide()

    /**
     * Changes only the in-memory profile, and only once a profile has been loaded.
     */
    fun setTroikaNumber(number: String)

    /**
     * Requests tokens for the stored login and PIN; the content is the firebase token.
     */
    suspend fun loginWithCurrentUser(): ClientResponse<String>

    suspend fun registerUser(profile: ProfileData): ClientResponse<String>

    suspend fun restorePin(restoreData: RestoreData): ClientResponse<String>

    suspend fun applyPromoCode(code: String): ClientResponse<String>

    suspend fun applyBonusCode(code: String): ClientResponse<String>

    suspend fun processTroika(code: String): ClientResponse<String>

    suspend fun getPaymentUrl(tariffId: String): ClientResponse<PaymentParams>

    suspend fun getNotificationsHistory(): ClientResponse<NotificationsPackage>

    /**
     * A successful change is reported as ClientResponse.Success.
     */
    suspend fun changeProfile(profile: ProfileData): ClientResponse<String>

    suspend fun uploadAvatar(base64String: String): ClientResponse<String>

    suspend fun sendFeedback(feedback: Feedback): ClientResponse<String>

    suspend fun getProfileAndRidesPackage(fromCache: Boolean): ClientResponse<ProfileAndRidesPackage>

    suspend fun getCurrentTariff(byId: Boolean): ClientResponse<Tariff>

    suspend fun cleanData()

    @Singleton
    class Repository @Inject constructor(
        private val context: Context,
        private val profileService: ProfileService,
        private val helper: PreferencesHelper,
        private val cache: UserCache,
        private val authService: AuthService,
        private val manager: AuthManager
    ) : UserRepository {

        // State of the signed-in user, kept for the lifetime of the process and dropped by
        // cleanData().
        @Volatile
        private var profile: Profile = Profile.empty
        @Volatile
        private var tariff: Tariff = Tariff.empty
        @Volatile
        private var changedAvatarUri: String = ""
        // Number of notifications in the last history reply; compared with the count the user
        // has seen.
        @Volatile
        private var notificationsTotal: Int = 0
        @Volatile
        private var avatarUpdateTime: Long = 0

        @Volatile
        override var activeRide: ActiveRide? = null

        @Volatile
        override var lastRide: CompletedRide? = null

        // Stored per login, so switching accounts does not carry over another user's confirmation.
        override val lastConfirmedRide: String
            get() = helper.getLastConfirmedRide(getLastLogin())

        override val isTrackingEnabled: Boolean
            get() = helper.isTrackingEnabled

        override val lastAvatarUpdate: Long
            get() = avatarUpdateTime

        override fun getLastLogin(): String = cache.getLastLogin()

        override fun getChangedAvatarUri(): String = changedAvatarUri

        override fun setChangedAvatarUri(uri: String) {
            changedAvatarUri = uri
            avatarUpdateTime = Date().time
        }

        override fun getProfileFromCache(): Profile = profile

        override fun getTariffFromCache(): Tariff = tariff

        // Example: 12 fetched and 10 seen gives true; after markNotificationsAsRead both are 12
        // and it gives false.
        override fun hasUnreadNotifications(): Boolean = notificationsTotal > helper.getNotificationsCount()

        override fun markNotificationsAsRead() {
            helper.setNotificationsCount(notificationsTotal)
        }

        override fun confirmLastRide() {
            // The rental id is stored under the current login.
            lastRide?.let { helper.setLastConfirmedRide(getLastLogin(), it.rentalId) }
        }

        override fun setTroikaNumber(number: String) {
            // copy keeps every other field. A number set before the profile loads is dropped.
            if (profile != Profile.empty)
                profile = profile.copy(troikaPrintCardNumber = number)
        }

        override suspend fun loginWithCurrentUser(): ClientResponse<String> {
            // CommonLoginActivity stores the typed login and PIN through the auth manager first.
            val user = cache.getAuthenticatedUser()
                ?: return ClientResponse.Error(
                    context.getString(R.string.WrongCredentials),
                    401,
                    ClientResponse.ErrorType.Unauthorized
                )
            // A Content reply stores the tokens. An Error is passed back as it is. Any other reply
            // becomes a generic server error with code 0.
            return when (val response = authService.getTokens(user)) {
                is ClientResponse.Content -> {
                    val tokens = response.data
                    // The new pair is marked valid; expires holds the server's expiresIn
                    // unchanged.
                    manager.updateToken(
                        UserToken(
                            accessToken = tokens.accessToken,
                            refreshToken = tokens.refreshToken,
                            expires = tokens.expiresIn,
                            valid = true
                        )
                    )
                    // The user id from the token reply is kept with the credentials; avatar
                    // uploads send it.
                    manager.updateUserInfo(user.copy(userId = tokens.userId))
                    // Callers get only the firebase token; the access and refresh tokens stay with
                    // the manager.
                    ClientResponse.Content(tokens.firebaseToken)
                }
                is ClientResponse.Error -> response
                else -> ClientResponse.Error(context.getString(R.string.ServerErrorDescription), 0, ClientResponse.ErrorType.Unknown)
            }
        }

        override suspend fun registerUser(profile: ProfileData): ClientResponse<String> =
            profileService.register(profile)

        override suspend fun restorePin(restoreData: RestoreData): ClientResponse<String> =
            profileService.restorePin(restoreData)

        override suspend fun applyPromoCode(code: String): ClientResponse<String> =
            profileService.applyPromoCode(code)

        override suspend fun applyBonusCode(code: String): ClientResponse<String> =
            profileService.applyBonusCode(code)

        override suspend fun processTroika(code: String): ClientResponse<String> =
            profileService.processTroika(code)

        override suspend fun getPaymentUrl(tariffId: String): ClientResponse<PaymentParams> =
            profileService.getPaymentUrl(tariffId)

        override suspend fun getNotificationsHistory(): ClientResponse<NotificationsPackage> {
            val response = profileService.getNotificationsHistory()
            if (response is ClientResponse.Content)
                // Counts only the items in this reply, so the unread check compares against that
                // reply's size.
                notificationsTotal = response.data.items.size
            return response
        }

        override suspend fun changeProfile(profile: ProfileData): ClientResponse<String> {
            // On success the reply's text is dropped and callers see only Success.
            return when (val response = profileService.changeProfile(profile)) {
                is ClientResponse.Content -> ClientResponse.Success
                else -> response
            }
        }

        override suspend fun uploadAvatar(base64String: String): ClientResponse<String> {
            // Without stored credentials the upload is sent with an empty user id.
            val userId = cache.getAuthenticatedUser()?.userId ?: ""
            return profileService.uploadAvatar(base64String, userId)
        }

        override suspend fun sendFeedback(feedback: Feedback): ClientResponse<String> =
            profileService.sendFeedback(feedback)

        override suspend fun getProfileAndRidesPackage(fromCache: Boolean): ClientResponse<ProfileAndRidesPackage> {
            // The timestamp is the oldest data the caller accepts: 0 lets the server answer from
            // its cache, the current time asks for fresh data.
            val timestamp = if (fromCache) 0L else Date().time
            val response = profileService.getProfileAndRidesPackage(timestamp)
            // Only a successful reply replaces the cached profile and rides; an error keeps the
            // old ones. A null ride in a successful reply clears the cached one.
            if (response is ClientResponse.Content) {
                profile = response.data.profile
                activeRide = response.data.activeRide
                lastRide = response.data.lastRide
            }
            return response
        }

        override suspend fun getCurrentTariff(byId: Boolean): ClientResponse<Tariff> {
            // Reads the cached profile. Until getProfileAndRidesPackage succeeds, that is
            // Profile.empty with no tariff id.
            val tariffId = profile.tariffId
            // No tariff on the profile: the cached tariff is reset and returned without a request.
            if (tariffId.isNullOrEmpty()) {
                tariff = Tariff.empty
                return ClientResponse.Content(tariff)
            }
            // Without byId a cached tariff with the profile's id is answered as it is.
            if (!byId && tariff.id == tariffId)
                return ClientResponse.Content(tariff)
            // A failed request leaves the cached tariff as it was and returns the error.
            val response = profileService.getTariffById(tariffId)
            if (response is ClientResponse.Content)
                tariff = response.data
            return response
        }

        override suspend fun cleanData() {
            // A blank access token skips the server call.
            val accessToken = manager.getToken().accessToken
            // The token is revoked on the server; the local state goes whatever the reply.
            if (accessToken.isNotEmpty())
                authService.logout(accessToken)
            profile = Profile.empty
            tariff = Tariff.empty
            activeRide = null
            lastRide = null
            changedAvatarUri = ""
            avatarUpdateTime = 0
            notificationsTotal = 0
        }
    }
}
