/*
 * Gson maps the snake_case keys of a login token reply onto camelCase properties, including a
 * Firebase token and user id.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

data class LoginTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("firebase_token") val firebaseToken: String,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("user_id") val userId: String
)
