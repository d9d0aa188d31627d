/*
 * Holds a token refresh reply with the four token fields shared with LoginTokenResponse, without
 * Firebase token or user id.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("token_type") val tokenType: String
)
