package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date
import kotlinx.android.parcel.Parcelize

/**
 * One news entry; dateTime is read as "yyyy-MM-dd'T'HH:mm" by NewsItemDeserializer. url is the
 * page NewsDetailsFragment opens and the news cache's key.
 */
@Parcelize
data class NewsItem(
    @SerializedName("DateTime") val dateTime: Date,
    @SerializedName("Url") val url: String,
    @SerializedName("Title") val title: String,
    @SerializedName("Body") val body: String,
    @SerializedName("Announce") val announce: String,
    @SerializedName("AdImage") val adImage: String
) : Parcelable
