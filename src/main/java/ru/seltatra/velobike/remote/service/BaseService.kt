/*
 * Converts a suspending Retrofit call into a ClientResponse, so callers see neither HTTP details
 * nor exceptions. Any exception thrown by the call or by the mapping becomes a Technical error
 * with code -1 and the exception's message.
 */
package ru.seltatra.velobike.remote.service

import com.google.gson.Gson
import retrofit2.Response
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.data.Entities.BusinessError
import timber.log.Timber

open class BaseService {

    suspend fun <T : Any> request(
        call: suspend () -> Response<T>,
        errorMessage: String
    ): ClientResponse<T> {
        try {
            val response = call.invoke()
            val body = response.body()

            return when {
                // This check comes before isSuccessful, so a 200 response whose body already
                // deserialized as an Error is still returned as an Error.
                body is ClientResponse.Error -> body
                response.isSuccessful -> body!! as ClientResponse.Content<T>
                response.errorBody() != null -> {
                    try {
                        // This runs before the body is parsed, so any 400 to 403 response, or one
                        // whose message is UNAUTHORIZED, becomes an Unauthorized error without
                        // reading the body.
                        if (response.message() == "UNAUTHORIZED" || response.code() in 400..403)
                            return ClientResponse.Error(
                                "UNAUTHORIZED",
                                response.code(),
                                ClientResponse.ErrorType.Unauthorized
                            )

                        val error = Gson().fromJson(
                            response.errorBody()!!.charStream(),
                            BusinessError::class.java
                        ).toError()
                        // For example, a 503 keeps the parsed message but takes code 503 and the
                        // InternalServer type, while a 404 takes the code from the parsed error.
                        if (response.code() in 500..504)
                            ClientResponse.Error(
                                error.message,
                                response.code(),
                                ClientResponse.ErrorType.InternalServer
                            )
                        else {
                            Timber.e(error.message)
                            ClientResponse.Error(error.message, error.code)
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                        // Reached when the error body cannot be parsed as BusinessError; the
                        // caller's errorMessage is returned with the HTTP code.
                        ClientResponse.Error(errorMessage, response.code())
                    }
                }
                else ->
                    ClientResponse.Error(errorMessage, response.code())
            }
        } catch (e: Exception) {
            Timber.e(e)
            return ClientResponse.Error(
                message = e.message ?: "Unknown exception",
                code = -1,
                errorType = ClientResponse.ErrorType.Technical
            )
        }
    }
}
