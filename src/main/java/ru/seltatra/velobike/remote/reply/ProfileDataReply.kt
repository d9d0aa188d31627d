package ru.seltatra.velobike.remote.reply

import com.google.gson.annotations.SerializedName
import ru.seltatra.velobike.data.DTOs.ProfileData

/**
 * Wraps DTOs.ProfileData, the same type ProfileDataRequest sends.
 */
data class ProfileDataReply(@SerializedName(value = "profileData") val profileData: ProfileData)
