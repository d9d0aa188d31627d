package ru.seltatra.velobike.remote.reply

import com.google.gson.annotations.SerializedName
import ru.seltatra.velobike.data.DTOs.ProfileData

/**
 * Wraps DTOs.ProfileData, not the Entities.ProfileData sent in ProfileDataRequest.
 */
data class ProfileDataReply(@SerializedName(value = "profileData") val profileData: ProfileData)
