package ru.seltatra.velobike.data.Entities

import com.google.gson.annotations.SerializedName

/**
 * The /v2/profile reply: the profile with the active ride and the last finished one, when any.
 */
data class ProfileAndRidesPackage(
    @SerializedName("Profile") val profile: Profile,
    @SerializedName("ActiveRide") val activeRide: ActiveRide?,
    @SerializedName("LastRide") val lastRide: CompletedRide?
)
