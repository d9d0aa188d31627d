/*
 * Describes one priced segment of a tariff. Gson builds it from JSON fields, or fromSnapshot
 * builds it from a Firebase DataSnapshot whose children use the short companion keys, with names
 * nested under NME/RU and NME/EN.
 */
package ru.seltatra.velobike.data.DTOs

import com.google.firebase.database.DataSnapshot
import com.google.gson.annotations.SerializedName

data class TariffSegment(

        @SerializedName("Id")
        val id: String,

        @SerializedName("Cost")
        val cost: Double?,

        @SerializedName("From")
        val from: Int?,

        @SerializedName("To")
        val to: Int?,

        @SerializedName("NameRu")
        val nameRu: String,

        @SerializedName("NameEn")
        val nameEn: String
) {
    companion object {

        const val RU_KEY = "RU"

        const val EN_KEY = "EN"

        const val NAME_KEY = "NME"

        const val COST_KEY = "CST"

        const val SEGMENT_FROM_KEY = "FRM"

        const val SEGMENT_TO_KEY = "TO"

        /**
         * Numeric children are cast to Number, so a stored Long or Double converts either way: FRM
         * 30 gives from = 30 and CST 2.5 gives cost = 2.5. A missing number becomes null, while a
         * missing name becomes the text "null".
         */
        fun fromSnapshot(segmentSnapshot: DataSnapshot): TariffSegment {
            return TariffSegment(
                    id = segmentSnapshot.key ?: "",
                    cost = (segmentSnapshot.child(COST_KEY).getValue(true) as Number?)?.toDouble(),
                    from = (segmentSnapshot.child(SEGMENT_FROM_KEY).getValue(true) as Number?)?.toInt(),
                    to = (segmentSnapshot.child(SEGMENT_TO_KEY).getValue(true) as Number?)?.toInt(),
                    nameRu = segmentSnapshot.child(NAME_KEY).child(RU_KEY).getValue(true).toString(),
                    nameEn = segmentSnapshot.child(NAME_KEY).child(EN_KEY).getValue(true).toString()
            )
        }
    }
}
