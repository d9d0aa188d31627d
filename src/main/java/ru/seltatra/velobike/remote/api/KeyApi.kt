/*
 * Posts an ApiKeyRequest as the request body to the API keys address and returns the parsed
 * ApiKeyResponse inside a Response.
 */
package ru.seltatra.velobike.remote.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

import ru.seltatra.velobike.data.DTOs.ApiKeyRequest
import ru.seltatra.velobike.data.DTOs.ApiKeyResponse
import ru.seltatra.velobike.remote.Server

interface KeyApi {
    @POST(Server.ApiVelobike.Method.API_KEYS)
    suspend fun getKey(
        @Body publicKey: ApiKeyRequest
    ): Response<ApiKeyResponse>
}
