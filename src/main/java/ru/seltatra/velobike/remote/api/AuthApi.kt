/*
 * Declares the token calls: password login, token refresh and token revocation. Each is sent as a
 * form-encoded POST with a source query parameter and with client credentials filled in by
 * default. Results come back wrapped in Response, so a non-2xx reply reaches the caller as a value
 * to check rather than as an exception.
 */
package ru.seltatra.velobike.remote.api

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

import ru.seltatra.velobike.data.DTOs.LoginTokenResponse
import ru.seltatra.velobike.data.DTOs.RefreshTokenResponse
import ru.seltatra.velobike.remote.Server

interface AuthApi {

    /**
     * username and password come after parameters that have defaults, so a caller must pass them
     * by name to keep those defaults.
     */
    @FormUrlEncoded
    @POST(Server.ApiVelobike.Method.TOKEN_REQUEST)
    suspend fun getTokens(
        @Query("source") source: String = "mobile_app",
        @Field("grant_type") grantType: String = "password",
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("client_id") clientId: String = "YOUR_CLIENT_ID",
        @Field("client_secret") clientSecret: String = "YOUR_CLIENT_SECRET"
    ): Response<LoginTokenResponse>

    @FormUrlEncoded
    @POST(Server.ApiVelobike.Method.TOKEN_REQUEST)
    suspend fun refreshAccessToken(
        @Query("source") source: String = "mobile_app",
        @Field("grant_type") grantType: String = "refresh_token",
        @Field("client_id") clientId: String = "YOUR_CLIENT_ID",
        @Field("client_secret") clientSecret: String = "YOUR_CLIENT_SECRET",
        @Field("refresh_token") refreshToken: String
    ): Response<RefreshTokenResponse>

    /**
     * Sends the token in the token field to the revoke address; this call includes no grant_type.
     */
    @FormUrlEncoded
    @POST(Server.ApiVelobike.Method.LOGOUT)
    suspend fun logout(
        @Query("source") source: String = "mobile_app",
        @Field("client_id") clientId: String = "YOUR_CLIENT_ID",
        @Field("client_secret") clientSecret: String = "YOUR_CLIENT_SECRET",
        @Field("token") token: String
    ): Response<String>
}
