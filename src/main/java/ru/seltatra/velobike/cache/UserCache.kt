/*
 * Keeps the signed-in user's state in two stores: a database user-info row (login, password,
 * session id and creation time, user id) reached through applicationDb, and preferencesHelper,
 * which holds the tokens and the last login. UserCacheImpl converts between that row and UserInfo,
 * saving the session creation time as UTC epoch seconds and reading it back the same way. Database
 * work runs inside withContext(Dispatchers.Default). The token methods call preferences on the
 * caller's dispatcher.
 */
package ru.seltatra.velobike.cache

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

import ru.seltatra.velobike.cache.db.ApplicationDb
import ru.seltatra.velobike.cache.entities.UserInfoCached
import ru.seltatra.velobike.data.DTOs.UserInfo
import ru.seltatra.velobike.data.Entities.UserToken

interface UserCache {

    suspend fun getAuthenticatedUser(): UserInfo?

    suspend fun isSessionValid(): Boolean

    suspend fun cleanData()

    suspend fun updateToken(userToken: UserToken)

    suspend fun getTokens(): UserToken

    suspend fun updateUserInfo(userInfo: UserInfo)

    fun getLastLogin(): String

    class UserCacheImpl @Inject constructor(
        val applicationDb: ApplicationDb,
        private val preferencesHelper: PreferencesHelper
    ) : UserCache {

        override suspend fun cleanData() = withContext(Dispatchers.Default) {
            applicationDb.cachedUserInfo().deleteUser()
            preferencesHelper.removeTokens()
        }

        override suspend fun getAuthenticatedUser() = withContext(Dispatchers.Default) {
            // Only the first returned row is used, and a missing or empty result gives null. The
            // stored seconds are read as UTC with zero nanoseconds, so sub-second precision of the
            // saved time is lost.
            applicationDb.cachedUserInfo().getUserInfo()?.firstOrNull()?.let { cachedUserInfo ->
                UserInfo(
                    cachedUserInfo.login,
                    cachedUserInfo.password,
                    cachedUserInfo.sessionId,
                    cachedUserInfo.sessionCreated?.let { LocalDateTime.ofEpochSecond(it, 0, ZoneOffset.UTC) },
                    cachedUserInfo.userId,
                    cachedUserInfo.validPeriod
                )
            }
        }

        override fun getLastLogin() = preferencesHelper.getLastLogin()

        /**
         * Builds the token from five separate preference reads without switching dispatcher.
         */
        override suspend fun getTokens(): UserToken = UserToken(
            preferencesHelper.getAccessToken(),
            preferencesHelper.getRefreshToken(),
            preferencesHelper.expires,
            preferencesHelper.creationTime,
            preferencesHelper.tokenValid
        )

        @Deprecated(message = "Old auth flow", level = DeprecationLevel.WARNING)
        override suspend fun isSessionValid(): Boolean = withContext(Dispatchers.Default) {
            isActive
            // A missing row, a null session id or an empty one all end as false. For example,
            // sessionId "" makes isNotEmpty() false, so the result is false.
            applicationDb.cachedUserInfo().getUserInfo()?.firstOrNull()?.sessionId?.isNotEmpty().let {
                when (it) {
                    null, false -> false
                    true -> true
                }
            }
        }

        override suspend fun updateToken(userToken: UserToken) {
            preferencesHelper.setAccessToken(userToken.accessToken)
            preferencesHelper.setRefreshToken(userToken.refreshToken)
            preferencesHelper.setExpiresInTime(userToken.expires)
            preferencesHelper.setCreationTime(userToken.creationTime)
            preferencesHelper.setTokenValid(userToken.valid)
        }

        override suspend fun updateUserInfo(userInfo: UserInfo) = withContext(Dispatchers.Default) {
            // The login goes to both last-login keys and the password to the safe key before the
            // database row is written.
            preferencesHelper.setLastLogin(userInfo.login)
            preferencesHelper.setLastLoginSafe(userInfo.login)
            preferencesHelper.setLastPasswordSafe(userInfo.password)

            applicationDb.cachedUserInfo().let { db ->
                db.updateUserInfo(
                    UserInfoCached(
                        userInfo.login,
                        userInfo.password,
                        userInfo.sessionId,
                        userInfo.sessionCreated?.toEpochSecond(ZoneOffset.UTC),
                        userInfo.userId,
                        Date().time + 5 * 24 * 3600,
                    )
                )
            }
        }
    }
}
