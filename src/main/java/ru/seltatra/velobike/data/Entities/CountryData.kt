package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One country of the phone code picker. name is the one shown, already picked for the app's
 * language; phoneCode holds digits only (for example "7") and phoneMask uses '_' for each digit,
 * as PhoneCodesHelper.formatAnyPhoneNumber expects.
 */
@Parcelize
data class CountryData(
    val code: String,
    val name: String,
    val nameRu: String,
    val nameEn: String,
    val phoneCode: String,
    val phoneMask: String
) : Parcelable
