/*
 * Holds a session id, Firebase token and user id, read from PascalCase keys.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.gson.annotations.SerializedName

/**
 * The WARNING level lets code that uses Session still compile, with a warning at each use.
 */
@Deprecated(
    message = "Old auth flow",
    level = DeprecationLevel.WARNING
)
data class Session(
    @SerializedName("SessionId") val sessionId: String,
    @SerializedName("FirebaseToken") val firebaseToken: String,
    @SerializedName("UserId") val userId: String
)
