/*
 * Performs login, token refresh and logout through the Retrofit instance qualified with
 * AuthRetrofit rather than the default one. Each call checks connectivity first and, when offline,
 * returns a Network error with code 0 and the HasNoNetwork text. When connected, it delegates to
 * BaseService.request, which maps the HTTP result to Content or Error and falls back to the
 * ServerErrorDescription text when no better message is available.
 */
package ru.seltatra.velobike.remote.service

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.DTOs.LoginTokenResponse
import ru.seltatra.velobike.data.DTOs.RefreshTokenResponse
import ru.seltatra.velobike.data.DTOs.UserInfo
import ru.seltatra.velobike.di.AuthRetrofit
import ru.seltatra.velobike.remote.api.AuthApi
import ru.seltatra.velobike.util.NetworkHandler

interface AuthService {

    suspend fun getTokens(userInfo: UserInfo): ClientResponse<LoginTokenResponse>

    suspend fun refreshToken(refreshToken: String): ClientResponse<RefreshTokenResponse>

    suspend fun logout(token: String): ClientResponse<String>

    @Singleton
    class Service
    @Inject constructor(
        @AuthRetrofit private val retrofit: Retrofit,
        private val context: Context,
        private val networkHandler: NetworkHandler
    ) : BaseService(), AuthService {

        // Created lazily on the first call, once per singleton instance.
        private val authApi by lazy {
            retrofit.create(AuthApi::class.java)
        }

        // The login and password from userInfo are sent as separate named arguments, not as a
        // request object.
        override suspend fun getTokens(userInfo: UserInfo): ClientResponse<LoginTokenResponse> {
            if (!networkHandler.isConnected())
                return ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )

            return request(
                { authApi.getTokens(username = userInfo.login, password = userInfo.password) },
                context.getString(R.string.ServerErrorDescription)
            )
        }

        override suspend fun logout(token: String): ClientResponse<String> {
            if (!networkHandler.isConnected())
                return ClientResponse.Error(
                    message = context.getString(R.string.HasNoNetwork),
                    code = 0,
                    errorType = ClientResponse.ErrorType.Network
                )

            return request(
                { authApi.logout(token = token) },
                errorMessage = context.getString(R.string.ServerErrorDescription)
            )
        }

        override suspend fun refreshToken(refreshToken: String): ClientResponse<RefreshTokenResponse> {
            // This check runs before the connectivity check, so an empty token throws
            // IllegalStateException even when offline instead of returning an Error; callers must
            // never pass an empty string.
            if (refreshToken.isEmpty())
                throw IllegalStateException("Refreshing without a refresh token")
            if (!networkHandler.isConnected())
                return ClientResponse.Error(
                    context.getString(R.string.HasNoNetwork),
                    0,
                    ClientResponse.ErrorType.Network
                )

            return request(
                { authApi.refreshAccessToken(refreshToken = refreshToken) },
                context.getString(R.string.ServerErrorDescription)
            )
        }

    }
}
