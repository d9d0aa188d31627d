/*
 * Fetches a key from the server for a given public key and wraps the outcome in a ClientResponse.
 * When offline, the Service returns a Network error with code 0 and never touches the server.
 * Otherwise it hands the call to BaseService.request, which turns the HTTP response, or any thrown
 * exception, into Content or Error.
 */
package ru.seltatra.velobike.remote.service

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import ru.seltatra.velobike.R
import ru.seltatra.velobike.data.DTOs.ApiKeyRequest
import ru.seltatra.velobike.data.DTOs.ApiKeyResponse
import ru.seltatra.velobike.data.DTOs.ClientResponse
import ru.seltatra.velobike.remote.api.KeyApi
import ru.seltatra.velobike.util.NetworkHandler

interface ApiKeyService {

    suspend fun getDevinoKey(publicKey: String): ClientResponse<ApiKeyResponse>

    @Singleton
    class Service @Inject constructor(
        val context: Context,
        val retrofit: Retrofit,
        val networkHandler: NetworkHandler
    ) : BaseService(), ApiKeyService {

        // Created on first access, so the KeyApi proxy is built once per singleton rather than at
        // injection time.
        private val api by lazy {
            retrofit.create(KeyApi::class.java)
        }

        override suspend fun getDevinoKey(publicKey: String): ClientResponse<ApiKeyResponse> {
            return when (networkHandler.isConnected()) {
                true ->
                    request(
                        { api.getKey(ApiKeyRequest(publicKey)) },
                        context.getString(R.string.ServerErrorDescription)
                    )
                false ->
                    ClientResponse.Error(
                        message = context.getString(R.string.HasNoNetwork),
                        code = 0,
                        errorType = ClientResponse.ErrorType.Network
                    )
            }
        }
    }
}
