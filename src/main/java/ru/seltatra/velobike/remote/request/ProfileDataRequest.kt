package ru.seltatra.velobike.remote.request

import com.google.gson.annotations.SerializedName
import ru.seltatra.velobike.data.DTOs.ProfileData

/**
 * Sends DTOs.ProfileData, the same type ProfileDataReply wraps.
 */
data class ProfileDataRequest(@SerializedName(value = "profileData") val profileData: ProfileData)
