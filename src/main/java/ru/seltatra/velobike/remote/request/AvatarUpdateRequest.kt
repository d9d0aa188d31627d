/*
 * Gson request body that sends one AvatarData object under the "avatarData" key.
 */
package ru.seltatra.velobike.remote.request

import com.google.gson.annotations.SerializedName
import ru.seltatra.velobike.data.Entities.AvatarData

data class AvatarUpdateRequest(@SerializedName(value = "avatarData") val avatarData: AvatarData)
