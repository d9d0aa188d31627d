package ru.seltatra.velobike.remote.request

import com.google.gson.annotations.SerializedName
import ru.seltatra.velobike.data.Entities.ProfileData

/**
 * Uses Entities.ProfileData, while ProfileDataReply returns DTOs.ProfileData.
 */
data class ProfileDataRequest(@SerializedName(value = "profileData") val profileData: ProfileData)
