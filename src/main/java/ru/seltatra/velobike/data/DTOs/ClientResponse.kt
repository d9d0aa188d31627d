/*
 * Models a call's outcome as a sealed type: Success without payload, Content with data, or a
 * Parcelable Error whose type defaults to Api; Nothing with out variance lets Success and Error
 * fit any ClientResponse<T>.
 */
package ru.seltatra.velobike.data.DTOs

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

sealed class ClientResponse<out T : Any> {
    object Success : ClientResponse<Nothing>()

    data class Content<out T : Any>(val data: T) : ClientResponse<T>()

    @Parcelize
    data class Error(
        val message: String,
        val code: Int,
        val errorType: ErrorType = ErrorType.Api
    ) :
        ClientResponse<Nothing>(), Parcelable

    enum class ErrorType {
        Unauthorized,
        InternalServer,
        Technical,
        Api,
        Network,
        Unknown;

        companion object {
            private val allTypes = values()
            /**
             * Maps an int to the constant at that ordinal, so 2 gives Technical and any
             * out-of-range value gives Unknown.
             */
            fun get(value: Int) = allTypes.find { it.ordinal == value } ?: Unknown
        }
    }

    companion object {
        const val UNAUTHORIZED = "UNAUTHORIZED"
    }
}
