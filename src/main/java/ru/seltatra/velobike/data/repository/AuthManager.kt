/*
 * Defines the authentication contract and a singleton implementation that hands every live
 * operation to UserCache. Authentication state is the valid flag on the cached UserToken:
 * isAuthenticated reads it, and invalidateToken clears it by writing back a modified copy. Several
 * calls switch to Dispatchers.Default, while the old-flow methods throw instead.
 */
package ru.seltatra.velobike.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.seltatra.velobike.cache.PreferencesHelper
import ru.seltatra.velobike.cache.UserCache
import ru.seltatra.velobike.data.DTOs.UserInfo
import ru.seltatra.velobike.data.Entities.UserToken

interface AuthManager {

    /**
     * @return [UserInfo] of the authenticated user.
     */
    suspend fun getAuthenticatedUser(): UserInfo?

    /**
     * Is user authenticated or not.
     */
    suspend fun isAuthenticated(): Boolean

    /**
     * Fetches and provides with related to current user [UserToken].
     */
    suspend fun getToken(): UserToken

    /**
     * Updates given [UserToken] in storage.
     */
    suspend fun updateToken(userToken : UserToken)

    /**
     * Marks the stored token as invalid.
     */
    suspend fun invalidateToken()

    @Deprecated("Old auth flow", level = DeprecationLevel.ERROR)
    suspend fun isReauthNeeded(): Boolean

    @Deprecated("Old auth flow", level = DeprecationLevel.ERROR)
    suspend fun setReauthNeeded(value: Boolean)

    /**
     * Updates all [UserInfo] data.
     */
    suspend fun updateUserInfo(userInfo: UserInfo)

    /**
     * Cleans all saved [UserInfo] data.
     */
    suspend fun cleanData()

    /**
     * Unlike the two ERROR-level deprecations above, calls to this still compile with only a
     * warning, but Manager throws IllegalStateException at runtime.
     */
    @Deprecated("Old auth flow")
    suspend fun isSessionValid(): Boolean

    @Singleton
    class Manager @Inject constructor(
        userCache: UserCache,
        preferencesHelper: PreferencesHelper
    ) : AuthManager {
        private val cache: UserCache = userCache

        override suspend fun getAuthenticatedUser(): UserInfo? = withContext(Dispatchers.Default) { cache.getAuthenticatedUser() }

        /**
         * True only while the cached token's valid flag is set, so a token marked by
         * invalidateToken reports false even though it is still stored.
         */
        override suspend fun isAuthenticated() = withContext(Dispatchers.Default) { cache.getTokens().valid }

        /**
         * Runs in the caller's coroutine context rather than switching dispatchers, so the cache
         * read happens on whatever thread calls it.
         */
        override suspend fun getToken(): UserToken = cache.getTokens()

        override suspend fun invalidateToken() {
            // Read-copy-write keeps every other field of the stored token and changes only valid
            // to false, so later getToken calls still return the token.
            val token = getToken().copy(valid = false)
            cache.updateToken(token)
        }

        override suspend fun updateToken(userToken : UserToken) {
            cache.updateToken(userToken)
        }

        override suspend fun isReauthNeeded(): Boolean = throw IllegalStateException("fun isReauthNeeded() mustn't be called anymore")
        override suspend fun isSessionValid() = throw IllegalStateException("fun isSessionValid(): Boolean mustn't be called anymore")

        override suspend fun setReauthNeeded(value: Boolean) = throw IllegalStateException("fun setReauthNeeded(value: Boolean) mustn't be called anymore")

        override suspend fun updateUserInfo(userInfo: UserInfo) = withContext(Dispatchers.Default) { cache.updateUserInfo(userInfo) }

        override suspend fun cleanData() = withContext(Dispatchers.Default) { cache.cleanData() }
    }
}
