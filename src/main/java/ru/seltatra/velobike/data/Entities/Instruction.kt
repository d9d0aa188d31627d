package ru.seltatra.velobike.data.Entities

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One onboarding page: a title, a drawable, a hint with its title and the next button's text.
 */
@Parcelize
data class Instruction(
    val title: String,
    val imageResourceId: Int,
    val hintTitle: String,
    val hint: String,
    val nextButtonText: String
) : Parcelable
